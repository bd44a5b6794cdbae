/*
 * Builds a full-screen translucent overlay that holds a pointer image and a nine-patch menu of
 * icon-and-label rows, all created once in the constructor from parallel lists. The first
 * numPrimaryFilters rows act as mutually exclusive toggles whose icon switches to a "_sel" asset
 * when on. Later rows sit below a separator, carry a disclosure arrow and only report presses. Row
 * presses go to handler.PopoverButtonPress and then close the menu, as does a tap on the dim
 * background. Show, FadeView and UnFadeView start fade animations, and the showing flag and final
 * visibility change only in onAnimationEnd.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class  PopoverView extends LinearLayout implements 
                                                      		 View.OnClickListener,
                                                      		 Animation.AnimationListener {

  static final int EP_POPOVER_TAG        = 500;
	
  static final int EP_POPOVER_TITLE_TAG  = 50;
  static final int EP_POPOVER_BG_TAG     = 52;
  static final int EP_POPOVER_SEP_TAG     = 53;
  static final int EP_POPOVER_POINTER_IMG_TAG = 51;
  /**
   * Row i gets view id EP_POPOVER_BUTTON_BASE + i and its icon EP_POPOVER_ICON_BASE + i, so
   * onClick and SetStateByIndex recover the index by subtraction; row 2 is id 102 with icon 302.
   */
  static final int EP_POPOVER_BUTTON_BASE = 100;
  static final int EP_POPOVER_LABEL_BASE  = 200;
  static final int EP_POPOVER_ICON_BASE   = 300;
  static final int EP_POPOVER_DIS_BASE    = 400;
	
  /**
   * True while visible; flipped only in onAnimationEnd.
   */
  protected boolean showing = false;
  /**
   * Distance from the top where the pointer should start; the constructor pads by this minus 5
   * pixels.
   */
  protected int   heightOffset = 0;
  protected Context context         = null;
  protected PopoverViewHandler handler = null;
	
  /**
   * Parallel lists indexed by row, copied from the constructor's arguments.
   */
  protected ArrayList<String> nameList   = new ArrayList<String>();
  protected ArrayList<String>	labelList  = new ArrayList<String>();
  protected ArrayList<String>	iconList   = new ArrayList<String>();
  protected ArrayList<Boolean> stateList  = new ArrayList<Boolean>();
  /**
   * Rows 0 to numPrimaryFilters - 1 are exclusive toggles; rows from numPrimaryFilters on are
   * plain actions.
   */
  protected int numPrimaryFilters;

	
  public  PopoverView(Context context, 
		              Activity parentActivity,
		              ArrayList<String> nameList, 
                      ArrayList<String>labelList, 
                      ArrayList<String>iconList, 
                      ArrayList<Boolean>stateList, 
                      String title,
                      int primaryFilters,
                      int offset,
                      PopoverViewHandler handler)
  {

    super(context);
    
    int pixel5   = EPUtility.PixelSize5();
    int pixel10   = EPUtility.PixelSize10();
	  int bottomPixels = EPUtility.PixelWidth(15);
	  int minButtonPixels = EPUtility.PixelWidth(120);
	  
	  int maxButtonPixels = EPUtility.PixelWidth(180);
	    
	  
	  //
	  // First, we compute the maximum width of the button based
	  // on its label string length. 
	  // 
	  for (int i = 0; i < labelList.size(); i++) {
		  
		  String label = labelList.get(i);
		  
		  int width = EPUtility.PixelWidth(label.length() * 11);		  
		  if ( minButtonPixels < width ) {
			  
			  minButtonPixels = width;
		  }

	  }

    this.context = context;
    this.heightOffset = offset;
   	this.numPrimaryFilters = primaryFilters;
	this.handler = handler;
    
   	// nameList's size drives the copy, so the label, icon and state lists need at least as many
   	// entries.
   	for (int i = 0; i < nameList.size(); i++)
   	{
   		this.nameList.add(nameList.get(i));
   		this.labelList.add(labelList.get(i));
    	this.iconList.add(iconList.get(i));
    	this.stateList.add(stateList.get(i));
    }

   	this.setGravity(Gravity.TOP | Gravity.RIGHT );
   	// Starts hidden; UnFadeView makes it visible.
   	this.setVisibility(LinearLayout.GONE);
	// The "background" tag lets onClick treat taps on the dim area outside the menu as a request
	// to close.
	this.setTag("background");
   this.setOnClickListener(this);
   this.setBackgroundColor(Color.argb(32, 16, 16, 16));
  	this.setOrientation(LinearLayout.VERTICAL);
   
   // Right padding and the pointer's own right padding keep the pointer near the right edge above
   // the menu box.
   this.setPadding(0, heightOffset - pixel5, pixel5, 0);
   this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
		   LayoutParams.FILL_PARENT));

	//
	// Next we add an image view with the small menu pointer
	// on the right above the box
	//
	LinearLayout imageLayout = new LinearLayout(context);
	imageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
			LayoutParams.WRAP_CONTENT));
	imageLayout.setOrientation(LinearLayout.HORIZONTAL);
	imageLayout.setGravity(Gravity.RIGHT);

	ImageView image = new ImageView(context);
	
    Resources res = this.getResources();

	image.setImageBitmap(ApplicationData.GetBitmapFromAssetImages("images/menu_arrow", context));
	
	image.setPadding(0, 0, EPUtility.PixelSize20(), 0);
	
	imageLayout.addView(image);
	this.addView(imageLayout);
	
	//
	// Finally we add the rounded menu
	//
    LinearLayout llv = new LinearLayout(context);
 		
 	llv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
 	                                     LayoutParams.WRAP_CONTENT));
    llv.setOrientation(LinearLayout.VERTICAL);
    
	//
	// Set the background drawable to be the bg_filter.9.png
	//
	int imageID = ApplicationData.GetResourceByName("bg_filter","drawable",context);
	
	if (imageID != 0) {
	
		Bitmap bitMap = BitmapFactory.decodeResource(res,imageID);
	    byte[] chunk  = bitMap.getNinePatchChunk();
	    boolean result = NinePatch.isNinePatchChunk(chunk);
	    
		if (result) {
			
			NinePatchDrawable bg = new NinePatchDrawable(bitMap, chunk, new Rect(), null);
    		llv.setBackgroundDrawable(bg);
    	}
    	else {
    	
    		Toast.makeText(context, "Resource Error, not nine-patch: bg_filter", Toast.LENGTH_SHORT).show();
    	}
    }
    else {

    	Toast.makeText(context, "Resource Error, unable to find resource: bg_filter", Toast.LENGTH_SHORT).show();
    
    }

    //
    // Add the title text to the layout
    //
    LinearLayout titleLayout = new LinearLayout(context);
    titleLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
		LayoutParams.WRAP_CONTENT));
    titleLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize10(), 0, 0);
    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
    titleLayout.setGravity(Gravity.LEFT);
     
    // An empty title adds no text, but the padded title layout is still added as top spacing.
    if (!title.equals("")){
	
	    TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		text.setTextColor(Color.LTGRAY);
		text.setText(title);
		titleLayout.addView(text);
    }

	llv.addView(titleLayout);

    for (int i = 0; i < this.nameList.size(); i++){

    	// Exactly one separator goes before the first non-primary row, and only if there is at
    	// least one primary row; with five rows and numPrimaryFilters 3 it sits between rows 2 and
    	// 3.
    	if (i == numPrimaryFilters && i > 0){
		
			LinearLayout sep = new LinearLayout(context);
    		sep.setGravity(Gravity.CENTER);
    		sep.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
		
			ImageView sepV = new ImageView(context);
		
			sepV.setMinimumHeight(1);
			sepV.setMinimumWidth(maxButtonPixels);
			sepV.setMaxWidth(maxButtonPixels);
		
			sepV.setPadding(pixel10,pixel5,pixel10,pixel5);
			sepV.setBackgroundColor(Color.LTGRAY);
			sep.addView(sepV);
			llv.addView(sep);
		}

		LinearLayout b = new LinearLayout(context);
		// The "button" tag routes the click in onClick; the id carries the row index.
		b.setTag("button");
		b.setPadding(0, 0, pixel10, 0);
		b.setId(EP_POPOVER_BUTTON_BASE + i);
		b.setOnClickListener(this);
		b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
										   LayoutParams.WRAP_CONTENT));
		b.setOrientation(LinearLayout.HORIZONTAL);
 		b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	
		ImageView iV = new ImageView(context);
		// The icon image is set later by SetStateByIndex, which finds this view by its id.
		iV.setLayoutParams(new LayoutParams(EPUtility.PixelWidth(45), EPUtility.PixelWidth(45)));
 		iV.setId(EP_POPOVER_ICON_BASE + i);
		iV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iV.setPadding(pixel10, pixel10, pixel10, pixel10);
		b.addView(iV);


		TextView t = new TextView(context);
		t.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT, 1));
		// The shared minimum width keeps every row's label column the same width.
		t.setMinimumWidth(minButtonPixels);
		t.setLines(1);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(Color.WHITE);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		t.setPadding(pixel5, pixel10, pixel10, pixel10);
		
		t.setText(labelList.get(i));

		b.addView(t);
		
		// Only non-primary rows get the disclosure arrow.
		if ( i >= numPrimaryFilters){

			LinearLayout dis = new LinearLayout(context);
			dis.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1));
			dis.setOrientation(LinearLayout.HORIZONTAL);
			dis.setGravity(Gravity.RIGHT);
		
			ImageView disV = new ImageView(context);

			disV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT,1));
			BitmapDrawable disclosureDrawable = new BitmapDrawable(res, 
					EPUtility.CreateBitampFromAssets(context, "images/disclosurebutton.png"));

			disV.setImageDrawable(disclosureDrawable);

			disV.setPadding(pixel10, pixel10, pixel5, pixel10);

			dis.addView(disV);
			b.addView(dis);
			
		}
		llv.addView(b);

    }

    

    // Empty spacer giving the menu its bottom margin.
    LinearLayout lastLV = new LinearLayout(context);
    lastLV.setMinimumHeight(bottomPixels);
    llv.addView(lastLV);

    addView(llv);

    
    //
    // Set the active filters.
    //
    for (int i = 0; i < nameList.size(); i++)
    {
	
       // Runs after the rows are added because SetStateByIndex finds each icon with findViewById.
       SetStateByIndex(context, i, this.stateList.get(i));
    }


  }

  /**
   * Toggles: fades out while showing, fades in otherwise.
   */
  public void Show() {
    if (showing) {
      FadeView();
    }
    else {
      UnFadeView();
    }
  }

 	
  /**
   * Does nothing when hidden; visibility becomes GONE only when the fade-out ends.
   */
  public void FadeView() {
    if (showing) {
      // Start the the fade out animation.
      Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
      anim.setAnimationListener(this);
      startAnimation(anim);
    }
  }
	
  public void UnFadeView() {
    if (!showing) {
      // Must be visible before the fade-in can be seen.
      this.setVisibility(LinearLayout.VISIBLE);

      Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
      anim.setAnimationListener(this);
      startAnimation(anim);
    }
  }
	
  /**
   * Stores the state and reloads the row's icon from images/<icon>.png, or images/<icon>_sel.png
   * when on; an icon named "star" becomes "images/star_sel.png". An index past the list is
   * ignored, and a missing icon view is only logged.
   */
  void SetStateByIndex(Context context, int idx, boolean s) {
	
	  if (idx < nameList.size()) {
	
		 stateList.set(idx, s);
		 ImageView iV = (ImageView)findViewById(EP_POPOVER_ICON_BASE + idx);
		 if (iV != null) {
                 			
  		  
  		  String iconName = iconList.get(idx);
  		  if (s == true) {
			iconName = iconName + "_sel";
  		  }else{
  			iconName = "" + iconName;
  		  }
    
          Resources res = this.getResources();

		  BitmapDrawable disclosureDrawable = new BitmapDrawable(res, 
		 		  EPUtility.CreateBitampFromAssets(context, "images/"+iconName+".png"));
		  iV.setImageDrawable(disclosureDrawable);
		}
		else
		{
			Log.e("BasePopoverView", "SetStateByIndex");
		}
	  }
  }
    
  /**
   * Applies the state to every row with a matching name, without notifying the handler.
   */
  void SetState(Context context, String name, boolean s) {	
	  
	  for (int idx = 0; idx < nameList.size(); idx++) {
		  
		  if (nameList.get(idx).equals(name) == true)
		  {
			  SetStateByIndex(context, idx, s);
		  }
	  }
  }
  
// View.OnClickListener
  
  public void onClick(View view) {
	
    if (view.getTag().equals("background")){
		
      FadeView();
    }
	else if (view.getTag().equals("button")){

      // Row index from the view id; id 103 gives row 3.
      int bIdx = view.getId() - EP_POPOVER_BUTTON_BASE;
	  if (bIdx < 0 || bIdx >= EP_POPOVER_BUTTON_BASE )
	  {
		  Log.e("BasePopoverView", "Invalid index on button up "  + bIdx);
	  }
	  else
	  {
	    // A primary press flips that row, switches all other primary rows off, reports the row's
	    // new state and closes. With row 1 on, pressing row 2 turns row 2 on and row 1 off and
	    // reports true; pressing row 2 again reports false.
	    if (bIdx < numPrimaryFilters)
		{

		  //
		  // Toggle state for this one ...
		  //

		  if (stateList.get(bIdx) == true)
		  {
			  stateList.set(bIdx, false);
		  }
		  else
		  {
			  stateList.set(bIdx, true);
		  }


	      //
	      // Reset all of the other primary buttons to off state
		  //
		  for (int i = 0; i < numPrimaryFilters; i++)
		  {
		    if (i == bIdx)
			{
				SetStateByIndex(context, bIdx, stateList.get(bIdx));
				if (handler != null) {
				
					handler.PopoverButtonPress(nameList.get(bIdx), stateList.get(bIdx));
				}
			}
			else
			{
		      stateList.set(i, false);
		      SetStateByIndex(context, i, stateList.get(i));
			}
		  }

		  FadeView();

		}
		else
		{
			// A non-primary press leaves the state unchanged and reports the stored value.
			if (handler != null) {
			
				handler.PopoverButtonPress(nameList.get(bIdx), stateList.get(bIdx));
			}

			// 
			// Use this if we want to close menu
			//
			FadeView();
		}
	  }
	}
    Log.i("BasePopoverVeiw", "Click received");
  }
	
//AnimationListener
	
  public void onAnimationEnd(Animation animation) {
	
	// The animation that just ended was the opposite of the current state, so visibility and
	// showing flip together here.
	if (showing) {
		
	  this.setVisibility(LinearLayout.GONE);
	  showing = false;
	}
	else {
		
		this.setVisibility(LinearLayout.VISIBLE);
		showing = true;
	}
  }

  public void onAnimationRepeat(Animation animation) {}
  public void onAnimationStart(Animation animation) {}	

}
