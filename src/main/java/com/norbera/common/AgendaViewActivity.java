/*
 * Base activity that shows sessions in an expandable list under a title header with a filter
 * popover. Subclasses fill agendaList in BuildAgendaIdList with one inner id list per group, and
 * the list callbacks read agendaList, plus dateArray when it is set, for group titles, row counts
 * and cells. BeforeActivityCreated gets the agenda table and the title, SetHandler builds the
 * views and the popover, and onResume and popover button presses rebuild through UpdateList. The
 * agenda table comes from ApplicationData and carries selectors between calls, so each screen sets
 * and clears the selectors it uses.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgendaViewActivity extends NorbeRaActivity implements DefinesExpListViewHandler, View.OnClickListener, NorbeRaLaunchFactoryHandler, PopoverViewHandler{
	   
	  /**
	   * Scratch row reused by the group header when it has to read a date from a session.
	   */
	  AgendaData agendaData = new AgendaData();
	  AgendaTable agendaTable = null;
	  CategoriesXml catXml = null;
	  /**
	   * When set, group N is titled with dateArray's Nth entry, so it must stay aligned with
	   * agendaList.
	   */
	  ArrayList<String> dateArray = null;
	  /**
	   * Session rows cached by id to avoid repeated table reads. It grows only while it holds
	   * fewer than 20 entries.
	   */
	  Map<String, AgendaData> map = new HashMap<String, AgendaData>();
	  String title = "";
	  protected DefinesEPPopoverView popover = null;
	  private DefinesTitleButtonHeaderView rheader = null;
	  DefinesExpListView expListView = null;
	  ExpListAdapter mExpListViewAdapter = null;
	  List<List<String>> agendaList = new ArrayList<List<String>>();
	  /**
	   * Empties each group before removing all groups.
	   */
	  public void ClearSessions()
	  {
		  for(int idx = 0; idx < agendaList.size(); idx++)
		  {
			  agendaList.get(idx).clear();
		  }
		  agendaList.clear();
	  }
      public void OnFilterClick()
      {
            Context context = this.getBaseContext();
            agendaTable.ClearSelector("date");
        	String filterURN = ApplicationData.Get(context).EP_SESSION_FILTER_URN;
        	NorbeRaLaunchFactory.LaunchURN(this, filterURN, this);
            agendaTable.ClearTableData();
      }
      /**
       * The base version builds nothing, which leaves the list empty unless a subclass overrides
       * it.
       */
      protected boolean BuildAgendaIdList() { return true; }
      protected boolean HasHandler() { return true; }
      
      protected DefinesView SetHandler(DefinesView view)
      {
            Context context = this.getBaseContext();
            
            DefinesRelativeView rmainLayout = new DefinesRelativeView(context);
            
            DefinesLinearView vLayout = new DefinesLinearView(context,false);
            
            rheader = new DefinesTitleButtonHeaderView(context, this);
            rheader.SetText(title);
            vLayout.AddDefinesView(rheader, context);

            
            expListView = (DefinesExpListView)view;
            ((DefinesExpListView)view).SetHandler(this);

            vLayout.AddDefinesView(expListView, context);
            rmainLayout.AddDefinesView(vLayout, context);
            
			// These three lists run in parallel: index 0 is "like" with label "Starred" and icon
			// "menu_star", and so on for notes and schedule.
			ArrayList<String> filterView = null;
			filterView = new ArrayList<String>();
			filterView.add("like");
			filterView.add("note");
			filterView.add("schedule");
	
			ArrayList<String> labelView = null;
			labelView = new ArrayList<String>();
			labelView.add("Starred");
			labelView.add("Notes");
			labelView.add("Scheduled");

			ArrayList<String> filterIcon = null;
			filterIcon = new ArrayList<String>();
			filterIcon.add("menu_star");
			filterIcon.add("menu_note");
			filterIcon.add("menu_schedule");

			ArrayList<Boolean> filterActive = null;
			filterActive = new ArrayList<Boolean>();

			EPPopoverView.FillFilters(this, "agenda", filterView, labelView, filterIcon, filterActive);
			
			// The popover is placed using the header height, so rheader must be created before
			// this line.
			popover = new DefinesEPPopoverView(this, filterView, labelView, filterIcon, filterActive, 3, rheader.GetHeight(), "agenda", this);	
			rmainLayout.AddDefinesView(popover, context);
			SetFilterButton();
            return rmainLayout;
      }
    

	  /**
	   * The title falls back to "Sessions" only when extras exist but have no title; with no
	   * extras it stays empty.
	   */
	  protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		  catXml = ApplicationData.GetCategoriesXml(this.getBaseContext());
		  this.getBaseContext();
          agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
			
			
	         Bundle extras = getIntent().getExtras();
			 if(extras != null)
		       {
		            title = extras.getString("title");
		            if(title == null)
		            	title = "Sessions";
		       }
	         return true;
	    }
	  
	  protected boolean BuildActivityAfterViewsCreated()
	   {
	       // The toast covers no groups at all, or one group with no ids. Several empty groups
	       // produce no toast.
	       if 	(agendaList.size() == 0)
	       {
	    	   Toast.makeText(this, "No Sessions Available", Toast.LENGTH_SHORT).show();
	       }	
	       else if(agendaList.size() == 1 && agendaList.get(0).size() == 0){
	    	   Toast.makeText(this, "No Sessions Available", Toast.LENGTH_SHORT).show();
	       }
			return true;
	   }
	  
	  public void onClick(View v) {
			Context context = getBaseContext();

			if (v.getTag().equals("results:filter"))
				{
				popover.GetPopover().Show();
				DidYouKnow(context, "FilterClick", EPLocal.GetString(EPLocal.LOC_USE_FILTER_TO_REDUCE_SESSIONS));
				}
		}
	  	@Override
        public void CallDidYouKnow(Context context, int index)
        {
        }
		/**
		 * Scans the category XML for an element whose "s" attribute equals category and returns
		 * its "id", or null when none matches. The loop bound comes from GetNumSubItems(0), while
		 * elements are read with GetElement(idx).
		 */
		public String GetCategoryId(String category)
	      {
			//	Search AgendaCat through cats for the id to the string category type
	            int numElements = catXml.GetNumSubItems(0);
	            for (int idx = 0; idx < numElements; idx++)
	            {
                  NorbeRaElement element = catXml.GetElement(idx);
                  if (category.equals(element.GetAttribute("s")))
                  {
                        return element.GetAttribute("id");
                  }
	            }
	            return null;
	      }
	  
		@Override
		public ExpListAdapter GetExpListViewAdapter() {
			if(mExpListViewAdapter ==null)
	         {
	            mExpListViewAdapter = new ExpListAdapter(this);
	         }
	         return mExpListViewAdapter;
		}

		@Override
		public View DefinesExpListViewGroupItemView(View convertView, int groupPosition, boolean isExpanded) {
			Context context = getBaseContext();

			String dateStr = "";
			// Without dateArray, the date is read from the group's first session, so each group
			// must hold at least one id.
			if(dateArray != null)
			{
				dateStr = dateArray.get(groupPosition);
			}
			else{
				agendaTable.GetTableData(agendaList.get(groupPosition).get(0), agendaData );
				dateStr = agendaData.GetDate();
			}
			String dateTitle = EPUtility.GetLocalizedLongDate2(context, dateStr);
			if (ApplicationData.EP_DEBUG) Log.i("AgendaViewActivity", "Agenda Date Title: " +dateTitle);
			return NorbeRaViewFactory.CreateOffsetBannerCellView(convertView.getContext(), "", dateTitle);
		}

		@Override
		public View DefinesExpListViewItemView(View convertView,
				int groupPosition, int childPosition, boolean isLastChild) {
			
			String id = agendaList.get(groupPosition).get(childPosition);
			
			// The first 20 distinct ids are cached; any id after that is read from the table every
			// time it is drawn.
			AgendaData data = map.get(id);
			if( data == null)
			{
				data = new AgendaData();
				if(map.size() < 20)
				{
					agendaTable.GetTableData(id, data);
					map.put(id, data);
				}
				else{
					agendaTable.GetTableData(id, data);
				}
			}

			// A recycled row view is refilled rather than rebuilt.
			return ( convertView == null ?
					NorbeRaViewFactory.CreateSessionCellView(this, data) 
					: NorbeRaViewFactory.FillSessionCellView(this, convertView, data) );
		}

		@Override
		public void DefinesExpListViewOnItemClick(View view, int groupPosition, int childPosition) {
			
			NorbeRaLaunchFactory.LaunchSessionViewActivity(this, view.getContext(), agendaList.get(groupPosition).get(childPosition), (NorbeRaLaunchFactoryHandler)this);
		}

		@Override
		public int NumDefinesExpListViewGroupItems() {
			return agendaList.size();
		}

		@Override
		public int NumDefinesExpListViewItems(int groupIndex) {
			return agendaList.get(groupIndex).size();
		}
		
		/**
		 * Order matters: the filter state and the parent selector are set before the groups are
		 * cleared and rebuilt, and then the adapter is told so the list redraws and expands.
		 */
		private void UpdateList() {
			SetFilterButton();
			// With the primary filter active, the parent selector is removed; otherwise it is set
			// to an empty value.
			if(popover != null && popover.GetPopover() != null && popover.GetPopover().PrimaryFilterActive()) 
				agendaTable.ClearSelector("parent");
			else
				agendaTable.AddSelector("parent", "");
			ClearSessions();
			BuildAgendaIdList();
			GetExpListViewAdapter().notifyDataSetChanged();
			expListView.ExpandAll();
			
		}
		
		@Override
	   	public void onDestroy()
	   	{
			super.onDestroy();
	   		// Clears the table's WhereIn state when the screen is destroyed, so it does not carry
	   		// over to other users of the table.
	   		agendaTable.ClearWhereIn();
	   	}
		@Override
	   	public void onResume()
	   	{
			
	   		super.onResume();
	   		
			// Filter state is refreshed before UpdateList so the rebuild and the filter icon
			// reflect the current popover settings.
			if( popover != null) 
				popover.GetPopover().UpdateFilterState();
			
	   	UpdateList();
	   	}
		void SetFilterButton() {
			Context context = this.getBaseContext();
			if(popover != null)
			{
				// The inverted icon shows that some filter is active.
				if(popover.GetPopover().FilterActive())
					rheader.SetImg("button_filter_30px_inv_xml", context);
				else
					rheader.SetImg("button_filter_30px_xml", context);
			}
		}
		public boolean PopoverButtonPress(String tag, boolean activate) 
		{
			// The list is rebuilt after every button press, whatever value ButtonPress returns.
			boolean retVal = popover.GetPopover().ButtonPress(this, tag, activate);
			UpdateList();
			return retVal;
		}
}
