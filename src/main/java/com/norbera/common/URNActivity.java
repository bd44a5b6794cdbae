package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * "Activity": hands the URN it was given to the launch factory and closes. The URN comes from the
 * "URN" extra, else the "url" extra that layout items pass, else the url attribute of the
 * activity definition it was started for.
 */
public class URNActivity extends NorbeRaActivity {

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		String launchUrn = urn;
		if (launchUrn == null || launchUrn.equals("")) {
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				launchUrn = extras.getString("url");
		}
		// A definition based on "Activity" names its URN in its url attribute.
		if ((launchUrn == null || launchUrn.equals("")) && activityName != null) {
			DefinesActivity definition = GetActivity(getBaseContext());
			if (definition != null)
				launchUrn = definition.GetAttr("url");
		}

		if (launchUrn != null && !launchUrn.equals("")) {
			Log.i("URNActivity", "LaunchURN: " + launchUrn);
			if (!NorbeRaLaunchFactory.LaunchURN(this, launchUrn, this))
				Log.e("URNActivity", "Unable to launch: " + launchUrn);
		}
		else
			Log.e("URNActivity", "No URN to launch");

		// false makes SetupActivity finish this activity; it has no screen of its own.
		return false;
	}

	@Override
	protected boolean HasHandler() {
		return false;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex) {
	}
}
