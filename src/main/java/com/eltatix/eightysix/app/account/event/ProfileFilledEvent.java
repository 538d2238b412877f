package com.eltatix.eightysix.app.account.event;

/**
 * Posted when the user's profile data has been saved on the server.
 */
public class ProfileFilledEvent {
}
