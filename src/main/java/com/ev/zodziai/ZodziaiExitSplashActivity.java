/*
 * Extends the engine's exit splash so links in a view named linkTextView, when the layout has one,
 * respond to taps.
 */
package com.ev.zodziai;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ev.utils.RuntimeResourceHelper;
import com.ev.zodziaiengine.ExitSplashActivity;

public class ZodziaiExitSplashActivity extends ExitSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int tvId = RuntimeResourceHelper.getId("linkTextView", "id", this);
		// Only a positive id is looked up; otherwise nothing changes.
		TextView tv = tvId > 0 ? findViewById(tvId) : null;
		if (tv != null)
			tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
