/*
 * Checks the block report screens. SelleMexReportsActivity hosts two tabs, both
 * BlockedCallListActivity with "blocklistype" "call" or "sms". Each tab loads its blocklist
 * entries on a worker thread, grouped by number, newest first, and marked read. awaitList polls
 * for the posted adapter, and rows() counts blocklist rows under a raw where clause, so tests
 * compare the table with the list after select-all, tick and delete.
 */
package com.sellemex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.db.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelleMexReportsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Forces a fresh database connection for each test.
		ReflectionHelpers.setStaticField(DbHelper.class, "mDBConnection", null);
	}

	/** Waits until the list's worker thread has posted a new adapter, and returns the list. */
	static ListView awaitList(BlockedCallListActivity activity, ListAdapter old) throws InterruptedException {
		ListView list = activity.findViewById(R.id.blocklist);
		// Polls at most 250 times at 20 ms, about 5 seconds. Each pass idles the main looper so
		// the worker's posted adapter gets attached. On timeout the list is returned as it is, and
		// the caller's assertions decide.
		for (int i = 0; i < 250 && list.getAdapter() == old; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private BlockedCallListActivity open(String type) {
		Intent tab = new Intent(app, BlockedCallListActivity.class).putExtra("blocklistype", type);
		return Robolectric.buildActivity(BlockedCallListActivity.class, tab).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int rows(String where) {
		// The where text is pasted into the SQL unchanged; e.g. "1" counts every row.
		Cursor c = DbHelper.getDBAdapterInstance(app).getWritableDatabase().rawQuery("select count(*) from blocklist where " + where, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	@Test
	public void tabsHoldTheCallAndSmsLists() {
		SelleMexReportsActivity reports = Robolectric.buildActivity(SelleMexReportsActivity.class).setup().get();
		assertEquals(reports.getString(R.string.callsmsblockrepots), ((TextView) reports.findViewById(R.id.txtHeader)).getText().toString());
		// "Block Call" is the tab shown first.
		assertEquals("Block Call", reports.getTabHost().getCurrentTabTag());
		ShadowTabHost host = shadowOf(reports.getTabHost());
		String[][] tabs = { { "Block Call", "call" }, { "Block SMS", "sms" } };
		for (String[] tab : tabs) {
			// Each tab's label equals its tag, and its content intent carries the list type.
			ShadowTabHost.ShadowTabSpec spec = shadowOf(host.getSpecByTag(tab[0]));
			assertEquals(tab[0], spec.getIndicatorLabel());
			Intent intent = spec.getContentAsIntent();
			assertEquals(BlockedCallListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(tab[1], intent.getStringExtra("blocklistype"));
		}
	}

	@Test
	public void listsEntriesGroupedByNumberAndMarksThemRead() throws Exception {
		// The two identical inserts for 111 make one row with count 2; 222's later entry puts it
		// first.
		CommonMethod.insetIntoBlockList(app, "111", "call", "02 Jan 2026 10:00:00");
		CommonMethod.insetIntoBlockList(app, "111", "call", "02 Jan 2026 10:00:00");
		CommonMethod.insetIntoBlockList(app, "222", "call", "03 Jan 2026 09:00:00");
		CommonMethod.insetIntoBlockList(app, "333", "sms", "04 Jan 2026 08:00:00");

		ListView list = awaitList(open("call"), null);
		// No unread entry is left once the call tab has loaded.
		assertEquals(0, rows("status = 'unread'"));
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Row text is the number, two spaces, then the count in brackets: "Call(s)" for calls and
		// "SMS" for messages.
		assertEquals("222  ( 1 Call(s) )", text(first, R.id.txtBlockNumber));
		assertEquals("03 Jan 2026 09:00:00", text(first, R.id.txtBlockTime));
		assertEquals("111  ( 2 Call(s) )", text(list.getAdapter().getView(1, null, list), R.id.txtBlockNumber));

		BlockedCallListActivity sms = open("sms");
		list = awaitList(sms, null);
		assertEquals("333  ( 1 SMS )", text(list.getAdapter().getView(0, null, list), R.id.txtBlockNumber));
		// With entries, the list block is shown and the no-entry text hidden; the empty test below
		// checks the reverse.
		assertEquals(View.VISIBLE, sms.findViewById(R.id.llBlockList).getVisibility());
		assertEquals(View.GONE, sms.findViewById(R.id.txtNoEntryFound).getVisibility());
	}

	@Test
	public void emptyListShowsTheNoEntryText() throws Exception {
		BlockedCallListActivity activity = open("call");
		awaitList(activity, null);
		assertEquals(View.GONE, activity.findViewById(R.id.llBlockList).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoEntryFound).getVisibility());
	}

	@Test
	public void selectAllAndDeleteTheTickedNumbers() throws Exception {
		CommonMethod.insetIntoBlockList(app, "111", "call", "02 Jan 2026 10:00:00");
		CommonMethod.insetIntoBlockList(app, "222", "call", "03 Jan 2026 09:00:00");
		CommonMethod.insetIntoBlockList(app, "111", "sms", "03 Jan 2026 09:00:00");
		BlockedCallListActivity activity = open("call");
		ListView list = awaitList(activity, null);
		Button selectAll = activity.findViewById(R.id.btnSelectAllBlock);
		Button delete = activity.findViewById(R.id.btnDeleteBlock);

		// Delete with nothing ticked only shows the toast, and all three rows remain.
		delete.performClick();
		assertEquals(activity.getString(R.string.No_item_Seleted), ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows("1"));

		// Select all ticks every row and changes its own label to "Deselect all"; a second press
		// unticks them and restores "Select all".
		selectAll.performClick();
		assertEquals("Deselect all", selectAll.getText().toString());
		assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.chbBlock)).isChecked());
		selectAll.performClick();
		assertEquals("Select all", selectAll.getText().toString());
		assertEquals(false, ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.chbBlock)).isChecked());

		// Row 1 is the number 111, older than 222. Ticking it and deleting removes only its call
		// entries; its message entry remains, leaving 2 rows in the table and one in the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.chbBlock).performClick();
		delete.performClick();
		// Passing the current adapter makes awaitList wait for the reload after the delete.
		list = awaitList(activity, list.getAdapter());
		assertEquals(0, rows("phonenumber = '111' and blocktype = 'call'"));
		assertEquals(2, rows("1"));
		assertEquals(1, list.getAdapter().getCount());
	}
}
