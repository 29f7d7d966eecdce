/*
 * A feed of the user as an identifier and a name; each content load replaces the whole cached list
 * of these.
 */
package com.d6.lib.models;

public class UserFeed {

    private Long identifier;
    private String name;

    public UserFeed() {
    }

    public UserFeed(Long identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
