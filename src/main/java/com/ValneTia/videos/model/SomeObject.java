package com.ValneTia.videos.model;

/**
 * The object an NLevelItem wraps: the name its row shows.
 */
public class SomeObject {
    /**
     * Fixed at construction.
     */
    private final String name;

    public SomeObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
