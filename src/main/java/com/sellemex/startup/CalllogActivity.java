/*
 * Lists the device call log, newest first, and lets the user pick one entry whose number is handed
 * back to the activity that started this one. onCreate creates the adapter, then getCalllogInfo
 * reads every call log row into a Caller, fetches a photo per number through getContactPhoto, and
 * attaches the filled adapter to the list. A tap in onItemClick ends the activity with the chosen
 * number as its result.
 */
package com.sellemex.startup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;
import com.sellemex.util.CustomToast;
import com.sellemex.util.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalllogActivity extends Activity implements AdapterView.OnItemClickListener
{
	ListView                        lstcalllog;
	private static final String[]   PHOTO_ID_PROJECTION = new String[] { ContactsContract.Contacts.PHOTO_ID };
	private static final String[]   PHOTO_BITMAP_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO };
	CalllogListAdapter              calllogListAdapter;
	Caller                          caller;
	List<Caller>                    callersList;
	SharedPreferencesUtils          spu = new SharedPreferencesUtils();
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callloglist);
		
		TextView txtView = (TextView) findViewById(R.id.txtHeader);
		txtView.setText(R.string.addfromcalllog);
        CommonMethods.processBack(this);
		// The adapter must exist before getCalllogInfo runs, because that method fills it with
		// setListItems and attaches it.
		calllogListAdapter = new CalllogListAdapter(this,"CALL");
		
		try
		{
			getCalllogInfo();
		}
		catch (ParseException e) 
		{      
			e.printStackTrace();
		}
	}

	void getCalllogInfo() throws ParseException
	{	
		
		String sortOrder = CallLog.Calls.DATE + " DESC";
		String number;
	     
		// A null projection returns every column, and the DATE DESC order puts the most recent
		// call first.
		Cursor cursor_call = getContentResolver().query(CallLog.Calls.CONTENT_URI,null, null, null, sortOrder);
		callersList = new ArrayList<Caller>();
		// The list and click listener are wired only when rows exist; an empty log leaves the
		// ListView without an adapter and shows a toast instead.
		if (cursor_call.getCount() > 0) 
		{	         
			while (cursor_call.moveToNext()) 
			{
				// Build a caller entry from the current call log row
				caller = new Caller();
				caller.setCallnumber(cursor_call.getString(cursor_call.getColumnIndex(CallLog.Calls.NUMBER)));					
				// A row with no cached name shows the noname string rather than an empty label.
				if(cursor_call.getString(cursor_call.getColumnIndex(CallLog.Calls.CACHED_NAME)) != null)
					caller.setCallername(cursor_call.getString(cursor_call.getColumnIndex(CallLog.Calls.CACHED_NAME)));
				else
					caller.setCallername(getString(R.string.noname));
					
				caller.setCallTime(getDate(cursor_call.getLong(cursor_call.getColumnIndex(CallLog.Calls.DATE)),"dd/MM/yyyy"));
				caller.setCallDuration(cursor_call.getString(cursor_call.getColumnIndex(CallLog.Calls.DURATION)));					
				caller.setCallType(cursor_call.getInt(cursor_call.getColumnIndex(CallLog.Calls.TYPE)));
				number =  cursor_call.getString(cursor_call.getColumnIndex(CallLog.Calls.NUMBER));
				// This runs one contacts query per call log row, on the main thread that runs
				// onCreate.
				caller.setCallDrawable(getContactPhoto(number));
				callersList.add(caller);
			}
			    	
		    // setListItems only stores the list, so it has to come before setAdapter for the first
		    // layout to see the rows.
		    calllogListAdapter.setListItems(callersList);
			lstcalllog = (ListView)findViewById(R.id.callloglist);
			lstcalllog.setAdapter(calllogListAdapter);
			lstcalllog.setOnItemClickListener(this);
			cursor_call.close();
		}
		else
		{
			cursor_call.close();
			CustomToast.ShowToast(CalllogActivity.this,getString(R.string.calllog));
		}
	}
	
    /**
     * Formats epoch milliseconds in the device's default time zone and locale; for example 0 with
     * "dd/MM/yyyy" gives 01/01/1970 when that zone is UTC.
     */
    String getDate(long milliSeconds, String dateFormat) 
    {
        // Create a DateFormatter object for displaying date in specified format.
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date. 
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

	/**
	 * Resolves a phone number to a contact photo: PhoneLookup finds a matching contact, its _ID
	 * builds the contact URI, and the photo stream is decoded. A number with no matching contact
	 * gets the default user icon, while a matching contact without a photo yields null, which the
	 * adapter sets as an empty image.
	 */
	Bitmap getContactPhoto(String contactNumber)
	{
		Bitmap contactPhoto = null;
		
		Uri photoUri = null;
		
		ContentResolver cr = getContentResolver();
		
		// The number is encoded into the filter path so characters such as + or # stay part of it;
		// only the contact _ID column is fetched.
		Cursor contact = cr.query
		        (	Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		             Uri.encode(contactNumber)),
		             new String[]{BaseColumns._ID},
		             null, 
		             null, 
		             null
		        );
		
		if (contact.moveToFirst())
		{    
		    long userId = contact.getLong(0);  
		    
		    photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, userId);
		    
		    if (photoUri != null) 
		    {
		         InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri);
		
		         if (input != null) 
		         {
		        	 contactPhoto = BitmapFactory.decodeStream(input);
		        	 try { input.close(); } catch (IOException e) {}
		         }
		    }
		} 
		else
		{
		     contactPhoto = BitmapFactory.decodeResource
		            (	getResources(),
		                    R.drawable.icon_default_user
		            );
		}
		contact.close();
		
		return contactPhoto;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	    // The item is the Caller itself, since the adapter's getItem returns the list element.
	    Caller caller = (Caller) parent.getItemAtPosition(position);
	    
	    // The number goes back under the key CallerNumber; the starting activity has to use
	    // startActivityForResult to receive it.
	    Intent intent = new Intent(); 
	    intent.putExtra("CallerNumber", caller.getCallnumber()); 
	    setResult(RESULT_OK, intent); 
	    finish();
	    
	}
}
