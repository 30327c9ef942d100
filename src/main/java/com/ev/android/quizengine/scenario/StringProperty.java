package com.ev.android.quizengine.scenario;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A named value of the scenario content, used by ${name} in labels.
 */
@Root(name = "property")
public class StringProperty {

    @Attribute
    private String name;

    @Attribute
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
