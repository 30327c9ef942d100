/*
 * A custom view that plays a scenario one scene at a time. It draws the current scene's drawable
 * objects over the scene's background colour and forwards touch-down positions to the scene's
 * input listeners. Scene objects emit actions through the execution context into the
 * ActionManager, and its handlers call back here to pause, resume or advance scenes. Two flags
 * govern this: suspendUserInput blocks touches, and scenarioStopped, set when the activity pauses,
 * keeps scenes from being reactivated until activateSceneObjects clears it.
 */
package com.ev.android.quizengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ev.android.quizengine.scenario.Action;
import com.ev.android.quizengine.scenario.DrawableObject;
import com.ev.android.quizengine.scenario.ExecutionContext;
import com.ev.android.quizengine.scenario.InputListener;
import com.ev.android.quizengine.scenario.Scenario;
import com.ev.android.quizengine.scenario.Scene;
import com.ev.android.quizengine.scenario.SceneObject;

/**
 * An executable part of the scenario. Has one active Scene
 * at a time and there is a possibility to switch from one scene
 * to the next one
 * 
 * @see SceneObject,Scene
 *
 */
public class ScenarioRunner extends View {

	private Scenario scenario;
	private FrameLayout parentFrame;
	private Scene currentScene;
	private ActionManager actionManager;
	private ExecutionContext executionContext;
	private boolean suspendUserInput;
	private boolean scenarioStopped=false;

	/**
	 * Sets up no scenario, touch listener or action manager; only the other constructor prepares
	 * the view for play.
	 */
	public ScenarioRunner(Context context) {
		super(context);
	}

	public ScenarioRunner(Scenario scenario, FrameLayout parent, Context context) {
		super(context);
		this.scenario = scenario;
		this.parentFrame = parent;
		this.actionManager = new ActionManager(this);
		this.executionContext = new ExecutionContext() {

			@Override
			public void emitAction(Action action) {
				actionManager.handleAction(action);
			}
		};
		executionContext.setAndroidContext(context);
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN reaches the listeners, so a tap reaches them once, and each
				// InputListener in the current scene gets the tap's coordinates.
				if (!suspendUserInput && event.getAction() == MotionEvent.ACTION_DOWN
						&& currentScene != null) {
					for (SceneObject sceneObject : currentScene
							.getSceneObjects()) {
						if (sceneObject instanceof InputListener) {
							((InputListener) sceneObject).onClick(
									executionContext, (int) event.getX(),
									(int) event.getY());
						}
					}
				}
				return true;
			}
		});
	}

	public void pause(){
		stopSceneObjects();
	}
	
	public void resume() {
		activateSceneObjects();
	}

	protected boolean isSuspendUserInput() {
		return suspendUserInput;
	}

	protected void setSuspendUserInput(boolean suspendUserInput) {
		this.suspendUserInput = suspendUserInput;
	}

	public void nextScene() {
		if (currentScene==null) {
			moveToScene(1);
		} else {
		    moveToScene(currentScene.getNextSceneId());
		}
	}

	/**
	 * Moving to the scene that is already current only redraws. Otherwise the old scene is stopped
	 * before the new one is activated. Activation is skipped while the scenario is stopped, so a
	 * later activateSceneObjects performs it. An id missing from the map gives a null scene, and
	 * the equals call then throws NullPointerException.
	 */
	protected void moveToScene(int sceneId) {
		Scene scene = scenario.getSceneMap().get(sceneId);
		if (!scene.equals(currentScene)) {
			if (currentScene != null) {
				currentScene.onStop(executionContext);
			}
			if (!scenarioStopped) {
				scene.onActivated(executionContext);
			}
		}
		currentScene = scene;
		invalidate();
	}

	public void activateSceneObjects() {
		if (currentScene != null) {
			currentScene.onActivated(executionContext);
		}
		setSuspendUserInput(false);
		scenarioStopped=false;
	}
	
	/**
	 * Unlike pauseSceneObjects, this sets scenarioStopped, so resumeSceneObjects does nothing
	 * until activateSceneObjects runs from the activity's resume.
	 */
	public void stopSceneObjects() {
		scenarioStopped=true;
		setSuspendUserInput(true);
		currentScene.onStop(executionContext);
	}

	public void pauseSceneObjects() {
		setSuspendUserInput(true);
		currentScene.onPause(executionContext);
	}

	public void resumeSceneObjects() {
		if (!scenarioStopped) {
		   currentScene.onActivated(executionContext);
		   setSuspendUserInput(false);
		}
	}

	public void draw(Canvas canvas, Rect bounds) {
		for (SceneObject sceneObject : currentScene.getSceneObjects()) {
			if (sceneObject instanceof DrawableObject) {
				((DrawableObject) sceneObject).draw(canvas, bounds);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.parseColor(currentScene.getBackground()));
		draw(canvas, new Rect(getLeft(), getTop(), getRight(),
				getBottom()));
	}

	public FrameLayout getParentFrame() {
		return parentFrame;
	}

	public ActionManager getActionManager() {
		return actionManager;
	}
	
}
