/*
 * Keeps the notification an action handler shows: the constructor sets it, setNotification can
 * replace it later, and subclasses read it through getNotification while they handle an action.
 */
package com.ev.android.quizengine;

import com.ev.android.quizengine.scenario.Action;

/**
 * An action handler that is showing a notification when handling action.
 * 
 * 
 */
public abstract class ActionHandlerBase implements ActionHandler {

	private Notification notification;

	protected ActionHandlerBase(Notification notification) {
		setNotification(notification);
	}

	@Override
	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	protected Notification getNotification() {
		return notification;
	}

	/**
	 * The default does nothing, so a subclass that doesn't override it ignores the action.
	 */
	@Override
	public void handleAction(ActionManager actionManager, Action action) {

	}

}
