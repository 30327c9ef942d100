/*
 * Shows a timed farewell screen with links: the layout name comes from configuration, defaulting
 * to exit_splash, one link section can be hidden, and the activity finishes itself after the
 * configured delay or after a link is followed.
 */
package com.ev.zodziaiengine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

public class ExitSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String key = ConfigHelper.getStringValue(ConfigHelper.EXIT_SPLASH_ID, this);
		String splashId = key == null ? "exit_splash" : key;
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ConfigHelper.getId(splashId, "layout", this));
		
		String hidePkg = ConfigHelper.getStringValue(ConfigHelper.HIDE_MARKET_LINK_FOR, this);
		if (hidePkg != null) {
			// A value a.b.c hides the view with id section_a_b_c.
			View link = findViewById(ConfigHelper.getId("section_" + hidePkg.replace('.', '_'), "id", this));
			link.setVisibility(View.GONE);
		}
		
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, ConfigHelper.getIntValue(ConfigHelper.EXIT_SPLASH_TIMEOUT, this));
	}

	public void linkClicked(View view) {
		String url = (String)view.getTag();
		if (url != null && url.length() > 0) {
			
			if (url.startsWith("url:")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(4)));
				startActivity(i);
			} else {
				try {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
		            startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url));
		            startActivity(intent);
		        }
			}

			finish();
		}
	}
}
