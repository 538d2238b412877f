package com.eltatix.eightysix.app.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltatix.eightysix.app.BaseActivity;

/**
 * A post's page, for the post in the "postId" extra within the thread of "mainPostId".
 */
public class PostActivity extends BaseActivity {

    public static Intent getIntent(Context context, String postId, String mainPostId) {
        // Both ids go in as the "postId" and "mainPostId" extras.
        return new Intent(context, PostActivity.class).putExtra("postId", postId).putExtra("mainPostId", mainPostId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so it overrides any @TopTitle.
        getTopBar().setTitle("帖子");
    }
}
