/*
 * Shared state for capping running requests at ten: an Otto bus, a running list and a waiting
 * queue.
 */
package com.eltatix.eightysix.rest.bus;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 用于管理发出的多条 request: request 的并行数不能超过 10
 *
 * see {@link RequestEvent}
 */
public class RequestBus {

    Bus bus = new Bus("request");

    List<RequestEvent> runningRequests = new ArrayList<>();
    /**
     * Without a comparator, PriorityQueue uses natural ordering, so RequestEvent must be
     * Comparable.
     */
    Queue<RequestEvent> waitingQueue = new PriorityQueue<>();

    final boolean isAtCapacity() {
        return (this.runningRequests.size() >= 10);
    }

    final boolean isQueueEmpty() {
        return this.waitingQueue.isEmpty();
    }

}
