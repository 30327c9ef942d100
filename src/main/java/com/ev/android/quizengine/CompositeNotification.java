/*
 * Shows several notifications at once and calls the caller's finish callback a single time, after
 * each child has reported back through a shared counting callback.
 */
package com.ev.android.quizengine;

import android.content.Context;

import java.util.LinkedList;

/**
 * A simple notification that shows multiple notifications. Calls finish callback after all notifications
 * has finished playing
 * 
 * @see Notification
 * 
 */
public class CompositeNotification  implements Notification{
	
	private LinkedList<Notification> notifications=new LinkedList<Notification>();
	
	@Override
	public void showNotification(Context context,Runnable finishCallback){
		// All children share one counter. With three children, the third run brings it to 0 and
		// fires the original callback. With no children nothing ever calls it, so the original
		// callback never runs.
		FinishCallback callback=new FinishCallback(finishCallback,notifications.size());
		for (Notification notification:notifications){
			notification.showNotification(context,callback);
		}
	}
	
	public void addNotification(Notification notification){
		notifications.add(notification);
	}
	
	public void removeNotification(Notification notification){
		notifications.remove(notification);
	}
	
	static class FinishCallback implements Runnable{

		private Runnable originalCallback;
		private int callbacksLeft;
		
		public FinishCallback(Runnable originalCallback,int callbacksLeft) {
			 this.originalCallback= originalCallback;
			 this.callbacksLeft=callbacksLeft;
		}

		@Override
		public void run() {
			if ((--callbacksLeft)<=0){
				originalCallback.run();
			}
		}
		
	}

	
}
