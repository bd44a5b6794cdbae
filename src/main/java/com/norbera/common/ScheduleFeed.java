/*
 * Builds the now-feed list of the user's scheduled sessions that fall on today's date and either
 * start within 15 minutes or are already running. GetMatchingSessions reads the scheduled session
 * ids from the user profile, loads each agenda row and keeps only those that pass the time window.
 * It then notifies listeners. The feed answers only date-time queries, ignores search terms, and
 * asks for a short first timer interval and then a longer repeating one.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

//-------------------------------------
///
///  Feed of the user's scheduled sessions that are about to start or
///  are in progress today.
///
public class ScheduleFeed 
extends 
    SessionFeed 
implements
    NowFeedInterface, 
    NorbeRaLaunchFactoryHandler, 
    ImageReceivedCallback
{
    ScheduleFeed( Context context, NowFeedHandler handler)
    {
        super( context, handler );
    }

    @Override
    public boolean RespondsToQueryType(NowFeedQueryType queryType) 
    {
        // Any query type other than NowFeedQueryDateTime is not answered by this feed.
        return (queryType == NowFeedQueryType.NowFeedQueryDateTime);
    }

	/**
	 * Empty: a search term has no effect on this feed.
	 */
	public void SetSearchTerm( String searchTerm )
	{
	}

	protected int GetMatchingSessions(Context context) 
	{
    	AgendaData agendaData;

    	// The list and count are reset on each call, so repeated timer runs rebuild the list
    	// rather than append to it.
    	agendaDataList.clear();
    	numSessions = 0;
        
        UserProfile userProfile = ApplicationData.GetUserProfile();

        String curDate  = EPUtility.GetCurrentDate2(context);
        
        int    curMin   = EPUtility.GetCurrentMinutes(context);
        
        ArrayList<String> sessionIdList = new ArrayList<String>();
        
        // The loop runs for the count returned here and reads that many ids from sessionIdList.
        int num = userProfile.GetFieldArrayFromType( "agenda", "schedule", sessionIdList );
        
        for( int ii = 0; ii < num; ii++ )
        {
            agendaData = new AgendaData();
            
            String    uid = sessionIdList.get( ii );
            
            if ( agendaTable.GetTableData( uid, agendaData ) )
            {
                int start = agendaData.GetStartInt();
                int stop = agendaData.GetStopInt();
                int duration = stop - start;

                // Kept only for today's date with curMin in [start − 15, stop). For example, start
                // 600 and stop 660 give duration 60: a curMin of 585 through 659 keeps the
                // session, while 584 or 660 skips it.
                if ( !curDate.equals( agendaData.GetDate() ) || 
                        !( (curMin >= (start - 15)) && (curMin < (start + duration)) ) ) 
                {
                    continue;
                }
                
                Log.d("SessionFeed", "Matching schedule item: " + agendaData.GetDate() + " " + agendaData.GetStart());
                
                agendaDataList.add(agendaData);
                ++numSessions;
            } else {
                Log.i("ScheduleFeed", "Unable to fetch AgendaData for UID: " + uid );
            }
        }
        
        // Listeners are notified after every rebuild, even when no session matched.
        Notify();
        return agendaDataList.size();
	}
	
	public View GetBannerView( Context context ) 
    {
        return NorbeRaViewFactory.CreateIconBannerCellView( context, "nav_clock", "Scheduled Sessions" );
    }

    public int GetFirstTimerInterval()
    {
        // The first refresh comes sooner than the repeating interval returned by GetTimerInterval.
        return 5000;
    }
    
    public int GetTimerInterval()
    {
        return 30000;
    }
}
