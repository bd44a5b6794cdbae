/*
 * Application entry activity built on NorbeRaBaseMain2. It takes the package name from resources,
 * returns the handler it is given unchanged, reports that it has no handler of its own, and leaves
 * the did-you-know and startup hooks empty.
 */
package com.norbera.swe2012;

import android.content.Context;
import android.content.Intent;

import com.norbera.common.DefinesView;
import com.norbera.common.NorbeRaBaseMain2;
import com.norbera.unittest.UnitTestActivity;

public class NorbeRaMain extends NorbeRaBaseMain2
{	
	private boolean bRunUnitTest = false; 

	public String GetPackageName()
	{
		return getString(R.string.package_name);
	}

	@Override
	public void CallDidYouKnow(Context context, int prev_dyk_index)
	{
	}
	
	@Override
	protected boolean HasHandler()
	{
		return false;
	}

	@Override
	protected DefinesView SetHandler(DefinesView handler)
	{
		return handler;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		// With bRunUnitTest set, UnitTestActivity is started before the base setup runs. The base
		// result is returned either way.
		if (bRunUnitTest)
		{
			Context c = getBaseContext();
			Intent intent = new Intent();
			intent.setClass(c, UnitTestActivity.class);
			startActivity(intent);
		}
		return super.BuildActivityAfterViewsCreated();
	}

	public void Startup()
	{
		
	}
}
