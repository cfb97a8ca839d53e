/*
 * Stand-in for the phone's hidden telephony interface (device code, not part of this app). The
 * android-all jar that the app compiles against has getCallState() but no endCall(), so this
 * declares just the two members that CallBlockReceiver calls; the phone, or the stand-in phone of
 * the tests, implements it.
 */
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();

	int getCallState();
}
