package com.google.android.gsf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the Google services content provider of a device (authority
 * com.google.android.gsf.gservices), which is not rebuilt here. It answers a query whose selection
 * arguments name android_id with one row (name, value): this device's id, a positive decimal
 * number assigned on the first query and kept. Any other key gets no row. Tests register it with
 * Robolectric; the app's manifest does not declare it.
 */
public class GservicesProvider extends ContentProvider {

	private static final String ID_KEY = "android_id";

	private long deviceId;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "name", "value" });
		if (selectionArgs != null && Arrays.asList(selectionArgs).contains(ID_KEY)) {
			if (deviceId == 0)
				deviceId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
			cursor.addRow(new Object[] { ID_KEY, Long.toString(deviceId) });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
