package com.ev.android.quizengine;

import com.ev.android.quizengine.scenario.Action;
import com.ev.android.quizengine.scenario.Picture;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Manages action handlers, dispatches actions to proper handler.
 * 
 * 
 */
public class ActionManager {

	private static final Logger logger = Logger.getLogger(ActionManager.class
			.getCanonicalName());

	private  Map<String, ActionHandler> actionHandlers=new HashMap<String, ActionHandler>();

	private ScenarioRunner scenarioRunner;
	
	public ActionManager(ScenarioRunner scenarioRunner){
		this.scenarioRunner=scenarioRunner;
		// Built-in handlers for "success" and "fail". Registering either name again replaces the
		// built-in one, since the map keeps one handler per name.
		registerActionHandler(Picture.ACTION_SUCCESS,new SuccessActionHandler());
		registerActionHandler(Picture.ACTION_FAIL,new FailureActionHandler());
	}

	/**
	 * Registers the action handler for action.
	 * 
	 * @param actionName
	 * @param actionHandler
	 */
	public  void registerActionHandler(String actionName, ActionHandler actionHandler) {
		actionHandlers.put(actionName, actionHandler);
	}

	/**
	 * Gets the action handler.
	 * 
	 * @param actionName
	 * @return
	 */
	public  ActionHandler getActionHandler(String actionName) {
		return actionHandlers.get(actionName);
	}

	/**
	 * Unregisters the action handler.
	 * 
	 * @param actionName
	 */
	public  void unregisterActionHandler(String actionName) {
		actionHandlers.remove(actionName);
	}

	/**
	 * Handles the action.
	 * 
	 * @param action
	 */
	public  void handleAction(Action action) {
		// An action whose name has no handler is only logged, never an error. The first handler
		// for a name is whatever was registered last.
		ActionHandler handler = actionHandlers.get(action.getName());
		if (handler != null) {
			handler.handleAction(this, action);
		} else {
			logger.warning("Leaving unknown action unhandled:"+action.getName());
		}
	}

	public ScenarioRunner getScenarioRunner(){
		return scenarioRunner;
	}
}
