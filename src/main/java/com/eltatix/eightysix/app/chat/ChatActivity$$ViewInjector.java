/*
 * Binds the views of a ChatActivity layout to the activity's fields and routes item clicks on the
 * chat list to its handlers. inject finds each view by id in source through the finder, casts it
 * to the field's type and assigns it. reset clears the same seven fields, so the activity no
 * longer holds the views. inject must run before any of these fields or handlers are used.
 */
package com.eltatix.eightysix.app.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.view.SwipeRefreshLayout;
import com.eltatix.eightysix.widget.AdvancedListView;
import com.eltatix.eightysix.widget.ChatInput;
import com.eltatix.eightysix.widget.RoundedButton;

public class ChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChatActivity target, Object source) {
        View view;
        // The quoted text names the field in the error that findRequiredView raises when the id is
        // absent from source.
        view = finder.findRequiredView(source, R.id.refresh_view, "field \'mRefreshView\'");
        target.mRefreshView = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.alv_chats, "field \'mAlvChats\', method \'onAlvChatsItemClicked\', and method \'onAlvChatsItemLongClicked\'");
        target.mAlvChats = (AdvancedListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onAlvChatsItemClicked(p2);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Returning true marks the long press as handled, so no ordinary item click
                // follows it.
                return target.onAlvChatsItemLongClicked(p2);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_notice, "field \'mLlNotice\'");
        target.mLlNotice = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_text, "field \'mTvText\'");
        target.mTvText = (TextView) view;
        view = finder.findRequiredView(source, R.id.chat_input, "field \'mChatInput\'");
        target.mChatInput = (ChatInput) view;
        view = finder.findRequiredView(source, R.id.rb_switch_notify, "field \'mRbSwitchNotify\'");
        target.mRbSwitchNotify = (RoundedButton) view;
        view = finder.findRequiredView(source, R.id.v_mask, "field \'mVMask\'");
        // Kept as a plain View, so no cast is needed.
        target.mVMask = view;
    }

    public static void reset(ChatActivity target) {
        target.mRefreshView = null;
        target.mAlvChats = null;
        target.mLlNotice = null;
        target.mTvText = null;
        target.mChatInput = null;
        target.mRbSwitchNotify = null;
        target.mVMask = null;
    }
}
