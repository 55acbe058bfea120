/*
 * Immutable pair of an id and a display name, set in the constructor and only read after that.
 */
package com.torvalia.adsdk.lib.model;

/**
 * One reason a user can give for not liking an ad.
 */
public class PtgFilterWord {

    private String id;
    private String name;

    public PtgFilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
