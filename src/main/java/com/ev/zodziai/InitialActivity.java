/*
 * Reads the device id from the Google services content provider and turns it into a hex token;
 * also points the mode chooser's back press at this app's exit splash.
 */
package com.ev.zodziai;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ev.zodziaiengine.ChooseModeActivity;

public abstract class InitialActivity extends ChooseModeActivity {
	
	private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");

	private static final String ID_KEY = "android_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setExitSplashActivity(ZodziaiExitSplashActivity.class);
	}
	
	protected String getToken()
	{
		StringBuilder token = new StringBuilder();
		
		String key = getAndroidId();
		if (key == null)
			return null;
		key = key.toUpperCase();
		// Each uppercased character, less 12, is formatted as hex at width 2: 'A' (65) gives 53,
		// written "35".
		for (int i = 0; i < key.length(); i++)
			token.append(String.format("%2h", Integer.valueOf(key.charAt(i) - 12)));
		
		return token.toString();
	}
	
	protected String getAndroidId()
	{
		String[] params = {ID_KEY};
		Cursor c = getContentResolver().query(URI, null, null, params, null);
		// Null unless a first row has at least two columns; column 1 is parsed as a decimal long
		// and returned in lowercase hex, which getToken uppercases, and a value that isn't a
		// decimal long also gives null.
		if (c == null || !c.moveToFirst() || c.getColumnCount() < 2)
			return null;
		
		try {
			return Long.toHexString(Long.parseLong(c.getString(1)));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
