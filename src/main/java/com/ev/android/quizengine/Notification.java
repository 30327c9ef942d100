package com.ev.android.quizengine;

import android.content.Context;

/**
 * A notification that shows something to user and
 * calls finish callback.
 *
 */
public interface Notification{

	/**
	 * Creates the notification.
	 * 
	 * @param finishCallback
	 */
	public void showNotification(Context context,Runnable finishCallback);
	
}
