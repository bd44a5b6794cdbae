/*
 * Keeps a list of the alerts from an alert XML feed that are active right now, refreshed on a
 * timer, and shows them as rows of a "now" list. The constructor builds the request URL from the
 * app domain plus a configured path, then either waits 30 seconds before the first refresh (when
 * ReadAlertData returns true) or requests at once. Each TimerUpdate sends a request and schedules
 * the next one. AlertData then calls back AlertDataUpdate, which filters alerts by their
 * start/stop window into itemList and notifies the handler. Row 0 is reserved for a banner, so
 * list positions are one ahead of itemList indices.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////
public class AlertFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, AlertDataHandler, DefinesImageViewHandler
{
////////////////////////////////////////
    private static String ALERT_URL = "";
///////////////////////////////////////////
// internal locals
    private AlertData    alertData;
    private boolean      bFirstAccess = false;
    /**
     * Indices into the alert XML of the alerts found active at the last update, kept in XML order.
     */
    private List<Integer> itemList;

    private Activity     activity;
    private boolean      running = true;

///////////////////////////////////////////////////////////////////////////////
    AlertFeed(Context context, String URL, NowFeedHandler handler)
    {
        super(context,handler);
////////////////////////////////////////
        alertData = new AlertData(context,this);
        itemList = new ArrayList<>();
////////////////////////////////////////
        ALERT_URL = ApplicationData.Get(context).GetDomain(context);
        ALERT_URL += ApplicationData.GetDefine(context,"ALERT_URL");
///////////////////////////
        if(alertData.ReadAlertData())
        { TimerStart(30000); }
        else
        { TimerUpdate(); }
    }
////////////////////////////////////////
    public int GetFirstTimerInterval()
    { return 500; }
    public int GetTimerInterval()
    { return 15000; }

	public void Resume()
	{
    	TimerStart(GetTimerInterval());
	}

    @Override
    protected void TimerUpdate()
    {
        if(bFirstAccess)
        {
            alertData.ReadAlertData();
            bFirstAccess = true;
        }
        Log.i("AlertFeed", "Request alert from: " + ALERT_URL);
        alertData.Request(ALERT_URL);
        // The next request is scheduled at a fixed 15000 ms, the same value GetTimerInterval
        // returns.
        TimerStart(15000);
    }
//////////////////////////
    public void AlertDataUpdateFailed()
    {
        Log.d("AlertFeed","AlertDataUpdateFailed");
    }
    public void AlertDataUpdate(Context context)
    {
       MediaXml alertXml = alertData.GetAlertXml();
       String currentDate = EPUtility.GetCurrentDate2(context);
       int current = EPUtility.GetCurrentMinutes(context);
        Log.i("AlertFeed","Current date: "+currentDate+" min: "+current);
       itemList.clear();
       int numItems = alertXml.GetNumSubItems(0);
       for(int i = 0;i < numItems;i++)
       {
          String start = alertXml.GetStart(i);
          String stop = alertXml.GetStop(i);
          // skip if missing start/stop info
          if(start.equals("") || stop.equals(""))
          {
             Log.d("AlertFeed","Alert "+i+" missing start/stop time");
             continue;
          }
          int alertStart = EPUtility.GetTimeInMinutesFromDateTime(start);
          int alertStop = EPUtility.GetTimeInMinutesFromDateTime(stop);
          String startDate = EPUtility.GetDateFromDateTime(start);
          String stopDate = EPUtility.GetDateFromDateTime(stop);
          // A negative result against the start date or a positive one against the stop date puts
          // today outside the alert's dates, so it is skipped; the minute checks below apply only
          // on the boundary days.
          int startResult = EPUtility.CompareDate2(currentDate, startDate);
          int stopResult = EPUtility.CompareDate2(currentDate, stopDate);
          if(startResult < 0 || stopResult > 0)
          {
             continue;
          }
          // With start and stop both today at minutes 480 and 600, current 450 fails this check,
          // 700 fails the stop check, and 500 is kept.
          if(startResult == 0 && current < alertStart)
          {
             continue;
          }
          if(stopResult == 0 && current > alertStop)
          {
             continue;
          }
          itemList.add(i);
       }
       // The handler is told after every update, even when no alert survived the filter.
       if(nowFeedHandler != null)
          nowFeedHandler.NowFeedUpdate(this);
    }
///////////////////////////////////
    public boolean RespondsToQueryType(NowFeedInterface.NowFeedQueryType queryType)
    {
	// Only the date-time query type is answered.
	if(queryType == NowFeedQueryType.NowFeedQueryDateTime)
	    return true;
	return false;
    }
	public View GetView(Context context)
	{
	    return null;
	}
	public void setHandler(NowFeedHandler handler)
	{
    	nowFeedHandler = handler;
	}
///////////////////////////////////////////
	public int GetNumItems()
	{
	    // One extra row for the banner; an empty feed shows no banner row at all.
	    if(itemList.size() > 0)
	       return itemList.size()+1;
	    return 0;
	}
	public void Selected(Activity act, Context context, int position, String idStr)
	{
	   if(position == 0)
	      return;
      // With itemList [2,5], position 2 gives index 1, which launches XML item 5.
      int index = position-1;
      if(index < itemList.size())
      {
         int pos = itemList.get(index);
         NorbeRaLaunchFactory.LaunchMediaItem(act,alertData.GetAlertXml(),pos,this);
      }
   }
   
   public View GetView(NowActivity act, Context context, int position, String idStr)
	{
	    View view;
	    if(position == 0)
	    {
	        // When banners are hidden an empty View still fills row 0, so later positions keep the
	        // same offset.
	        if(ApplicationData.Get(context).EP_HIDE_NOW_BANNERS)
	        {   view = new View(context); }
	        else
	           view = NorbeRaViewFactory.CreateIconBannerCellView(context,"nav_clock", EPLocal.GetString(EPLocal.LOC_ALERTS));
	    }
	    else
	    {
	        activity = act;
	        view = NorbeRaViewFactory.CreateMediaCell(act,alertData.GetAlertXml(), itemList.get(position-1),true,this);
	    }
	    return view;
	}
/////////////////////////////
    public void SetSearchTerm(String search){}
/////////////////////////////
    public void OnDefinesImageViewUpdate(String url)
    {
        // A finished image load re-reports the feed to the handler so rows can be rebuilt with the
        // image.
        if(nowFeedHandler != null)
            nowFeedHandler.NowFeedUpdate(this);
    }
    public void OnDefinesImageViewUpdateFailed(String url)
    {
    }
}
/////////////////////////////////////////////////////////////////////////////////////////////////
