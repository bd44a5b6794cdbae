/*
 * Builds a video cell by stacking three layers in a RelativeLayout, all anchored at the top-left.
 * The bottom layer is an image view built by DefinesImageView from the stored image name, then a
 * corner overlay bitmap, then a centred play button. The image name must be set with
 * SetBackgroundImage before BuildView, which reads it once.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DefinesVideoView extends DefinesView implements DownloadLibraryHandler {

	ImageView playIv = null, cornerIv = null, bgIv = null;
	String url = "";
	DownloadLibrary imageLibrary = null;
	String img  = "";

	public DefinesVideoView(Context context) {
		super(context);
		bgIv = new ImageView(context);
	}

	protected void SetBackgroundImage(Context context, String newImg){
		img = newImg;
	}
	/**
	 * Bitmap name for the corner overlay; BuildView looks it up through this method.
	 */
	protected String GetCellBackground(){
		return "bg_cell_video";
	}

	public View BuildView(Context context){
		RelativeLayout relLayout = new RelativeLayout(context);
		cornerIv = new ImageView(context);
		Bitmap bmp = ApplicationData.GetBitmap(GetCellBackground(), context);		
		cornerIv.setImageBitmap(bmp);
		DefinesImageView definesIv = new DefinesImageView(context, null);
		definesIv.SetImage(img);
		// Passes this view's activity, which stays null unless SetStoreImages was called before
		// BuildView.
		definesIv.SetStoreImages(activity, true);
		LinearLayout cornerLayout = new LinearLayout(context);
		cornerLayout.setLayoutParams(new ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT));
		cornerLayout.addView(cornerIv);
		LinearLayout cornerwrapper = new LinearLayout(context);
		cornerwrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cornerwrapper.setGravity(Gravity.LEFT);
		cornerwrapper.addView(cornerLayout);

		LinearLayout playLayout = new LinearLayout(context);
		// The play button is centred in a fixed 320 by 80 pixel box, the same width as the corner
		// layout.
		playLayout.setLayoutParams(new ViewGroup.LayoutParams(320, 80));
		playLayout.setGravity(Gravity.CENTER);
		playIv = new ImageView(context);
		bmp = ApplicationData.GetBitmap("button_play", context);
		playIv.setImageBitmap(bmp);
		// Not clickable, so it does not claim touches meant for the cell.
		playIv.setClickable(false);
		playLayout.addView(playIv);

		// Added first so the image lies beneath the corner overlay and the play button.
		relLayout.addView(definesIv.BuildView2(context));
		relLayout.addView(cornerwrapper);
		relLayout.addView(playLayout);
		return relLayout;
	}

	public void DownloadLibraryUpdate(String updatedUrl){
		// Handles only a notification for the stored url; it unregisters before decoding the file
		// into bgIv.
		if (url.equals(updatedUrl)){
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " +  updatedUrl);
			imageLibrary.UnRegister(this);
			DownloadLibraryItem item = imageLibrary.GetItem(url);
			if (item != null){
				bgIv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
			}
		}
	}
	public void DownloadLibraryUpdateFailed(String updatedUrl){
		if (url.equals(updatedUrl)){
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " +  url);
			imageLibrary.UnRegister(this);
		}
	}
	public void DownloadLibraryUpdatePercent(String url, int val){
	}
	public void DownloadLibraryAuthenticationError(String url){
	}
}
