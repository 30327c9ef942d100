package com.ev.android.quizengine;

import com.ev.android.quizengine.scenario.Action;

/**
 * Represents a handler that handles an action emitted by a scene object.
 * 
 * 
 */
public interface ActionHandler {
	
	/**
	 * Receives the manager itself, so a handler can reach its ScenarioRunner through
	 * getScenarioRunner.
	 */
	public void handleAction(ActionManager actionManager, Action action);

	public void setNotification(Notification notification);
}
