/*
 * Carries the Android context that scene objects read when activated, and offers emitAction to
 * clicked pictures.
 */
package com.ev.android.quizengine.scenario;

import android.content.Context;

public class ExecutionContext {

	private Context androidContext;

	public ExecutionContext() {
	}

	public Context getAndroidContext() {
		return androidContext;
	}

	public void setAndroidContext(Context androidContext) {
		this.androidContext = androidContext;
	}

	public void emitAction(Action action) {
	}

}
