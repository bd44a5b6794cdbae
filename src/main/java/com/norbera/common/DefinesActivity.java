/*
 * Wraps an activity element and, if it has sub-items, asks NorbeRaViewFactory for a DefinesView
 * named after the tag of element 0. GetDefinesView returns null when there are no sub-items or
 * creation fails, and both cases are logged.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

/*
 * Creates the DefinesView for the first sub-element of the activity element
 * through NorbeRaViewFactory
 */

public class DefinesActivity extends NorbeRaXml
{
	DefinesView definesView = null;

	public DefinesActivity(NorbeRaElement elem, Context context)
	{
		super(elem);
		
		if (GetNumSubItems(0) > 0)
		{
			String name = GetElement(0).GetTagName();
			definesView = NorbeRaViewFactory.CreateDefinesView(
					context, name);
			if (definesView == null)
			{
				Log.e("DefinesActivity",
				"Unable to create definesView");
			}
		}
		else
		{
			Log.i("DeifnesActivity",
			"No DefinesView associated with this Activity");
		}
	}

	@Override
	public String GetName()
	{
		return elem.getAttribute("name");
	}

	public DefinesView GetDefinesView()
	{
		return definesView;
	}
}
