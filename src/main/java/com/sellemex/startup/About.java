/*
 * Shows the about screen: a header, a paragraph with a tappable store link, and the app's version
 * name read from the package manager. Back handling is then set up through
 * CommonMethods.processBack.
 */
package com.sellemex.startup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;

public class About extends Activity {
	TextView txtAppVersion;
	TextView txtwebsite_max,txtdBVersion;
	String versionName = "";
	int versionCode;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// ******* TextView to show the web site url to the user 
		txtwebsite_max = (TextView) findViewById(R.id.txtwebsiteurl);
		txtwebsite_max.setText(Html.fromHtml("<p> For more information please visit below link </p>"+ "<a href=\"https://play.google.com/store/apps/developer?id=Example+Software\">Example Software</a> "));
		// Without LinkMovementMethod the anchor in the HTML is displayed but tapping it does
		// nothing.
		txtwebsite_max.setMovementMethod(LinkMovementMethod.getInstance());
		// ******* Getting the app details from manifest file
		try {
			// Both lookups query this app's own package; if it cannot be found the exception is
			// swallowed and versionName stays empty, so the version line shows only the label and
			// " : ".
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.about);
		txtAppVersion = (TextView) findViewById(R.id.txtappversion);
		txtAppVersion.setText(getString(R.string.version) + " : " + versionName);
		// ******* set the process back instead of the button back from the device
		CommonMethods.processBack(this);
	}	
}
