/*
 * Exercises the black- and white-list editor end to end: numbers are typed or picked, confirmed in
 * a block-type dialog, written to bwlist and shown as rows with call and message icons. Helpers
 * hide the clicking, and stored() reads the whole table back as one string, so each test checks
 * the database and the list together. Picking from the contacts, call log or message log goes
 * through the picker dialog, the started intent and a fed-back result.
 */
package com.sellemex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.db.DbHelper;
import com.sellemex.stubs.DeviceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
	private ContactListActivity activity;

	@Before
	public void setUp() {
		// Forces a fresh database connection for each test.
		ReflectionHelpers.setStaticField(DbHelper.class, "mDBConnection", null);
	}

	private void open(String listType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class).putExtra("listype", listType);
		activity = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
		// Idling lets work the activity posted during setup finish before the test clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Types the number, presses Add and, if the dialog opens, ticks the boxes and presses OK. */
	private void add(String number, boolean call, boolean sms) {
		((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(number);
		// Comparing the latest dialog before and after the click tells whether Add opened a new
		// dialog. A refused number opens none, so nothing is ticked.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.btnAddContact).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != before) {
			// rd_1 is the call box and rd_2 the message box. Ticking only rd_1 stores 1, only rd_2
			// stores 2, and both store 3.
			if (call) dialog.findViewById(R.id.rd_1).performClick();
			if (sms) dialog.findViewById(R.id.rd_2).performClick();
			dialog.findViewById(R.id.btnOk).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String stored() {
		Cursor c = DbHelper.getDBAdapterInstance(activity).getWritableDatabase()
				.rawQuery("select group_concat(phone_no || ':' || listtype || blocktype, ' ') from bwlist order by list_id", null);
		c.moveToFirst();
		String rows = c.getString(0);
		c.close();
		return rows;
	}

	private ListView list() {
		return activity.findViewById(R.id.listview);
	}

	private View row(int position) {
		// Asks the adapter for a fresh view, so the row reflects the adapter's current data rather
		// than a recycled view.
		return list().getAdapter().getView(position, null, list());
	}

	private static int icon(View row, int id) {
		// Reports which drawable resource the icon's background was created from.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void addsTypedNumbersWithTheirBlockCodesAndListsThem() {
		open("b");
		add("0551111", true, false);
		add("0552222", false, true);
		add("0553333", true, true);
		assertEquals("0551111:b1 0552222:b2 0553333:b3", stored());
		assertEquals("", ((EditText) activity.findViewById(R.id.edtPhoneNumber)).getText().toString());

		assertEquals(3, list().getAdapter().getCount());
		View first = row(0);
		// A number that no contact has shows the noname string.
		assertEquals(text(R.string.noname), ((TextView) first.findViewById(R.id.callername)).getText().toString());
		assertEquals("0551111", ((TextView) first.findViewById(R.id.callnumber)).getText().toString());
		// Code 1 shows the call icon as blocked and the message icon as normal; code 2 shows the
		// reverse.
		assertEquals(R.drawable.blockcall, icon(first, R.id.callimage));
		assertEquals(R.drawable.ic_sms, icon(first, R.id.smsimage));
		assertEquals(R.drawable.blocksms, icon(row(1), R.id.smsimage));
		assertEquals(R.drawable.call, icon(row(1), R.id.callimage));

		// Reopening with "w" lists only white-list rows, while bwlist keeps the black-list rows. A
		// white-list number with no box ticked is accepted as code 4.
		open("w");
		add("0554444", false, false);
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("0551111:b1 0552222:b2 0553333:b3 0554444:w4", stored());
	}

	@Test
	public void emptyDuplicateAndUntickedNumbersAreRefused() {
		open("b");
		// Blank input is refused before any dialog opens.
		add("  ", true, false);
		assertEquals(text(R.string.Please_enter_phone_number), ShadowToast.getTextOfLatestToast());
		// On the black list the dialog refuses OK with no box ticked and stays open, so it is
		// dismissed by hand before the next add.
		add("0551111", false, false);
		assertEquals(text(R.string.select_options), ShadowToast.getTextOfLatestToast());
		assertNull(stored());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		add("0551111", true, false);
		// The second add of the same number is refused, and bwlist keeps one row.
		add("0551111", true, false);
		assertEquals(text(R.string.Number_is_Already_Exists), ShadowToast.getTextOfLatestToast());
		assertEquals("0551111:b1", stored());
	}

	@Test
	public void tappingARowChangesItsTypeAndLongPressDeletesIt() {
		open("b");
		add("0551111", true, false);
		add("0552222", true, false);
		// The change dialog starts from the row's current code, so ticking the message box on a
		// code 1 row turns it into 3. The other row keeps its code.
		list().performItemClick(row(0), 0, 0);
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		change.findViewById(R.id.rd_2).performClick();
		change.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0551111:b3 0552222:b1", stored());
		assertEquals(R.drawable.blocksms, icon(row(0), R.id.smsimage));

		// The long-press listener is called directly; confirming the dialog deletes the row from
		// bwlist and from the list.
		list().getOnItemLongClickListener().onItemLongClick(list(), row(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0551111:b3", stored());
		assertEquals(1, list().getAdapter().getCount());
	}

	private static void contact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("number", number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	@Test
	public void listedNumberShowsItsContactsName() {
		// Installed before the contact insert, as in every test here that stores contacts.
		DeviceProvider.install();
		contact("Alice", "0551111");
		open("b");
		add("0551111", true, false);
		// A listed number shows the stored contact's name instead of the noname string.
		assertEquals("Alice", ((TextView) row(0).findViewById(R.id.callername)).getText().toString());
	}

	/** Opens the picker and taps one of its items. */
	private void pick(int item) {
		activity.findViewById(R.id.ibtnPicNumber).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private String field() {
		return ((EditText) activity.findViewById(R.id.edtPhoneNumber)).getText().toString();
	}

	@Test
	public void contactPickerFillsTheNumberWithoutSpacesAndHyphens() {
		DeviceProvider.install();
		contact("Alice", "+49 555 123-4567");
		open("b");
		// Item 0 of the picker opens the system contact picker on phone numbers.
		pick(0);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.getData());
		Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
		// The picked Uri names a phone row. Its number "+49 555 123-4567" is written to the field
		// with spaces and hyphens removed, giving +495551234567.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("+495551234567", field());
	}

	/**
	 * Fills a log with an older unnamed and a newer named row, picks from it through the picker item,
	 * checks the rows of the log screen and taps the newest one.
	 */
	private void pickFromLog(int item, Class<? extends CalllogActivity> screen, Uri store, String numberColumn,
			String emptyText, int newestType) {
		DeviceProvider.install();
		contact("Bob", "0552222");
		open("b");
		pick(item);
		// With an empty log, the picker only shows that log's empty text and starts no screen.
		assertEquals(emptyText, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		long older = 1700000000000L;
		// The rows are three days apart (3 × 86400000 ms), so their dd/MM/yyyy texts differ.
		long newer = older + 86400000L * 3;
		ContentValues row = new ContentValues();
		row.put(numberColumn, "0551111");
		row.put("date", older);
		row.put("type", 1);
		activity.getContentResolver().insert(store, row);
		row.put(numberColumn, "0552222");
		row.put("date", newer);
		row.put("type", 2);
		// Only call-log rows carry a cached name; message rows get their name from the contact
		// stored above.
		if (store == CallLog.Calls.CONTENT_URI) row.put(CallLog.Calls.CACHED_NAME, "Bob");
		activity.getContentResolver().insert(store, row);

		pick(item);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		CalllogActivity log = Robolectric.buildActivity(screen, intent).setup().get();
		ListView rows = log.findViewById(R.id.callloglist);
		// Row 0 is the newer entry because the log screens sort by date, newest first.
		View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals("Bob", ((TextView) newest.findViewById(R.id.callername)).getText().toString());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(newer)), ((TextView) newest.findViewById(R.id.calltime)).getText().toString());
		// Type 2 is an outgoing call or a sent message, hence the newestType icon each caller
		// passes in.
		assertEquals(newestType, shadowOf(((ImageView) newest.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId());
		View oldest = rows.getAdapter().getView(1, null, rows);
		assertEquals(log.getString(R.string.noname), ((TextView) oldest.findViewById(R.id.callername)).getText().toString());

		rows.performItemClick(newest, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
		// The log screen's result intent is fed back to the editor, which copies its number into
		// the field.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(log).getResultIntent());
		assertEquals("0552222", field());
	}

	@Test
	public void callLogFillsTheNumber() {
		// Picker item 1 is the call log.
		pickFromLog(1, CalllogActivity.class, CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, text(R.string.calllog), R.drawable.outgoing);
	}

	@Test
	public void messageLogFillsTheNumber() {
		// Picker item 2 is the message log, whose number column is "address".
		pickFromLog(2, SmsLogActivity.class, Uri.parse("content://sms"), "address", text(R.string.smslog), R.drawable.ic_sms_sent);
	}
}
