package com.sellemex.startup;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.db.DbHelper;
import com.sellemex.util.CustomToast;

import java.util.ArrayList;

/**
 * Shows the blocked entries of one type, chosen by the "blocklistype" extra ("call" or "sms"). The
 * intent must carry extras, because getExtras() is dereferenced directly.
 */
public class BlockedCallListActivity extends Activity{

	private ListView BlockListView;
	private BlockListAdapter adapter;
	private Button btnDeleteBlock, btnSelectAllBlock;
	private ArrayList<BlockEntity> listBlock;
	private boolean allSelected = false;
	final Handler mHandler = new Handler();
	private BlockEntity dp;
	private Context mContext;
	/**
	 * Static, so every instance of this activity shares it, including both report tabs. onResume
	 * re-reads it from this instance's own intent before each fetch.
	 */
	private static String blocklistType;

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocklist);
		
		mContext = BlockedCallListActivity.this;

		btnDeleteBlock = (Button) findViewById(R.id.btnDeleteBlock);
		btnDeleteBlock.setOnClickListener(deleteButtonListener);

		btnSelectAllBlock = (Button) findViewById(R.id.btnSelectAllBlock);
		btnSelectAllBlock.setOnClickListener(SelectAllButtonListener);
		
		Intent intent = getIntent();
		blocklistType = intent.getExtras().getString("blocklistype");
		
		DbHelper dbHelper = DbHelper.getDBAdapterInstance(this);
		SQLiteDatabase dB = dbHelper.getWritableDatabase(); 
		
		// Mark all unread blocked entries as read
		ContentValues values = new ContentValues();
		values.put("status", "read"); 					
		// Marks every unread row as read, both call and SMS, not only this tab's type.
		dB.update("blocklist", values, "status = ?", new String[] { "unread" });
		
		if (dB.isOpen()) {
			dB.close();
		}	
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		blocklistType = intent.getExtras().getString("blocklistype");
		// Refetching on every resume keeps the list current after returning to the tab.
		startfetchOperation();
	}

	// ************************ Function to update UI after getting data from smart phone
	private void updateResultsInUi() {
		// Runs on the UI thread through mHandler. A new adapter wraps each freshly fetched list,
		// so checked states start from what getBlockedNumber returned.
		BlockListView = (ListView) findViewById(R.id.blocklist);
		adapter = new BlockListAdapter(this, listBlock, blocklistType);
		BlockListView.setAdapter(adapter);
		// An empty result hides the list layout and shows the "no entry" text instead.
		if (listBlock.size() > 0){
			LinearLayout ll = (LinearLayout) findViewById(R.id.llBlockList);
			ll.setVisibility(View.VISIBLE);
			TextView txtNoEntryFound = (TextView) findViewById(R.id.txtNoEntryFound);
			txtNoEntryFound.setVisibility(View.GONE);
		}else{
			LinearLayout ll = (LinearLayout) findViewById(R.id.llBlockList);
			ll.setVisibility(View.GONE);
			TextView txtNoEntryFound = (TextView) findViewById(R.id.txtNoEntryFound);
			txtNoEntryFound.setVisibility(View.VISIBLE);
		}
	}

/*************************** Press SelectAll button to select or deselect all blocked entries *****************************************/

	private View.OnClickListener SelectAllButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// After updateResultsInUi this is the same object the adapter displays, so marking
			// entries here changes the visible rows.
			if (adapter == null) return;
			listBlock = adapter.getBlockList();
			for (int i = 0; i < listBlock.size(); i++) {
				if (!allSelected) {
					if (listBlock.get(i).getCheckedBlock().equalsIgnoreCase("false")) {
						listBlock.get(i).setCheckedBlock("true");
					}
				} else {
					if (listBlock.get(i).getCheckedBlock().equalsIgnoreCase("true")) {
						listBlock.get(i).setCheckedBlock("false");
					}
				}
			}
			// Flips once per click, so the next click reverses the selection; the button label
			// follows the new state.
			allSelected = !allSelected;
			if (allSelected) {
				btnSelectAllBlock.setText("Deselect all");
			} else {
				btnSelectAllBlock.setText("Select all");
			}
			adapter.notifyDataSetChanged();
		}

	};

/*************************** To delete the selected blocked entries on pressing the delete button  ********************************/

	private View.OnClickListener deleteButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (adapter == null) return;
			listBlock = adapter.getBlockList();
			int count = 0;
			// Each checked entry is deleted by phone number and list type. A failed delete is
			// swallowed but still counts, so the list is still refetched.
			for (int i = 0; i < listBlock.size(); i++) {
				if (listBlock.get(i).getCheckedBlock().equalsIgnoreCase("true")) {
					count = count + 1;
					try {
						CommonMethod.deleteBlockedNumber(mContext, listBlock.get(i).phoneNumber, blocklistType);
					} catch (Exception e) {}
				}
			}
			// If user does not select any item then show a message that they need to select an item
			if (count == 0) {
				CustomToast.ShowToast(mContext, getString(R.string.No_item_Seleted));
			} else {
				// New operation start to fetch all updated data from smart phone
				startfetchOperation();
				// Reset so the next Select all click selects rather than clears.
				allSelected = false;
				btnSelectAllBlock.setText("Select all");
				adapter.notifyDataSetChanged();
			}
		}
	};

/************************** Function to start new thread to start a operation to get data from smart phone  ********************************/

	protected void startfetchOperation() {
		// Fire off a thread to do some work that we shouldn't do directly in the
		// UI thread
		Thread t = new Thread() {
			// The database read runs off the UI thread. Views are only touched in mUpdateResults,
			// which mHandler posts back to the UI thread.
			public void run() {
				getData();
			}
		};
		t.start();
	}
	private void getData(){
		// Replaced by reference on the worker thread and read by the posted runnable.
		listBlock = CommonMethod.getBlockedNumber(mContext, blocklistType);
		mHandler.post(mUpdateResults);
	}
	
}
