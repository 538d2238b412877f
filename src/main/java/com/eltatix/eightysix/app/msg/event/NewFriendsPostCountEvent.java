package com.eltatix.eightysix.app.msg.event;

/**
 * Posted when friends' new posts are counted: the new friends and the new posts so far.
 */
public class NewFriendsPostCountEvent {
    /**
     * Both counts are fixed when the event is made.
     */
    public final int friendCount;
    public final int postCount;

    public NewFriendsPostCountEvent(int friendCount, int postCount) {
        this.friendCount = friendCount;
        this.postCount = postCount;
    }
}
