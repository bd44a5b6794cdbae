/*
 * Shows a single map image in a pinch/long-press zoom view and drops an animated pin, with its
 * shadow, onto the point stored for a location. BeforeActivityCreated reads the location and calls
 * LoadMap, which resolves the image either from local resources or through a download library, and
 * creates the zoom control and view. DefinesBasicViewItemView then stacks the zoom view, the zoom
 * buttons and the pin and shadow layouts in one relative layout. When the window gains focus,
 * Animate converts the pin's bitmap coordinates to view pixels and slides both markers in. After
 * that, every zoom or pan callback through Update moves them again.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sonyericsson.zoom.BasicZoomControl;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.ImageZoomViewHandler;
import com.sonyericsson.zoom.LongPressZoomListener;

import java.io.File;

public class MapActivity extends NorbeRaActivity implements 
													DefinesBasicViewHandler,
													View.OnClickListener, 
													DownloadLibraryHandler,
													ImageZoomViewHandler {
	
	// define view
	private DefinesBasicView definesBasicView = null;
	
	/**
	 * Resolved image path or URL of the map; empty until LoadMap finds one, and compared with
	 * download keys in the download callbacks.
	 */
	protected String mapName = "";
	/**
	 * Key used to look up the map's width and height in the "mapfiles" table once the download
	 * finishes.
	 */
	protected String mapNameLookup = "";
	/**
	 * Location string from the intent extras; it selects both the map and the pin coordinates in
	 * the "maps" table.
	 */
	private String location = "";
	private Bitmap bmp = null;
	private BasicZoomControl mZoomControl;
	private LongPressZoomListener mZoomListener;
	private ImageZoomView mZoomView;
	private Animation pinAnim = null;
	private Animation shadowAnim = null;
	/**
	 * Stays false while the pin drop is running, so zoom buttons and Update leave the markers
	 * alone until the pin has its final margins.
	 */
	private boolean animationFinished = false;
	/**
	 * When true, pin and shadow get tinted backgrounds, the computed point gets a blue square, and
	 * a grid of red squares is drawn.
	 */
	private boolean enableMarkers = false;
	
    EPRelativeLayout relLayout = null;
    private LinearLayout pinLayout = null;
    private LinearLayout shadowLayout = null;
    MapsData mapsData;
	
    ImageView finalLocationImg;

    /**
     * Pin coordinates in bitmap pixels, filled from the maps table in Animate.
     */
    Integer pinX[] = new Integer[1];
    Integer pinY[] = new Integer[1];
    
    int newPinWidth = 0;
    int newPinHeight = 0;
    int newShadowWidth = 0;
    int newShadowHeight = 0;
    
    /**
     * Marker sizes and offsets start in density-independent units and are multiplied by the
     * display density in place in DefinesBasicViewItemView. From then on they are pixels.
     */
    Integer pinWidth = 45;
    Integer pinHeight = 93;
    Integer shadowWidth = 113+10;
    Integer shadowHeight = 24;
    
    float scaleFactorX = 1.0f;
    float scaleFactorY = 1.0f;

    /**
     * mzX, mzY, mapPanX and mapPanY are overwritten by every pin position calculation with the
     * zoom view's current zoom and pan.
     */
    float absPosPinX = 1.0f;
    float absPosPinY = 1.0f;
    Integer pinStartPosX = -100;
    Integer pinStartPosY = -100;
    Integer shadowStartPosX = -100;
    Integer shadowStartPosY = -100;
    Integer finalPosX = 150;
    Integer finalPosY = 150;
    Integer shadowOffsetX = 12;
    Integer shadowOffsetY = -14;
    Integer pinTipOffsetX = 0;
    Integer pinTipOffsetY = -12;
    float mzX = 0.0f;
    float mzY = 0.0f;
    float mapPanX = 0.0f;
    float mapPanY = 0.0f;

    /**
     * Maps a coordinate x at zoom z with sizes sw and iw to an integer pan value as (2zx + z·sw +
     * sw) / (2z·iw), truncated. For example, x=0, z=1, sw=500, iw=1000 gives 1000/2000 = 0.5,
     * which truncates to 0.
     */
    private int GetPanX(float x, float z, float sw, float iw) {
		return (int)(((2.0f * z * x) + (z * sw) + sw) / (2.0f * z * iw));
	}

	private int GetPanY(float y, float z, float sh, float ih) {
		return (int)(((2.0f * z * y) + (z * sh) + sh) / (2.0f * z * ih));
	}

	/**
	 * Finds the horizontal view-pixel position of the pin. First it works out which bitmap
	 * rectangle the zoom view shows for the current zoom and pan. Then it scales the pin's offset
	 * from that rectangle's left edge. For a 1000x500 bitmap in a 500x500 view, zoomX 1 and panX
	 * 0.5: fZFX = 0.5, the left edge is 500 - 500/1 = 0, and a pin at x=400 lands at 200.
	 */
	private int GetPinScreenPosX(float bmp_width, float bmp_height) {
    	    	
        Display display = getWindowManager().getDefaultDisplay();
        Log.i("MapActivity", "ScreenPos: "+display.getWidth()+" "+display.getHeight());
    	
        float st_width = display.getWidth();
        float st_height = display.getHeight();
        // The layout's measured size replaces the display size once it is non-zero, because the
        // map view does not fill the whole screen.
        if (relLayout != null) {
	        if (relLayout.width != 0) {
	        	st_width = relLayout.width;
	        	st_height = relLayout.height;
	        }
        }

	    // The ratio of bitmap aspect to view aspect is passed to the zoom state, so the X and Y
	    // zoom account for letterboxing.
	    float boxQuotient = bmp_width / bmp_height;
	    float screenQuotient = st_width / st_height;
	    float quotient = boxQuotient / screenQuotient;
	    
	    mzX = mZoomControl.getZoomState().getZoomX(quotient);
	    mzY = mZoomControl.getZoomState().getZoomY(quotient);
	    // View pixels per bitmap pixel along each axis at the current zoom.
	    float fZFX = mzX * st_width / bmp_width;
	    float fZFY = mzY * st_height / bmp_height;
	    
	    mapPanX = mZoomControl.getZoomState().getPanX();
	    mapPanY = mZoomControl.getZoomState().getPanY();
	    // this is the calculation of the displayed map position _on the screen_    	
	    int mbmpWidth = (int)(mzX * st_width);
	    int mbmpHeight = (int)(mzY * st_height);
	    // The pan is the bitmap fraction at the view centre, so subtracting half the visible width
	    // in bitmap pixels gives the left or top edge. The value is negative when the bitmap does
	    // not fill the view on that axis.
	    int upperLeft_x = (int)((mapPanX * bmp_width) - (st_width / (2.0f * fZFX )));
	    int upperLeft_y = (int)((mapPanY * bmp_height) - (st_height / (2.0f * fZFY )));	    
	    int bottomRight_x = upperLeft_x + (int)((st_width / fZFX));
	    int bottomRight_y = upperLeft_y + (int)((st_height / fZFY ));
	    
	    
	    Log.i("MapActivity", "Map Width/Height = " + mbmpWidth + "/" + mbmpHeight);
	    Log.i("MapActivity", "Map Pan X/Y = " + mapPanX + "/" + mapPanY);
	    Log.i("MapActivity", "Map Pos X/Y = " + upperLeft_x + "/" + upperLeft_y);
	    Log.i("MapActivity", "Map Pos X/Y = " + bottomRight_x + "/" + bottomRight_y);
	    Log.i("MapActivity", "Map Dif X/Y = " + (bottomRight_x-upperLeft_x) + "/" + (bottomRight_y-upperLeft_y));
	    
	    // this is the scale factor we apply to get the screen pos
	    float fScreen_scaleX = mzX / (bmp_width/st_width);
	    
	    // fScreen_scaleX equals fZFX, so this converts the pin's bitmap distance from the visible
	    // left edge into view pixels.
	    int x = (int)((pinX[0] - upperLeft_x) * fScreen_scaleX);
	    
    	return x;
	}

	/**
	 * Vertical counterpart of GetPinScreenPosX, using the same visible-rectangle computation. For
	 * a 500x500 view, zoomY 0.5 and panY 0.5 on a 500-pixel-high bitmap: fZFY = 0.5, the top edge
	 * is 250 - 500/1 = -250, and a pin at y=100 maps to (100 + 250) × 0.5 = 175.
	 */
	private int GetPinScreenPosY(float bmp_width, float bmp_height) {
    	
        Display display = getWindowManager().getDefaultDisplay();
        float st_width = display.getWidth();
        float st_height = display.getHeight();
        if (relLayout != null) {
	        if (relLayout.width != 0) {
	        	st_width = relLayout.width;
	        	st_height = relLayout.height;
	        }
        }

	    float boxQuotient = bmp_width / bmp_height;
	    float screenQuotient = st_width / st_height;
	    float quotient = boxQuotient / screenQuotient;
	    
	    mzX = mZoomControl.getZoomState().getZoomX(quotient);
	    mzY = mZoomControl.getZoomState().getZoomY(quotient);
	    float fZFY = mzY * st_height / bmp_height;
	    
	    mapPanX = mZoomControl.getZoomState().getPanX();
	    mapPanY = mZoomControl.getZoomState().getPanY();
	    // this is the calculation of the displayed map position _on the screen_    	
	    int upperLeft_y = (int)((mapPanY * bmp_height) - (st_height / (2.0f * fZFY )));	    
	    
	    // this is the scale factor we apply to get the screen pos
	    float fScreen_scaleY = mzY / (bmp_height/st_height);
	    
	    int y = (int)((pinY[0] - upperLeft_y) * fScreen_scaleY);
	    
    	return y;
    	    
    }
    
	/**
	 * Converts the current pin bitmap point to view pixels and stores the pin's top-left in
	 * finalPosX/finalPosY. Because pinWidth and pinHeight are already density-scaled here,
	 * DefinesBasicViewItemView must have run first.
	 */
	void CalculatePinFinalPos(float bmp_width, float bmp_height) {
		
        Log.i("MapActivity", "bmp : " + bmp_width + " " + bmp_height);
		
		int posX = GetPinScreenPosX(bmp_width, bmp_height);
		int posY = GetPinScreenPosY(bmp_width, bmp_height);
		
		// Places a 10x10 square exactly on the computed point, so it can be compared with the pin
		// tip.
		if (enableMarkers)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
			params.leftMargin = posX;
			params.topMargin = posY;
			finalLocationImg.setLayoutParams(params);
		}

		pinStartPosX = posX - pinWidth/2;
		pinStartPosY = -100;
		// The pin is centred horizontally and its bottom sits on the point. At density 1 with posX
		// 200 and posY 175, this gives 200 - 45/2 = 178 (integer division) and 175 - 93 = 82.
		finalPosX = posX - pinWidth/2;
		finalPosY = posY - pinHeight;
		
		shadowStartPosX = 500;
		shadowStartPosY = posY - pinHeight;
		
		Log.i("MapActivity", "   calcPosX: " + posX);
		Log.i("MapActivity", "   calcPosY: " + posY);
		Log.i("MapActivity", "   pinWidth: " + pinWidth);
		Log.i("MapActivity", "   pinHeight: " + pinHeight);
		Log.i("MapActivity", "   shadowOffX: " + shadowOffsetX);
		Log.i("MapActivity", "   shadowOffY: " + shadowOffsetY);
		Log.i("MapActivity", "   pinOffX: " + pinTipOffsetX);
		Log.i("MapActivity", "   pinOffY: " + pinTipOffsetY);
		Log.i("MapActivity", "   finalPosX: " + finalPosX);
		Log.i("MapActivity", "   finalPosY: " + finalPosY);
	}

	/**
	 * The tip offset is subtracted, so the negative Y offset moves the pin down by 12 dp and the
	 * drawn tip, rather than the bitmap edge, touches the point.
	 */
	int GetPinXPosition() {
		return finalPosX - pinTipOffsetX;
	}
	
	int GetPinYPosition() {
		return finalPosY - pinTipOffsetY;
	}

	int GetShadowXPosition() {
		return GetPinXPosition() + shadowOffsetX;
	}
	
	/**
	 * Aligns the shadow's bottom with the pin's bottom, then applies the shadow offset. At density
	 * 1 with pin Y 94, this gives 94 + (93 - 24) - 14 = 149.
	 */
	int GetShadowYPosition() {
		return GetPinYPosition() + (pinHeight-shadowHeight) + shadowOffsetY;
	}

	/**
	 * Fixes the pin at its final spot with margins. This is called when the drop animation ends
	 * and on every zoom or pan update.
	 */
	void SetPinPosition() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = GetPinXPosition();
		params.topMargin = GetPinYPosition();
		Log.i("MapActivity", "Pin position: " + params.leftMargin + " " + params.topMargin);
		pinLayout.setLayoutParams(params);
	}
	
	/**
	 * Same as SetPinPosition, but for the shadow layout.
	 */
	void SetShadowPosition() {
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.leftMargin = GetShadowXPosition();
		params2.topMargin = GetShadowYPosition();
		shadowLayout.setLayoutParams(params2);
	}
	
	/**
	 * Builds a white placeholder bitmap of the map's stored size with red "Map Loading ..." text.
	 * It is shown while the real image downloads or after a cached file has vanished. It returns
	 * null if allocation runs out of memory or createBitmap rejects the size, such as zero or
	 * negative dimensions.
	 */
	Bitmap CreateLoadingBitmap(int width, int height) {
		Bitmap bmp = null;
	  	try {
		  	bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);	
			Canvas canvasTemp = new Canvas();
			canvasTemp.setBitmap(bmp);
			
			Paint paint = new Paint();				
			paint.setColor(Color.WHITE);
			Rect rect = canvasTemp.getClipBounds();
			canvasTemp.drawRect(rect, paint);
			paint.setColor(Color.RED);
			paint.setTextSize(80);
			canvasTemp.drawText("Map Loading ...", 150, 150, paint);
	  	}
	  	catch (OutOfMemoryError e) {
	  		Log.e("MapActivity", "OutOfMemoryError: " + e.getLocalizedMessage());
	  		Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
	  	}
	  	catch (Exception e) {
	  		Log.e("MapActivity", "Exception: " + e.getLocalizedMessage());
	  	}
	  	return bmp;
	}
	
	/**
	 * Resolves which map to show, loads or schedules its bitmap, and creates the zoom control and
	 * view on the first call. It returns false and finishes the activity when no bitmap can be
	 * produced. The only call here passes mapName while it is still empty, so the first lookup is
	 * skipped and the map comes from the location.
	 */
	public boolean LoadMap(String mapKey) {
		boolean result = true;

		Context context = getBaseContext();
		
	  	MapsTable mapsTable = (MapsTable)ApplicationData.GetTable(this, "maps");
	  	MapFilesData mapFilesData = new MapFilesData();
		MapFilesTable mapFilesTable = (MapFilesTable)ApplicationData.GetTable(this, "mapfiles");
		mapFilesTable.GetTableData(mapKey, mapFilesData);

  		// A non-empty key that is not a URL is turned into a path through the maps XML.
  		if (!mapKey.equals("")) {
  			if (!mapKey.startsWith("http")) {
  				if (ApplicationData.IsProof(this)) {
  					mapName = ApplicationData.GetMapsXml(context).GetMapPath(mapKey);
  					mapNameLookup = mapKey;
  				}
  				else
  				{
  					mapName = ApplicationData.GetMapsXml(context).GetMapPath(mapKey);
  					mapNameLookup = mapKey;
  				}
  			}	
  		}
  		
  		// key not found, try getting it from the location
  		if (mapName.equals("")) {
  	  		mapsTable.GetTableData(location, mapsData);
  			mapKey = mapsData.GetMapPath();
  			mapFilesTable.GetTableData(mapKey, mapFilesData);
  			mapName = ApplicationData.GetMapsXml(context).GetMapPath(mapKey);
  			mapNameLookup = mapKey;
  		}
  		
 		// No map for the key or the location: the activity finishes with the normal result. It
 		// still continues to the zoom setup below, where a null bitmap finishes again and returns
 		// false.
 		if (mapName.equals("")) {
  			setResult(EP_RESULT_NORMAL);
		    finish();
 		}
  		else {
			// URL maps go through the download library. A cached, existing file is decoded. A
			// cached entry whose file is gone is reset and refetched behind a placeholder. An
			// unknown item gets a placeholder, and a download starts with this activity registered
			// for the callbacks.
			if (mapName.startsWith("http")) {
  				imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
  				DownloadLibraryItem item = imageLibrary.GetItem(mapName);
  				if (item != null && !item.GetFilePath().equals("")) {
  					File file = new File(item.GetFilePath());
  					if (file.exists() && !file.isDirectory()) {
  	  					try {
	   		  	  			boolean foundMap = mapFilesTable.GetTableData(mapKey, mapFilesData);
	   		  	  			if (foundMap) {		  	  				
		  	  					BitmapFactory.Options options= new BitmapFactory.Options();		  	  				
		  	  					options.outWidth = mapFilesData.GetWidth();
		  	  					options.outHeight = mapFilesData.GetHeight();	  	  				 			
		 				 		bmp = BitmapFactory.decodeFile(item.GetFilePath(), options);
		  	  				}
						} 
		  	  			catch (OutOfMemoryError e) {
			  	  	  		Log.e("MapActivity", "OutOfMemoryError: " + e.getLocalizedMessage());
			  	  	  		Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
				  	  	}
				  	  	catch (Exception e) {
				  	  		Log.e("MapActivity", "Exception: " + e.getLocalizedMessage());
				  	  	}
  					}
					else {
						imageLibrary.ResetItem(mapName);
	  					imageLibrary.GetItem(mapName);
	  		  	  		boolean foundMap = mapFilesTable.GetTableData(mapKey, mapFilesData);
	  		  	  		if (foundMap) {
							bmp = CreateLoadingBitmap(mapFilesData.GetWidth(), mapFilesData.GetHeight());
	  		  	  		}
						Log.i("MapActivity", "LoadMap: file does not exists - " + item.GetFilePath());
	  				}
  				}
  				else {
  	  		  	  	boolean foundMap = mapFilesTable.GetTableData(mapKey, mapFilesData);
  	  		  	  	if (foundMap) {
						bmp = CreateLoadingBitmap(mapFilesData.GetWidth(), mapFilesData.GetHeight());
	  		  	  		imageLibrary.Register(this);
  					  	imageLibrary.AddItem(mapName);
  					  	imageLibrary.Download();
  	  		  	  	}
  				}				
			}
			else {
				// Local maps drop the file extension and load the bitmap by that name from the
				// application's event resources.
				int idx = mapName.lastIndexOf('.');
				String mapName1 = mapName.substring(0, idx);		
				if (mapName1.equals("") == false) {
	 		  		bmp = ApplicationData.GetEventBitmap(mapName1, context);
	 				
	 		  		if (bmp == null) {
	 		  			String SSS = "Unable to load map name: " + mapName1;
	  					Log.i("DefinesImageView", SSS);									
					}
  				}
  			}
  		}
 		
	    // The zoom view observes the shared zoom state, and the long-press listener edits it. This
	    // is how touch gestures, button zooms and Update all see the same pan and zoom.
	    if (mZoomControl == null) {
	        mZoomControl = new BasicZoomControl();
	        mZoomView = new ImageZoomView(context, null);
	        mZoomListener = new LongPressZoomListener(ApplicationData.GetCurrentContext());
	        mZoomListener.setZoomControl(mZoomControl);
	        mZoomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));        
	        mZoomView.setZoomState(mZoomControl.getZoomState());
	        mZoomView.SetImageZoomViewHandler(this);
	        mZoomView.setOnTouchListener(mZoomListener);
	        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
	        resetZoomState();
	    }

	    // Whatever was produced above, whether the real map or a placeholder, becomes the zoom
	    // view image. Without one, the activity cannot show anything and finishes.
	    if (bmp != null)
	    	mZoomView.setImage(bmp);
	    else
	    {
  			Log.e("MapActivity", "Unable to create map view from image: " + mapName);
  			setResult(EP_RESULT_NORMAL);
		    finish();
			result = false;
	    }
	    
		return result;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Context context = getBaseContext();
		if (hasFocus)
			Animate(context);
	}

	@Override
	public void onPause() {
		super.onPause();		
		if (imageLibrary != null) {
			imageLibrary.UnRegister(this);
			imageLibrary.cancel();
			downloadCancelled = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		if (imageLibrary != null) {
			imageLibrary.Register(this);
			if (downloadCancelled) {
				downloadCancelled = false;
				imageLibrary.Download();
			}
		}
	}
	
	/**
	 * Runs the pin drop and shadow slide. It does nothing unless a bitmap is loaded and the
	 * location has a row in the maps table. It stores the bitmap size for later Update calls.
	 */
	public void Animate(Context context) {
		
	  	MapsTable mapsTable = (MapsTable)ApplicationData.GetTable(this, "maps");
		boolean foundMapLocation = mapsTable.GetTableData(location, mapsData);
		if (bmp != null && foundMapLocation) {
			
			pinX[0] = mapsData.GetMapX();
			pinY[0] = mapsData.GetMapY();
 					
			mBmpWidth = bmp.getWidth();
			mBmpHeight = bmp.getHeight();
			
			CalculatePinFinalPos(mBmpWidth, mBmpHeight);

	  		// Animation type 0 is absolute, so the pin falls 300 pixels straight down onto its
	  		// spot over two seconds. Its margins are cleared just before starting, so the
	  		// translation is measured from the layout's origin.
	  		pinAnim = new TranslateAnimation(0, GetPinXPosition(), 0, GetPinXPosition(), 0, GetPinYPosition()-300, 0, GetPinYPosition());
		  	pinAnim.setDuration(2000);
		  	pinAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			if (pinAnim != null) {
				pinAnim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The translation is not kept after the animation, so the end listener
						// sets margins to hold the pin in place and unlocks zoom handling.
						SetPinPosition();
						animationFinished = true;
					}
				});					
				pinLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				pinLayout.startAnimation(pinAnim);
			}
	  		
	  		// The shadow slides in horizontally from 300 pixels to the right at a constant height,
	  		// in step with the pin drop.
	  		shadowAnim = new TranslateAnimation(0, GetShadowXPosition()+300, 0, GetShadowXPosition(), 0, GetShadowYPosition(), 0, GetShadowYPosition());
		  	shadowAnim.setDuration(2000);
		  	shadowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			if (shadowAnim != null) {
				shadowAnim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						SetShadowPosition();
					}
				});					
				shadowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				shadowLayout.startAnimation(shadowAnim);
			}
	  		
		}		
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		getBaseContext();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			location = extras.getString("location");
			Log.i("MapActivity", "MapActivity: " + location);
		}
		
		mapsData = new MapsData();
		
		return LoadMap(mapName);
	}

    /**
     * Resets the ZoomState.
     */
    private void resetZoomState() {
        // Centres the pan at 0.5 on both axes at zoom 1, then notifies observers so the zoom view
        // redraws.
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        mZoomControl.getZoomState().notifyObservers();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        mZoomView.setOnTouchListener(null);
        mZoomControl.getZoomState().deleteObservers();
        mZoomView = null;
	}

	@Override
	public View DefinesBasicViewItemView() {
		final Context context = getBaseContext();
	    
		// Create a sub relative layout
		relLayout = new EPRelativeLayout(context);
		relLayout.setBackgroundColor(Color.WHITE);
		
		// Create a sub horizontal layout        		 
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
        // assign LayoutParams to your LinearLayout
        horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));              
		int x = Gravity.RIGHT;
		horLayout.setGravity(x);
	    
	    button1 = new ImageButton(context);
	    button1.setBackgroundColor(Color.TRANSPARENT);
	    button1.setPadding(0,  0,  10,  0);
	    
		int Drawable1 = ApplicationData.GetDrawableResource("btn_zoom_up", context);
	    button1.setImageResource(Drawable1);	    	        	        
		button1.setOnClickListener(this);

	    button2 = new ImageButton(context);
	    button2.setBackgroundColor(Color.TRANSPARENT);
	    button2.setPadding(0,  0,  0,  0);
	    
		int Drawable2 = ApplicationData.GetDrawableResource("btn_zoom_down", context);
		button2.setImageResource(Drawable2);	    	        	        
		button2.setOnClickListener(this);

	    // Zoom out is added before zoom in, so zoom in ends up rightmost.
	    horLayout.addView(button2);
	    horLayout.addView(button1);

	    if (this.location != null)
	    {
		    // Create a layout whose contents will be animated
		    pinLayout = new LinearLayout(context);
		        
		    ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    pinLayout.setLayoutParams(viewParams);              
		        
		    // Create a custom view to animate
		    pin = new ImageButton(context);
		    if (enableMarkers)
		    	pin.setBackgroundColor(Color.parseColor("#55FF0000"));
		    else
		    	pin.setBackgroundColor(Color.TRANSPARENT);
		    
		    Display display = getWindowManager().getDefaultDisplay();

		    DisplayMetrics outMetrics = new DisplayMetrics (); 
		    display.getMetrics(outMetrics);
    	
		    float density  = outMetrics.density;
		    
		    Log.i("MapActivity", "   Density: " + density);
		    
		    // Marker sizes are converted from dp to pixels and written back into the fields. At
		    // density 2, the 45x93 pin becomes 90x186 and the tip offset becomes -24.
		    newPinWidth = (int) ( pinWidth * density );
		    newPinHeight = (int) ( pinHeight * density );
		    pin.setLayoutParams(new ViewGroup.LayoutParams(newPinWidth, newPinHeight));
		    pinWidth = newPinWidth;
		    pinHeight = newPinHeight;		    
		    shadowOffsetX = (int) ( shadowOffsetX * density );
		    shadowOffsetY = (int) ( shadowOffsetY * density );
		    pinTipOffsetX = (int) ( pinTipOffsetX * density );
		    pinTipOffsetY = (int) ( pinTipOffsetY * density );

		    pin.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    int DrawableMap = ApplicationData.GetDrawableResource("ep_map_pin", context);
		    pin.setImageResource(DrawableMap);
		    
		    pin.setOnClickListener(this);
		    pinLayout.addView(pin);
	
		    // Create a layout whose contents will be animated
		    shadowLayout = new LinearLayout(context);
		        
		    viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    shadowLayout.setLayoutParams(viewParams);              
		        
		    // Create a custom view to animate
		    shadow = new ImageView(context);
		    if (enableMarkers)
			    shadow.setBackgroundColor(Color.parseColor("#5500FF00"));
		    else
			    shadow.setBackgroundColor(Color.TRANSPARENT);
		    
		    newShadowWidth = (int) ( shadowWidth  * density );
		    newShadowHeight = (int) ( shadowHeight * density );
		    shadowWidth = newShadowWidth;
		    shadowHeight = newShadowHeight;		    

		    shadow.setLayoutParams(new ViewGroup.LayoutParams(newShadowWidth, newShadowHeight));
		    shadow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    int DrawableShadow = ApplicationData.GetDrawableResource("ep_map_pin_shadow", context);
		    shadow.setImageResource(DrawableShadow);
			
		    shadowLayout.addView(shadow);
	    }
	    
	    LinearLayout verLayout = new LinearLayout(context);
	    verLayout.setOrientation(LinearLayout.VERTICAL);
	    // assign LayoutParams to your LinearLayout
	    verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    // The button row is pushed to the bottom of a full-size vertical layout placed over the
	    // map.
	    x = Gravity.BOTTOM;
	    verLayout.setGravity(x);
	    verLayout.addView(horLayout);
	    		
        // add the layouts to Current layout
	    relLayout.addView(mZoomView);
	    relLayout.addView(verLayout);
	    
	    if (this.location != null)
	    {
	    	relLayout.addView(pinLayout);
	    	relLayout.addView(shadowLayout);
	    }
	    else
	    	animationFinished = true;
	    
	    if (enableMarkers)
	    {
			finalLocationImg = new ImageView(context);
			finalLocationImg.setBackgroundColor(Color.BLUE);		
		    relLayout.addView(finalLocationImg);
	    }
	    
	    if (enableMarkers)
	    {
		    // Draws a 20x20 grid of 10-pixel red squares every 50 pixels, covering 0 to 960 pixels
		    // on both axes.
		    for (int x1 = 0; x1 < 20; x1++)
		    {
		    	for (int y1 = 0; y1 < 20; y1++)
		    	{
		    		ImageView iv = new ImageView(context);
		    		iv.setBackgroundColor(Color.RED);
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
		    		params.leftMargin = x1*50;
		    		params.topMargin = y1*50;
		    		iv.setLayoutParams(params);
		    		relLayout.addView(iv);
		    	}
		    }
	    }
      		
		return relLayout;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	
	@Override
	public void CallDidYouKnow(Context context, int position) {
		NorbeRaActivity.DidYouKnow(context, "mapDidYouKnow", EPLocal.GetString(EPLocal.LOC_DID_YOU_KNOW_ZOOM)); 
	}
		
	@Override
	protected boolean HasHandler() {
		return true;
	}
	
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();
		
		definesBasicView = (DefinesBasicView)(definesView);
		definesBasicView.SetHandler(this);
		DefinesView resultView = definesView;
		if (location.length() > 0) {
			DefinesLinearView definesLayoutView = new DefinesLinearView(context, false);
			resultView = definesLayoutView;
			definesLayoutView.SetWidthWrap(false);
			
			MapsXml mapsxml = ApplicationData.GetMapsXml(context);		
			String mapName = mapsxml.GetMapNameFromLocation(location);
					
			resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
			resultsHeaderView.SetText(mapName);
			definesLayoutView.AddDefinesView(resultsHeaderView, context);
			definesLayoutView.AddDefinesView(definesBasicView, context);
		}
		
		return resultView;
	}
	
	private float mBmpWidth = 0.0f;
	private float mBmpHeight = 0.0f;
	private ImageButton button1 = null;
	private ImageButton button2 = null;
	private ImageButton pin = null;
	private ImageView shadow = null;
	private DownloadLibrary imageLibrary = null;
	private boolean downloadCancelled = false;
	DefinesTitleButtonHeaderView resultsHeaderView;

	// Map and HUD navigation handler methods
	@Override
	public void onClick(View v) {
		// Zoom buttons act only after the pin has landed. Each press zooms by 1.2 in or 0.8 out,
		// centred on the pin's top-left as a fraction of the view size. For example, finalPosX 178
		// in a 480-pixel-wide view gives 0.37.
		if (animationFinished) {
		    Display display = getWindowManager().getDefaultDisplay();
		    float st_width = display.getWidth();
		    float st_height = display.getHeight();
	        if (relLayout != null) {
		        if (relLayout.width != 0) {
		        	st_width = relLayout.width;
		        	st_height = relLayout.height;
		        }
	        }
		    
			if (v == button1) {
				if (location != null)
					mZoomControl.zoom(1.2f, finalPosX/st_width, finalPosY/st_height);
				else
					mZoomControl.zoom(1.2f, (float)finalPosX/st_width, (float)finalPosY/st_height);
			}
			else if (v == button2) {
				if (location != null)
					mZoomControl.zoom(0.8f, finalPosX/st_width, finalPosY/st_height);
				else
					mZoomControl.zoom(0.8f, finalPosX/st_width, finalPosY/st_height);
			}
			else if (v == pin) {
			}
			Log.i("MapActivity", "finalPosX = " + finalPosX + " finalPosY = " + finalPosY);
		}
	}
	
	@Override
	public void DownloadLibraryUpdate(String key) {
		if (mapName.equals(key)) {
			String SSS = "DownloadLibraryUpdate: " + key;
			Log.e("DefinesImageView", SSS);
			imageLibrary.UnRegister(this);		
			DownloadLibraryItem item = imageLibrary.GetItem(mapName);
			if (item != null) {
				Bitmap bmp = null;
				try {
		  	  			MapFilesData mapFilesData = new MapFilesData();
		  				MapFilesTable mapFilesTable = (MapFilesTable)ApplicationData.GetTable(this.getBaseContext(), "mapfiles");
		  	  			boolean foundMap = mapFilesTable.GetTableData(mapNameLookup, mapFilesData);
		  	  			if (foundMap) {
	  	  					BitmapFactory.Options options= new BitmapFactory.Options();		  	  				
	  	  					options.outWidth = mapFilesData.GetWidth();
	  	  					options.outHeight = mapFilesData.GetHeight();	  	  				 			
	 				 		Log.e("MapActivity", "pre-decode");
	 				 		bmp = BitmapFactory.decodeFile(item.GetFilePath(), options);
	 				 		Log.e("MapActivity", "post-decode");
		  	  			}				
				} 
				catch (OutOfMemoryError e) {
  		  	  			Log.e("MapActivity", "OutOfMemoryError: " + e.getLocalizedMessage());
  		  	  			Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
				}
				if (bmp != null) {
					mZoomView.setImage(bmp);
					mZoomView.invalidate();
				}
				else {
		  			Log.e("MapActivity", "Unable to create map bitmap");
				}										
			}					
		}		
	}

	@Override
	public void DownloadLibraryUpdateFailed(String key) {
		if (mapName.equals(key)) {
			String SSS = "DownloadLibraryUpdateFailed: " + mapName;
			Log.e("DefinesImageView", SSS);
			imageLibrary.UnRegister(this);		
		}		
	}

	@Override
	public void DownloadLibraryUpdatePercent(String key, int percent) {
	}

	@Override
	public void DownloadLibraryAuthenticationError(String key) {
	}

	@Override
	public void Update(float zoomX1, float zoomY1, float panX, float panY) {	
		if (animationFinished && location != null) {
			CalculatePinFinalPos(mBmpWidth, mBmpHeight);
			SetPinPosition();
			SetShadowPosition();
		}
	}
}
