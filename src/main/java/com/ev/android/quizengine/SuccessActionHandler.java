package com.ev.android.quizengine;

import com.ev.android.quizengine.scenario.Action;

public class SuccessActionHandler extends ActionHandlerBase {

	public SuccessActionHandler() {
		super(new ToastNotification("Success!"));
	}

	@Override
	public void handleAction(final ActionManager actionManager, Action action) {
		actionManager.getScenarioRunner().pauseSceneObjects();
		getNotification().showNotification(
				actionManager.getScenarioRunner().getContext(),
				new Runnable() {

					public void run() {
						// post moves the scene switch onto the view's UI thread queue. This
						// matters when a callback comes from a non-UI thread. It also runs only
						// after the notification's callback has returned.
						actionManager.getScenarioRunner().post(new Runnable() {

							@Override
							public void run() {
								actionManager.getScenarioRunner()
										.nextScene();
								// Re-enables the input that was suspended when the action was
								// handled.
								actionManager.getScenarioRunner()
										.resumeSceneObjects();
							}
						});
					}
				});
	}
}
