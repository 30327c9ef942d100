/*
 * Robolectric tests for shared utilities: paid-content access, restart and launch intents, the
 * asset content provider, SMS sending and file helpers. The access tests write and read an unlock
 * file in the app's files directory. They use fresh AccessManager instances to show that the state
 * comes from that file, not from memory. The SMS test first registers a proxied SMS binder service
 * so the platform SmsManager can be built.
 */
package com.ev.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.telephony.SmsManager;

import com.ev.gyvunaipaid.Zodziai;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * The test application, whose files and cache directories back the files written below.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void paidContentIsLockedUntilUnlockedAndAfterRemoval() {
		AccessManager access = AccessManager.getInstance();
		// Nothing is unlocked until unlockPaidContent has been called.
		assertFalse(access.isPaidContentUnlocked(context));
		access.unlockPaidContent(context);
		assertTrue(access.isPaidContentUnlocked(context));
		// The unlock is kept in this file under the files directory.
		assertTrue(new File(context.getFilesDir(), "stor.acs").exists());
		// a new process reads the unlock from the file
		assertTrue(new AccessManager().isPaidContentUnlocked(context));

		// The null second argument is accepted, and the removal reports success.
		assertTrue(access.removeUnlock(context, null));
		assertFalse(access.isPaidContentUnlocked(context));
		// A fresh instance also sees the removal, so the file no longer grants access.
		assertFalse(new AccessManager().isPaidContentUnlocked(context));
	}

	@Test
	public void unlockOfAnotherDeviceOrSecretIsRefused() {
		AccessManager access = new AccessManager();
		// A file holding a token made for a different device id must not count as an unlock on
		// this one.
		access.writeUnlockFileContents(context, access.generateDeviceToken("another device").getBytes());
		assertFalse(access.isPaidContentUnlocked(context));

		// Unlocking with a secret binds the file to it: only a check with the same secret passes.
		access.unlockPaidContent(context, "secret");
		assertTrue(new AccessManager().isPaidContentUnlocked(context, "secret"));
		assertFalse(new AccessManager().isPaidContentUnlocked(context, "other secret"));
	}

	@Test
	public void restartAndLaunchIntentsNameTheApp() {
		Activity activity = Robolectric.buildActivity(Zodziai.class).setup().get();
		Bundle extras = new Bundle();
		extras.putString("mode", "quiz");
		// The extras given here must be carried into the restart intent.
		AccessManager.getInstance().restartActivity(activity, extras);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(Zodziai.class.getName(), restart.getComponent().getClassName());
		// The flags are compared whole, so the restart intent holds FLAG_ACTIVITY_CLEAR_TOP and
		// nothing else.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		assertEquals("quiz", restart.getStringExtra("mode"));

		Intent launch = AccessManager.getInstance().getAppLaunchIntent(activity);
		assertEquals(Zodziai.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void assetProviderServesAssetsByContentUri() throws Exception {
		ContentResolver resolver = context.getContentResolver();
		// The path after the provider's authority is the asset path, here content/1.png.
		Uri uri = Uri.parse("content://com.ev.gyvunaipaid.assets/content/1.png");
		byte[] served;
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
				InputStream in = fd.createInputStream()) {
			// Reads in one call as many bytes as the descriptor reports; the read must return that
			// full count.
			served = new byte[(int) fd.getLength()];
			assertEquals(served.length, in.read(served));
		}
		try (InputStream asset = context.getAssets().open("content/1.png")) {
			// The bytes served through the provider must match the asset opened directly.
			assertArrayEquals(asset.readAllBytes(), served);
		}
		try (Cursor name = resolver.query(uri, null, null, null, null)) {
			assertTrue(name.moveToFirst());
			// Column 0 of the query is the file name, the last segment of the path.
			assertEquals("1.png", name.getString(0));
		}
		// The MIME type follows the .png extension.
		assertEquals("image/png", resolver.getType(uri));

		// A path with no asset behind it must fail to open, not return an empty stream.
		assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(
				Uri.parse("content://com.ev.gyvunaipaid.assets/content/9.png"), "r"));
	}

	@Test
	public void smsGoesToTheNumberWithoutSpaces() throws Exception {
		// the host is a phone: it has an SMS service
		Class<? extends IInterface> sms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
		// Registers a deep proxy for the ISms interface under the "isms" service name, so the
		// default SmsManager can be created on the host.
		ShadowServiceManager.addBinderService("isms", sms, ReflectionHelpers.createDeepProxy(sms));
		// The two nulls are accepted, and the spaces in the number must be removed before sending.
		SMSHelper.sendTextSMS("Labas", "+370 600 00000", null, null);
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("+37060000000", sent.getDestinationAddress());
		// A short text is sent through the multipart path as a single part.
		assertEquals(Arrays.asList("Labas"), sent.getParts());
	}

	@Test
	public void copiedFileHasTheSameBytes() throws Exception {
		byte[] data = new byte[5000];
		// A fixed seed gives the same 5000 bytes on every run.
		new Random(1).nextBytes(data);
		File src = new File(context.getCacheDir(), "src.bin");
		File dst = new File(context.getCacheDir(), "dst.bin");
		Files.write(src.toPath(), data);
		IOUtils.copyFile(src.getPath(), dst.getPath());
		assertArrayEquals(data, Files.readAllBytes(dst.toPath()));

		assertTrue(IOUtils.isRelativePath("content/1.png"));
		assertFalse(IOUtils.isRelativePath(dst.getPath()));
		// A path with a scheme such as "file:" is not relative, nor is an absolute path.
		assertFalse(IOUtils.isRelativePath("file:quiz.xml"));
	}
}
