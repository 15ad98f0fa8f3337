/*
 * Response body carrying one screen plus MStatus's status fields.
 */
package com.valleren.gifts_pirate.network.model.base;

public class MDataSingle extends MStatus {

    private MScreen screen;

    public MScreen getScreen() {
        return screen;
    }
}
