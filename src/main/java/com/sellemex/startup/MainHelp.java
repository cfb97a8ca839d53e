/*
 * Shows an HTML page in a WebView, with JavaScript enabled. When the "type" extra equals "help"
 * (case-insensitive), the raw helpfile resource is opened and read as UTF-8 by getStringData, then
 * loaded. For any other type the stream stays null, so the fallback message is shown instead.
 */
package com.sellemex.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainHelp extends Activity
{
	WebView webViewHelp;
	InputStream inputStream;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainhelp);
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		webViewHelp = (WebView) findViewById(R.id.webviewhelp); 
		webViewHelp.getSettings().setJavaScriptEnabled(true);
		Intent intent = getIntent();
			// The intent must carry extras with a "type" string; otherwise this line throws a
			// NullPointerException.
			if(intent.getExtras().getString("type").equalsIgnoreCase("help"))
			{
			  txtHeader.setText(R.string.help);
			  inputStream= getResources().openRawResource(R.raw.helpfile);
			}
		CommonMethods.processBack(this);
		String displayString=getStringData(this,inputStream);
		webViewHelp.loadDataWithBaseURL(null, displayString, "text/html", "utf-8", null);
 }
 /**
  * Reads the whole stream in 1024-character chunks and closes it in the finally block.
  */
 public static String getStringData(Context ctx, InputStream inputSteam){
        String st=null; 
        if(inputSteam != null){
             try{
                 BufferedReader reader =
                     new BufferedReader(
                         new InputStreamReader(inputSteam, "UTF-8"));
                 StringBuilder sb = new StringBuilder();
                 char[] buffer = new char[1024];
                 int numRead;
                 while( (numRead = reader.read(buffer)) != -1){
                     sb.append( buffer, 0, numRead );
                 }
                 st = sb.toString();
             }catch (IOException e){
       
             }finally {
                 try {
                     inputSteam.close();
                 } catch (IOException e) {
                 }
             }
        }
       
        // Covers a null stream and an IOException thrown before the text was built; either way the
        // fixed message is returned instead of null.
        if(st==null){
            st="Problem Loading Terms and Conditions";
        }
       
        return st;
    }
}
