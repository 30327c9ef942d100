/*
 * Holds scenario-wide content settings read from XML: the item count, the uniqueness depth and
 * name/value properties. Its commit hook seeds the shared deserialization context with a
 * RandomItemHelper, the item count and the property map. Objects committed later, such as
 * RandomPicture, read these back under the same keys.
 */
package com.ev.android.quizengine.scenario;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

public class ScenarioContent {

    @ElementList(inline = true, required = false)
    private List<StringProperty> properties;

    @Attribute
    private int contentItemCount;

    @Attribute
    private int uniqueContentDepth;

    private Map<String, String> propertyMap;

    /**
     * Built once and then cached. A missing property list gives an empty map, and a repeated name
     * keeps its last value.
     */
    public Map<String, String> getPropertyMap() {
        if (propertyMap == null) {
            if (properties == null) {
                propertyMap = new HashMap<String, String>(0);
            } else {
                propertyMap = new HashMap<String, String>(properties.size());
                for (StringProperty prop : properties) {
                    propertyMap.put(prop.getName(), prop.getValue());
                }
            }
        }
        return propertyMap;
    }

    public int getContentItemCount() {
        return contentItemCount;
    }

    public void setContentItemCount(int contentItemCount) {
        this.contentItemCount = contentItemCount;
    }

    public int getUniqueContentDepth() {
        return uniqueContentDepth;
    }

    public void setUniqueContentDepth(int uniqueContentDepth) {
        this.uniqueContentDepth = uniqueContentDepth;
    }

    @Commit
    private void commit(Map<String, Object> sceneContext) {
        // The helper throws IllegalArgumentException when uniqueContentDepth is positive and not
        // below contentItemCount, so that setting makes this commit fail.
        sceneContext.put(RandomItemHelper.class.getName(), new RandomItemHelper(getContentItemCount(), getUniqueContentDepth()));
        sceneContext.put("content.itemCount", getContentItemCount());
        sceneContext.put(ExpressionHelper.SESSION_PROP_KEY, getPropertyMap());
    }
}
