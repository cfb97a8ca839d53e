/*
 * Static helpers for activity screens: one makes a header back button close the activity that
 * shows it, and the other asks the telephony service whether the SIM card is usable.
 */
package com.sellemex.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.sellemex.startup.R;

public class CommonMethods {

	/**
	 * Looks up btnBackMenu in the activity's current layout, so it must run after setContentView;
	 * if the layout has no such view, nothing is attached.
	 */
	public static void processBack(Activity activity){
		
		ImageView btnBack = (ImageView) activity.findViewById(R.id.btnBackMenu);
		
		if(btnBack != null){
		
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Relies on the button's context being the Activity itself.
					Activity parent = (Activity) v.getContext();
					parent.finish();
				}
			});
		}
	}
	
	public static boolean isSIMReady(Context context){
		boolean isReady = false;
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		int simState = tm.getSimState();
		// Returns true only for SIM_STATE_READY; every other state, including any not listed,
		// leaves false.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			isReady = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			isReady = false;
			break;
		}
		
		return isReady;
	}
}
