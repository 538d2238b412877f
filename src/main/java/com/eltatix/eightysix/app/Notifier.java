/*
 * Posts one updatable notification that counts new friend posts, and publishes the running count
 * on the event bus. The count grows with each notifyNewFriendFeed call until clearNewPostCount
 * resets it.
 */
package com.eltatix.eightysix.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.home.HomeTabActivity;
import com.eltatix.eightysix.app.msg.event.NewFriendsPostCountEvent;
import com.eltatix.eightysix.app.post.PostActivity;

public class Notifier {

	/**
	 * Fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private final static int ID_NEW_FRIEND_FEED = 0x8000;
	
	private final Context mContext;
	
	private NotificationManager mManager;
	
	private int mNewPostCount;
	
	/**
	 * Decoded once when the class loads, so U.getContext() must be usable by then.
	 */
	private static final Bitmap sLargeIcon = BitmapFactory.decodeResource(U.getContext().getResources(), R.drawable.ic_launcher);
	
	public Notifier(Context context) {
		mContext = context;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static Bitmap getLargeIcon() {
		return sLargeIcon;
	}
	
	public void clearNewPostCount() {
		mNewPostCount = 0;
	}
	
	public void notifyNewFriendFeed(String mainPostID) {
		mNewPostCount++;
		U.getBus().post(new NewFriendsPostCountEvent(0, mNewPostCount));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		// Silent mode keeps only the default lights; otherwise sound, vibration and lights are all
		// used.
		builder.setAutoCancel(true)
			.setDefaults(Account.inst().getSilentMode() ? Notification.DEFAULT_LIGHTS : Notification.DEFAULT_ALL)
			.setLargeIcon(getLargeIcon())
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("新消息")
			.setContentText(String.format("你的朋友发表了%d条帖子", mNewPostCount));
		// Example: after two calls the count is 2, so a tap opens the home tab screen with tab 2.
		// With one post, a tap opens that post directly, passing its id as both arguments.
		if (mNewPostCount > 1) {
			Bundle args = new Bundle();
			args.putInt("tab", 2);
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, HomeTabActivity.getIntent(mContext, 0, args), PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, PostActivity.getIntent(mContext, mainPostID, mainPostID), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		mManager.notify(ID_NEW_FRIEND_FEED, builder.build());
	}
	
}
