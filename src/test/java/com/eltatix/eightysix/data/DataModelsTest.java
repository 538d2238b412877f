/*
 * Checks that the data models read JSON through the app's Gson, and that AppIntent survives a
 * Parcel round trip. The JSON keys deliberately differ from the Java field names, so each
 * assertion checks one key-to-field mapping.
 */
package com.eltatix.eightysix.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.eltatix.eightysix.U;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

    @Test
    public void gsonFillsTheModelsUnderTheirOwnKeys() {
        Gson gson = U.getGson();
        // The keys selfDesc, homeTownId and homeTownName must land in signature, hometownId and
        // hometownName. age stays a string.
        NearbyUser user = gson.fromJson("{\"viewId\":\"12\",\"selfDesc\":\"hi\",\"homeTownId\":3,"
                + "\"homeTownName\":\"Wuhan\",\"age\":\"24\"}", NearbyUser.class);
        assertEquals("12", user.viewId);
        assertEquals("hi", user.signature);
        assertEquals(3, user.hometownId);
        assertEquals("Wuhan", user.hometownName);
        assertEquals("24", user.age);

        // The "object" key fills factoryCircle, and two empty objects give a list of two.
        Circles circles = gson.fromJson("{\"object\":{\"lists\":[{},{}]}}", Circles.class);
        assertEquals(2, circles.factoryCircle.lists.size());

        // The nested "message" object fills appIntent.
        FeedIntent feed = gson.fromJson("{\"title\":\"t\",\"message\":{\"type\":2,\"cmd\":\"open\"}}", FeedIntent.class);
        assertEquals(2, feed.appIntent.type);
        assertEquals("open", feed.appIntent.cmd);
    }

    @Test
    public void appIntentComesBackWholeFromAParcel() {
        AppIntent intent = new AppIntent();
        intent.type = 7;
        intent.pushFlag = "f";
        intent.cmd = "c";
        intent.title = "title";
        intent.content = "content";
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; without this, CREATOR would start reading at the end
        // and find nothing.
        parcel.setDataPosition(0);

        AppIntent back = AppIntent.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.type);
        assertEquals("f", back.pushFlag);
        assertEquals("c", back.cmd);
        assertEquals("title", back.title);
        assertEquals("content", back.content);
    }
}
