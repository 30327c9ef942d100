package com.ev.android.quizengine.scenario;

/**
 * An action emitted by a scene object, dispatched by name to its ActionHandler.
 */
public class Action {

	private String name;

	public Action(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
