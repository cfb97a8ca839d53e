/*
 * Creates and opens the SQLite database "virusdatabase" at schema version 1, building five tables
 * the first time it is opened: virus signatures, detected threats, a black/white phone-number list
 * with list and block types, quarantined files, and a log of blocked calls and SMS with a
 * read/unread status. Callers get one shared helper through the synchronized getDBAdapterInstance.
 */
package com.sellemex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	String VirusTable = "create table virusTable(id text primary key, name text, signature text, type text, star text)";
	String ThreatsTable = "create table threatsTable(_id integer primary key autoincrement not null, virusname text, filename text, date text)";
	String BLACK_WHITE_LIST = "create table bwlist(list_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_no text, listtype text,blocktype INTEGER)";
	String QUARANTINE_LIST = "create table qlist(qlist_id INTEGER PRIMARY KEY AUTOINCREMENT, qfilename text, qfilepath text, qvirusname text, qdate text)";
	String BLOCK_NUMBER_LIST = "create table blocklist(blist_id INTEGER PRIMARY KEY AUTOINCREMENT, phonenumber text, blocktype text, bdatetime text, status text)";
	/**
	 * Shared instance built from the Context given on the first call; contexts passed on later
	 * calls are ignored.
	 */
	private static  DbHelper mDBConnection;
	static String DB_NAME = "virusdatabase";

	public DbHelper(Context context) {
		// onCreate runs only when no database file exists yet, so edits to the table strings above
		// do not reach a database that was already created.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(this.VirusTable);
		db.execSQL(this.ThreatsTable);
		db.execSQL(this.BLACK_WHITE_LIST);
		db.execSQL(this.QUARANTINE_LIST);
		db.execSQL(this.BLOCK_NUMBER_LIST);
	}

	public static synchronized DbHelper getDBAdapterInstance(Context context) {
		if (mDBConnection == null) {
			mDBConnection = new DbHelper(context);
		}
		return mDBConnection;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
