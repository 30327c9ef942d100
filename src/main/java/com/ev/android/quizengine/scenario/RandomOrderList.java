/*
 * Presents a DrawableList's children in a shuffled order that is built lazily and cached.
 * Activation after a pause keeps the cached order. Any other activation, or adding a child,
 * discards it, so the next getChildren call reshuffles.
 */
package com.ev.android.quizengine.scenario;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root
public class RandomOrderList extends DrawableList {

    private List<DrawableObject> randomList = null;
    private boolean paused = false;

    @Override
    public List<DrawableObject> getChildren() {
        if (randomList == null && super.getChildren() != null) {
            // Works on a copy so the parent's list is untouched. Each step removes a random
            // remaining element, which builds a random permutation. Returns null while the parent
            // has no list.
            List<DrawableObject> objs = new ArrayList<DrawableObject>(super.getChildren());
            randomList = new ArrayList<DrawableObject>(objs.size());

            while (!objs.isEmpty()) {
                randomList.add(objs.remove((int) (Math.random() * objs.size())));
            }
        }
        return randomList;
    }

    @Override
    public void onActivated(ExecutionContext context) {
        // A resume after onPause keeps the current order. The flag is then cleared, so a later
        // activation reshuffles.
        if (!paused) {
            randomList = null;
        }
        paused = false;
        super.onActivated(context);
    }

    @Override
    public void onStop(ExecutionContext context) {
        super.onStop(context);
    }

    @Override
    public void onPause(ExecutionContext context) {
        this.paused = true;
        super.onPause(context);
    }

    @Override
    public void addObject(DrawableObject obj) {
        super.addObject(obj);
        this.randomList = null;
    }
}
