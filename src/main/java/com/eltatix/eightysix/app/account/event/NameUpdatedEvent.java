package com.eltatix.eightysix.app.account.event;

/**
 * Posted when the user's name has changed.
 */
public class NameUpdatedEvent {
}
