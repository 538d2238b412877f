package com.eltatix.eightysix.app.account.event;

/**
 * Posted when the name of the user's current circle has changed.
 */
public class CurrentCircleNameUpdatedEvent {
}
