package com.eltatix.eightysix.app.account.event;

/**
 * Posted when the user's portrait has changed.
 */
public class PortraitUpdatedEvent {
}
