/*
 * Holds one call log or SMS entry for display: CalllogActivity fills the text fields and the photo
 * bitmap from a call log row, and CalllogListAdapter reads them back when it binds a list row.
 * Every field is plain mutable state with no checks.
 */
package com.sellemex.startup;

import android.graphics.Bitmap;

public class Caller 
{
	String  Callername,
			callnumber,
			callTime, 
			callDuration,
			IsSMSorCall;
	
	/**
	 * CalllogListAdapter compares this value: 1 and 2 select the incoming/outgoing (or inbox/sent)
	 * icon, and any other value selects the third icon.
	 */
	int  	callType;
	Bitmap callDrawable;
	
	public String getIsSMSorCall() 
	{
		return IsSMSorCall;
	}
	public void setIsSMSorCall(String isSMSorCall) 
	{
		IsSMSorCall = isSMSorCall;
	}
	public String getCallDuration() 
	{
		return callDuration;
	}
	public void setCallDuration(String callDuration) 
	{
		this.callDuration = callDuration;
	}
	public String getCallername()
	{
		return Callername;
	}
	public void setCallername(String callername) 
	{
		Callername = callername;
	}
	public String getCallnumber() 
	{
		return callnumber;
	}
	public void setCallnumber(String callnumber) 
	{
		this.callnumber = callnumber;
	}
	public int getCallType() 
	{
		return callType;
	}
	public void setCallType(int callType) 
	{
		this.callType = callType;
	}
	public String getCallTime() 
	{
		return callTime;
	}
	public void setCallTime(String callTime)
	{
		this.callTime = callTime;
	}
	public Bitmap getCallDrawable()
	{
		return callDrawable;
	}
	public void setCallDrawable(Bitmap callDrawable) 
	{
		this.callDrawable = callDrawable;
	}	
}
