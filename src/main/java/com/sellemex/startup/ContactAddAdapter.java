/*
 * List adapter that shows contacts with call and SMS icons reflecting each contact's block type.
 * setListItems must supply the list before the view asks for rows, since getCount and getView read
 * it directly. Rows reuse inflated views through a holder kept in the view tag.
 */
package com.sellemex.startup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ContactAddAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ContactDetails> contactDetails;
	/**
	 * Held statically so getView can fetch the fallback name string.
	 */
	private static Context mContext;
	public ContactAddAdapter(Context c){
		mInflater = LayoutInflater.from(c);
		mContext= c;
	}
    public int getCount() {
        return contactDetails.size();
     }

    public Object getItem(int position) {
        return contactDetails.get(position);
     }

    public long getItemId(int position) {
    	// The position doubles as the id, so ids are stable only while the list is unchanged.
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ContactViewHolder holder;
        // A fresh row is inflated and its four views cached in a holder; a recycled row reuses the
        // holder from its tag, avoiding repeated lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contactlistrow, null);
            holder = new ContactViewHolder();
            holder.ContactName = (TextView) convertView.findViewById(R.id.callername);
            holder.Contactnumber =(TextView)convertView.findViewById(R.id.callnumber);
            holder.callView = (ImageView)convertView.findViewById(R.id.callimage);
            holder.smsView =(ImageView)convertView.findViewById(R.id.smsimage);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactDetails contacts =contactDetails.get(position);
        holder.setCallednumber(contacts.getContactNumber());
        // A name of "?" is replaced with the localized no-name string.
        if ("?".equals(contacts.getContactName())){
        	holder.setCallerName(mContext.getString(R.string.noname));
        }
        else{
		    holder.setCallerName(contacts.getContactName());
	    }
        // Block type 1 blocks calls, 2 blocks SMS, 3 blocks both, 4 blocks neither; 4 is also the
        // type getNumberBlockType returns when no bwlist row matches.
        if(contacts.getBlocktype()==1){
        	holder.callView.setBackgroundResource(R.drawable.blockcall);
        	holder.smsView.setBackgroundResource(R.drawable.ic_sms);
        }else if(contacts.getBlocktype()==2){
        	holder.callView.setBackgroundResource(R.drawable.call);
        	holder.smsView.setBackgroundResource(R.drawable.blocksms);
        }else if(contacts.getBlocktype()==3){
        	holder.callView.setBackgroundResource(R.drawable.blockcall);
        	holder.smsView.setBackgroundResource(R.drawable.blocksms);
        }else if(contacts.getBlocktype()==4){
        	holder.callView.setBackgroundResource(R.drawable.call);
        	holder.smsView.setBackgroundResource(R.drawable.ic_sms);
        }
	    return convertView;
    }
    
    public void setListItems(List<ContactDetails> cDetails) {
    	contactDetails = cDetails;
    }
     
    /**
     * Caches the row's name and number texts and its call and SMS icons.
     */
    public class ContactViewHolder{
    	private TextView ContactName;
	    private TextView Contactnumber;
	    private ImageView callView;
	    private ImageView smsView;
	    public void setCallerName(String callName) {
		     ContactName.setText(callName);
	    }
	    public void setCallednumber(String callnumber) {
		     Contactnumber.setText(callnumber);
	    }
    }
}
