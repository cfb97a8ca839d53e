/*
 * Shows a text message as a long-duration toast on the given context.
 */
package com.sellemex.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	
	public static void ShowToast(Context context, String txtMessage){
		Toast toast = Toast.makeText(context, txtMessage, Toast.LENGTH_LONG);
		toast.show();
	}
}
