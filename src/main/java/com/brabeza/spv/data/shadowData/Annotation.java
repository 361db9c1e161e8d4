package com.brabeza.spv.data.shadowData;

/**
 * A note with an icon, attached to one item of the project.
 */
public class Annotation {
    /**
     * Identifies the annotation; AnnotationsUtils replaces and deletes annotations by it.
     */
    private final long id;
    private final String iconName;
    private final String text;

    public Annotation(long id, String iconName, String text) {
        this.id = id;
        this.iconName = iconName;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getText() {
        return text;
    }
}
