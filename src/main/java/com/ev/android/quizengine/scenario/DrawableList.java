/*
 * Holds an ordered list of drawable children, read from inline XML entries of four kinds, and
 * passes each lifecycle call on to every child in list order.
 */
package com.ev.android.quizengine.scenario;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class DrawableList implements SceneObject {

	@ElementListUnion({
		@ElementList(entry="picture",type=Picture.class,inline=true),
		@ElementList(entry="randomPicture",type=RandomPicture.class,inline=true),
		@ElementList(entry="gridLayout",type=GridLayout.class,inline=true),
		@ElementList(entry="labelFrame",type=LabelFrame.class,inline=true)
	})
	private List<DrawableObject> children = new ArrayList<DrawableObject>();

	public DrawableList() {
	}

	public List<DrawableObject> getChildren() {
		return children;
	}

	@Override
	public void onActivated(ExecutionContext ctx) {
		for (DrawableObject child : getChildren()) {
			child.onActivated(ctx);
		}
	}

	@Override
	public void onStop(ExecutionContext ctx) {
		// get rid of all child objects from memory, keep only the list of drawables
		for (DrawableObject child : getChildren()) {
			child.onStop(ctx);
		}

	}

	@Override
	public void onPause(ExecutionContext ctx) {
		// Pausing is handled as a full stop, so each child receives onStop and never onPause
		// through this list.
		onStop(ctx);
	}

	/**
	 * Appends at the end, so the child is drawn and laid out after the existing ones.
	 */
	public void addObject(DrawableObject object) {
		children.add(object);
	}

}
