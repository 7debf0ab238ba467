/*
 * Holds one private name field, with only a no-argument constructor and no accessors.
 */
package com.bratetra.duomi.video.model;

public class LongActionModel {
    private String name;

    public LongActionModel() {
    }
}
