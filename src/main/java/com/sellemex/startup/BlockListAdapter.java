package com.sellemex.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class BlockListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<BlockEntity> list;
	private BlockedCallListActivity ctx;
	private String blocklistType;

	public BlockListAdapter(BlockedCallListActivity context,
			ArrayList<BlockEntity> entries, String blocklistType) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		list = entries;
		ctx = context;
		this.blocklistType = blocklistType;

	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the whole backing list, not the entry at the given position.
	 */
	public Object getItem(int position) {
		return list;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the same list object passed to the constructor, so checked-state edits made through
	 * rows are visible to the activity.
	 */
	public ArrayList<BlockEntity> getBlockList(){

		return list;
	}


	public static class ViewHolder {
		TextView txtBlockNumber;
		TextView txtBlockTime;
		CheckBox chbBlock;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.blocklistitem, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.txtBlockNumber = (TextView) convertView.findViewById(R.id.txtBlockNumber);
			holder.txtBlockTime = (TextView) convertView.findViewById(R.id.txtBlockTime);
			holder.chbBlock = (CheckBox)convertView.findViewById(R.id.chbBlock);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews and the
			// CheckBox.
			holder = (ViewHolder) convertView.getTag();
		}

		if(blocklistType.equals("call")){
			// Only "call" gets the calls label; any other type, including "sms", uses the SMS
			// label.
			String number = list.get(position).phoneNumber+"  ( "+list.get(position).count +" Call(s) )";
			holder.txtBlockNumber.setText(number);
		}else{
			String number = list.get(position).phoneNumber+"  ( "+list.get(position).count +" SMS )";
			holder.txtBlockNumber.setText(number);
		}
		
		holder.txtBlockTime.setText(list.get(position).date);
					
		// The listener is replaced before setChecked below runs. This way, restoring a recycled
		// row's state writes to this position rather than to the row the view showed before.
		holder.chbBlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(buttonView.isChecked()){
					list.get(position).setCheckedBlock("true");
				}else{
					list.get(position).setCheckedBlock("false");
				}

			}
		});
		// checkedBlock is a string. Anything other than "true" (in any case) is shown unchecked
		// and stored back as "false".
		if (list.get(position).getCheckedBlock().equalsIgnoreCase("true")) {
			holder.chbBlock.setChecked(true);
			list.get(position).setCheckedBlock("true");
			notifyDataSetChanged();
		} else {
			holder.chbBlock.setChecked(false);
			list.get(position).setCheckedBlock("false");
			notifyDataSetChanged();
		}		
		return convertView;
	}

}
