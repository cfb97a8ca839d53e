/*
 * Settings screen for call and SMS blocking: a master checkbox and four mode checkboxes, whose
 * states are stored as "true"/"false" strings in shared preferences through
 * SharedPreferencesUtils. onResume reads the master flag, clears everything when it is off, and
 * activateMenu shows the mode boxes and restores their checks from storage. The four mode
 * listeners keep the modes mutually exclusive in storage and on screen, and any programmatic
 * setChecked that changes a box also runs its listener and writes preferences. A Handler loop
 * replays a banner animation every six seconds until onDestroy, and the buttons and menu items
 * open the list, about, help and report screens.
 */
package com.sellemex.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellemex.util.CommonMethods;
import com.sellemex.util.SharedPreferencesUtils;

public class SelleMexActivity extends Activity 
{
	private Context mContext;
	
    private RelativeLayout btnBlackList,btnWhiteList; 
    private CheckBox  chbActivateCSB,
    				  chbBlockAll,
                      chbBlockBlacklist,
                      chbActivateWhiteList,
                      chbBlockUnknownNumber;

    SharedPreferencesUtils spu = new SharedPreferencesUtils();
	
    MyAnimationView f_anim_view;
    /**
     * Created during activity construction on the main thread, so the posted runnable runs there
     * and may touch f_anim_view.
     */
    final Handler mHandler = new Handler();
    /**
     * Delay in milliseconds between animation replays, also used before the first one.
     */
    long time = 6000;
    // Replays the banner animation and reschedules itself
    Runnable mUpdateSplash = new Runnable() 
	{
		public void run() 
		{
			f_anim_view.playAnimation();
			// Posting itself again keeps the animation looping until onDestroy removes it.
			mHandler.postDelayed(mUpdateSplash, time);
			
		}
	};
	
	@Override
 	protected void onCreate(Bundle savedInstanceState) 
 	{
         super.onCreate(savedInstanceState);
         setContentView(R.layout.sellemex);
         
 		MyAnimationView anim_view = (MyAnimationView) findViewById(R.id.idbannerAd);

 		anim_view.loadAnimation("add", 4);
 		f_anim_view = anim_view;
 		f_anim_view.setBackgroundResource(R.drawable.add_1);

 		// Starts the loop: the first replay comes 6000 ms after onCreate, and from then on
 		// mUpdateSplash reposts itself.
 		mHandler.postDelayed(mUpdateSplash, time);
 		
         // Every preference call in the listeners goes through mContext, so it has to be set
         // before any box can change.
         mContext = this;
         
         TextView txtView = (TextView) findViewById(R.id.txtHeader);
         txtView.setText(R.string.call_sms_block);
         
         CommonMethods.processBack(this);
         
         chbActivateCSB			= (CheckBox) findViewById(R.id.chbActivateCSB);         
         // Listeners are attached here, but nothing is checked until onResume, so the first
         // restore in onResume already runs through them.
         chbActivateCSB.setOnCheckedChangeListener(chbActivateCSBListener);
         
         chbBlockAll 			= (CheckBox) findViewById(R.id.chbBlockAll);
         chbBlockAll.setOnCheckedChangeListener(chbBlockAllListener);
         
         chbBlockBlacklist 		= (CheckBox) findViewById(R.id.chbBlockBlacklist);
         chbBlockBlacklist.setOnCheckedChangeListener(chbBlockBlacklistListener);        
        
         chbActivateWhiteList 	= (CheckBox) findViewById(R.id.chbActivateWhiteList);
         chbActivateWhiteList.setOnCheckedChangeListener(chbActivateWhiteListListener);
                        
         chbBlockUnknownNumber 	= (CheckBox) findViewById(R.id.chbblockunknowncall);
         chbBlockUnknownNumber.setOnCheckedChangeListener(chbBlockUnknownNumberListener);
         
         btnBlackList			= (RelativeLayout) findViewById(R.id.btnBlackList);
         btnBlackList.setOnClickListener(BlackListButtonListener);
         
         btnWhiteList			= (RelativeLayout) findViewById(R.id.btnWhiteList);
         btnWhiteList.setOnClickListener(WhiteListButtonListener);
         
    }
	    	
   private View.OnClickListener topLogoListener = new View.OnClickListener() 
   {
        public void onClick(View v) 
        {
        }
    };
    
    @Override
    protected void onDestroy() 
    {
        // A pending replay would keep this activity and its views alive after it is gone.
        mHandler.removeCallbacks(mUpdateSplash);
        super.onDestroy();
    }

    @Override
    protected void onResume() 
    {
    	super.onResume();
    	// Preferences hold strings, and "false" is returned when the key was never written.
    	String strActiveSelleMex = spu.fechSharedPreferenes(mContext, "active_call_sms_block","false");
    	// If the master box goes from unchecked to checked here, chbActivateCSBListener runs and
    	// saves the flag again before activateMenu below.
    	if(strActiveSelleMex.equalsIgnoreCase("true"))
    		chbActivateCSB.setChecked(true);
    	else
    	{
    		// Turning the master off writes false to every key, so a disabled blocker never keeps
    		// a stale mode enabled.
    		chbActivateCSB.setChecked(false);
    		deActivateAll();    		
    	}
    		
    	// Called in both cases, because a setChecked that leaves the state unchanged fires no
    	// listener, and the mode boxes would otherwise keep whatever visibility they had.
    	activateMenu(chbActivateCSB.isChecked());
    }
    
    /**
     * Shows and enables the four mode boxes when isClickable is true and hides them when false,
     * then sets every box from its stored preference. A stored "true" fires that box's listener,
     * which writes the other modes as false, so if storage holds two modes as true, the later one
     * in the order all, blacklist, whitelist, unknown wins.
     */
    private void activateMenu(boolean isClickable)
    {	    	    	    	
    	chbBlockAll.setClickable(isClickable);
    	chbBlockBlacklist.setClickable(isClickable);
    	chbActivateWhiteList.setClickable(isClickable);
    	chbBlockUnknownNumber.setClickable(isClickable);
    	
    	chbBlockAll.setVisibility(isClickable?CheckBox.VISIBLE:CheckBox.GONE);
    	chbBlockBlacklist.setVisibility(isClickable?CheckBox.VISIBLE:CheckBox.GONE);
    	chbActivateWhiteList.setVisibility(isClickable?CheckBox.VISIBLE:CheckBox.GONE);
    	chbBlockUnknownNumber.setVisibility(isClickable?CheckBox.VISIBLE:CheckBox.GONE);
    	
    	// All four values are read before any setChecked, because each checked box's listener
    	// rewrites the other keys.
    	String strBlockAll 			= spu.fechSharedPreferenes(mContext,"block_all_call","false");
    	String strBlockBlacklist 	= spu.fechSharedPreferenes(mContext,"block_black_list","false");
    	String strActivateWhiteList = spu.fechSharedPreferenes(mContext,"active_white_list","false");
    	String strBlockUnknownNumber= spu.fechSharedPreferenes(mContext,"block_unknown_call","false");
    		
    	if(strBlockAll.equalsIgnoreCase("true"))
    		chbBlockAll.setChecked(true);
    	else
    		chbBlockAll.setChecked(false);
    	
    	if(strBlockBlacklist.equalsIgnoreCase("true"))
    		chbBlockBlacklist.setChecked(true);
    	else    		
    		chbBlockBlacklist.setChecked(false);
    	
    	if(strActivateWhiteList.equalsIgnoreCase("true"))
    		chbActivateWhiteList.setChecked(true);
    	else
    		chbActivateWhiteList.setChecked(false);
    	
    	if(strBlockUnknownNumber.equalsIgnoreCase("true"))
    		chbBlockUnknownNumber.setChecked(true);
    	else
    		chbBlockUnknownNumber.setChecked(false);
    }
    
    private CompoundButton.OnCheckedChangeListener chbBlockUnknownNumberListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
            // Selecting unknown-number blocking clears the other three modes in storage first,
            // then unchecks their boxes; those setChecked calls run the other listeners' else
            // branches, which write the same false values again.
            if (buttonView.isChecked()) 
            {
            	spu.saveSharedPreferences(mContext, "block_all_call", "false"); 
            	spu.saveSharedPreferences(mContext, "block_black_list", "false");
            	spu.saveSharedPreferences(mContext, "active_white_list", "false");
            	spu.saveSharedPreferences(mContext, "block_unknown_call", "true");
            	
            	chbBlockAll.setChecked(false);
            	chbActivateWhiteList.setChecked(false);
            	chbBlockBlacklist.setChecked(false);
            	
            } 
            else 
            {
            	spu.saveSharedPreferences(mContext, "block_unknown_call", "false");   	 
            }
    	}
    };
    
    private CompoundButton.OnCheckedChangeListener chbActivateCSBListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
        	// activateMenu runs first so the mode boxes appear or hide right away.
        	activateMenu(buttonView.isChecked());
            if (buttonView.isChecked()) 
            {            	
            	spu.saveSharedPreferences(mContext, "active_call_sms_block", "true");            	
            }
            else 
            {            	
            	// deActivateAll clears every key, and the second activateMenu reloads them, which
            	// unchecks all four mode boxes.
            	deActivateAll();
            	activateMenu(chbActivateCSB.isChecked());
            }             
    	}
    };
    
    private CompoundButton.OnCheckedChangeListener chbBlockAllListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
            // Follows the same exclusive pattern as the unknown-number listener, with
            // block_all_call as the mode kept.
            if (buttonView.isChecked()) 
            { 
            	spu.saveSharedPreferences(mContext, "block_all_call", "true");
            	spu.saveSharedPreferences(mContext, "block_black_list", "false");
            	spu.saveSharedPreferences(mContext, "active_white_list", "false");
            	spu.saveSharedPreferences(mContext, "block_unknown_call", "false");
            	
            	chbBlockBlacklist.setChecked(false);
            	chbActivateWhiteList.setChecked(false);
            	chbBlockUnknownNumber.setChecked(false);
            }
            else 
            {            	
            	// Unchecking saves only this mode's key; after any exclusive selection the other
            	// keys are already false.
            	spu.saveSharedPreferences(mContext, "block_all_call", "false");
            }        
    	}
    };
    
    private CompoundButton.OnCheckedChangeListener chbBlockBlacklistListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
            // Exclusive with the other three modes, as in chbBlockAllListener.
            if (buttonView.isChecked()) 
            {
            	spu.saveSharedPreferences(mContext, "block_all_call", "false");
            	spu.saveSharedPreferences(mContext, "active_white_list", "false");
            	spu.saveSharedPreferences(mContext, "block_black_list", "true");
            	spu.saveSharedPreferences(mContext, "block_unknown_call", "false");
            	
            	chbBlockAll.setChecked(false);
            	chbActivateWhiteList.setChecked(false);
            	chbBlockUnknownNumber.setChecked(false);
            }
            else 
            {            	
            	spu.saveSharedPreferences(mContext, "block_black_list", "false");
            }    
    	}
    };

    private CompoundButton.OnCheckedChangeListener chbActivateWhiteListListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
            // Keeps active_white_list as the only mode set and clears the other three, as the
            // other mode listeners do.
            if (buttonView.isChecked()) 
            {
            	spu.saveSharedPreferences(mContext, "block_all_call", "false");
            	spu.saveSharedPreferences(mContext, "block_black_list", "false"); 
            	spu.saveSharedPreferences(mContext, "active_white_list", "true");
            	spu.saveSharedPreferences(mContext, "block_unknown_call", "false");
            	
            	chbBlockAll.setChecked(false);
            	chbBlockBlacklist.setChecked(false);
            	chbBlockUnknownNumber.setChecked(false);
            }
            else 
            { 
            	spu.saveSharedPreferences(mContext, "active_white_list", "false");       	 
            }
    	}
    };
    
    /**
     * Writes false for the master flag and all four modes but leaves the checkboxes alone, so
     * callers follow it with activateMenu to bring the screen in line.
     */
    private void deActivateAll()
    {
    	spu.saveSharedPreferences(mContext, "active_call_sms_block", "false");
    	spu.saveSharedPreferences(mContext, "block_all_call", "false");
    	spu.saveSharedPreferences(mContext, "block_black_list", "false"); 
    	spu.saveSharedPreferences(mContext, "active_white_list", "false");
    	spu.saveSharedPreferences(mContext, "block_unknown_call", "false");
    }
    
    private View.OnClickListener BlackListButtonListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// Both list buttons open ContactListActivity, which tells the lists apart by the
        	// listype extra: "b" here, "w" for the white list.
        	Intent intent = new Intent(mContext, ContactListActivity.class);
        	intent.putExtra("listype", "b");
        	startActivity(intent);
        }
    };
    
    private View.OnClickListener WhiteListButtonListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	Intent intent = new Intent(mContext, ContactListActivity.class);
        	intent.putExtra("listype", "w");
        	startActivity(intent);
        }
    };
        
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Item ids 0, 1 and 2 are the cases handled in onOptionsItemSelected.
    	menu.add(0, 0, 0, R.string.about).setIcon(R.drawable.ic_menu_about);
    	menu.add(0, 1, 1, R.string.help).setIcon(R.drawable.ic_menu_help);
    	menu.add(0, 2, 2, R.string.reports).setIcon(R.drawable.reports);  	
       return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {    	
    	switch (item.getItemId()) 
    	{
		    	case 0:
		    		Intent intentabout = new Intent(this,About.class);
		    		startActivity(intentabout);
		    		break;
		    	case 1:
		    		Intent intenthelp   =  new Intent(this,MainHelp.class);
		    		intenthelp.putExtra("type", "help");
		    		startActivity(intenthelp);
		    		break;  
		    	case 2:
		    		Intent intent_report   =  new Intent(this,SelleMexReportsActivity.class);
		    		startActivity(intent_report);
		    		break;
    	}
		// Every selection, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * The View parameter gives it the signature a layout onClick attribute needs; it opens the
     * store listing through an ACTION_VIEW intent.
     */
    public void purchaseDialog(View v) 
    {
		Intent marketIntent = new Intent("android.intent.action.VIEW",Uri.parse("https://play.google.com/store/apps/details?id=com.maxmobsecpro"));
		startActivity(marketIntent);
	}
	  @Override
	  	protected Dialog onCreateDialog(int id) 
	  	{ 			  
			  // Every id gets the same non-cancelable dialog, whose only button, Yes, opens the
			  // store listing and finishes this activity.
			  return new AlertDialog.Builder(this)
			  .setTitle("Buy Max Mobile Security")
			  .setCancelable(false)
	          .setMessage("Want to go for shopping?")
	          .setPositiveButton("Yes",
	                  new DialogInterface.OnClickListener()
	                 {
	                     public void onClick(DialogInterface dialog, int which) 
	                     {
	                             Intent marketIntent = new Intent("android.intent.action.VIEW",
	                                        Uri.parse("https://play.google.com/store/apps/details?id=com.maxmobsecpro"));
	                                startActivity(marketIntent);
	                             	finish();
	                     }
	                 })
	                .create();
	    }     
  }
