/*
 * Shows a short toast and runs the finish callback at once, without waiting for the toast to
 * disappear; a null callback is allowed.
 */
package com.ev.android.quizengine;

import android.content.Context;
import android.widget.Toast;

public class ToastNotification implements Notification{

	private String message;

	public ToastNotification(String message) {
		this.message=message;
	}

	@Override
	public void showNotification(Context context, Runnable finishCallback) {
		Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
		if (finishCallback!=null){
			finishCallback.run();
		}
	}
	
}
