package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbera.common.ApplicationData;

import java.util.ArrayList;

public class UnitTestActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the list is shared by every instance of this activity; each onCreate refills it
	 * with tests bound to that instance.
	 */
	static private ArrayList<UnitTest> testList = new ArrayList<UnitTest>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any test is built or run.
		ApplicationData.SetPackageName("com.norbera.test");
		Context global = this.getBaseContext();
		
		// Register each of the unit tests
		testList.clear();
		testList.add(new LocalNetworkFileUnitTest(this));
		testList.add(new NetworkFileUnitTest(this));
		testList.add(new NetworkFileAuthUnitTest(this));
		testList.add(new HttpPostUploadTest(this));
		testList.add(new iCalUnitTest(this));
		testList.add(new DownloadLibraryOfflineUnitTest(this));
		testList.add(new DownloadLibraryUnitTest(this));
		testList.add(new IndexUnitTest(this));
		testList.add(new ManifestUnitTest(this));
		testList.add(new ExtremeManifestUnitTest(this));
		
		LinearLayout linLayout = new LinearLayout(global);
		linLayout.setOrientation(LinearLayout.VERTICAL);
        
		Button button = new Button(global);
		button.setText("Test All");
		// Every button, including the per-test ones, gets id 0. onClick runs the whole list
		// whatever was pressed.
		button.setId(0);
		button.setPadding(10, 10, 10, 10);
        	button.setOnClickListener(this);
        	linLayout.addView(button);
        
        for (int idx = 0, num = testList.size(); idx < num; idx++) {
       
        LinearLayout horLayout = new LinearLayout(global);
        horLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        button = new Button(global);
        button.setText(testList.get(idx).GetName());
        button.setId(0);
        button.setPadding(10, 10, 10, 10);
        button.setOnClickListener(this);
        horLayout.addView(button);
        
        TextView box = new TextView(global);
        box.setText("Results");
        box.setPadding(10, 10, 10, 10);
        box.setTextSize(12);
        horLayout.addView(box);
        
        // Hands each test its result box and button; tests report their status by writing to tv.
        testList.get(idx).SetViews (box, button);
        linLayout.addView(horLayout);
        
        } // for (int idx...
        
        setContentView(linLayout);
        
        // Started by a URN (test mode's test/execute): run the whole list at once
        if (getIntent().hasExtra("urn"))
        	onClick(linLayout);
	}

	/**
	 * Calls Run on every test in list order. Run returns once a test has started, so
	 * ManifestUnitTest reports later through its callbacks.
	 */
	public void onClick(View v) {
		int id = v.getId();
		boolean failed = false;
		
		for (int idx = 0, num = testList.size(); idx < num; idx++) 
			failed |= testList.get(idx).Run(this.getBaseContext()) != 0;

		// In test mode the run's outcome is the test state the server reads back
		if (ApplicationData.Get(this).EP_APP_TESTMODE) {
			if (failed)
				ApplicationData.GetUserProfile().SetTestStateFailure();
			else
				ApplicationData.GetUserProfile().SetTestStateSuccess();
		}

		
	} // onClick
}
