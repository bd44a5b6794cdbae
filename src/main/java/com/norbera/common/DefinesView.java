package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Base for views built in code or from an XML element. Subclasses implement BuildView, and child
 * views are kept in list.
 */
abstract public class DefinesView extends NorbeRaXml implements ImageReceivedCallback {
	
	public enum DefinesViewTypes{
		DefinesListView,
		DefinesTitleView,
		DefinesLocationView,
		DefinesSpeakerView,
		DefinesDescriptionView,
		DefinesMediaView,
		DefinesAdView,
		DefinesSessionView,
		DefinesSearchBar,
		DefinesScrollBar,
		DefinesExpoView,
		DefinesWebView,
		DefinesLinearView,
		DefinesDayBar,
		NumDefinesViewTypes
	};
	View view = null;
	protected int gravity = Gravity.CENTER_HORIZONTAL;
	protected int bgColor = Color.TRANSPARENT;
	protected int fgColor = Color.WHITE;
	protected Activity activity = null;
	protected boolean storeImages = true;
	protected Context context = null;
	
	protected List<DefinesView> list;
	
	public abstract View BuildView(Context context);
	public DefinesView(Context context){
		// No XML element here, so GetAttr returns "" for every attribute. The theme colours come
		// from strings, and Color.parseColor throws IllegalArgumentException on an unparseable
		// value.
		super((Element)null, "");
		this.context = context;
		list = new ArrayList<DefinesView>();
		bgColor = Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR);
		fgColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);
	}
	/**
	 * This constructor sets neither this.context nor the theme colours, so bgColor stays
	 * transparent and fgColor white. One child is kept per sub-element, in element order, by tag
	 * name; it is built when the container's BuildView calls AddChildViews.
	 */
	public DefinesView(NorbeRaElement element, Context context){
		super(element, "");
		list = new ArrayList<DefinesView>();
		if (element != null){
			int num = GetNumSubItems(0);
			for (int idx = 0; idx < num; ++idx){
				NorbeRaElement elem = GetElement(idx);
				String name = elem.GetTagName();
				DefinesView definesView = NorbeRaViewFactory.CreateDefinesView(context, name);
				KeepChildView(definesView, context, false);
			}
		}
	}
	/**
	 * Precondition: view must already be a ViewGroup. The child View carries its DefinesView as
	 * its tag. A null child is logged and skipped, and the method returns false.
	 */
	protected boolean AddDefinesView(DefinesView definesView, Context context){
		if (definesView != null){
			list.add(definesView);
			View newView = definesView.BuildView(context);
			newView.setTag(definesView);
			((ViewGroup)view).addView(newView);
			return true;
		}
		Log.e("DefinesView", "Unable to create DefinesView: ");
		return false;		
	}
	/**
	 * For containers that add children after they are built: builds the child's view, tags it
	 * with its DefinesView unless the child tagged it itself (buttons keep their tag for their
	 * click listeners) and takes it out of any earlier parent. Null when no view was built.
	 */
	protected View BuildChildView(DefinesView definesView, Context context){
		View newView = definesView.BuildView(context);
		if (newView == null){
			Log.e("DefinesView", "Child DefinesView built no view");
			return null;
		}
		if (newView.getTag() == null)
			newView.setTag(definesView);
		if (newView.getParent() != null)
			((ViewGroup)newView.getParent()).removeView(newView);
		return newView;
	}
	/**
	 * For containers that build their children in BuildView (AddChildViews): until then the child
	 * is only kept; once built (built true) it is also built and added through AddChildView.
	 */
	protected boolean KeepChildView(DefinesView definesView, Context context, boolean built){
		if (definesView == null){
			Log.e("DefinesView", "Unable to add a null DefinesView");
			return false;
		}
		list.add(definesView);
		return !built || AddChildView(definesView, context);
	}
	/** Builds and adds every kept child; BuildView of such a container calls it once its view is set. */
	protected void AddChildViews(Context context){
		int num = list.size();
		for (int idx = 0; idx < num; ++idx)
			AddChildView(list.get(idx), context);
	}
	/** Builds the child's view and adds it to this container's view, false when none was built. */
	protected boolean AddChildView(DefinesView definesView, Context context){
		View newView = BuildChildView(definesView, context);
		if (newView == null)
			return false;
		((ViewGroup)view).addView(newView);
		return true;
	}
	public void SetBackgroundColor(int newColor){
		bgColor = newColor;
	}
	public void SetForegroundColor(int newColor){
		fgColor = newColor;
	}
	public void SetGravity(int newGravity){
		gravity = newGravity;
	}
	public Element GetElement(){
		return elem;
	}

	public String GetAttr(String attr) 
	{
		if (elem != null)
		{
			return elem.getAttribute(attr);
		}
		return "";
	}
	public void SetView(View newView){
		view = newView;
	}
	public View GetView(){
		return view;
	}
	public int GetNumDefinesView(){
		return list.size();
	}
	public DefinesView GetDefinesView(int idx){
		if (idx < list.size()){
			return list.get(idx);
		}
		return null;
	}
	/**
	 * Depth-first search: returns this if the name matches, otherwise the first match among
	 * children in list order, otherwise null.
	 */
	public DefinesView GetDefinesView(String definesViewName){
		
		DefinesView tmp = this;
		if (!(GetName().equals(definesViewName))){
			// search the child views recursively
			int num = GetNumDefinesView();
			for (int idx = 0; idx < num; ++idx){
				tmp = GetDefinesView(idx).GetDefinesView(definesViewName);
				if (tmp != null){
					return tmp;
				}
			}
			tmp = null;
		}
		return tmp;
	}
	/**
	 * Searches direct children only and returns null if none matches. The result is the child's
	 * view set through SetView, not the one from BuildView.
	 */
	public View GetView(String viewName){
		Log.i("DefinesView", "GetView(" + viewName + ")");
		View view = null;
		int num = list.size();
		for (int idx = 0; idx < num; ++idx){
			DefinesView definesView = list.get(idx);
			if (definesView.GetName().equals(viewName)){
				Log.i("DefinesView", "View found");
				view = definesView.GetView();
				return view;
			}
		}
		Log.e("DefinesView", "GetView(" + viewName + ") unable to find view");
		return view;
	}
	public void SetStoreImages(Activity newActivity, boolean val){
		activity = newActivity;
		storeImages = val;
		
	}
	/**
	 * Runs the displayer on the UI thread. With no activity set, the image is dropped.
	 */
	public void onImageReceived(ImageDisplayer displayer) {
		if (activity != null){
			activity.runOnUiThread(displayer);
		}
		
	}		
}
