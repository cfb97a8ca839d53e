/*
 * Stand-in for the phone's telephony (the device). CallBlockReceiver reaches the hidden ITelephony
 * by reflection on the TelephonyManager's own getITelephony(); this TelephonyManager declares one
 * that hands out a line whose call state the run sets and which records each endCall() request.
 * As on a phone, endCall() only asks for the hang-up: the state stays what the run set.
 */
package com.sellemex.stubs;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

public class StandInPhone extends TelephonyManager {
	public final Line line = new Line();

	public StandInPhone(Context context) {
		super(context);
	}

	/** Puts a new stand-in phone in as the application's telephony service. */
	public static StandInPhone install(Application application) {
		StandInPhone phone = new StandInPhone(application);
		ShadowContextImpl base = Shadow.extract(application.getBaseContext());
		base.setSystemService(Context.TELEPHONY_SERVICE, phone);
		return phone;
	}

	private ITelephony getITelephony() {
		return line;
	}

	public static class Line implements ITelephony {
		public int callState = CALL_STATE_IDLE;
		public int endCallRequests;

		@Override
		public boolean endCall() {
			endCallRequests++;
			return true;
		}

		@Override
		public int getCallState() {
			return callState;
		}
	}
}
