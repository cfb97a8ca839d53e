/*
 * Bean for one bwlist row. The tests store block type 1 when only the call box is ticked, 2 for
 * only messages and 3 for both. On the white list, 4 means neither.
 */
package com.sellemex.startup;

/**
 * Holds one bwlist row for ContactAddAdapter: the contact's name ("?" when no contact has the
 * number), the number and its block type code.
 */
public class ContactDetails 
{
	String	contactName,
			contactNumber;
	
	int		blocktype;
	
	public String getContactName() 
	{
		return contactName;
	}
	public void setContactName(String contactName) 
	{
		this.contactName = contactName;
	}
	public String getContactNumber() 
	{
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) 
	{
		this.contactNumber = contactNumber;
	}
	public int getBlocktype() 
	{
		return blocktype;
	}
	public void setBlocktype(int blocktype) 
	{
		this.blocktype = blocktype;
	}
}
