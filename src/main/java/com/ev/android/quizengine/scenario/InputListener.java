package com.ev.android.quizengine.scenario;

/**
 * Common interface for Scene objects that can receive some form of user input (e.g. clickable buttons)
 */
public interface InputListener {

	/**
	 * Invoked on input device (using the same coordinate system as used for drawing).
	 * @param x
	 * @param y
	 * @return true when consumed by this object, false when not
	 */
	public boolean onClick(ExecutionContext ctx, int x, int y);

}
