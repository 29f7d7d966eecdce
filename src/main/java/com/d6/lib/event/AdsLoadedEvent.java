package com.d6.lib.event;

/**
 * Posted on the event bus when adverts have loaded.
 */
public class AdsLoadedEvent {
}
