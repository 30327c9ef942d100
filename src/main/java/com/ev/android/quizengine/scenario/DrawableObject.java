package com.ev.android.quizengine.scenario;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Common interface for all scenario objects that can be drawn as part of scenario exectuion state (e.g. pictures, groups, buttons, ...)
 *
 */
public interface DrawableObject extends SceneObject {

	/**
	 * @return width of object in pixels - should return the same value even when dimensions are
	 * derived from partent object.
	 */
	public int getWidth();

	/**
	 * @return height of object in pixels - should return the same value even when dimensions are
	 * derived from partent object.
	 */
	public int getHeight();

	/**
	 * Callers such as GridLayout and LabelFrame pass bounds that are already placed and scaled,
	 * and these may differ from getWidth and getHeight.
	 */
	public void draw(Canvas canvas, Rect bounds);
}
