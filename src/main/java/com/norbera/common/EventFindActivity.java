/*
 * Shows an event-code search dialog and, on submit, matches the entered code against the project
 * catalogue and launches the events that qualify. BeforeActivityCreated reads the optional "url"
 * extra into type and only_org, creates projectsData and requests the catalogue. onResume then
 * runs mRunEventDialog, which builds the dialog once and creates the editText field that
 * submitButton later reads. BeforeActivityCreated must therefore run before the first onResume. On
 * submit, each hit is filtered by IsValidState. One valid hit launches a start URN, and several
 * are joined into one nosearch URN. The cancel button either finishes at once or exits after a
 * short delay, depending on type.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class EventFindActivity extends NorbeRaActivity implements
		NorbeRaLaunchFactoryHandler, ProjectsDataHandler, DefinesEventViewHandler, View.OnClickListener{
	
	private ProjectsData projectsData = null;
	private EditText editText = null;
	
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	
	private int bgColor = Color.LTGRAY;
	
	/**
	 * Holds the builder and dialog between runs, so later runs reuse the same dialog instead of
	 * stacking new ones.
	 */
	public abstract class FindEventRunnable implements Runnable
	    {
		protected final String identifier = "urn:norbera:udent:eventcode";
		protected EditText eventEdit = null;
		protected AlertDialog.Builder builder;
		protected AlertDialog alertDialog;

		public AlertDialog GetAlertDialog() 
			{
			return alertDialog;
			}

		public String GetIdentifier()
			{
			return identifier;
			}
		
		public String GetEventCodeEdit()
			{
			return eventEdit.getText().toString();
			}
	    };
	    
    /**
     * The first run builds the view and creates the dialog, and later runs only show it again. The
     * dialog cannot be cancelled by back or an outside touch, so only the tagged buttons routed
     * through onClick close it. Because type is read here, BeforeActivityCreated must already have
     * set it.
     */
    final FindEventRunnable mRunEventDialog = new FindEventRunnable()
        {
        public void run() 
            {
            if( builder == null )
            	{
                builder = new AlertDialog.Builder(EventFindActivity.this);
                
    			// This fills the activity's editText field, not the runnable's eventEdit.
    			// submitButton reads the field, so it depends on this run having happened.
    			editText = new EditText(EventFindActivity.this);
    			editText.setText("");

                View view = NorbeRaViewFactory.CreateFindEventDialogView(EventFindActivity.this, EventFindActivity.this, "tab_search_sta_sel", "Event Search", EPLocal.GetString(EPLocal.LOC_ENTER_EVENT_CODE), type.equals( "exit" ), editText );
                builder.setView(view); 
            	}
    		
            if( alertDialog == null )
            	{
    			alertDialog = builder.create();
    			alertDialog.setCanceledOnTouchOutside(false);
    			alertDialog.setCancelable(false);
    			alertDialog.show();        	
            	}
            else
            	{
            	alertDialog.show();        	
            	}
            }
    	};
    	
    	/**
    	 * After BeforeActivityCreated, type is "exit" unless the URL supplies another value, and
    	 * "cancel" changes what the cancel button does. An empty only_org means projects are not
    	 * filtered by organisation.
    	 */
    	private String type = ""; 
    	private String only_org = "";
		protected boolean BeforeActivityCreated(Bundle savedInstanceState) 
		    {
			Context context = getBaseContext();			
			// Creates the event directory for the primary confid before the catalogue is read or
			// requested.
			ApplicationData.CreateEventDirectory( context, ApplicationData.Get(this).GetPrimaryConfid(this) );
			
			type = "exit";
			Bundle extras = getIntent().getExtras();		
			if( extras != null )
			    {		    
                String url = extras.getString("url");
                ArrayList<String> valueList = new ArrayList<String>();

                // Only "urn:norbera:" URLs are parsed. One value sets type; two set type and
                // the organisation filter; any other count keeps "exit" and no filter.
                if( url != null && !url.equals("") && url.startsWith("urn:norbera:") ) 
                	{
                	EPUtility.ParseURN( url, "event", "find", valueList );
                	// For example, if ParseURN yields ["cancel", "orgA"], then type becomes
                	// "cancel" and only orgA's projects can pass IsValidState.
                	if( valueList.size() == 1 )
                		{
                		type = valueList.get(0);
                	    }
                	else if( valueList.size() == 2 )
                		{
                		type = valueList.get(0);
                		only_org = valueList.get(1);
                		}
                	}
			    }
			
			// Reads the local copy first, so a search can run before the request below finishes.
			// The same request is issued whether or not the device reports being online.
			projectsData = new ProjectsData(this, this);
			projectsData.ReadProjectsData();
			
			String url = ApplicationData.Get(this).GetDomain(this);
			url += "doc/clients/projects.xml";
			if( ApplicationData.isOnline(this) == true )
				projectsData.Request(url);
			else
				projectsData.Request(url);

			return true;			
		    }

    	protected boolean BuildActivityAfterViewsCreated() 
	       {
	    	return true;
	       }
	
	public void CallDidYouKnow( Context context, int tabIndex )
	    {
	    // no 'did you know' for this activity
        }
	
	protected boolean HasHandler()
        {
        return true;
        }
    
    protected DefinesView SetHandler(DefinesView definesView)
        {
        // no defines in this activity so no need to set a handler
    	return null;
        }
	
    /**
     * Returns an 80-pixel bar whose gradient runs from the banner colour at the top to bgColor at
     * the bottom. An alpha of 204 out of 255 makes it about 80% opaque.
     */
    protected View BuildView() 
	   {
		Context context = getBaseContext();
		LinearLayout titleBar = new LinearLayout( context );

	   	titleBar.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								80));
	   	
	   	int[] colors = new int[2];
    	colors[0] = ApplicationData.Get(context).BANNER_COLOR;
    	colors[1] = bgColor;
    	GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,  colors );
    	grd.setAlpha( 204 );
    	grd.setShape(GradientDrawable.RECTANGLE);
    	
    	titleBar.setBackgroundDrawable( grd );
    	
        return titleBar; 
	   }	
	    
	/*********************************************************
     * ProjectsDataHandler
     *********************************************************/
	public void ProjectsDataUpdate(Context context)
		{
        Log.i( "EventFindActivity", "ProjectsDataUpdate" );
		}
	
	public void ProjectsDataUpdateFailed()
		{
        Log.i( "EventFindActivity", "ProjectsDataUpdateFailed" );
		}
	
	
	/*********************************************************
     * DefinesEventViewHandler
     *********************************************************/
	public void OnDefinesEventViewUpdate(String string)
		{
		}
	
	public void OnDefinesEventViewUpdateFailed(String string)
		{
		}
    
	/**
	 * A project passes only if its master state fits the build and its version is not "0". It must
	 * also be active "1" and event "1", pass the Express edition check, and match only_org when
	 * that is set. A proof build accepts "proof" or "published"; other builds accept only
	 * "published". For example, in a proof build a project that is "published", version "2",
	 * active "1", event "1", outside Express, with no org filter, returns true.
	 */
	boolean IsValidState(int current)
		{
		ProjectsXml projectsXml = projectsData.GetProjectsXml();
		String masterstate = projectsXml.GetProjectMasterState(current);
		String version = projectsXml.GetProjectVersion(current);
		String active = projectsXml.GetProjectActive(current);
		String express = projectsXml.GetProjectExpress(current);
		String event = projectsXml.GetProjectEvent(current);
		String org = projectsXml.GetProjectOrg(current);
		
		String state = "published";
        if( ApplicationData.IsProof( this ) == true )
            {
            state = "proof";
            }
        
        boolean stateOk = false;
        if( state.equals("published") )
            {
			if( masterstate.equals(state) == true )
				{
				stateOk = true;
				}
            }
        else if( state.equals("proof") )
            {
    		if( masterstate.equals("proof") == true
    		 || masterstate.equals("published") == true )
    			{
    			stateOk = true;
    			}        	
            }
        
        boolean edition = true;
        // In the Express edition, only projects whose express flag is "1" pass; other editions
        // accept any project.
        if( ApplicationData.GetDefine(this, "EP_EDITION").equals("Express") == true )
			{
			if( express.equals("1") == true )
				{
				edition = true;
				}
			else
				{
				edition = false;
				}
			}

        boolean orgOk = true;
               
        if( only_org.length() > 0 && !only_org.equals(org) )
        	{
        	orgOk = false;
        	}
        return( stateOk && version.equals("0") == false && active.equals("1") && edition == true && event.equals("1") && orgOk == true );
		}
	
	  /**
	   * Shows a message that cannot be cancelled by back; both buttons only close it.
	   */
	  public void DisplayMsg( String message ) 
      	{      	
	      	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  		builder.setMessage(message)
	              	.setCancelable(false)
	              	.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
	              		public void onClick(DialogInterface dialog, int id) 
	              			{
	              			}
	              		})
	              	.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			            }
	              		});
	  		AlertDialog alert = builder.create();
	  		alert.show();      	     
      	}
	  
	public void submitButton()		
		{
		String search_word = editText.getText().toString();
		// Re-reads the projects data before searching, rather than using the copy read at startup.
		projectsData.ReadProjectsData();
				
		ArrayList<Integer> list = new ArrayList<Integer>();
													 	
        ProjectsXml projectsXml = projectsData.GetProjectsXml();
		// An empty catalogue is reported as no internet, since nothing could be read or
		// downloaded.
		if (projectsXml.GetNumItems() == 0)
        {
            DisplayMsg( EPLocal.GetString(EPLocal.LOC_NO_INTERNET_AVAILABLE) );
        }
        else
        {                 
      		// "all" lists every project, any other word is searched for
      		if( search_word.equals("all") )
      			{
                // "all" adds every index from 0 to GetNumSubItems(0) minus 1, so each one is
                // checked by IsValidState below.
                for( int i = 0; i < projectsXml.GetNumSubItems(0); ++i )
                    {
                    list.add( Integer.valueOf( i ) );
                    }
      			}
      		else
      			{
                projectsXml.GetIndexSearch(search_word, list);
      			}
      		
      		if( list.size() > 0 )
      			{
      			// A single hit goes straight to the event's start URN, or shows "no results" if it
      			// fails IsValidState.
      			if( list.size() == 1 )
      				{
                    if (IsValidState(list.get(0)))
                        {
                        String projectCOC = "urn:norbera:all:event:start:";
                        projectCOC += projectsXml.GetProjectConfid( list.get(0) );
                        NorbeRaLaunchFactory.LaunchURN(EventFindActivity.this, projectCOC, EventFindActivity.this);
                        }
                    else
                        {
                        DisplayMsg(EPLocal.GetString(EPLocal.LOC_SEARCH_RETURNED_NO_RESULTS));                                                           
                        }
      				}
      			else
                    {
                    // valid also marks that a confid has already been added, so "|" goes only
                    // between entries. For example, if hits A, B and C give A and C as valid, the
                    // URN becomes "urn:norbera:all:event:nosearch:A|C".
                    boolean valid = false;
                    String cf="urn:norbera:all:event:nosearch:";
                    for( int i=0; i<list.size(); i++ )
                        {
        				if (IsValidState(list.get(i)))
        				    {
                            if( valid == true )
                                cf += "|";
                            valid = true;
                            cf += projectsXml.GetProjectConfid( list.get(i) );
        				    }                    
                        }
                    
                    if( valid == true )
                        {
                        NorbeRaLaunchFactory.LaunchURN( EventFindActivity.this, cf, EventFindActivity.this );
                        }
                    else
                        {
                        DisplayMsg( EPLocal.GetString(EPLocal.LOC_SEARCH_RETURNED_NO_RESULTS) );                                                           
                        }
                    }
      			}		
      		else
                {
                DisplayMsg(EPLocal.GetString(EPLocal.LOC_SEARCH_RETURNED_NO_RESULTS));                                                           
                }
        }      	
		}
	
	/**
	 * Any message ends the activity with EP_RESULT_EXIT; the message code is ignored.
	 */
	public Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
			EventFindActivity.this.setResult(EP_RESULT_EXIT);
            EventFindActivity.this.finish();
        }
    }; 
    
	/**
	 * Dismisses the dialog and shows a goodbye toast. The exit message is delayed by 2000 ms, so
	 * the toast appears before the activity finishes.
	 */
	public void cancelButton()
		{
		AlertDialog alertDialog = mRunEventDialog.GetAlertDialog();
		alertDialog.dismiss();		
		Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_GOODBYE), Toast.LENGTH_SHORT).show();
		exitHandler.sendEmptyMessageDelayed(10, 2000); 
		}
	
    /**
     * Shows the search dialog again each time the activity returns to the foreground; after the
     * first run it reuses the same dialog.
     */
    public void onResume() 
    	{
		super.onResume();
	    runOnUiThread(mRunEventDialog);  		
    	}

	/**
	 * Dispatches by view tag: "event:ok" submits the search. "event:cancel" finishes at once with
	 * EP_RESULT_NORMAL when type is "cancel", and otherwise goes through the delayed exit. Views
	 * without a tag are ignored.
	 */
	public void onClick(View v)
		{
		if( v.getTag() != null ) 
			{			
			if( v.getTag().equals("event:ok") == true )
				{
				submitButton();
				}
			else if( v.getTag().equals("event:cancel") == true )			
				{
				if( type.equals("cancel") == true )
					{
					mRunEventDialog.GetAlertDialog().dismiss();
					setResult(EP_RESULT_NORMAL);
					finish();					
					}				
				else
					{
					cancelButton();
					}
				}
			}		
		}
}
