/*
 * Plain holder filled through setters. All four values, the count included, are strings, and only
 * the tick state has a getter; the others are package-visible fields.
 */
package com.sellemex.startup;

/**
 * One grouped blocklist entry for BlockListAdapter. checkedBlock is "true" or "false".
 */
public class BlockEntity 
{
	String	phoneNumber,
			date,
			count,
			checkedBlock;
	
	public void setPhoneNumber(String phoneNumber) 
	{
		this.phoneNumber = phoneNumber;
	}
	public void setDate(String date) 
	{
		this.date = date;
	}
	public void setCount(String count) 
	{
		this.count = count;
	}
	public String getCheckedBlock() 
	{
		return checkedBlock;
	}
	public void setCheckedBlock(String checkedBlock) 
	{
		this.checkedBlock = checkedBlock;
	}
}
