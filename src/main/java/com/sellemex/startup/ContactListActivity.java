/*
 * Lists the phone numbers stored in the "bwlist" table for one list type and lets the user add,
 * re-flag or delete them. Numbers can be typed, or picked from the phone's contacts or from the
 * call-log and SMS-log screens. getNumber loads the matching rows into the parallel number and
 * blocktype arrays. updateResultsInUi, posted through mHandler by mUpdateResults, rebuilds the
 * ContactDetails list from those arrays and reattaches the adapter. Every write (insert, update,
 * delete) calls getNumber and then posts mUpdateResults, and that order keeps the screen in step
 * with the table. Block codes are 1 call, 2 SMS, 3 both and 4 neither.
 */
package com.sellemex.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellemex.db.DbHelper;
import com.sellemex.util.CommonMethods;
import com.sellemex.util.CustomToast;
import com.sellemex.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends Activity
{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell which picker returned.
	 */
	private int PICK_CONTACT = 22;
	private int PICK_CALLLOG = 33;
	private int PICK_SMSLOG  = 44;
	List<ContactDetails> contactList;
	private Button btnAddContact;
	private Context mContext;
	private EditText edtPhoneNumber;
	private ListView mListView;
	ContactDetails details;
	private final Handler mHandler = new Handler();
	/**
	 * Static, so every instance shares the value set last by onCreate; it filters every query,
	 * insert, update and delete in this class.
	 */
	private static String listType;
	/**
	 * Parallel to blocktype: index i of both arrays comes from the same row, as filled by
	 * getNumber.
	 */
	private String[] number;
	private int[] blocktype;
	private ImageButton ibtnPicNumber;
	ArrayAdapter<String> adapter;
	ContactAddAdapter contactAddAdapter;	
	SharedPreferencesUtils spu = new SharedPreferencesUtils();
	/**
	 * Cleared when the typed number matches an existing entry, which stops the block-options
	 * dialog from opening.
	 */
	boolean enter;
	AlertDialog alertDialog;
	/**
	 * Reassigned by whichever dialog was opened last; the OK and Save handlers read the current
	 * pair.
	 */
	CheckBox rb_Call, rb_Sms;	
	int block_type;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist);
		mContext = this;
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.call_sms_block);
		CommonMethods.processBack(this);	
		btnAddContact = (Button) findViewById(R.id.btnAddContact);
		btnAddContact.setOnClickListener(AddContactButtonListener);		
		edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);		
		ibtnPicNumber = (ImageButton)findViewById(R.id.ibtnPicNumber);
		ibtnPicNumber.setOnClickListener(PicNumberButtonListener);		
		Intent intent = getIntent();		
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras; with no bundle this line throws a
		// NullPointerException.
		listType = bundle.getString("listype");
		
		contactList = new ArrayList<ContactDetails>();	
		contactAddAdapter = new ContactAddAdapter(this);
		// Must run before the posted update, because updateResultsInUi sizes its loop from the
		// arrays getNumber fills.
		getNumber();
        mHandler.post(mUpdateResults);               
	}
	
	private final Runnable mUpdateResults = new Runnable()
	{
		public void run()
		{
			updateResultsInUi();
		}
	};
	
	private View.OnClickListener PicNumberButtonListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			showDialog(0);
		}
	};
	
	@Override
    protected Dialog onCreateDialog(int id) {
        // Built for dialog id 0. The item index follows the order of R.array.contact_sub_menu: 0
        // opens the system phone picker, 1 the call log screen and 2 the SMS log screen.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.addcontact)
            .setItems(R.array.contact_sub_menu, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                
                    switch (which)
                    {
                    case 0:{
                    	Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                	    startActivityForResult(intent, PICK_CONTACT);
                	    break;
                    }
                    case 1:
                    		// Queried only to test whether the call log has any entries, so the
                    		// log screen is never opened empty; the cursor is closed on both
                    		// branches.
                    		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
                    		Cursor cursorCall = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null, strOrder);
                    		if(cursorCall.getCount()>0)
                    		{
                    			cursorCall.close();
                    			 Intent calllogIntent = new Intent(ContactListActivity.this, CalllogActivity.class);
                    	         startActivityForResult(calllogIntent, PICK_CALLLOG);
                    		}
                    		else
                    		{
                    			cursorCall.close();
                    			CustomToast.ShowToast(ContactListActivity.this,ContactListActivity.this.getString(R.string.calllog));
                    		}
                    		break;
                    case 2:
                    	// The same emptiness probe on the SMS content provider; the cursor is
                    	// closed once, after either branch.
                    	Uri sms_content = Uri.parse("content://sms");
                    	Cursor cursorContent= mContext.getContentResolver().query(sms_content, null, null,null, null);
                		 if(cursorContent.getCount()>0)
                		 {                 	
                 			Intent SMSIntent = new Intent(ContactListActivity.this, SmsLogActivity.class);
                            startActivityForResult(SMSIntent, PICK_SMSLOG);
                 		 }  
                 		 else
                 		 {
                 			CustomToast.ShowToast(ContactListActivity.this,ContactListActivity.this.getString(R.string.smslog));
                 		 }
                 		 cursorContent.close();
                    }               
                }                
            })
            .create();
    }
	
	private View.OnClickListener AddContactButtonListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			DbHelper dbHelper	 =	DbHelper.getDBAdapterInstance(mContext);
			enter = true;		
			SQLiteDatabase dB = dbHelper.getWritableDatabase();
			// Trimmed first, so input made only of spaces counts as empty and shows the
			// enter-number prompt.
			String numberEntered = edtPhoneNumber.getText().toString().trim();
			if(!numberEntered.equalsIgnoreCase(""))
			{
				// Exact case-insensitive string match against the stored numbers for this list
				// type. "+15551234" and "15551234" therefore count as different numbers.
				String [] validate = CommonMethod.getNumber(ContactListActivity.this, listType);			
				for(int i = 0;i < validate.length;i++)
				{
					if(numberEntered.equalsIgnoreCase(validate[i]))
					{
						CustomToast.ShowToast(mContext, getString(R.string.Number_is_Already_Exists));
						enter = false;
						break;
					}				
				}
				
				if(enter)
				{
					alertDialog = new AlertDialog.Builder(ContactListActivity.this).create();
					alertDialog.setTitle(R.string.select_block_options);
					View view = getLayoutInflater().inflate(R.layout.callsmsdialog, null);
					rb_Call = (CheckBox)view.findViewById(R.id.rd_1);
					rb_Sms = (CheckBox)view.findViewById(R.id.rd_2);
					Button btnOk = (Button)view.findViewById(R.id.btnOk);
					Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
					// The content view is set after show(), so the custom layout replaces the one
					// the dialog builds when shown.
					alertDialog.show();
					alertDialog.setContentView(view);
					btnOk.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// At least one box must be ticked, except on the "w" list, where
							// leaving both unticked is accepted and stored as type 4.
							if(rb_Call.isChecked() || rb_Sms.isChecked() || listType.equals("w"))
							{
								alertDialog.dismiss();
								// Maps the two boxes to a code: both gives 3, call only gives 1,
								// SMS only gives 2, neither gives 4. For example, ticking only SMS
								// stores 2.
								if(rb_Call.isChecked() && rb_Sms.isChecked())
								{
									block_type = 3;
								}
								else if(rb_Call.isChecked() && !rb_Sms.isChecked())
								{
									block_type = 1;
								}
								else if(!rb_Call.isChecked() && rb_Sms.isChecked())
								{
									block_type = 2;
								}
								else if(!rb_Call.isChecked() && !rb_Sms.isChecked())
								{
									block_type = 4;//added for whitelist 
								}
								ContentValues values=new ContentValues();
								// The number is read again from the field when OK is pressed, so
								// edits made while the dialog is open are what gets saved.
								values.put("phone_no",edtPhoneNumber.getText().toString().trim());
								values.put("listtype",listType);
								values.put("blocktype",block_type);
								dB.insert("bwlist", null, values);
								dB.close();
								enter = true;
								edtPhoneNumber.setText("");
								// Reload the rows before posting the redraw, so the new entry
								// appears in the list.
								getNumber();
								mHandler.post(mUpdateResults); 
							}
							else
							{
								CustomToast.ShowToast(ContactListActivity.this, getString(R.string.select_options));
							}						
						}
					});
					btnCancel.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							alertDialog.dismiss();						
						}
					});
				}
			}
			
			else
			{
				CustomToast.ShowToast(mContext, getString(R.string.Please_enter_phone_number));				
			}	
		}
	};
	
	public void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode == PICK_CONTACT)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if(data != null)
				{
					Uri pickedUri = data.getData();
					if (pickedUri != null)
					{
					Cursor c = null;
					try 
					{
						// The picker returns a Phone data row, so only its NUMBER column is
						// requested.
						c = getContentResolver().query(pickedUri, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,null);
						if (c != null && c.moveToFirst())
						{
							String number = c.getString(0);
							// Removes whitespace and hyphens, so "555-123 4567" becomes
							// "5551234567" before it fills the field.
							number = number.replaceAll("\\s","");
							number = number.replaceAll("-", "");
							edtPhoneNumber.setText(number);
						}
					}
					finally 
					{
						if (c != null) 
						{
							c.close();
						}
					}
				}
			}				
			finishActivity(PICK_CONTACT);
			}
		}
	
		if (reqCode == PICK_CALLLOG)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The call-log screen returns its choice in the "CallerNumber" extra; the field is
				// filled only on RESULT_OK.
				edtPhoneNumber.setText(data.getStringExtra("CallerNumber"));
			}
		}
		if(reqCode == PICK_SMSLOG)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The SMS-log screen uses the same "CallerNumber" extra and the same RESULT_OK
				// check.
				edtPhoneNumber.setText(data.getStringExtra("CallerNumber"));
			}
		}
	}
	
	/**
	 * For each contact in the intent's data with HAS_PHONE_NUMBER equal to "1", queries that
	 * contact's phone rows. With zero or one number, any number found goes straight into the
	 * field. With more, a chooser lists "label: number" entries.
	 */
	private void getContactInfo(Intent intent)
	{
		Cursor cursor = managedQuery(intent.getData(), null, null, null, null);
		while (cursor.moveToNext()) {
	        @SuppressWarnings("deprecation")
			String contactId =
	        		cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));           
	        String contactHasPhoneNumer =
	        		cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	        String hasPhone = "false";
	        if(contactHasPhoneNumer.equalsIgnoreCase("1")){
	                hasPhone= "true";
	        }else{
	                hasPhone= "false";
	        }

	        if (Boolean.parseBoolean(hasPhone)) {
	                // Query the phone numbers belonging to this contact
	                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
	                int phoneIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	                int phoneType = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
	                // With zero rows the loop does nothing; with one row the field is set once.
	                if(phones.getCount() <= 1){
	                    //a single number goes straight into the text field
	                    while (phones.moveToNext()) {
	                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                            edtPhoneNumber.setText(phoneNumber);
	                            
	                    }
	            }else{            
	            final CharSequence[] numbers = new CharSequence[phones.getCount()];
	            int i = 0;

	                    if (phones.moveToFirst()) {  
	                    	
	                            while (phones.isAfterLast() == false) {
	                                    final String type = (String)
	                                            ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
	                                                            phones.getInt(phoneType), "");
	                                    // Entries look like "Mobile: 5551234". The chooser cuts
	                                    // this back to the bare number.
	                                    final String number = type + ": " + phones.getString(phoneIdx);
	                                    numbers[i++] = number;
	                                    phones.moveToNext();
	                            }

	                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                    builder.setTitle(R.string.select_contact_phone_number_and_type);
	                    builder.setItems(numbers, new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int item) {
	                            	     String   number = (String) numbers[item];
	                                     int index = number.indexOf(":");
	             	                    // Skips the first colon and the space after it: in
	             	                    // "Mobile: 5551234" the colon is at 6, so substring(8)
	             	                    // gives "5551234".
	             	                    number = number.substring(index+2);
	                                     edtPhoneNumber.setText(number);  
	                                     

	                            }
	                    });

	                    AlertDialog alert = builder.create();
	                    alert.setOwnerActivity(this);
	                    alert.show();
	                    }
	            }
	            phones.close();
	        }
		}
	    cursor.close();
	}
	
	public String getContactDisplayNameByNumber(String number) {
	
		   // Asks the contacts provider for contacts whose number matches, encoding the number so
		   // characters such as '+' survive in the URI.
		   Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	
		   // Returned unchanged when the cursor is null or empty, so unknown numbers show as "?".
		   String name = "?";
	
		   ContentResolver contentResolver = getContentResolver();
	
		   Cursor contactLookup = contentResolver.query(uri, new String[] {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
	
		   try {
	
		    if (contactLookup != null && contactLookup.getCount() > 0) {
	
		         // With several matches, only the first row's display name is used.
		         contactLookup.moveToNext();
	
		         name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
	
		    }
	
		   } finally {
	
		    if (contactLookup != null) {
	
		         contactLookup.close();
	
		    }
	
		   }
	
		   return name;
	
		}
	
	
	private void updateResultsInUi()
	{
		
		mListView = (ListView) findViewById(R.id.listview);		
		// The listeners are set again on every redraw and replace the previous ones.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent,
					View itemView, int position, long id)
			{
				final ContactDetails ContactItem= (ContactDetails) mListView
						.getAdapter().getItem(position);
				
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
						.create();
				alertDialog.setTitle("Delete");
				
				alertDialog.setButton("Delete",
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						try
						{
							DbHelper dbHelper	=	DbHelper.getDBAdapterInstance(mContext);					    	
							SQLiteDatabase dB = dbHelper.getWritableDatabase();							
							String[] params = { ContactItem.getContactNumber(), listType };						
							// Removes rows that match both the number and the current list type,
							// so the same number on the other list is kept.
							dB.delete("bwlist", 
									"phone_no == ? and listtype == ?", params);
						    // After a delete, reloads the arrays and then redraws. If an exception
						    // is thrown, the catch leaves the list as it was.
						    getNumber();
				        	mHandler.post(mUpdateResults); 							
						}
						catch (Exception e)
						{
							
						}
					}
				});
				alertDialog.setButton2("Cancel",
						new DialogInterface.OnClickListener()
				{
							public void onClick(DialogInterface dialog, int which)
							{
								alertDialog.dismiss();	
							}
						});
				alertDialog.setMessage(ContactItem.getContactNumber());
				alertDialog.show();		
				return true;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id)
			{
				final ContactDetails ContactItem= (ContactDetails) mListView
						.getAdapter().getItem(position);
				
				alertDialog = new AlertDialog.Builder(ContactListActivity.this).create();
				alertDialog.setTitle(R.string.change_block_options);												
				View view = getLayoutInflater().inflate(R.layout.blockchangedialog, null);				
			    rb_Call = (CheckBox)view.findViewById(R.id.rd_1);
				rb_Sms = (CheckBox)view.findViewById(R.id.rd_2);
				
				// Pre-ticks the boxes from the stored code; code 4 leaves both unticked.
				if(ContactItem.getBlocktype() == 1)
				{
					rb_Call.setChecked(true);
				}
				else if(ContactItem.getBlocktype() == 2)
				{
					rb_Sms.setChecked(true);
				}
				else if(ContactItem.getBlocktype() == 3)
				{
				rb_Call.setChecked(true);
				rb_Sms.setChecked(true);
				}
				else if(ContactItem.getBlocktype() == 4)
				{
				rb_Call.setChecked(false);
				rb_Sms.setChecked(false);
				}			
				Button btnSave = (Button)view.findViewById(R.id.btnSave);
				Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
				btnSave.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						alertDialog.dismiss();
						// Same box-to-code mapping as the add dialog; here no box is required, so
						// saving with both unticked stores 4 on either list.
						if(rb_Call.isChecked() && rb_Sms.isChecked())
						{
							block_type = 3;
						}
						else if(rb_Call.isChecked() && !rb_Sms.isChecked())
						{
							block_type = 1;
						}
						else if(!rb_Call.isChecked() && rb_Sms.isChecked())
						{
							block_type = 2;
						}
						else if(!rb_Call.isChecked() && !rb_Sms.isChecked())
						{
							block_type = 4;//blocktype is unchecked will be added to whitelits
						}
						
					    try
					    {
					    	DbHelper dbHelper	=	DbHelper.getDBAdapterInstance(mContext);					    	
					    	SQLiteDatabase dB = dbHelper.getWritableDatabase();
					    	ContentValues updatevalues = new ContentValues();
					    	String[] params = { ContactItem.getContactNumber(), listType };
					    	updatevalues.put("blocktype", block_type);
					    	// Changes only blocktype, on rows matching both the number and the
					    	// current list type.
					    	dB.update("bwlist", updatevalues, 
			    					"phone_no == ? and listtype == ?", params);
					    	 getNumber();
					        	mHandler.post(mUpdateResults); 
					    }
				        catch (Exception e)
					    {

					    }									
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						alertDialog.dismiss();						
					}
				});
				alertDialog.show();
				alertDialog.setContentView(view);			
			}
		});
		// Cleared and refilled from the arrays on each redraw, so entries are never duplicated.
		// Each row also runs a contacts lookup to find its display name.
		contactList.clear();
		for (int i = 0; i < number.length; i++)
		{
			details = new ContactDetails();
			details.setContactName(getContactDisplayNameByNumber(number[i]));
			details.setContactNumber(number[i]);
			details.setBlocktype(blocktype[i]);
			contactList.add(details);		
		}			
		// The adapter is given the refreshed list and reattached, which redraws the ListView.
		contactAddAdapter.setListItems(contactList);
		mListView.setAdapter(contactAddAdapter);
	}
	
	private void getNumber()
	{
		DbHelper dbHelper	=	DbHelper.getDBAdapterInstance(mContext);
		SQLiteDatabase dB = dbHelper.getWritableDatabase();
		String[] select = {"phone_no", "blocktype"};	
		String[] params = { listType };
		// Reads only phone_no and blocktype (columns 0 and 1 below) for rows of the current list
		// type, in the order the table returns them.
		Cursor cursor= dB.query("bwlist", select, 
				"listtype == ?", params, null, null, null);
		// Sized from the row count; with no rows both arrays are empty and the list shows nothing.
		number = new String[cursor.getCount()];
		blocktype = new int[cursor.getCount()];
		for(int i =0;i < cursor.getCount(); i++)
		{
			// The cursor starts before the first row, so the first moveToNext lands on row 0.
			cursor.moveToNext();
			number[i] = cursor.getString(0).toString();
			blocktype[i] = cursor.getInt(1);
		}
		cursor.close();
	}
}
