package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The Class DefinesTextView.
 */
public class DefinesTextView extends DefinesView {
	
	/** The width wrap. */
	boolean widthWrap = true;	//true to WRAP_CONTENT or false to fill
	
	/** The height wrap. */
	boolean heightWrap = true;
	
	/** The weight. */
	float weight = 0.0f;
	
	/** The b gradient. */
	private boolean	bGradient = false;	//true to use a gradient background
	
	/** The text. */
	private String text = "";	//text value
	
	/** The size. */
	private int size = 22;	//font size
	
	/** The hidden. */
	private boolean hidden = false;	//true to hide the control
	
	/** The text color. */
	private int textColor = 0xffffffff;	//text color
	
	/** The left. */
	private int left = 20;
	
	/** The top. */
	private int top = 10;
	
	/** The right. */
	private int right = 10;
	
	/** The bottom. */
	private int bottom = 10;	//some padding values
	
	/** The min width. */
	private int minWidth = 0;
	
	/** The min height. */
	private int minHeight = 0;
	
	/** The b show keyboard immediate. */
	private boolean	bShowKeyboardImmediate = false;	//brings up the keyboard immediately
	
	/** The tag. */
	String tag = "";	//object tag
	
	/** The tv. */
	private TextView tv = null;

	/**
	 * Instantiates a new defines text view.
	 *
	 * @param context the context
	 */
	public DefinesTextView(Context context) {
		// These theme colors replace the field defaults. Color.parseColor throws
		// IllegalArgumentException if a theme string is not a valid color.
		super(context);
		bgColor = Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR);
		textColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);
	}
	
	/**
	 * Sets the show keyboard.
	 */
	public void SetShowKeyboard() {
		bShowKeyboardImmediate = true;
	}
	
	/**
	 * Sets the tag.
	 *
	 * @param tag the new tag
	 */
	public void SetTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Sets the padding.
	 *
	 * @param padL the padl
	 * @param padT the padt
	 * @param padR the padr
	 * @param padB the padb
	 */
	public void SetPadding(int padL, int padT, int padR, int padB) {
		left = padL;
		top = padT;
		right = padR;
		bottom = padB;
	}
	
	/**
	 * Sets the minimum height.
	 *
	 * @param val the new minimum height
	 */
	public void SetMinimumHeight(int val) {
		minHeight = val;
	}
	
	/**
	 * Sets the minimum width.
	 *
	 * @param val the new minimum width
	 */
	public void SetMinimumWidth(int val) {
		minWidth = val;
	}	
	
	/**
	 * Sets the text.
	 *
	 * @param text the new text
	 */
	public void SetText(String text) {
		//update the text value
		if (tv != null) {
			// After BuildView the live view is updated as well; the field keeps the value for any
			// later BuildView.
			tv.setText(text);
			this.text = text;	//saved value
		} else this.text = text;
	}	
	
	/**
	 * Sets the gradient.
	 *
	 * @param val the new gradient
	 */
	public void SetGradient(boolean val) {
		bGradient  = val;
	}	
	
	/**
	 * Sets the text color.
	 *
	 * @param color the new text color
	 */
	public void SetTextColor(int color) {
		textColor = color;
	}	
	
	/**
	 * Sets the size.
	 *
	 * @param val the new size
	 */
	public void SetSize(int val) {
		size = val;
	}
	
	/**
	 * Sets the hidden.
	 *
	 * @param val the new hidden
	 */
	public void SetHidden(boolean val) {
		// Before BuildView the value is stored for the build; afterwards only the view's
		// visibility is changed.
		if (tv != null) {
			if (val)
				tv.setVisibility(View.INVISIBLE);
			else tv.setVisibility(View.VISIBLE);
		} else hidden = val;
	}	
	
	/* (non-Javadoc)
	 * @see com.norbera.common.DefinesView#BuildView(android.content.Context)
	 */
	@Override
	public View BuildView(Context context) {
		
		tv = new TextView(context);	//text container

		tv.setPadding(left, top, right, bottom);
		// Zero means no minimum is set, which leaves the TextView default.
		if (minWidth != 0)
			tv.setMinimumWidth(minWidth);
		if (minHeight != 0)
			tv.setMinimumHeight(minHeight);			
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		tv.setTypeface(Typeface.DEFAULT_BOLD);	//bold the field
		tv.setTextColor(textColor);
		tv.setBackgroundColor(bgColor);
		tv.setText(text);
		tv.setGravity(gravity);	//predefined gravity
		
		if (hidden == true)
			tv.setVisibility(View.INVISIBLE);
		else tv.setVisibility(View.VISIBLE);
		
		// The input type stays TYPE_NULL until the first touch, which switches it to
		// TYPE_CLASS_TEXT and passes the touch on. Returning true consumes every touch here.
		if (bShowKeyboardImmediate == true) {
			tv.setInputType(InputType.TYPE_NULL);
			tv.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                tv.setInputType(InputType.TYPE_CLASS_TEXT);   // Enable it...
	                tv.onTouchEvent(event);         // Handle the event as normal
	                return true;
	            }
	        });			
		}
		
		if (bGradient == true) {
			//use a gradient background
			int[] shadingColors = {bgColor, bgColor};
			// The mask clears one alpha bit, so an opaque top color becomes slightly translucent.
			// For example, 0xff112233 becomes 0xdf112233. The whole drawable is then drawn at
			// alpha 204 of 255.
			shadingColors[0] = shadingColors[0] & 0xdfffffff;
	    	shadingColors[1] = bgColor;
	    	
	    	GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadingColors);
	    	grd.setAlpha(204);
	    	grd.setShape(GradientDrawable.RECTANGLE);
	    	
	    	tv.setBackgroundDrawable(grd);	//using a shaded background
		}
		
		return tv;
	}

}
