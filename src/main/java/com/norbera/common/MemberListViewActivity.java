package com.norbera.common;

import android.os.Bundle;

/**
 * The speaker list and its detail screens over the "members" table. Filters, notes and likes are
 * kept under "members", and a tap opens SpeakerViewActivity with that table.
 */
public class MemberListViewActivity extends SpeakerListViewActivity {

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// Must be set before the base class opens the table named by it.
		table = "members";
		return super.BeforeActivityCreated(savedInstanceState);
	}
}
