package com.eltatix.eightysix.app.account.event;

/**
 * Posted when the user's hometown has changed.
 */
public class HometownUpdatedEvent {
}
