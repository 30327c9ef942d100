/*
 * A Picture whose file name is chosen while it is read from XML. It draws an item number from the
 * RandomItemHelper in the shared scene context. The 1-based number is put into filenamePattern
 * and, if one is set, into the label.
 */
package com.ev.android.quizengine.scenario;

import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

public class RandomPicture extends Picture {

    @Attribute(required = false)
    private String filenamePattern;

    @Attribute(required = false)
    private Integer excludeItem;

    private String randomSrc;

    public RandomPicture() {
        super();
        this.filenamePattern = "%d.png";
    }

    @Override
    protected String getSrc() {
        return randomSrc;
    }

    @Override
    @Commit
    protected void commit(Map sceneContext) {
        RandomItemHelper randomizer = (RandomItemHelper) sceneContext.get(RandomItemHelper.class.getName());
        // excludeItem is 1-based like the result, so 1 is subtracted to get the helper's 0-based
        // index and 1 is added back. For example, the helper returns 2, giving itemIndex 3 and
        // "3.png". The helper must already be in the context under its class name.
        int itemIndex = (excludeItem != null ? randomizer.getNextIndex(excludeItem - 1) : randomizer.getNextIndex()) + 1;
        randomSrc = String.format(filenamePattern, itemIndex);
        if (getLabel() != null) {
            setLabel(String.format(getLabel(), itemIndex));
        }
        super.commit(sceneContext);
    }

    public Integer getExcludeItem() {
        return excludeItem;
    }

    public void setExcludeItem(Integer excludeItem) {
        this.excludeItem = excludeItem;
    }

    public String getFilenamePattern() {
        return filenamePattern;
    }

    public void setFilenamePattern(String filenamePattern) {
        this.filenamePattern = filenamePattern;
    }

}
