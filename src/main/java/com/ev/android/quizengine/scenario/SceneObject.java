/*
 * Lifecycle callbacks that a Scene passes on to each of its objects when it is activated, paused
 * or stopped.
 */
package com.ev.android.quizengine.scenario;

public interface SceneObject {

    public void onActivated(ExecutionContext context);

    public void onPause(ExecutionContext context);

    public void onStop(ExecutionContext context);
}
