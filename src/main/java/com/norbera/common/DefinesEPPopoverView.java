package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class DefinesEPPopoverView extends DefinesView implements PopoverViewHandler
{
	// private variables
	private EPPopoverView popover = null;
	private PopoverViewHandler handler = null;
	
	
	/*
	 * Constructor
	 */
	public DefinesEPPopoverView(Context context, ArrayList<String> names, ArrayList<String> labels, ArrayList<String> icons, ArrayList<Boolean> states, int num, int topToolbarHeight, String dbName, PopoverViewHandler handler)
	{
		super( context );
		
		// set button handler
		this.handler = handler;
		
    	// create the drop down popover view
    	popover = new EPPopoverView( context, (Activity)context, names, labels, icons, states, num, topToolbarHeight, dbName, this );
	}

	
	/*
	 * Returns the popover view
	 */
	public EPPopoverView GetPopover()
	{
		return popover;
	}
	
	
	/*
	 * Returns the popover as this view
	 */
	@Override
	public View BuildView(Context context)
	{
		// set default parameters
		View tv = popover;
		
		// The same popover instance is returned on every call, so it can be attached to only one
		// parent.
		return tv;
	}


	@Override
	public boolean PopoverButtonPress(String filter, boolean bUpdate) 
	{
		// Forwards to the handler given at construction, which must not be null.
		return handler.PopoverButtonPress(filter, bUpdate);
	}
}
