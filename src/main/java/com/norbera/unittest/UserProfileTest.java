/*
 * Creates a new UserProfile for the activity, stores a username and password under the userprofile
 * URN, adds one "store" item to the profile and calls Sync on it. Run returns the inherited result
 * unchanged, so nothing Sync does changes what the test reports.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;

import com.norbera.common.ApplicationData;
import com.norbera.common.EPUtility;
import com.norbera.common.UserProfile;
import com.norbera.common.UserProfileItem;

public class UserProfileTest extends UnitTest {

	public UserProfileTest(Activity a) {
		super(a);
		name = "UserProfile Test";
	}


	public int Run(Context global) {
		
		// Setup a test profile
		UserProfile userProfile = new UserProfile(activity);
		
		ApplicationData.SetUsername(activity, "urn:norbera:udent:userprofile", "USERNAME");
		ApplicationData.SetPassword(activity, "urn:norbera:udent:userprofile", "PASSWORD");
		
		UserProfileItem item = new UserProfileItem();
		String confid = "Test";
		
		String linkedID = "";
		String tableid = "";
		String type = "test";
		String value = "urn:norbera:all:userprofile:test";
		String userid = "test";
		// The item's timestamp is the millisecond value EPUtility.GetTimeMs gives for this
		// context, written as a decimal string.
		String timestamp = String.valueOf(EPUtility.GetTimeMs(global));
		String cmd = "store";
		String url = "urn:evenpilot:all:twitter::";
		item.Init(confid, linkedID, tableid, type, value, userid, timestamp, cmd, url);
		userProfile.AddItem(item);
		
		userProfile.Sync(activity);
		
		return result;
	}

}
