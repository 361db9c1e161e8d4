package com.brabeza.forms;

/**
 * A named paper of the page setup's list, its size in points.
 */
public class PaperPreset {
    private final String name;
    private final String paperType;
    private final int height;
    private final int width;

    /**
     * Height comes before width here, so call sites must pass the sizes in that order.
     */
    public PaperPreset(String name, String paperType, int height, int width) {
        this.name = name;
        this.paperType = paperType;
        this.height = height;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }
}
