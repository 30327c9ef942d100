package com.ev.android.quizengine.scenario;

/**
 * Interface implemented by Drawable objects that can have child text label
 * displayed as part of them.
 *
 */
public interface Labelled {

	/**
	 * LabelFrame uses this label when its own label attribute is absent.
	 */
	public String getLabel();
}
