/*
 * Plain holder for a gallery category's identifier and default name, both nullable.
 */
package com.d6.lib.models;

public class GalleryCategory {

    /**
     * Null until set or assigned by an insert; it is also the table's primary key.
     */
    private Long identifier;
    private String defaultName;

    public GalleryCategory() {
    }

    public GalleryCategory(Long identifier, String defaultName) {
        this.identifier = identifier;
        this.defaultName = defaultName;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }
}
