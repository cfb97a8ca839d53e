package com.sellemex.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.sellemex.db.DbHelper;
import com.sellemex.stubs.DeviceProvider;
import com.sellemex.stubs.PhoneTestRunner;
import com.sellemex.stubs.StandInPhone;
import com.sellemex.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(PhoneTestRunner.class)
public class CallBlockReceiverTest {
	private Application app;
	private StandInPhone phone;

	@Before
	public void setUp() {
		// Clears DbHelper's cached connection so that getDBAdapterInstance opens this test's
		// database instead of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(DbHelper.class, "mDBConnection", null);
		app = RuntimeEnvironment.getApplication();
		phone = StandInPhone.install(app);
	}

	/**
	 * Blocking needs both flags: the master "active_call_sms_block" and the named mode, each
	 * stored as the string "true".
	 */
	private void activate(String mode) {
		SharedPreferencesUtils spu = new SharedPreferencesUtils();
		spu.saveSharedPreferences(app, "active_call_sms_block", "true");
		spu.saveSharedPreferences(app, mode, "true");
	}

	/**
	 * listType is "b" or "w"; blocktype uses the same codes ContactListActivity stores.
	 */
	private void list(String listType, String number, int blocktype) {
		ContentValues values = new ContentValues();
		values.put("phone_no", number);
		values.put("listtype", listType);
		values.put("blocktype", blocktype);
		DbHelper.getDBAdapterInstance(app).getWritableDatabase().insert("bwlist", null, values);
	}

	/** Sends the phone's broadcast in the given state; returns whether the call was ended. */
	private boolean call(int state, String number) {
		// Counting requests before and after separates a new end-call request from earlier ones in
		// the same test.
		int before = phone.line.endCallRequests;
		phone.line.callState = state;
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		// The broadcast is only delivered once the main looper runs its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		return phone.line.endCallRequests > before;
	}

	private boolean ring(String number) {
		return call(TelephonyManager.CALL_STATE_RINGING, number);
	}

	private int logged() {
		SQLiteDatabase db = DbHelper.getDBAdapterInstance(app).getWritableDatabase();
		// Only unread call entries are counted; this is how the blocked calls of these tests show
		// up.
		Cursor c = db.rawQuery("select count(*) from blocklist where blocktype = 'call' and status = 'unread'", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	@Test
	public void blockAllEndsTheRingingCallAndReportsListIt() throws Exception {
		activate("block_all_call");
		assertEquals(true, ring("5551234"));
		assertEquals(1, logged());

		Intent tab = new Intent(app, BlockedCallListActivity.class).putExtra("blocklistype", "call");
		BlockedCallListActivity reports = Robolectric.buildActivity(BlockedCallListActivity.class, tab).setup().get();
		ListView list = SelleMexReportsActivityTest.awaitList(reports, null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void masterOffEndsAndLogsNothing() {
		new SharedPreferencesUtils().saveSharedPreferences(app, "block_all_call", "true");
		assertEquals(false, ring("5551234"));
		assertEquals(0, logged());
	}

	/**
	 * A stored leading zero is dropped before matching, so 0551111 matches the incoming +49551111.
	 * Blocktype 2 (messages only) lets the call ring, 1 and 3 end it, and an unlisted number is
	 * ignored, giving 2 log entries.
	 */
	@Test
	public void blacklistEndsCallTypesOnlyAndDropsStoredLeadingZero() {
		activate("block_black_list");
		list("b", "0551111", 1);
		list("b", "0552222", 2);
		list("b", "0553333", 3);
		assertEquals(true, ring("+49551111"));
		assertEquals(false, ring("+49552222"));
		assertEquals(true, ring("0553333"));
		assertEquals(false, ring("5559999"));
		assertEquals(2, logged());
	}

	/**
	 * On the white list, codes 2 and 4 keep the caller ringing. Code 1 and any unlisted number are
	 * ended, two log entries in all.
	 */
	@Test
	public void whitelistSparesSmsAndNoneTypesAndEndsEveryOtherCall() {
		activate("active_white_list");
		list("w", "0551111", 2);
		list("w", "0554444", 4);
		list("w", "0551212", 1);
		assertEquals(false, ring("+49551111"));
		assertEquals(false, ring("0554444"));
		assertEquals(true, ring("0551212"));
		assertEquals(true, ring("5559999"));
		assertEquals(2, logged());
	}

	/**
	 * After an off-hook broadcast, even a listed number that rings next is not ended, and nothing
	 * is logged.
	 */
	@Test
	public void callWhileOffHookIsLeftAlone() {
		activate("block_black_list");
		list("b", "0551111", 1);
		assertEquals(false, call(TelephonyManager.CALL_STATE_OFFHOOK, null));
		assertEquals(false, ring("0551111"));
		assertEquals(0, logged());
	}

	/**
	 * The contact stored as "555 123-4567" matches the incoming 5551234567 despite its space and
	 * hyphen, so only the other number is ended.
	 */
	@Test
	public void unknownCallerRuleEndsOnlyNumbersNoContactHas() {
		DeviceProvider.install();
		ContentValues contact = new ContentValues();
		contact.put("display_name", "Alice");
		contact.put("number", "555 123-4567");
		app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
		activate("block_unknown_call");
		assertEquals(false, ring("5551234567"));
		assertEquals(true, ring("5557654321"));
		assertEquals(1, logged());
	}
}
