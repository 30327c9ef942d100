/*
 * App entry activity. All its behaviour comes from ChooseModeActivity, and onCreate only delegates
 * to it.
 */
package com.ev.gyvunaipaid;

import android.os.Bundle;

import com.ev.zodziaiengine.ChooseModeActivity;

public class Zodziai extends ChooseModeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
