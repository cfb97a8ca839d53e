/*
 * Adapts a list of Caller entries to call-log rows in one of two modes fixed at construction: the
 * string "CALL" picks call direction icons, and any other string picks SMS icons. getView reuses
 * recycled row views through an AppViewHolder stored as the view's tag, so findViewById runs only
 * when a row is first inflated. The list must be supplied through setListItems before the adapter
 * is attached, since getCount reads it directly.
 */
package com.sellemex.startup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CalllogListAdapter extends BaseAdapter
{
    private LayoutInflater   mInflater;
    private List<Caller>     callerlist;
    Context                  mContext;
    /**
     * Compared with equals against "CALL" on every getView, so it must not be null.
     */
    String                   isSMSorCall = null;
    
    public CalllogListAdapter(Context context,String isSMSorCall)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.isSMSorCall = isSMSorCall;
    }

    public int getCount()
    {
        return callerlist.size();
    }

    public Object getItem(int position)
    {
        return callerlist.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        AppViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a new holder; otherwise the holder saved in the tag is reused.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.calllogrow, null);

            holder = new AppViewHolder();
            holder.callerName       =  (TextView) convertView.findViewById(R.id.callername);
            holder.callednumber     =  (TextView) convertView.findViewById(R.id.callnumber);
            holder.callTime         =  (TextView) convertView.findViewById(R.id.calltime);
            holder.callIcon         =  (ImageView) convertView.findViewById(R.id.calllog_icon);
            holder.ImagecallType    =  (ImageView) convertView.findViewById(R.id.calltype);
            holder.logTypeIcon      =  (ImageView) convertView.findViewById(R.id.callimage);
            convertView.setTag(holder);
        } 
        else
        {
            holder = (AppViewHolder) convertView.getTag();
        }
        Caller caller = callerlist.get(position);
        holder.setCallednumber(caller.getCallnumber());
        holder.setCallerName(caller.getCallername());
        holder.setCallTime(caller.getCallTime());
        // A null bitmap, as getContactPhoto returns for a contact without a photo, clears any
        // image left over from the recycled row.
        holder.setCallIcon(caller.getCallDrawable());
        if(isSMSorCall.equals("CALL"))
        {
	        // In the call log, type 1 is an incoming call and 2 an outgoing one; every other type,
	        // such as 3 for missed, gets the missed icon.
	        if(caller.getCallType()==1)
	        {
	        	holder.setCallType(R.drawable.incoming);
	        }
	        else if(caller.getCallType()==2)
	        {
	        	holder.setCallType(R.drawable.outgoing);
	        }
	        else
	        {
	        	holder.setCallType(R.drawable.missed);
	        }
	        holder.setLogTypeIcon(R.drawable.call);
        }
        else
        {
        	// SMS entries use the same numeric mapping: 1 inbox, 2 sent, anything else draft.
        	if(caller.getCallType()==1)
	        {
	        	holder.setCallType(R.drawable.ic_sms_inbox);
	        }
	        else if(caller.getCallType()==2)
	        {
	        	holder.setCallType(R.drawable.ic_sms_sent);
	        }
	        else
	        {
	        	holder.setCallType(R.drawable.ic_sms_draft);
 	        }
			holder.setLogTypeIcon(R.drawable.ic_sms);   					    
        }
        return convertView;
    }
    
    /**
     * Caches one row's views so each setter writes straight to a view found once at inflation
     * time.
     */
    public class AppViewHolder 
    {
    	private TextView callednumber;
        private TextView callerName,callTime;        
        private ImageView callIcon,ImagecallType,logTypeIcon;
        public void setLogTypeIcon(int TypeIcon)
        {
        	logTypeIcon.setImageResource(TypeIcon);
        }
        public void setCallerName(String callName)
        {
        	callerName.setText(callName);
        }
        public void setCallednumber(String callnumber)
        {
        	callednumber.setText(callnumber);
        }
        public void setCallIcon(Bitmap callicon)
        {
        	callIcon.setImageBitmap(callicon);
        }
        public void setCallTime(String calltime)
        {
        	callTime.setText(calltime);
        }
        public void setCallType(int type)
        {
        	ImagecallType.setImageResource(type);
        }        
        
        
    }

    /**
     * Keeps a reference to the given list without copying it or notifying observers.
     */
    public void setListItems(List<Caller> callerlst)
    {
    	callerlist = callerlst;       
    }
    
}
