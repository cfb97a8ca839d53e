/*
 * Decides whether to hang up an incoming call each time a broadcast with an "incoming_number"
 * extra arrives, using five settings stored as "true"/"false" strings. Nothing happens unless the
 * master call/SMS block switch is on. After that the block-all, blacklist, whitelist and
 * unknown-caller rules are checked in that order, each on its own, so one call can be ended and
 * logged more than once. Hanging up and reading call state both go through the internal ITelephony
 * object reached by reflection from TelephonyManager. The off-hook flag is saved in default shared
 * preferences so that it carries over between broadcasts.
 */
package com.sellemex.startup;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.sellemex.util.SharedPreferencesUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallBlockReceiver extends BroadcastReceiver{
	/**
	 * When isOffHook is true, a call was already answered, and the blacklist, whitelist and
	 * unknown-caller rules are skipped so that a second incoming call does not end the active one.
	 */
	boolean isOffHook, isIdle;
	SharedPreferences sharedPref;
    SharedPreferences.Editor edit;

	private String incommingNumber;
	/**
	 * Static context used by getContactDisplayNameByNumber, so that lookup depends on onReceive
	 * having run first.
	 */
	private static Context mcontext;
	private String DISPLAY_NAME = null;


	@Override
	public void onReceive(Context context, Intent intent) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        edit = sharedPref.edit();
        
		mcontext = context;
		// isPhoneIdle writes through edit and reads sharedPref, so it must run after both are
		// assigned above.
		isIdle = isPhoneIdle(context);

		// The number is null when the extra is absent; the block-all and list rules check for null
		// before they use it.
		incommingNumber = intent.getExtras().getString("incoming_number");

		String isActiveCSB = "", isBlockAllCall = "", isBlackList = "", isWhiteList = "", isBlockUnknownCall = "" ;
		
		SharedPreferencesUtils spu = new SharedPreferencesUtils();
		// ***************** get data from shared preference for calls block setting
		isActiveCSB = spu.fechSharedPreferenes(context, "active_call_sms_block", "false");
		isBlockAllCall = spu.fechSharedPreferenes(context, "block_all_call", "false");
		isBlackList = spu.fechSharedPreferenes(context, "block_black_list", "false");
		isWhiteList = spu.fechSharedPreferenes(context, "active_white_list", "false");
		isBlockUnknownCall = spu.fechSharedPreferenes(context, "block_unknown_call", "false");

		if (isActiveCSB.equalsIgnoreCase("true")) {
			if (isBlockAllCall.equalsIgnoreCase("true")){

				// A blank number is not hung up, but the logging check below still runs.
				if (incommingNumber != null && !incommingNumber.trim().equalsIgnoreCase("")) {
					endCall(context);
				}
				if(isPhoneRinging(context)){
					// Timestamps are formatted as day, short month name, four-digit year and
					// 24-hour time with seconds.
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
					String curentDateandTime = sdf.format(new Date());
					CommonMethod.insetIntoBlockList(context, incommingNumber, "call", curentDateandTime);
				}
			}
			if(isBlackList.equalsIgnoreCase("true") && !isOffHook && incommingNumber != null){
				String[] mNumber = CommonMethod.getNumber(context, "b");
				if ( mNumber != null) {

					for (int i = 0; i < mNumber.length; i++) {
						int blocktype = CommonMethod.getNumberBlockType(context, "b", mNumber[i]);
						// Removes one leading 0 so that contains() can match across prefixes, for
						// example a stored 0712345 becomes 712345 and is found inside an incoming
						// 9712345.
						mNumber[i] = mNumber[i].startsWith("0") ? mNumber[i].substring(1) : mNumber[i];

						if (incommingNumber.contains(mNumber[i])){
							// Only block types 1 and 3 end a blacklisted call. The loop does not
							// break, so several matching entries each end and log the call.
							if(blocktype == 1 || blocktype == 3){
								endCall(context);
								if(isPhoneRinging(context)){
									SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
									String curentDateandTime = sdf.format(new Date());
									CommonMethod.insetIntoBlockList(context, incommingNumber, "call", curentDateandTime);
								}
							}
						}
					}
				}
			}
			// A whitelist ends every call unless the number matches an entry of type 2 or 4. If
			// getNumber returns null, nothing is done.
			if(isWhiteList.equalsIgnoreCase("true") && !isOffHook) {
				String[] mNumber = CommonMethod.getNumber(context, "w");
				boolean iswhiteNumber = false;
				if (incommingNumber != null && mNumber != null) {
					for (int i = 0; i < mNumber.length; i++) {
						int blocktype = CommonMethod.getNumberBlockType(context, "w", mNumber[i]);
						mNumber[i] = mNumber[i].startsWith("0") ? mNumber[i].substring(1) : mNumber[i];
						// The flag is reset on each non-qualifying entry, and the break keeps it
						// true once a type 2 or 4 match is found.
						if (incommingNumber.contains(mNumber[i])){
							if (blocktype == 2 || blocktype == 4 ){
								iswhiteNumber = true;
								break;
							}else {
								iswhiteNumber = false;
							}
						}else {
							iswhiteNumber = false;
						}
					}
					// With an empty whitelist the loop never runs and iswhiteNumber stays false,
					// so the call is ended.
					if(!iswhiteNumber){
						endCall(context);
						if(isPhoneRinging(context)){
							SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
							String curentDateandTime = sdf.format(new Date());
							CommonMethod.insetIntoBlockList(context, incommingNumber, "call", curentDateandTime);
						}
					}
				}
			}
			if(isBlockUnknownCall.equalsIgnoreCase("true") && !isOffHook){
				DISPLAY_NAME = getContactDisplayNameByNumber(incommingNumber);	
				boolean isKnownNumber;
				// "?" is the value getContactDisplayNameByNumber returns when no contact matches
				// the number.
				if (!DISPLAY_NAME.equals("?")){
				isKnownNumber = true;
				}else{
				isKnownNumber = false;
				}
				if(!isKnownNumber){
					endCall(context);
					if(isPhoneRinging(context)){
						SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
						String curentDateandTime = sdf.format(new Date());
						CommonMethod.insetIntoBlockList(context, incommingNumber, "call", curentDateandTime);
					}
				}
			}
		}
	}

	/**
	 * Any reflection or remote failure is printed and swallowed, so the caller still goes on to
	 * its ringing check and may log the call.
	 */
	private void endCall(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> c = Class.forName(tm.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m.invoke(tm); // Get the internal ITelephony object
			telephonyService.endCall(); // disconnect call
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only in the idle state. Off hook, it sets isOffHook and saves true. Idle saves
	 * false. Ringing restores isOffHook from the saved value, so a call that rings during an
	 * answered call is recognised. On failure it returns false and the flag is left unchanged.
	 */
	public boolean isPhoneIdle(Context context){
		boolean phoneIdle = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> c = Class.forName(tm.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m.invoke(tm); // Get the internal ITelephony object
			if (telephonyService.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) { 
				isOffHook = true;
                edit.putBoolean("isOffHook", true);
                edit.commit();
			} else if (telephonyService.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                edit.putBoolean("isOffHook", false);
                edit.commit();
				phoneIdle = true;
			} else if (telephonyService.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				isOffHook = sharedPref.getBoolean("isOffHook", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneIdle;
	}
	
	/**
	 * Returns true only when the state is ringing. If reflection fails it returns false, so the
	 * blocked call is not logged.
	 */
	public boolean isPhoneRinging(Context context){
		boolean phoneRinging = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> c = Class.forName(tm.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m.invoke(tm); // Get the internal ITelephony object
			if (telephonyService.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					phoneRinging = true;
					return phoneRinging;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneRinging;
	}
	// **************Function to get contact display name by phone number
	public String getContactDisplayNameByNumber(String number) {
		// Uri.encode escapes the number so it can be used as a path segment of the PhoneLookup
		// filter URI.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String name = "?";
		ContentResolver contentResolver = mcontext.getContentResolver();
		Cursor contactLookup = contentResolver.query(uri, new String[] {
				ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null,
				null);
		try {
			// Takes the display name from the first matching row. A null or empty cursor leaves
			// "?". The cursor is closed in finally even if reading fails.
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				name = contactLookup
						.getString(contactLookup
								.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			}
		} finally {
			if (contactLookup != null) {
				contactLookup.close();
			}

		}
		return name;
	}

}
