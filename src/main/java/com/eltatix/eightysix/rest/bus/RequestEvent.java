package com.eltatix.eightysix.rest.bus;

import com.eltatix.eightysix.rest.RequestData;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request waiting for, or holding, one of the bus's slots; waiting ones leave the queue in the
 * order they were made.
 */
public class RequestEvent implements Comparable<RequestEvent> {

    /**
     * Shared by all events. Being atomic, no two events get the same order, even across threads.
     */
    private static final AtomicLong sCount = new AtomicLong();

    private final RequestData mRequest;
    /**
     * Fixed when the event is made, so an event's place in the queue never changes.
     */
    private final long mOrder = sCount.incrementAndGet();

    public RequestEvent(RequestData request) {
        mRequest = request;
    }

    public RequestData getRequest() {
        return mRequest;
    }

    @Override
    public int compareTo(RequestEvent other) {
        return Long.compare(mOrder, other.mOrder);
    }
}
