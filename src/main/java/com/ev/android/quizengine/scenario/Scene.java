/*
 * One scene: its id, the id of the scene that follows, a background, and the objects listed inline
 * in XML as picture, media or gridLayout entries. The activate, pause and stop calls are passed to
 * every scene object in list order. getNextSceneId and getNextScene both return the same field.
 */
package com.ev.android.quizengine.scenario;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class Scene {

    @Attribute
    private int id;

    @Attribute
    private int nextScene;

    @Attribute
    private String background;

    /**
     * The XML entry name picks the class created: picture gives Picture, media gives Media,
     * gridLayout gives GridLayout. All three go into the one list in document order.
     */
    @ElementListUnion(value = { @ElementList(entry = "picture", inline = true, type = Picture.class),
            @ElementList(entry = "media", inline = true, type = Media.class),
            @ElementList(entry = "gridLayout", inline = true, type = GridLayout.class) })
    private List<SceneObject> sceneObjects;

    public Scene() {
        super();
        // Starts with an empty list, so a Scene built in code can take addSceneObject calls and
        // run the lifecycle loops.
        this.sceneObjects = new ArrayList<SceneObject>();
    }

    public String getBackground() {
        return background;
    }

    public int getNextSceneId() {
        return nextScene;
    }

    public int getId() {
        return id;
    }

    public List<SceneObject> getSceneObjects() {
        return sceneObjects;
    }

    public void onStop(ExecutionContext context) {
        for (SceneObject obj : getSceneObjects()) {
            obj.onStop(context);
        }
    }

    public void onPause(ExecutionContext context) {
        for (SceneObject obj : getSceneObjects()) {
            obj.onPause(context);
        }
    }

    public void onActivated(ExecutionContext context) {
        for (SceneObject obj : getSceneObjects()) {
            obj.onActivated(context);
        }
    }

    public int getNextScene() {
        return nextScene;
    }

    public void setNextScene(int nextScene) {
        this.nextScene = nextScene;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void addSceneObject(SceneObject sceneObject) {
        this.sceneObjects.add(sceneObject);
    }
}
