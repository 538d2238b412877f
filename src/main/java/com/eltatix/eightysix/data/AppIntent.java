/*
 * Holds one push-style intent (type, flag, command, title and content) that Gson fills from JSON
 * and Android can pass through a Parcel. writeToParcel writes the five fields in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.eltatix.eightysix.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppIntent implements Parcelable {
    @SerializedName("type")
    public int type;        // 通知类型
    @SerializedName("pushFlag")
    public String pushFlag; // 推送flag，用来区分是同一id的不同类推送
    @SerializedName("cmd")
    public String cmd;      // 跳转指令
    @SerializedName("title")
    public String title;    // cell标题
    @SerializedName("content")
    public String content;  // cell内容

    public AppIntent() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field means
     * changing both places, or every later field reads a shifted value.
     */
    private AppIntent(Parcel in) {
        type = in.readInt();
        pushFlag = in.readString();
        cmd = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(pushFlag);
        dest.writeString(cmd);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<AppIntent> CREATOR = new Parcelable.Creator<AppIntent>() {

        @Override
        public AppIntent createFromParcel(Parcel source) {
            return new AppIntent(source);
        }

        @Override
        public AppIntent[] newArray(int size) {
            return new AppIntent[size];
        }
    };
}
