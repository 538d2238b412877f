/*
 * Checks how RequestListener finishes a request on the bus. It posts a ResponseEvent with either
 * the reply or the error, and frees a running slot for a waiting request. The test registers
 * itself on the bus to capture the posted events. It sets up the running list and waiting queue by
 * hand, then calls the listener callbacks directly.
 */
package com.eltatix.eightysix.rest.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltatix.eightysix.rest.RequestData;
import com.eltatix.eightysix.rest.Response;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestListenerTest {

    /**
     * A fresh bus per test, so the running and waiting lists start empty.
     */
    private final RequestBus mBus = new RequestBus();
    private final List<ResponseEvent> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers this test so every ResponseEvent posted on the bus reaches onResponseEvent.
        mBus.bus.register(this);
    }

    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        mEvents.add(event);
    }

    /**
     * Wires a listener to one event and to this bus, the two fields its callbacks use.
     */
    private RequestListener listenerFor(RequestEvent event) {
        RequestListener listener = new RequestListener();
        listener.requestEvent = event;
        listener.owner = mBus;
        return listener;
    }

    private static RequestEvent event() {
        // Params are null since no request is ever sent here.
        return new RequestEvent(new RequestData<>("http://h", "/a", null, false, false));
    }

    @Test
    public void aReplyOrAnErrorIsPostedAndFreesTheSlot() {
        RequestEvent first = event();
        RequestEvent second = event();
        RequestEvent third = event();
        RequestEvent fourth = event();
        mBus.runningRequests.addAll(Arrays.asList(first, second));
        // Fourth is added before third, yet the expected lists below show third being promoted
        // first.
        mBus.waitingQueue.addAll(Arrays.asList(fourth, third));

        Response response = new Response();
        listenerFor(first).onResponse(response);
        assertSame(first.getRequest(), mEvents.get(0).request);
        assertSame(response, mEvents.get(0).response);
        assertNull(mEvents.get(0).error);
        // The finished event leaves the running list and one waiting event takes its place.
        assertEquals(Arrays.asList(second, third), mBus.runningRequests);

        Throwable error = new RuntimeException();
        listenerFor(second).onResponseError(error);
        assertNull(mEvents.get(1).response);
        assertSame(error, mEvents.get(1).error);
        assertEquals(Arrays.asList(third, fourth), mBus.runningRequests);
        // Both waiting events have been promoted, so the queue is empty.
        assertTrue(mBus.isQueueEmpty());
    }

    @Test
    public void onlyARunningRequestPromotesAWaitingOne() {
        RequestEvent running = event();
        RequestEvent waiting = event();
        mBus.runningRequests.add(running);
        mBus.waitingQueue.add(waiting);

        // The event of this listener is not running, so its reply is posted but nothing is
        // promoted.
        listenerFor(event()).onResponse(new Response());
        RequestListener listener = listenerFor(running);
        listener.onResponse(new Response());
        mBus.waitingQueue.add(event());
        // This listener's event has already left the running list, so a second finish posts again
        // but promotes nothing.
        listener.onResponseError(null);

        assertEquals(Arrays.asList(waiting), mBus.runningRequests);
        assertEquals(1, mBus.waitingQueue.size());
        // All three callbacks post an event, but only the one for a running event changed the
        // lists.
        assertEquals(3, mEvents.size());
    }
}
