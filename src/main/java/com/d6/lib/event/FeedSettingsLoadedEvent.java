package com.d6.lib.event;

/**
 * Posted on the event bus when the feed settings have loaded.
 */
public class FeedSettingsLoadedEvent {
}
