/*
 * Handles a wrong answer: it pauses the scene objects and user input, shows a short "Wrong!"
 * toast, and resumes them on the same scene when the toast's finish callback runs.
 */
package com.ev.android.quizengine;

import com.ev.android.quizengine.scenario.Action;

public class FailureActionHandler extends ActionHandlerBase{
	
	public FailureActionHandler() {
		super(new ToastNotification("Wrong!"));
	}

	@Override
	public void handleAction(final ActionManager actionManager, Action action) {
		actionManager.getScenarioRunner().pauseSceneObjects();
		getNotification().showNotification(actionManager.getScenarioRunner().getContext(),new Runnable(){
			public void run() {
				actionManager.getScenarioRunner().resumeSceneObjects();
			}
		});
	}
}
