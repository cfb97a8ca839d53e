/*
 * Stand-in for the phone's contacts, call log and message stores (the device; Robolectric has no
 * provider for them). One in-memory SQLite database, filled by the run through insert(), answers
 * the app's queries under the authorities that its URIs name: com.android.contacts, call_log, sms.
 * A contact row is display_name and number; the stand-in keeps no contact photos.
 */
package com.sellemex.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers one stand-in under all three authorities, as the host registers providers. */
	public static DeviceProvider install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY + ";sms";
		return Robolectric.buildContentProvider(DeviceProvider.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts(_id integer primary key autoincrement, display_name text, number text)");
		db.execSQL("create table calls(_id integer primary key autoincrement, number text, name text, date integer, duration integer, type integer)");
		db.execSQL("create table sms(_id integer primary key autoincrement, address text, date integer, type integer, body text)");
		return true;
	}

	private static String table(Uri uri) {
		switch (uri.getAuthority()) {
		case CallLog.AUTHORITY:
			return "calls";
		case "sms":
			return "sms";
		default:
			return "contacts";
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if (!table.equals("contacts")) {
			return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		}
		String last = uri.getLastPathSegment();
		switch (uri.getPathSegments().get(0)) {
		case "phone_lookup": {
			// Numbers match as the phone matches them, so "+49 555 1234567" finds "05551234567".
			MatrixCursor result = new MatrixCursor(projection);
			Cursor all = db.query("contacts", null, null, null, null, null, "_id");
			while (all.moveToNext()) {
				if (PhoneNumberUtils.compare(last, all.getString(all.getColumnIndex("number")))) {
					MatrixCursor.RowBuilder row = result.newRow();
					for (String column : projection) {
						row.add(all.getString(all.getColumnIndex(column)));
					}
				}
			}
			all.close();
			return result;
		}
		// Ignores projection, selection and sortOrder, always giving one number column, unlike the
		// device's contacts provider, which honours them.
		case "data":
			// data/phones/<id>: the picked phone's number.
			return db.query("contacts", new String[] { "number AS " + ContactsContract.CommonDataKinds.Phone.NUMBER },
					"_id = ?", new String[] { last }, null, null, null);
		default:
			// contacts/<id>/photo: no photos are kept.
			return new MatrixCursor(projection);
		}
	}

	@Override
	public String getType(Uri uri) {
		// Always null, unlike the device's providers, which give a MIME type for each URI they
		// serve.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes nothing and reports no rows, as does update below, unlike the device's
		// providers, which change the matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
