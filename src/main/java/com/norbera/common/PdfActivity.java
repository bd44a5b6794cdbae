/*
 * Shows a PDF by resolving the intent's "url" extra, fetching it through the shared download
 * library and handing the local file to an external viewer. BeforeActivityCreated resolves the
 * URL, mapping a media URN to the media table's URL, and installs an empty layout.
 * BuildActivityAfterViewsCreated shows a progress dialog, registers for download callbacks and
 * starts or reuses the download. The callbacks track progress, launch the viewer on completion, or
 * prompt for credentials on an authentication error, with that dialog's buttons handled in
 * onClick. Failure, completion, cancel and pause paths all call CloseActivity.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PdfActivity extends NorbeRaActivity 
				     implements	DownloadLibraryHandler,
						View.OnClickListener, 
						DialogInterface.OnCancelListener {

	/**
	 * Credential dialog built in DownloadLibraryAuthenticationError and dismissed from onClick.
	 */
	private Dialog alertDialog;  
	private AlertDialog.Builder builder;
	/**
	 * Target of this activity; also the key for looking up the download item and for ignoring
	 * callbacks about other URLs.
	 */
	private String         url            = "";
	/**
	 * Obtained and registered in BuildActivityAfterViewsCreated; CloseActivity cancels and
	 * unregisters through it.
	 */
	private DownloadLibrary downloadLibrary = null;
	/**
	 * Created for each credential prompt; onClick reads the entered values from userEdit and
	 * passEdit.
	 */
	private EditText userEdit = null;
	private EditText passEdit = null;
	
	/**
	 * The dialog is determinate so DownloadLibraryUpdatePercent can set its progress, and
	 * cancellable with this activity as cancel listener, so backing out of it reaches onCancel and
	 * closes the activity.
	 */
	private void ShowProgress(Context context, boolean bar)
	{
		progressBar = ProgressDialog.show(context, 
						  "PDF Download", 
						  "This may take awhile ...", 
						  false,           // indeterminate?
						  true,            // cancellable?
						  this); 
	}

	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		
		try{
			// Missing extras are only logged, leaving url as its initial "".
			url = getIntent().getExtras().getString("url");
		} catch(Exception e){
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
		}
		
		//
		//  Check to see if this maps to a media item ...
		//
		if (!EPUtility.IsHTTP(url)) {
			 // One-element arrays serve as out parameters filled in by the parser.
			 String [] activity = new String[1]; 
		     String [] type     = new String[1]; 
		     ArrayList<String> value = new ArrayList<String>(); 	
			 if (EPUtility.ParseURNForTypeAndActivity(url, activity, type, value)) {
				 if (activity[0].equals("media")) {
					 if (type[0].equals("id")) {
						 if (value.size() == 1) {
							 MediaData mediaData = new MediaData();
							 MediaTable mediaTable = (MediaTable)ApplicationData.GetTable(this, "media");
							 if (mediaTable.GetTableData(value.get(0), mediaData)) {
								 url = mediaData.GetURL();
							 }
						 }
					 }
				 }
			 }
		}
		
		Context appContext = getBaseContext();
		
		// The screen itself stays empty; progress shows in the dialog and the PDF in the external
		// viewer.
		DefinesLinearView linLayout  = new DefinesLinearView(appContext, false);
		linLayout.SetGravity(Gravity.TOP);
		
		//
		//  Here we setup the main view ...
		//
		setContentView(linLayout.BuildView(appContext));
				
		return true;

	}
	
	
	/**
	 * Cancelling and unregistering before finish stops further download callbacks from reaching
	 * the finished activity.
	 */
	protected void CloseActivity()
	{
		//
		// Cancel the download, and stop the 
		// pdf view.
		//
		downloadLibrary.cancel();
		downloadLibrary.UnRegister(this);
		this.finish();
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		Context appContext = getBaseContext();

		// The dialog must exist before the download starts, because every callback path, including
		// the direct DownloadLibraryUpdate call for a local item below, dismisses progressBar.
		ShowProgress(this, true);
		
		downloadLibrary = ApplicationData.Get(appContext).GetDownloadLibrary(appContext);
		downloadLibrary.Register(this);
		
		//
		// Download PDF ...
		//
		DownloadLibraryItem downloadItem = downloadLibrary.GetItem(url);
		
		// An unknown URL is added to the library only when online; offline, the user gets a toast
		// and the activity closes.
		if (downloadItem == null) {
			
			if (ApplicationData.isOnline(this)) {
				
				downloadLibrary.AddItem(url);
			}
			else {
				
				Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_NETWORK_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
				
				progressBar.dismiss();

				CloseActivity();
			}
		}
		else {

			// Credentials stored under the fixed key are applied before loading; an empty username
			// leaves the item's credentials as they are.
			String user = ApplicationData.GetUsername(this, "urn:norbera:udent:xpub");
	        String pass = ApplicationData.GetPassword(this, "urn:norbera:udent:xpub");
	        if (user.length() > 0) 
	        {
	        	Log.i("SlidesActivity", "DownloadLibraryAuthenticationError: " + url);
	        	Log.i("SlidesActivity", "DownloadLibraryAuthenticationError: user = " + user);
	        	downloadItem.SetUsernamePassword(user, pass);
	        }
			
			// Already downloaded: calling the completion handler directly launches the viewer at
			// once.
			if (downloadItem.Local()) {
			
				//
				// Item is local, so just do the callback
				//
				DownloadLibraryUpdate(url);
			}
			else {
			
				if (ApplicationData.isOnline(this)) {
				
					downloadItem.Download();
				}
				else {
				
					Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_NETWORK_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
				
					progressBar.dismiss();
				
					CloseActivity();
				}
			}
		}
		
		return true;
	}
	
	@Override
	protected boolean HasHandler()
	{
		return false;
	}

	
	@Override  
    protected DefinesView SetHandler(DefinesView view)	
	{
		return null;
	}

	@Override
	public void CallDidYouKnow(Context c, int id) {}
	
	/**
	 * Dismisses the progress dialog for this URL; the viewer is launched only if the item is now
	 * local, otherwise the activity stays open.
	 */
	@Override
	public void DownloadLibraryUpdate(String url)
	{
		if (this.url.equals(url)) {

			progressBar.dismiss();
			
			DownloadLibraryItem downloadItem = downloadLibrary.GetItem(url);
			if (downloadItem != null && downloadItem.Local()) {
				
				Log.i("PdfActivity", "Launching PDF Viewer: " + url);

					
				File file = new File(downloadItem.GetFilePath());
				
				Uri path = Uri.fromFile(file);
							
				// The file URI is paired with the "application/pdf" MIME type so any installed PDF
				// viewer can take the intent.
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				intent.setDataAndType(path, "application/pdf");
					
				Log.i("PdfActivity", "Launching pdf viewew: " + path);
				
				try {
				
					startActivity(intent);
                }catch (ActivityNotFoundException e) {
                	
                	// No viewer installed: a toast is shown, and the activity still closes below.
                	Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_LAUNCH_PDF_VIEWER), Toast.LENGTH_LONG).show();
	           
		        }
												    
				CloseActivity();

			}
		}

	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent)
	{
		if (this.url.equals(url)) {
			// The percent goes straight to the dialog's progress value.
			progressBar.setProgress(percent);
		}

	}

	@Override
	public void DownloadLibraryUpdateFailed(String url)
	{
		if (this.url.equals(url)) {
			
			progressBar.dismiss();

			Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_FAILED_TO_DOWNLOAD_FILE), Toast.LENGTH_LONG).show();

			CloseActivity();

		}
	}

	/**
	 * Offline, the activity closes. Online, with the item not yet local, stored credentials are
	 * applied and prefilled, and a dialog with username and password fields is shown.
	 */
	@Override
	public void DownloadLibraryAuthenticationError(String url)
	{
		if (this.url.equals(url)) {

			progressBar.dismiss();

			
			if (!ApplicationData.isOnline(this)) {
				
				Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_NETWORK_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
				
				progressBar.dismiss();
				
				CloseActivity();
			}
			else {
				
				//
				// Prompt for username and password ..
				//
				DownloadLibraryItem downloadItem = downloadLibrary.GetItem(url);
				if (downloadItem != null && !downloadItem.Local()) {
					
					String user = ApplicationData.GetUsername(this, "urn:norbera:udent:xpub");
			        String pass = ApplicationData.GetPassword(this, "urn:norbera:udent:xpub");
			        if (user.length() > 0) 
			        {
			        	Log.i("SlidesActivity", "DownloadLibraryAuthenticationError: " + url);
			        	Log.i("SlidesActivity", "DownloadLibraryAuthenticationError: user = " + user);
			        	downloadItem.SetUsernamePassword(user, pass);
			        }
					
					userEdit = new EditText(this);
					userEdit.setText(user);
					userEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					// Forces the soft keyboard open whenever the field gains focus.
					userEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus == true) {
								InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
							}
						}
					});
			        
					passEdit = new EditText(this);
					passEdit.setText(pass);
					passEdit.setInputType(0);
					passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus == true) {
								InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
							}
						}
					});
					
					// This activity is the dialog's click listener; onClick acts on the buttons
					// tagged "user:ok" and "user:cancel".
					View uView = NorbeRaViewFactory.CreateUsernameDialogView(this, this,
							"icon_pdf", "PDF Authentication","", 
							null, null, userEdit, passEdit);
					
					alertDialog = new Dialog(this);
			        alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_AUTH_REQUIRED));
			        alertDialog.setContentView(uView);
			        alertDialog.show();
			        // Focus goes to the password field, since the username is usually prefilled.
			        passEdit.requestFocus();
			         
				}
			}
		}
	}
	
	/**
	 * OK stores the entered credentials under the fixed key, applies them to the item, retries
	 * Download and shows a new progress dialog; cancel closes the activity. Views without a tag
	 * are ignored.
	 */
	@Override
	public void onClick(View view) {
			
		if (view.getTag() != null) {
			
			// The keyboard, forced open by the focus listeners, is hidden before the dialog goes
			// away.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(userEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passEdit.getWindowToken(), 0);		
			
			String tag = (String)view.getTag();
			if (tag.equals("user:ok")) {
				
				// Dismissed before ShowProgress replaces progressBar with a new dialog for the
				// retry.
				progressBar.dismiss();

					
				ApplicationData.SetUsername(this, "urn:norbera:udent:xpub", userEdit.getText().toString());
				ApplicationData.SetPassword(this, "urn:norbera:udent:xpub", passEdit.getText().toString());
						
				DownloadLibraryItem downloadItem = downloadLibrary.GetItem(url);
				if (downloadItem != null) {
						
					downloadItem.SetUsernamePassword(userEdit.getText().toString(), passEdit.getText().toString());
					if (downloadItem.Download()) {
							
						
					}

					alertDialog.dismiss();
				}
				
				ShowProgress(this, true);	
					
			}
			else if (tag.equals("user:cancel")) {

				alertDialog.dismiss();
				
				CloseActivity();
			}
		}


	}
	
	/**
	 * Leaving the activity, including the switch to the PDF viewer, cancels the download and
	 * finishes it.
	 */
	@Override  
	public void  onPause() 
	{ 
		super.onPause();
		CloseActivity();
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Backing out of the progress dialog ends the activity the same way.
		CloseActivity();
	}
	

}
