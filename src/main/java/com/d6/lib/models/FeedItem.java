/*
 * Plain Serializable holder for one feed row: a row key id, an identifier, an item type and a read
 * flag.
 */
package com.d6.lib.models;

import java.io.Serializable;

public class FeedItem implements Serializable {

    /**
     * Row key; null until set by the caller or assigned after an insert, and separate from
     * identifier.
     */
    private Long id;
    private Long identifier;
    /**
     * Primitive, so never null; it is 0 after the no-argument constructor.
     */
    private int itemType;
    private boolean read;

    public FeedItem() {
    }

    public FeedItem(Long id, Long identifier, int itemType, boolean read) {
        this.id = id;
        this.identifier = identifier;
        this.itemType = itemType;
        this.read = read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
