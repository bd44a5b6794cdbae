package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the in-app unit tests listed by UnitTestActivity. A subclass sets name in its
 * constructor and implements Run, which reports its status by writing to tv and returns its
 * result. UnitTestActivity hands each test its result box and button through SetViews.
 */
public abstract class UnitTest implements View.OnClickListener {
	protected Activity activity;	//activity the test runs in
	protected String name = "";	//name shown on the test's button
	protected int result = 0;	//result of the last run
	protected TextView tv = null;	//result box
	protected Button button = null;	//button that runs the test
	
	public UnitTest(Activity a) {
		activity = a;
	}
	
	public String GetName() {
		return name;
	}
	
	/**
	 * Runs the test and returns its result.
	 */
	public abstract int Run(Context context);
	
	public void SetViews(TextView tv, Button b) {
		this.tv = tv;
		button = b;
	}
	
	/**
	 * Runs this test alone and shows its name, the status Run wrote to tv and the returned result.
	 */
	public void onClick(View v) {
		result = Run(activity.getBaseContext());
		tv.setText(name + ": " + tv.getText() + " (" + result + ")");
	}
}
