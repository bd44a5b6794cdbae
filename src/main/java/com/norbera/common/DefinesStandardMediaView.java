package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds a list row in a RelativeLayout: an icon image on the left, a title and optional subtitle
 * beside it, an optional background image, an optional disclosure button, and note and like mini
 * icons. It also receives the icon download callbacks and passes the ones for its own icon on to
 * an optional handler.
 */
public class DefinesStandardMediaView extends DefinesView implements DownloadLibraryHandler, ImageReceivedCallback {
	
	/**
	 * In a RelativeLayout, later children draw over earlier ones, so this flag decides whether the
	 * background is added before or after the icon layout.
	 */
	boolean	putBackgroundBack = false;	//used to control if the background color and images are put to the front or back of xml order
	String title = "";	//title of the view
	String subTitle = "";	//subtitle of the view
	boolean showAccessory = false;	//show the "accessory" button on the row with the row as the target
	int defaultIconImgRes = 0;	//default image to use when the icon image is loading
	String bgImg = "";	//background image of teh row
	ImageView bgIv = null;	//imageview representing the background image
	ImageView iconIv = null;	//imageview representing the icon image	
	TextView titleTv = null;	//view representing the title
	TextView subtitleTv = null;	//view representing the subtitle
	DownloadLibrary imageLibrary = null;	
	DownloadLibraryHandler handler = null;
	
	String defaultIconImg;
	String url = "";	//download URL of the icon image
	String iconImg = "";	//filerpath to the local icon image

	private boolean	bNote = false;	//set if the current row is associated with a note
	private boolean	bLike = false;	//set if the current row is associated with a 'like'
	
	public DefinesStandardMediaView(Context context) {
		super(context);
	}
	
	public DefinesStandardMediaView(Context context, DownloadLibraryHandler handler) {
		super(context);
		this.handler = handler;	//download handler if the image is remote
	}
	
	/**
	 * The icon is found by tag, so name must match the tag given to AddMiniIcon ("note" or "like"
	 * in BuildView). If no view has that tag, nothing happens. INVISIBLE is used rather than GONE
	 * so the icon keeps its space and its neighbour does not shift.
	 */
	public static  void SetMiniIcon(View v, boolean val, String name) {
		//find a mini notes icon and show or hide them
		ImageView iv = (ImageView) v.findViewWithTag(name);
		if (iv != null) {
			if (val == true)
				iv.setVisibility(ImageView.VISIBLE);
			else iv.setVisibility(ImageView.INVISIBLE);
		}
	}
	
	public void SetLike(boolean val) {
		bLike = val;
	}
	
	public void SetNote(boolean val) {
		bNote = val;
	}
	
	public void ShowAccessory(boolean val) {
		showAccessory = val;
	}

	protected String GetCellBackground() {
		return bgImg;
	}

	public void SetBgImg(String bgImgName) {
		bgImg = bgImgName;	//set the filename of the local background image
	}
	
	public void SetTitle(String titleText) {
		// titleText must not be null, since it is trimmed directly.
		title = titleText.trim();	//title, trimmed
	}
	
	public void SetSubTitle(String subTitleText) {
		if (subTitleText != null)
			subTitle = subTitleText.trim();	//subtitle, trimmed
		else subTitle = "";
	}
	
	public void SetBackgroundBack() {
		putBackgroundBack = true;	//use XML to put the background image behind the widget
	}
	
	public void SetBackgroundFront() {
		putBackgroundBack = false;	//use XML to put the background image in front of the widget
	}
	
	protected void SetDefaultIconImage(Context context, String img) {
		defaultIconImg = img;	//icon image to use as a default when downloading an image
	}
	
	protected void SetIconImage(String img) {
		// null is stored as "" because the icon name becomes url, and url.equals(...) is called in
		// the download callbacks.
		if (img != null)
			iconImg = img;	//filename of the icon image, local
		else iconImg = "";
	}
	
	private ImageView CreateIconImage(Context context, String img) {

		int w = EPUtility.PixelWidth(120);	//120 source pixels
		int h = EPUtility.PixelHeight(80);	//80 source pixels
		
		//create an imageview to represent the icon image
		iconIv = new ImageView(context);
		iconIv.setMinimumWidth(w);
		iconIv.setMinimumHeight(h);
		iconIv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		iconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconIv.setBackgroundColor(Color.TRANSPARENT);
		iconIv.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize5(), EPUtility.PixelSize10(), EPUtility.PixelSize5());
		iconIv.setAdjustViewBounds(true);
		
		int	defImgRes;	//the default image to use 
		//image library for use when downloading images
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
		// The download callbacks compare their key with url, and only an exact match is forwarded
		// to handler.
		url = img;	//remember the icon image name to match download updates
		// Falls back to "default_slide_loading" when no default was set, whether the value is null
		// or empty.
		if (defaultIconImg != null && ! defaultIconImg.equals(""))
			defImgRes = ApplicationData.GetDrawableResource(defaultIconImg, context);	//get the default image from the application object
		else defImgRes = ApplicationData.GetDrawableResource("default_slide_loading", context);
		
		//get the imageview to be configured for download of the icon image
		if (DefinesImageView.BuildImageView(context, img, iconIv, true, defImgRes, null, this, false) == false) {
			Log.e("DefinesStandardMedia", "BuildImageView Failed " + img);
		}
		
		return iconIv;
	}

	//adds a mini-icon to the given view

	public ImageView AddMiniIcon(Context context, LinearLayout horLayout, int screenWidth, int offset, String imageName,
			String name, boolean fVisible) {
		
		//add mini like and notes images
		ImageView iv = new ImageView(context);
		iv.setTag(name);
		if (fVisible == true)
			iv.setVisibility(ImageView.VISIBLE);
		else iv.setVisibility(ImageView.INVISIBLE);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setPadding(2, 2, 0, 0);
		
		// The size is in raw pixels, not scaled through EPUtility: a 20x20 box, or 30x30 on high
		// density displays.
		int width = 20;
		if (NorbeRaActivity.bHighDensity)
			width = 30;	//on high density displays use a wider graphic
		iv.setLayoutParams(new ViewGroup.LayoutParams(width, width));
		
		//set the target density to match the display density
		
		Resources res = context.getResources();
		BitmapDrawable bmpD = new BitmapDrawable(res, ApplicationData.GetBitmap(imageName, context));

		// Paired with the box chosen above: target density 240 goes with the 30 pixel box and 120
		// with the 20 pixel box.
		if ( NorbeRaActivity.bHighDensity )
			bmpD.setTargetDensity( 240 );
		else
			bmpD.setTargetDensity( 120 );

		iv.setImageDrawable(bmpD);
		horLayout.addView(iv);
		
		return iv;
	}

	@Override
	public View BuildView(Context context) {

		// Same 120x80 source pixel size as CreateIconImage; the text column below is padded by
		// imgWidth so it starts right of the icon.
		int	imgWidth = EPUtility.PixelWidth(120);
		int imgHeight = EPUtility.PixelHeight(80);
		
		//120x80 pixel image where the text is put in-line with the image.  It should not be taller than the image.
		int txColor = Color.parseColor(ApplicationData.Get(activity).EP_FOREGROUND_COLOR);	//default to standard 
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
		@SuppressWarnings("deprecation")
		int width = display.getWidth();  // deprecated
		
		//creates the main relative layout for the widget
		
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setBackgroundColor(Color.TRANSPARENT);
		relLayout.setMinimumWidth(100);
		
		//create the layout container fo the icon image, sized to the image size
		
		LinearLayout outsideRL = new LinearLayout(context);
		outsideRL.setBackgroundColor(Color.TRANSPARENT);
		outsideRL.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgHeight));
		outsideRL.setGravity(Gravity.CENTER);
		outsideRL.addView(CreateIconImage(context, iconImg));	//add the imageview to the layout	
		
		//specify the order of the background image and the icon image in the xml
		
		if (putBackgroundBack == true) {
			if (GetCellBackground().equals("") == false) {
				bgIv = new ImageView(context);
				bgIv.setImageBitmap(ApplicationData.GetBitmap(GetCellBackground(), context));
				relLayout.addView(bgIv);	//add the background under the current layout
			}
			relLayout.addView(outsideRL);//add the icon layout over the background
		}
		else {//add the background over the icon layout
			relLayout.addView(outsideRL);	//add the icon layout under the background
			if (GetCellBackground().equals("") == false) {
				bgIv = new ImageView(context);
				bgIv.setImageBitmap(ApplicationData.GetBitmap(GetCellBackground(), context));
				relLayout.addView(bgIv);	//add the background to the end of the layout
			}
		}
		
		//create the layout form the title and subtitle
		
		LinearLayout verLayout = new LinearLayout(context);
		// The text column also starts at the left edge of the RelativeLayout, so this left padding
		// keeps the text clear of the icon.
		verLayout.setPadding(imgWidth, 0, 0, 0);	//inset from left side to give room for the image
		verLayout.setBackgroundColor(Color.TRANSPARENT);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, imgHeight));
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//create the title textview
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER_VERTICAL);	//vertically centered
		titleTv.setPadding(10, 2, 10, 0);	//top padding
		titleTv.setLines(1);
		titleTv.setSingleLine();
		titleTv.setTextColor(txColor);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);	//size
		titleTv.setEllipsize(TextUtils.TruncateAt.END);	//truncate the title at the end of the field
		titleTv.setText(title);
		verLayout.addView(titleTv);
		
		// The subtitle view is only created when there is subtitle text, so the title then has the
		// row height to itself.
		if (subTitle.equals("") == false) {
			subtitleTv = new TextView(context);
			subtitleTv.setGravity(Gravity.CENTER_VERTICAL);
			subtitleTv.setPadding(10, 2, 10, 2);
			subtitleTv.setLines(1);
			subtitleTv.setTextColor(txColor);
			subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
			subtitleTv.setText(subTitle);
			verLayout.addView(subtitleTv);
		}    		
		
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.FILL_PARENT));	
		
		if (showAccessory == true) {
			ImageView iv_access = new ImageView(context);
			iv_access.setBackgroundColor(Color.TRANSPARENT);
			// The position comes from padding: left padding of display width minus 20 pushes the
			// image to the right edge, and the top padding centres a 22 pixel image. For example,
			// an imgHeight of 80 gives (80-22)/2 = 29.
			iv_access.setPadding(width-20, (imgHeight-22)/2, 0, 0);													
			iv_access.setImageBitmap(ApplicationData.GetBitmap("disclosurebutton", context));
			relLayout.addView(iv_access);
		}
		//add mini-icon layer to show note and like icons
		
		LinearLayout miniHorLayout = new LinearLayout(context);
		miniHorLayout.setBackgroundColor(Color.TRANSPARENT);
		miniHorLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		miniHorLayout.setOrientation(LinearLayout.HORIZONTAL);
		miniHorLayout.setGravity(Gravity.RIGHT);		

		// The tags "note" and "like" are what SetMiniIcon later looks up. With RIGHT gravity, both
		// icons sit at the right end, note before like.
		AddMiniIcon(context, miniHorLayout, width, 30, "mini_note", "note", bNote);	
		AddMiniIcon(context, miniHorLayout, width, 60, "mini_star", "like", bLike);
		// The add order sets the z-order: the mini icons go under the text column and horLayout.
		relLayout.addView(miniHorLayout);
		//add the title and subtitle textviews	
		relLayout.addView(verLayout);

		relLayout.addView(horLayout);
		
		//finally, return the top layout as the view container
		LinearLayout tempLayout = new LinearLayout(context);
		tempLayout.setGravity(Gravity.LEFT);
		tempLayout.addView(relLayout);

		return tempLayout;
	}

	@Override
	public void DownloadLibraryUpdate(String download_key) {
		//download is completed, use the cached view method to complete the reload
		DefinesImageView.DownloadLibraryUpdate(url, download_key, iconIv, imageLibrary, this);
		if (url.equals(download_key) == true) {
			//call the additional handler (multiple) so that other views are also updating as needed
			if (handler != null)
				handler.DownloadLibraryUpdate(download_key);
		}        
	}

	@Override
	public void DownloadLibraryUpdateFailed(String download_key) {
		// Same rule as a finished update: only a failure whose key equals url is forwarded.
		DefinesImageView.DownloadLibraryUpdateFailed(url, download_key, iconIv, 0, imageLibrary, this);
		//call the additional handler (multiple) so that other views are also updating as needed
		if (url.equals(download_key) == true) {
			if (handler != null)
				handler.DownloadLibraryUpdateFailed(download_key);
		}        
	}

	@Override
	public void DownloadLibraryAuthenticationError(String download_key) {
		//not required
	}

	@Override
	public void DownloadLibraryUpdatePercent(String download_key, int percent) {
		//not required
	}
}
