/*
 * Holds the user's colour and the on/off state of each feed kind. DataService.storeContent copies
 * the downloaded values onto the application's Settings object one field at a time, then deletes
 * the settings table and inserts that object. A new field therefore also needs a copy line there,
 * or a content load leaves it unchanged.
 */
package com.d6.lib.models;

public class Settings {

    /**
     * Taken from the downloaded settings before the insert, so the row stored after a content load
     * carries the back end's identifier.
     */
    private Long identifier;
    private String color;
    /**
     * A no-argument instance starts with every feed flag false until the setters or a content load
     * change it.
     */
    private boolean calendarFeed;
    private boolean newsFeed;
    private boolean contactFeed;
    private boolean resourceFeed;
    private boolean galleryFeed;
    private boolean homeworkFeed;

    public Settings() {
    }

    /**
     * Eight positional arguments, six of them booleans in the same order as the fields; swapping
     * two compiles silently.
     */
    public Settings(Long identifier, String color, boolean calendarFeed, boolean newsFeed, boolean contactFeed, boolean resourceFeed, boolean galleryFeed, boolean homeworkFeed) {
        this.identifier = identifier;
        this.color = color;
        this.calendarFeed = calendarFeed;
        this.newsFeed = newsFeed;
        this.contactFeed = contactFeed;
        this.resourceFeed = resourceFeed;
        this.galleryFeed = galleryFeed;
        this.homeworkFeed = homeworkFeed;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Boolean getters use the get prefix, and storeContent calls them by these names.
     */
    public boolean getCalendarFeed() {
        return calendarFeed;
    }

    public void setCalendarFeed(boolean calendarFeed) {
        this.calendarFeed = calendarFeed;
    }

    public boolean getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(boolean newsFeed) {
        this.newsFeed = newsFeed;
    }

    public boolean getContactFeed() {
        return contactFeed;
    }

    public void setContactFeed(boolean contactFeed) {
        this.contactFeed = contactFeed;
    }

    public boolean getResourceFeed() {
        return resourceFeed;
    }

    public void setResourceFeed(boolean resourceFeed) {
        this.resourceFeed = resourceFeed;
    }

    public boolean getGalleryFeed() {
        return galleryFeed;
    }

    public void setGalleryFeed(boolean galleryFeed) {
        this.galleryFeed = galleryFeed;
    }

    public boolean getHomeworkFeed() {
        return homeworkFeed;
    }

    public void setHomeworkFeed(boolean homeworkFeed) {
        this.homeworkFeed = homeworkFeed;
    }
}
