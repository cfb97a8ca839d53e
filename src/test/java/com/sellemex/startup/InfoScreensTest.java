/*
 * Checks the two information screens and the SIM helper. About shows the version text and a single
 * link and closes on its back button. MainHelp in "help" mode loads the raw help file unchanged
 * into its web view. CommonMethods.isSIMReady answers true only for the ready state.
 */
package com.sellemex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheManifestVersionAndTheLink() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The version line is the text "Version : " followed by the manifest version.
		assertEquals("Version : 1.0", text(about, R.id.txtappversion));
		Spanned link = (Spanned) ((TextView) about.findViewById(R.id.txtwebsiteurl)).getText();
		// Exactly one URLSpan must cover the link text.
		URLSpan[] urls = link.getSpans(0, link.length(), URLSpan.class);
		assertEquals(1, urls.length);
		assertEquals("Example Software", link.subSequence(link.getSpanStart(urls[0]), link.getSpanEnd(urls[0])).toString());
		about.findViewById(R.id.btnBackMenu).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpShowsTheHelpFile() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainHelp.class).putExtra("type", "help");
		MainHelp help = Robolectric.buildActivity(MainHelp.class, intent).setup().get();
		assertEquals(app.getString(R.string.help), text(help, R.id.txtHeader));
		// With \A as the delimiter, the Scanner returns the whole stream as one token, i.e. the
		// full file.
		String file = new Scanner(app.getResources().openRawResource(R.raw.helpfile), "UTF-8").useDelimiter("\\A").next();
		WebView page = help.findViewById(R.id.webviewhelp);
		// The file text must reach the WebView unchanged through loadDataWithBaseURL.
		assertEquals(file, shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void simIsReadyOnlyInTheReadyState() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(CommonMethods.isSIMReady(app));
		// Any other state, here SIM absent, gives false.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(false, CommonMethods.isSIMReady(app));
	}
}
