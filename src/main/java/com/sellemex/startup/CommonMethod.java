/*
 * Reads and writes two SQLite tables through the shared DbHelper instance: bwlist maps phone
 * numbers to a list type and block type, and blocklist logs each blocked event. Lookups on bwlist
 * return numbers or a block type, while blocklist rows are added one per event and later read back
 * grouped per number with a count.
 */
package com.sellemex.startup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellemex.db.DbHelper;

import java.util.ArrayList;

public class CommonMethod {

	/**
	 * Returns every phone_no in bwlist whose listtype matches, in cursor order; no match gives an
	 * empty array.
	 */
	public static String[] getNumber(Context context, String listType) {
		DbHelper dbHelper = DbHelper.getDBAdapterInstance(context);
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		String[] call_Columns ={"phone_no"};
		String whereclause="listtype == ?";
		String[] value= {listType};
		Cursor cursor=db.query("bwlist", call_Columns,whereclause, value, null, null, null);
		// The array is sized from the row count, so each loop step moves the cursor once and fills
		// one slot.
		String[] Numbers = new String [cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++){			
			cursor.moveToNext();
			Numbers[i]=cursor.getString(0).toString();		
		}	
		cursor.close();
		return Numbers;
	}

	/**
	 * Returns the blocktype of the last matching row, or 4 when no row matches number and list
	 * type.
	 */
	public static int getNumberBlockType(Context context,String listType,String phone_no) {
		int blocktype = 4;
		DbHelper dbHelper = DbHelper.getDBAdapterInstance(context);
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		String[] call_Columns ={"blocktype"};
		String whereclause="listtype == ? and phone_no = ?";
		String[] value= {listType,phone_no};
		Cursor cursor=db.query("bwlist", call_Columns,whereclause, value, null, null, null);
		for(int i=0;i<cursor.getCount();i++){			
			cursor.moveToNext();
			blocktype=cursor.getInt(0);
		}	
		cursor.close();
		return blocktype;
	}

	/**
	 * Each call adds a new row marked unread, so repeated blocks of one number pile up as separate
	 * rows.
	 */
	public static void insetIntoBlockList(Context mContext,
			String blockedNumber, String blocktype, String dateTime) {
		DbHelper dbHelper= DbHelper.getDBAdapterInstance(mContext);
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("phonenumber", blockedNumber);
		initialValues.put("blocktype", blocktype);
		initialValues.put("bdatetime", dateTime);
		initialValues.put("status", "unread");
		db.insert("blocklist", null, initialValues);
		db.close();
	}

	/**
	 * Groups blocklist rows by number so each entry carries its event count, e.g. three rows for
	 * one number give count "3"; the listType argument is bound to blocktype.
	 */
	public static ArrayList<BlockEntity> getBlockedNumber(Context context,String listType) {
		String query = "SELECT phonenumber,bdatetime,COUNT(phonenumber) AS NumOccurrences"+
				"	FROM blocklist where blocktype = ? GROUP BY phonenumber"+
				"	HAVING ( COUNT(phonenumber) > 0 ) ORDER BY  bdatetime DESC";
		ArrayList<BlockEntity> blocklist = new ArrayList<BlockEntity>();
		DbHelper dbHelper= DbHelper.getDBAdapterInstance(context);
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery(query, new String[] {String.valueOf(listType)});
		for(int i=0;i<cursor.getCount();i++){
			BlockEntity be = new BlockEntity();
			cursor.moveToNext();
			be.setPhoneNumber(cursor.getString(0).toString());
			be.setDate(cursor.getString(1).toString());
			be.setCount(cursor.getString(2).toString());
			// Each entry starts unchecked; the flag is held as the string "false".
			be.setCheckedBlock("false");
			blocklist.add(be);
		}
		cursor.close();
		return blocklist;
	}

	/**
	 * Removes every log row for this number and block type; any failure is printed and swallowed,
	 * so callers get no error.
	 */
	public static void deleteBlockedNumber(Context mContext,
			String phonenumber, String blocktype) {
		try {
			DbHelper dbHelper= DbHelper.getDBAdapterInstance(mContext);
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			String[] value= {phonenumber,blocktype};
			db.delete("blocklist", "phonenumber = ? and blocktype = ?", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}



}
