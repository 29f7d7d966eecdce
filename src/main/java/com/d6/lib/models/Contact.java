/*
 * Plain holder for a contact's identifier and title, with a no-argument constructor and one that
 * sets both fields.
 */
package com.d6.lib.models;

public class Contact {

    private Long identifier;
    private String title;

    public Contact() {
    }

    public Contact(Long identifier, String title) {
        this.identifier = identifier;
        this.title = title;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
