/*
 * Checks behaviour that apps of this family inherit from InitialActivity, using an empty subclass.
 * Pressing back goes to the family exit screen, whose links can be clicked. The token is derived
 * from the device id in the Google Services provider and is null while that provider is absent.
 */
package com.ev.zodziai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.gsf.GservicesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

	/** An app of the family, which extends InitialActivity. */
	public static class FamilyApp extends InitialActivity {
	}

	@Test
	public void familyAppExitsThroughScreenWithClickableLinks() {
		// An empty subclass, so what follows comes from InitialActivity alone.
		FamilyApp app = Robolectric.buildActivity(FamilyApp.class).setup().get();
		app.onBackPressed();
		String exit = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
		// Back goes to the family exit screen, not straight out of the app.
		assertEquals(ZodziaiExitSplashActivity.class.getName(), exit);

		ZodziaiExitSplashActivity splash = Robolectric.buildActivity(ZodziaiExitSplashActivity.class).setup().get();
		TextView links = splash.findViewById(com.ev.gyvunaipaid.R.id.linkTextView);
		// LinkMovementMethod is needed for the link spans to respond to taps.
		assertTrue(links.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] spans = links.getUrls();
		assertEquals("https://www.example.com/", spans[0].getURL());
	}

	@Test
	public void tokenComesFromTheGoogleServicesDeviceId() {
		FamilyApp app = Robolectric.buildActivity(FamilyApp.class).setup().get();
		// With no services provider registered, there is no id and so no token.
		assertNull(app.getToken());

		// Registers the provider under its authority so the query below reaches it.
		Robolectric.buildContentProvider(GservicesProvider.class).create("com.google.android.gsf.gservices");
		Cursor row = app.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"),
				null, null, new String[] { "android_id" }, null);
		row.moveToFirst();
		// Column 1 is the id as decimal text; it is read as a long and written as upper-case hex.
		String hexId = Long.toHexString(Long.parseLong(row.getString(1))).toUpperCase();
		StringBuilder expected = new StringBuilder();
		// Each hex character's code minus 12 is written as hex; for example 'A' (65) gives 53,
		// written "35", and '1' (49) gives 37, written "25".
		for (char c : hexId.toCharArray())
			expected.append(Integer.toHexString(c - 12));
		assertEquals(expected.toString(), app.getToken());
	}
}
