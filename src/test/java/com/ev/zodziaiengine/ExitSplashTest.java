/*
 * Robolectric tests for the exit screen that back on the start activity opens. It hides its own
 * app's section and finishes on a timer. Links are looked up by view tag: a package name opens the
 * market when that URI resolves, and otherwise the web store page. A "url:" prefix opens the
 * address after it. Every link click finishes the screen, while a click with no usable tag does
 * nothing.
 */
package com.ev.zodziaiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ev.gyvunaipaid.Zodziai;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitSplashTest {

	@Test
	public void backOpensExitScreenWithOwnAppHiddenThatClosesAfterTimeout() {
		Zodziai start = Robolectric.buildActivity(Zodziai.class).setup().get();
		start.onBackPressed();
		// Back finishes the start activity as well as starting the exit screen.
		assertTrue(start.isFinishing());
		Intent exit = shadowOf(start).getNextStartedActivity();
		assertEquals(ExitSplashActivity.class.getName(), exit.getComponent().getClassName());

		ExitSplashActivity splash = Robolectric.buildActivity(ExitSplashActivity.class, exit).setup().get();
		// The section of the app that is running is hidden, and the other app's section stays
		// visible.
		assertEquals(View.GONE, splash.findViewById(R.id.section_com_ev_gyvunaipaid).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.section_com_ev_zodziai).getVisibility());
		// The looper clock is moved 4900 ms and the screen is still open; 100 ms more, making
		// 5000, closes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void linksOpenTheirAddressOrTheMarketThenClose() {
		// startActivity now fails for intents that no activity resolves, so which links can open
		// depends on the entries added below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ev.zodziai"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

		// With only the web intent resolvable, a package tag opens the web store page.
		assertEquals(web.getData(), clickLink("com.ev.zodziai"));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ev.zodziai"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		// Once the market URI also resolves, it is chosen over the web page, which still resolves.
		assertEquals(market.getData(), clickLink("com.ev.zodziai"));

		Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(url, new ResolveInfo());
		// The part after "url:" is opened as the address.
		assertEquals(url.getData(), clickLink("url:https://www.example.com/"));

		ExitSplashActivity splash = Robolectric.buildActivity(ExitSplashActivity.class).setup().get();
		View untagged = new View(splash);
		// A tag that is neither a package name nor a "url:" link.
		untagged.setTag("");
		splash.linkClicked(untagged);
		assertFalse(splash.isFinishing());
		// No activity is started, and the screen stays open.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	private static Uri clickLink(String tag) {
		// A new screen for each click, because each click finishes the screen it was made on.
		ExitSplashActivity splash = Robolectric.buildActivity(ExitSplashActivity.class).setup().get();
		// Finds the link view anywhere in the window by its tag and clicks it.
		splash.getWindow().getDecorView().findViewWithTag(tag).performClick();
		assertTrue(splash.isFinishing());
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getData();
	}
}
