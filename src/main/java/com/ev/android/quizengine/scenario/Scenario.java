/*
 * Root of a scenario read from XML: optional shared content settings plus the scenes listed
 * inline. Scenes are found by id through a map built lazily from the list. addScene clears the map
 * so it is rebuilt on the next lookup.
 */
package com.ev.android.quizengine.scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Scenario {

    @Element(required = false)
    private ScenarioContent scenarioContent;

    @ElementList(inline = true)
    private List<Scene> scenes;

    private Map<Integer, Scene> sceneMap;

    public Scenario() {
        super();
        this.scenes = new ArrayList<Scene>();
    }

    public void addScene(Scene s) {
        scenes.add(s);
        this.sceneMap = null;
    }

    public Map<Integer, Scene> getSceneMap() {
        if (sceneMap == null) {
            // If two scenes share an id, the later one in the list replaces the earlier one in the
            // map.
            sceneMap = new HashMap<Integer, Scene>(scenes.size());
            for (Scene s : scenes) {
                sceneMap.put(s.getId(), s);
            }
        }
        return sceneMap;
    }

    public ScenarioContent getScenarioContent() {
        return scenarioContent;
    }

    public void setScenarioContent(ScenarioContent scenarioContent) {
        this.scenarioContent = scenarioContent;
    }
}
