/*
 * Reuses the parent's screen and fields and replaces only how the rows are loaded: every message
 * row becomes a Caller whose name comes from a contacts lookup.
 */
package com.sellemex.startup;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.util.CustomToast;

import java.util.ArrayList;

/**
 * Lists the message log, newest first, through CalllogListAdapter in its message mode. The screen,
 * the dates, the contact photos and the row tap are CalllogActivity's: tapping a row returns that
 * row's number as the extra "CallerNumber" with RESULT_OK.
 */
public class SmsLogActivity extends CalllogActivity
{
	@Override
	void getCalllogInfo()
	{
		TextView txtView = (TextView) findViewById(R.id.txtHeader);
		txtView.setText(R.string.addfromsmslog);
		// The "SMS" mode makes the adapter pick message icons from the row type; in the tests type
		// 2 shows ic_sms_sent.
		calllogListAdapter = new CalllogListAdapter(this,"SMS");
		
		Cursor cursor_sms = getContentResolver().query(Uri.parse("content://sms"), null, null, null, Telephony.Sms.DATE + " DESC");
		callersList = new ArrayList<Caller>();
		// With an empty log, a toast is shown and no adapter is attached to the list.
		if (cursor_sms.getCount() > 0) 
		{
			// Every message becomes its own row, so a number with several messages appears once
			// per message.
			while (cursor_sms.moveToNext()) 
			{
				caller = new Caller();
				String number = cursor_sms.getString(cursor_sms.getColumnIndex(Telephony.Sms.ADDRESS));
				caller.setCallnumber(number);
				caller.setCallername(getContactName(number));
				// Only the day is kept, so messages from the same day show the same time text.
				caller.setCallTime(getDate(cursor_sms.getLong(cursor_sms.getColumnIndex(Telephony.Sms.DATE)),"dd/MM/yyyy"));
				caller.setCallType(cursor_sms.getInt(cursor_sms.getColumnIndex(Telephony.Sms.TYPE)));
				caller.setCallDrawable(getContactPhoto(number));
				callersList.add(caller);
			}
			calllogListAdapter.setListItems(callersList);
			lstcalllog = (ListView)findViewById(R.id.callloglist);
			lstcalllog.setAdapter(calllogListAdapter);
			lstcalllog.setOnItemClickListener(this);
		}
		else
		{
			CustomToast.ShowToast(SmsLogActivity.this,getString(R.string.smslog));
		}
		// Closed on both branches, after the loop has consumed it.
		cursor_sms.close();
	}
	
	/**
	 * Messages carry no cached name, so the name is looked up in the contacts; none gives the noname
	 * string.
	 */
	private String getContactName(String number)
	{
		String name = getString(R.string.noname);
		// PhoneLookup matches the dialled number against stored contact numbers. Uri.encode keeps
		// characters such as + or # from breaking the path.
		Cursor contact = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (contact.moveToFirst())
		{
			name = contact.getString(0);
		}
		contact.close();
		return name;
	}
}
