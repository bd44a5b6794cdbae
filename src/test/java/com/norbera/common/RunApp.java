package com.norbera.common;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app as on a phone and prints what it shows; not a test (surefire's default includes
 * don't pick it up). Run it with:
 * mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dapp.user=alice -Dapp.pass=wonderland
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void Run() throws Exception
	{
		String user = System.getProperty("app.user", "");
		String pass = System.getProperty("app.pass", "");
		AppRun app = new AppRun();
		try {
			app.Launch();
			System.out.println("Sign-in dialog shown; typing user \"" + user + "\"");
			if (!app.SignIn(user, pass)) {
				System.out.println("Sign-in refused: the dialog asks again");
				return;
			}
			List<String> labels = app.TabLabels();
			System.out.println("Tabs: " + String.join(" | ", labels));
			Activity first = app.OpenTab(0);
			System.out.println("Screen of tab \"" + labels.get(0) + "\" (" + first.getClass().getSimpleName() + "):");
			for (String row : AppRun.Rows(first))
				System.out.println("  " + row);
		}
		finally {
			app.stop();
		}
	}
}
