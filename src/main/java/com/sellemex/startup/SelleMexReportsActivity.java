/*
 * Builds a two-tab report screen in which each tab hosts BlockedCallListActivity. The
 * "blocklistype" extra is "call" or "sms", and it chooses which blocked entries the tab lists and
 * how their counts are labelled.
 */
package com.sellemex.startup;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;

public class SelleMexReportsActivity extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports);

		// Update on header text
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.callsmsblockrepots);

		TabHost tabHost = getTabHost();
		// Tab for Block Call
		TabHost.TabSpec blocCall = tabHost.newTabSpec("Block Call");
		Intent intentBlockcall = new Intent(this,BlockedCallListActivity.class);
		// The key must match the name BlockedCallListActivity reads from its extras. With any
		// other key, getString there returns null and comparing the list type fails.
		intentBlockcall.putExtra("blocklistype", "call");
		blocCall.setIndicator("Block Call");
		blocCall.setContent(intentBlockcall);

		// Tab for Block SMS
		TabHost.TabSpec blockSMS = tabHost.newTabSpec("Block SMS");
		Intent intentblockSMS = new Intent(this,BlockedCallListActivity.class);
		intentblockSMS.putExtra("blocklistype", "sms");
		blockSMS.setIndicator("Block SMS");
		blockSMS.setContent(intentblockSMS);

		tabHost.addTab(blocCall); // Adding call tab
		tabHost.addTab(blockSMS); // Adding sms tab

		CommonMethods.processBack(this);
	}
}
