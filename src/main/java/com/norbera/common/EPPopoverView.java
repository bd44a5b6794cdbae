/*
 * Filter popover for one table, whose choices combine fixed primary filters with filters read from
 * a per-table selections URN. FillFilters fills name, label, icon and state lists of the kind the
 * constructor takes, reading each on/off state from a user-profile entry named <filter>_filter.
 * The like, note and schedule filters narrow the table to ids from the user profile through
 * SetWhereIn and switch the other primary filters off. Any other filter name launches a selector
 * URN. State changes are written back to the profile, where FillFilters and UpdateFilterState read
 * them again.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class EPPopoverView extends PopoverView implements NorbeRaLaunchFactoryHandler
{
	String tableName;

	public EPPopoverView(Context context, Activity activity,
			ArrayList<String> nameList, ArrayList<String> labelList, ArrayList<String> iconList, 
			ArrayList<Boolean> stateList, int numPrimaryFilters, int heightOffset, String tableName,
			PopoverViewHandler handler)
	{
		super(context, activity, nameList, labelList, iconList, 
				stateList, "Filter by", numPrimaryFilters, heightOffset, handler);
		this.tableName = tableName;
	}
	
	/**
	 * The define name is EP_ plus the table name in upper case plus _FILTER_URN, except that
	 * agenda uses SESSION; for example, speaker gives EP_SPEAKER_FILTER_URN. The value comes back
	 * in urn[0], which is set to empty when the define is missing or empty, and the return value
	 * says whether one was found.
	 */
	public static boolean FILTER_URN(Context context, String tableName, String[] urn)
	{
		String filterUrnDefineName = "EP_";
		if (tableName.equals("agenda"))
		{
			filterUrnDefineName += "SESSION";
		}
		else
		{
			filterUrnDefineName += tableName.toUpperCase();
		}
		filterUrnDefineName += "_FILTER_URN";
		String val = ApplicationData.GetDefine(context, filterUrnDefineName);
		if (val != null && !val.equals(""))
		{
			urn[0] = val;
			return true;
		}
		else
		{
			urn[0] = "";
		}
		return false;
	}
	
	/**
	 * Uses the same naming with EP_ENABLE_ and _FILTERING; only the exact string true enables
	 * filtering, so TRUE or 1 do not.
	 */
	public static boolean FILTERING_ENABLED(Context context, String tableName)
	{
		String filterUrnDefineName = "EP_ENABLE_";
		if (tableName.equals("agenda"))
		{
			filterUrnDefineName += "SESSION";
		}
		else
		{
			filterUrnDefineName += tableName.toUpperCase();
		}
		filterUrnDefineName+="_FILTERING";
		String val = ApplicationData.GetDefine(context, filterUrnDefineName);
		if (val != null && val.equals("true"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * One stateList entry is appended per name, so stateList must start empty for its indices to
	 * line up with nameList.
	 */
	public static void FillFilters(Context context, String table,
			ArrayList<String> nameList, ArrayList<String> labelList, ArrayList<String> iconList,
			ArrayList<Boolean> stateList)
	{
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			String type = nameList.get(idx); 
			type += "_filter";
			boolean bFilter = false;
			if (ApplicationData.GetUserProfile(context).ItemExists(table, type, ""))
			{
				bFilter = true;
			}
			stateList.add(bFilter);
		}

		NorbeRaTable epTable = ApplicationData.GetTable(context, table);
		// The first active like, note or schedule filter that has saved ids restricts the table
		// and ends the loop; an active one with no ids clears the restriction instead.
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			if (stateList.get(idx) == true)
			{
				String name = nameList.get(idx);
				if (name.equals("like") || name.equals("note") || name.equals("schedule"))
				{
					ArrayList<String> idList = new ArrayList<String>();
					ApplicationData.GetUserProfile(context).GetFieldArrayFromType(table, nameList.get(idx), idList);
					if (idList.size() != 0)
					{
						epTable.SetWhereIn(idList);
						break;
					}
					else
					{
						epTable.ClearWhereIn();
					}
				}
			}
		}
        
        if (FILTERING_ENABLED(context, table))
        {
			ArrayList<String> filterList = new ArrayList<String>();
			String[] urn = new String[1];
            if (FILTER_URN(context, table, urn))
        	{
				EPUtility.ParseURN(urn[0], "selections", table, filterList);

				// Values come in triples: the first is the label and the second the filter name,
				// while the third is used only by ButtonPress to build the selector URN. An empty
				// result also falls into the error branch.
				if ((filterList.size() % 3) == 0 && filterList.size() > 0)
				{
					for (int idx=0; idx < filterList.size(); idx+=3)
					{
						nameList.add(filterList.get(idx+1));
						iconList.add("menu_filter");
						labelList.add(filterList.get(idx));
					
						String type = filterList.get(idx+1); 
						type += "_filter";
						boolean bFilter = false;
						if (ApplicationData.GetUserProfile(context).ItemExists(table, type, ""))
						{
							bFilter = true;
						}
						stateList.add(bFilter);
					}
				}
				else
				{
					Log.e("EPPopoverView", "Invalid URN, incorrect number of values should be mulitple of 3");
				}
        	}
		}
	}
	
	boolean PrimaryFilterActive()
	{
		boolean bFound = false;
		// Only the first numPrimaryFilters entries count as primary.
		for (int idx = 0; idx < nameList.size() && idx < numPrimaryFilters; idx++)
		{
			if (stateList.get(idx) == true)
			{
				bFound = true;
				break;
			}
		}
		
		return bFound;
	}
	
	boolean FilterActive()
	{
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			if (stateList.get(idx) == true)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Re-reads each filter's saved flag from the profile and passes it to SetStateByIndex; returns
	 * true if any state entry is true afterwards.
	 */
	boolean UpdateFilterState()
	{
		boolean bFound = false;
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			String filterName = nameList.get(idx);
			filterName = filterName + "_filter";
			boolean tmp = ApplicationData.GetUserProfile(context).ItemExists(tableName, filterName, "");
			SetStateByIndex(context, idx, tmp);
			if (stateList.get(idx) == true)
			{
				bFound = true;
			}
		}
		return bFound;
	}
	
	
	/**
	 * True if any entry with this name lies within the first numPrimaryFilters positions.
	 */
	boolean IsPrimaryFilter(String name)
	{
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			if (nameList.get(idx).equals(name))
			{
				if (idx < numPrimaryFilters)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void NoMatchingItemsDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("No matching items for your filter criteria, please select a different set of filters.")
		       .setCancelable(false)
		       .setTitle("No Matching Items")
		       .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Saves or removes the profile flag named by type, then updates the button named name through
	 * the two-argument SetState.
	 */
	void SetState(Activity activity, String type, String name, boolean state)
	{
		if (state)
		{
			ApplicationData.GetUserProfile().Add(tableName, type, "", "0", "store", "true");
		}
		else
		{
			ApplicationData.GetUserProfile().Remove(tableName, type, "");
		}
		SetState(activity, name, state);
	}
	
	/**
	 * Returns true when the press is handled here, and false for a null name or for a name that
	 * matches no URN triple.
	 */
	boolean ButtonPress(Activity activity, String name, boolean state)
	{
		NorbeRaTable epTable = ApplicationData.GetTable(activity, tableName);

		if (name != null)
		{
			if (name.equals("like") || name.equals("note") || name.equals("schedule"))
			{
				String type = name;
				type += "_filter";
				
				// Every other primary filter is switched off and its saved flag removed first, so
				// at most one primary filter stays active.
				for (int idx = 0; idx < nameList.size() && idx < numPrimaryFilters; idx++)
				{
					if (!nameList.get(idx).equals(name))
					{
						String type2 = nameList.get(idx); 
						type2 += "_filter";

						SetState(activity, type2, nameList.get(idx), false);
					}
				}
				
				if (state == true)
				{
					ArrayList<String> idList = new ArrayList<String>();
					ApplicationData.GetUserProfile(activity).GetFieldArrayFromType(tableName, name, idList);
					// With no saved ids the filter can match nothing, so the button is turned back
					// off, its flag is removed and the user is told.
					if (idList.size() == 0)
					{
						epTable.ClearWhereIn();
						SetState(activity, name, false);
						
						ApplicationData.GetUserProfile(activity).Remove(tableName, type, "");
						NoMatchingItemsDialog(activity);
					}
					else
					{
						epTable.SetWhereIn(idList);
						ApplicationData.GetUserProfile(activity).Add(tableName, type, "", "0", "store", "true");
					}
				}
				else
				{
					epTable.ClearWhereIn();
					ApplicationData.GetUserProfile(activity).Remove(tableName, type, "");
				}
				return true;
			}
			else
			{
				ArrayList<String> filterList = new ArrayList<String>();
				
				// Builds the same define name that FILTER_URN builds.
				String filterUrnDefineName = "EP_";
				if (tableName.equals("agenda"))
				{
					filterUrnDefineName += "SESSION";
				}
				else
				{
					filterUrnDefineName += tableName.toUpperCase();
				}
				filterUrnDefineName+="_FILTER_URN";
				String urn = ApplicationData.GetDefine(activity, filterUrnDefineName);
				EPUtility.ParseURN(urn, "selections", tableName, filterList);
				// An empty list passes this check, matches nothing in the loop and falls through
				// to return false.
				if ((filterList.size() % 3) == 0)
				{
					for (int idx=0; idx < filterList.size(); idx+=3)
					{
						if (filterList.get(idx+1).equals(name))
						{
							// For example, table "agenda" with the triple a, b, c launches
							// "urn:norbera:all:selector:agenda:a|b|c".
							String URN = "urn:norbera:all:selector:"+tableName+":"+filterList.get(idx)+"|"+filterList.get(idx+1)+"|"+filterList.get(idx+2);
							NorbeRaLaunchFactory.LaunchURN(activity, URN, this);
							return true;
						}
					}
				}
				else
				{
					Log.e("EPPopoverView", "Invalid URN, incorrect number of values should be mulitple of 3");
				}
			}
		}

		return false;
	}
	
}
