/*
 * Names the keys kept in one private preferences file and reads or writes single entries there as
 * strings, longs or booleans. Each save method opens the file, puts one value through an editor
 * and commits it. Each fetch method returns the stored value, or the caller's default when the key
 * is absent. The class has no fields, so any instance behaves the same. A key must be read back
 * with the type it was saved as.
 */
package com.sellemex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/**
	 * Holds the same key as PREF_USER_PASSWORD, so both constants read and write one shared entry.
	 */
	public static final String PREF_PASSWORD = "password";

	/**
	 * File name passed to every getSharedPreferences call here; changing it leaves values saved
	 * under the old name unread.
	 */
	public static final String PREFS_NAME = "MsAntivirusPrefs";
	public static final String PREF_SIM_NUMBER = "sim_number";
	public static final String ANTILOSTDATE = "antilostdate";
	public static final String PREF_AUTOUPDATE_SELECTED = "autoupdateselected";
	public static final String PREF_STOLEN_CODE = "stolencode";
	public static final String PREF_NOTIFICATION_ON_OFF = "notificationoff";
	public static final String PREF_SIM_LOCK_MESSAGE = "lockMessage";
	public static final String PREF_BLOCK_BLACK_LIST = "block_black_list";
	public static final String PREF_BLOCK_ALL_CALL = "block_all_call";
	public static final String PREF_ACTIVE_CALL_SMS_BLOCK = "active_call_sms_block";
	public static final String PREF_USER_FIRST_RUN = "firstrun";
	public static final String PREF_PENDING_FOR = "pendingFor";
	public static final String PREF_DATE_ACTIVATED = "dateActivated";
	/**
	 * The stored key is dateBase, which does not match the constant's name, so look for that
	 * string in the file.
	 */
	public static final String PREF_DATE_EXPIRY = "dateBase";
	public static final String PREF_DEVICE_ID = "deviceId";
	public static final String PREF_PRODUCT_ID = "productId";
	public static final String PREF_REGISTRATION_KEY = "registrationKey";
	public static final String PREF_ACTIVATED = "activated";
	public static final String PREF_REGISTRATION_WAY = "registrationWay";
	public static final String PREF_REMAINING_DAYS = "remainingDays";
	public static final String PREF_ANTI_THEFT_ISACTIVE = "anti_theft_isactive";
	public static final String PREF_REGISTRATION_TIME = "registrationTime";
	public static final String PREF_PHONE_LOCK = "phone_lock";
	public static final String PREF_PHONE_NUMBER = "phone_number";
	public static final String PREF_USER_FIRST_NAME = "first_name";
	public static final String PREF_USER_LAST_NAME = "last_name";
	public static final String PREF_USER_EMAIL = "email_id";
	public static final String PREF_USER_MOBILE = "mobile";
	public static final String PREF_USER_PASSWORD = "password";
	public static final String PREF_USER_TNC_ACCEPTED = "tnc_accepted";
	public static final String PREF_ANTI_THEFT_REPORT_SIM_CHANGE = "anti_theft_report_sim_change";
	public static final String PREF_DAYS_REMAINING = "daysRemaining";
	public static final String PREF_REQUEST_STATUS = "requestStatus";
	public static final String PREF_DATE_OF_INSTALLATION = "dateOfInstallation";
	public static final String PREF_TRIAL_EXPIRED = "trialExpired";
	public static final String PREF_REFERENCE_INITIAL_TIME = "refInitialTime";
	public static final String PREF_REMAINING_DAYS_OFFLINE = "remainingDaysOffline";
	public static final String PREF_PROD_REGISTRATION_STATUS = "prodRegistrationStatus";
	public static final String PREF_OLD_REGISTRATION_KEY = "oldRegistrationKey";
	public static final String PREF_DEVICE_ID_FROM_KEY = "deviceIdFromKey";
	public static final String PREF_RENEW_REGISTRATION_KEY = "renewRegistrationKey";
	public static final String PREF_DATE_TRIAL_STRAT = "dateTrialStart";
	public static final String VALUE_INTRENET ="Internet";
	public static final String VALUE_SMS ="SMS";
	public static final String VALUE_BY_DEFAULT ="bydefault";
	public static final String VALUE_DAILY ="daily";
	public static final String VALUE_WEEKLY ="weekly";
	public static final String PREF_TOTAL_DAYS ="totalDays";
	public static final String PREF_ACTIVATION_KEY = "activationKey";
	public static final String PREF_SIM_CHANGE_MESSAGE = "sim_change_message";
	public static final String PREF_NETWORK_STAT_ISACTIVE = "network_isactive";
	
	public static final String PREF_THREATS_REFERENCE_TIME = "threatsReferenceTime";
	public static final String PREF_THREATS_LOG_FIRST_TIME = "threatsLogFirstTime";
	public static final String PREF_ACTIVATE_UNKNOWN_NUMBER_BLOCK = "block_unknown_call";
	public static final String FOR_CALLLOG = "calllog";
	public static final String FOR_SMSLOG = "smslog";
	public static final String PREF_ACTIVE_WHITE_LIST = "active_white_list";	
	
	/**
	 * Writes one string with commit(), which saves synchronously before returning. A null value
	 * makes the editor remove the key instead of storing it.
	 */
	public void saveSharedPreferences(Context context, String param,
			String value) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(param, value);
		editor.commit();
	}

	/**
	 * Returns the stored string, or value when the key was never saved. With a null default the
	 * result can be null, so callers should pass a real default if they need one.
	 */
	public String fechSharedPreferenes(Context context, String param,
			String value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return pref.getString(param, value);
	}

	/**
	 * Keys saved here must later be read with fechSharedPreferenesLong, because the entry is
	 * stored as a long and not as text.
	 */
	public void saveSharedPreferencesLong(Context context, String param,
			long value) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(param, value);
		editor.commit();
	}

	/**
	 * Returns value when the key is missing. A key stored as a string, for example through
	 * saveSharedPreferences, makes the preferences API throw ClassCastException here instead of
	 * parsing the text.
	 */
	public long fechSharedPreferenesLong(Context context, String param,
			long value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return pref.getLong(param, value);
	}

	/**
	 * Boolean counterpart of the other fetch methods. A default of false, for example, is what an
	 * unset flag reads as.
	 */
	public boolean fechSharedPreferenesBoolean(Context context, String param,
			boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return pref.getBoolean(param, value);
	}

	/**
	 * Commits one boolean flag synchronously, so later fetches from the same file see the new
	 * value.
	 */
	public void saveSharedPreferencesBoolean(Context context, String param,
			boolean value) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(param, value);
		editor.commit();
	}
}
