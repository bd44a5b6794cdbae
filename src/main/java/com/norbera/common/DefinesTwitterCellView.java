/*
 * Builds a feed cell with an author line across the top, then a row holding an icon over a time
 * stamp on the left and a title of up to four lines beside it. Setters store the texts and image
 * names, and BuildView reads them once, so they must be called before it. The icon comes from a
 * drawable resource, the shared download library or an ImageReceiver, chosen by storeImages and
 * the image name. While a download is pending the default icon shows, and DownloadLibraryUpdate
 * swaps in the file when the library reports the matching URL.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class DefinesTwitterCellView extends DefinesView implements DownloadLibraryHandler, ImageReceivedCallback {
	boolean putBackgroundBack = false;
	String title = "";
	String author = "";
	String time = "";
	int defaultIconImgRes = 0;
	String bgImg = "";
	ImageView bgIv = null;
	ImageView iconIv = null;
	TextView titleTv = null;
	TextView subtitleTv = null;
	DownloadLibrary imageLibrary = null;
	/**
	 * URL this cell waits for; set only when its download had to be queued, so callbacks for other
	 * URLs are ignored.
	 */
	String url = "";
	String iconImg = "";
	public DefinesTwitterCellView(Context context){
		super(context);
	}

	protected String GetCellBackground(){
		return bgImg;
	}

	public void SetBgImg(String bgImgName){
		bgImg = bgImgName;
	}
	public void SetTitle(String newTitle){
		// Unlike author and time, the title is trimmed directly, so it must not be null.
		title = newTitle.trim();
	}
	public void SetAuthor(String newAuthor){
		if (newAuthor != null){
			author = newAuthor.trim();
		}
		else{
			author = "";
		}
	}
	public void SetTime(String newTime){
		if (newTime != null){
			time = newTime.trim();
		}
		else{
			time = "";
		}
	}

	public void SetBackgroundBack(){
		putBackgroundBack = true;
	}
	public void SetBackgroundFront(){
		putBackgroundBack = false;
	}

	/**
	 * Resolves the name to a resource id now; it must run before BuildView for the fallback icon
	 * to be shown.
	 */
	protected void SetDefaultIconImage(Context context, String img){
		defaultIconImgRes = ApplicationData.GetDrawableResource(img, context);	
	}

	protected void SetIconImage(String img){
		if (img != null){
			iconImg = img;
		}
		else{
			iconImg = "";
		}
	}

	private ImageView CreateIconImage(Context context, String img){
		iconIv = new ImageView(context);	
		iconIv.setPadding(5, 5, 5, 5);
		iconIv.setMaxHeight(80);
		iconIv.setAdjustViewBounds(true);
		if (storeImages == true){
			if (img.equals("")){
				try{
					iconIv.setImageResource(defaultIconImgRes);
				}
				catch (OutOfMemoryError e){
					Log.e("DefinesTwitterCellView", "OutOfMemoryError: " + e.getLocalizedMessage());		
				}
			}
			else if (img.startsWith("http://")){
				imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
				DownloadLibraryItem item = imageLibrary.GetItem(img);
				// A cached item with a non-empty path is decoded straight from its file; a missing
				// file only logs, leaving the view empty.
				if ((item != null) && !item.GetFilePath().equals("")){
					File file = new File(item.GetFilePath());
					if (file.exists() && !file.isDirectory()){
						try{
							iconIv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
						}
						catch (OutOfMemoryError e){
							Log.e("DefinesTwitterCellView", "OutOfMemoryError: " + e.getLocalizedMessage());		
						}
						catch (Exception e){
							Log.e("DefinesTwitterCellView", "Exception: " + e.getLocalizedMessage());		
						}
				 	}
				 	else{
				 		Log.i("DefinesImageView", "BuildView2: file does not exists (img:  " + img +  "):" + item.GetFilePath());
				 	}
				}
				else{
					// Not cached yet: show the default icon, remember the URL and register before
					// queueing it, so the update callback can match this cell.
					iconIv.setImageResource(defaultIconImgRes);
					url = img;
					imageLibrary.Register(this);
					imageLibrary.AddItem(img);
				}
			}
			else{
				int resID = ApplicationData.GetDrawableResource(img, context);
				iconIv.setImageResource(resID);
			}
		}
		else{
			if (img.equals("")){
				iconIv.setImageResource(defaultIconImgRes);
			}
			else if (img.startsWith("http://")){
				try{
					iconIv.setImageResource(defaultIconImgRes);
				}
				catch (OutOfMemoryError e){
					Log.e("DefinesTwitterCellView", "setImageDrawable out of memory: " + e.getLocalizedMessage());
				}
				catch (Exception e){
					Log.e("DefinesTwitterCellView", "setImageDrawable exception: " + e.getLocalizedMessage());
				}
				try{
					// The ImageReceiver gets iconIv and this cell as its callback; any exception
					// while starting it is rethrown unchecked.
					new ImageReceiver(img, this, iconIv);
				}
				catch (Exception e){
					throw new RuntimeException(e);
				}
			}
			else{
				int resID = ApplicationData.GetDrawableResource(img, context);
				iconIv.setImageResource(resID);
				}
		}
		return iconIv;
	}

	public View BuildView(Context context){
		// Creates iconIv first because it is added into the layout below.
		CreateIconImage(context, iconImg);
		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
		TextView text = new TextView(context);
		text.setPadding(5, 2, 5, 0);
		text.setLines(1);
		text.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
		text.setTextSize(10);
		text.setText(author);
		topLayout.addView(text);
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);

		verLayout.addView(iconIv);
		TextView text2 = new TextView(context);
		text2.setPadding(5, 2, 5, 0);
		text2.setLines(1);
		text2.setTextColor(Color.GRAY);
		text2.setTextSize(10);
		text2.setText(time);
		verLayout.addView(text2);
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.addView(verLayout);
		titleTv = new TextView(context);
		titleTv.setPadding(5, 2, 5, 0);
		// Four fixed lines give every cell built here the same title height.
		titleTv.setLines(4);
		titleTv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
		titleTv.setTextSize(14);
		titleTv.setText(title);
		horLayout.addView(titleTv);
		topLayout.addView(horLayout);
		return topLayout;

	}


	public void DownloadLibraryUpdate(String updatedUrl){
		// Unregisters on the first matching update so later notifications are not handled, then
		// decodes the finished file into the icon.
		if (url.equals(updatedUrl)){
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " +  updatedUrl);
			imageLibrary.UnRegister(this);
			DownloadLibraryItem item = imageLibrary.GetItem(url);
			if (item != null){
				try{
					iconIv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
				}
				catch (OutOfMemoryError e){
					Log.e("DefinesTwitterCellView", "OutOfMemoryError: " + e.getLocalizedMessage());				
				}
				catch (Exception e){
					Log.e("DefinesTwitterCellView", "Exception: " + e.getLocalizedMessage());				
				}
			}

		}
	}
	public void DownloadLibraryUpdateFailed(String updatedUrl){
		// On a failed download it only unregisters, keeping the default icon.
		if (url.equals(updatedUrl)){
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + url);
			imageLibrary.UnRegister(this);
		}
	}
	public void DownloadLibraryUpdatePercent(String url, int val){
	}
	public void DownloadLibraryAuthenticationError(String url){
	}

}
