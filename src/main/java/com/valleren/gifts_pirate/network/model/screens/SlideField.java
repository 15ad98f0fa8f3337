/*
 * Holds five strings for one slide field, each read from a JSON key of the same name because none
 * has an annotation. The class has no setters and no constructor that takes values, so reflection
 * is the only way it gets filled.
 */
package com.valleren.gifts_pirate.network.model.screens;

public class SlideField {

    private String cancel;
    private String key;
    private String ok;
    private String type;
    private String value;

    public String getCancel() {
        return cancel;
    }

    public String getKey() {
        return key;
    }

    public String getOk() {
        return ok;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
