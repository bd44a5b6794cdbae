/*
 * Base for the app's main activity: it prepares startup storage and the manifest before the normal
 * view is set up. BeforeActivityCreated restores the tab and segment, registers the application
 * context and cleans up leftover manifest files. ExpensiveOperationExists chooses and stores the
 * current confid. When no local manifest.xml exists, it also assigns the inherited manifest field,
 * shows a progress bar and splash, and returns true. RunExpensiveOperation then copies assets
 * through that manifest object, and ExpensiveOperationFinsihed sets up the activity and clears the
 * unpacking flag. Subclasses supply GetPackageName and CallDidYouKnow.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public abstract class NorbeRaBaseMain2 extends NorbeRaActivity implements ManifestDownloadHandler {


	/**
	 * The manifest callbacks only log or do nothing; no startup step here waits on them.
	 */
	public void ManifestDownloadFinished(boolean success) 
		{
		Log.i("NorbeRaBaseMain", "MainfestDownloadFinished");
		}

	public void ManifestDownloadUpdate(int progress) 
		{
		Log.i("NorbeRaBaseMain", "ManifestDownloadUpdate:  " + progress);
		}

	public void ManifestAuxillaryFilesDownloaded() 
		{		
		}

	public void ManifestAuxillaryFilesDownloadFailed() 
		{		
		}

	public void ManifestAuxillaryPerc(int perc) 
		{
		}
	
	protected boolean BuildActivityAfterViewsCreated()
	{
		Log.i("EventPilotBaseMain2", "BuildActivityAfterViewsCreated");

		return true;
	}
	
	public void onResume() {
		super.onResume();
		
		// Without external storage, an uncancellable prompt appears. OK ends the activity with
		// EP_RESULT_EXIT, while Cancel only closes the prompt and leaves the activity running.
		if( ApplicationData.ExternalDriveAvailable() == false )
			{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Unable to locate external sdcard, required to run app. Please disconnect from computer or insert sdcard and restart.")
					.setCancelable(false)
					.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							NorbeRaBaseMain2.this.setResult(EP_RESULT_EXIT);
							NorbeRaBaseMain2.this.finish();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			
			}
	}

	public void onPause() {
		super.onPause();
        
		Log.i("EventPilotBaseMain2", "onPause");
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		Log.i("EventPilotBaseMain2", "onDestroy");
		
		// Shut down application data and end the process
		ApplicationData.Exit();
	   	// Ends the whole process, so static state such as scheduleCheck is reset on the next
	   	// launch.
	   	System.exit(0);
		
	}

	/******************************************************************************************************************
	 * BeforeActivityCreated
	 * This is called before the body of the Activity is created
	 ******************************************************************************************************************/
	protected boolean BeforeActivityCreated(Bundle savedInstanceState )
	{
		boolean ret = false;

		Context context = getBaseContext();
		
		// Tabs are on by default
		bTabs = true;
		
		// On a first launch savedInstanceState is null, so getInt throws and both indices fall
		// back to 0.
		try
		{
			curTab = savedInstanceState.getInt("Tab");
			curSeg = savedInstanceState.getInt("Seg");
		}
		catch( Exception ex )
		{
			curTab = 0;
			curSeg = 0;
		}
		
		ApplicationData.SetApplicationContext(this);

		// Retrieve manifest and init appropriately.

		ManifestDownload manifest = ApplicationData.GetManifestDownload(getBaseContext(), GetPackageName());
		// Returns false when no manifest download object can be obtained, and true once leftover
		// files are cleaned up.
		if( manifest == null )
			Log.e("NorbeRaBaseMain", "Unable to GetManifestDownload" );
		else {
			// Cleanup anything left over from manifest files
			manifest.CleanupManifestFiles();
			
			ret = true;
		}
		         
		return ret;
	}	
	
	public abstract String GetPackageName();

	public static boolean scheduleCheck = true;

	/******************************************************************************************************************
	 * ExpensiveOperationExists
	 * Sets up the startup confid and its directory, and prepares unpacking of the manifest when no local
	 * manifest exists.
	 * 
	 * Returns true when the manifest has to be unpacked.
	 * 
	 ******************************************************************************************************************/
	protected boolean ExpensiveOperationExists( Bundle savedInstance )
	{
		boolean ret = false;

		Context context = getBaseContext();
		
		Log.i( "EventPilotBaseMain2", "ExpensiveOperationExists: " );

		String confid = null;

		// A stored "confid" setting takes precedence. Otherwise the EP_PROJECT_NAME define is used
		// and a directory of that name is made under the app's files directory.
		String startConfid = ApplicationData.GetSettingString( "confid", context );
		if( startConfid != null && startConfid.equals( "" ) == false )
			{			
			confid = startConfid;
			
			Log.i( "EventPilotBaseMain2", "*********************************************************" );
			Log.i( "EventPilotBaseMain2", "*              EP Startup: " + startConfid + "                    " );		
			Log.i( "EventPilotBaseMain2", "*********************************************************" );
			}
		else
			{
			confid = ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
			
			String abPath = context.getFilesDir().getAbsolutePath() + "/" + confid;
						
			// create directory for current confid
			File subdirectory = new File(abPath, "");
			if (subdirectory.isDirectory()) {
				Log.i("EventPilotBaseMain2", "Directory already exists: " + abPath);
			}
			else {

				// The setting is written only when mkdirs succeeds. If the directory already
				// exists, the define is used for this run but not stored.
				if (subdirectory.mkdirs() == true){						
					ApplicationData.SetSettingString("confid", confid, context );
					}
				else
					Log.e("EventPilotBaseMain2", "Unable to create directory: " + abPath);
				}
			}
		
		ApplicationData.SetCurrentConfid( confid, this );
		
		// Check for manifest
		String manifestPath = ApplicationData.GetLocalPath(getBaseContext(), "manifest.xml");
		File manifestFile = new File( manifestPath );
		// With a local manifest, the method returns false and the view loads normally. Otherwise
		// it returns true and the unpacking path runs.
		if (manifestFile.exists())
		{
			Log.e("NorbeRaActivity", "File Exists: " + manifestPath);
		}
		else
		{
			// Create manifest download object, not immediately downloaded
			manifest = new ManifestDownload(getBaseContext(), new ApplicationDataHelper(), true, ApplicationData.GetCurrentConfid( this ));

			// set indicator that we are unpacking the manifest
			unpackingManifest = true; 		

			CreateProgressBar();
			
			ret = true;

			CreateSplash(this);
		}
				
		return ret;
	}	
	
	/******************************************************************************************************************
	 * ExpensiveOperationLoadViewNormally
	 * Shows the splash screen instead of the normal view.
	 ******************************************************************************************************************/
	public boolean ExpensiveOperationLoadViewNormally()
	{
        // Shows the splash screen and returns false instead of building the normal view.
        CreateSplash(this);
        
		return( false );
	}
	
	/******************************************************************************************************************
	 * RunExpensiveOperation
	 * 
	 * Copies the bundled assets to local storage.
	 ******************************************************************************************************************/
	public boolean RunExpensiveOperation(Bundle savedInstance)
	{
		Log.i("EventPilotBaseMain2", "RunExpensiveOperation: " );

        boolean ret = true;

        long ms_start = System.currentTimeMillis();
        // Depends on the manifest field assigned in ExpensiveOperationExists. The copy result
        // becomes the return value, and the elapsed time is logged in milliseconds.
        ret = manifest.CopyAssetToLocal(this);
        Log.i( "NorbeRaActivity", "Copying Assets Locally Finished: " + (System.currentTimeMillis() - ms_start) + "ms");            
        
		return( ret );
	}
	
	/******************************************************************************************************************
	 * ExpensiveOperationFinished
	 * 
	 * Sets up the activity once the expensive operation is done.
	 ******************************************************************************************************************/
	public void ExpensiveOperationFinsihed( boolean success, Bundle savedInstanceState )
	{
		Log.i( "NorbeRaActivity", "UnpackManifestFinsihed" );

		// The activity is set up before the progress bar is dismissed and the unpacking flag is
		// cleared.
		SetupActivity( savedInstanceState );

		DismissProgressBar();
		
		// set indicator that we are no longer unpacking
		unpackingManifest = false;
	}

	public abstract void CallDidYouKnow( Context context, int tabIndex );
}
