/*
 * Handles the outcome of one RequestEvent: posts a ResponseEvent carrying the response or the
 * error, then frees the event's running slot and moves the head of the waiting queue into the
 * running list when there is room.
 */
package com.eltatix.eightysix.rest.bus;

import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.Response;

class RequestListener implements OnResponse2 {

    RequestEvent requestEvent;
    RequestBus owner;

    @Override
    public void onResponse(Object response) {
        this.handleResponse((Response) response);
    }

    @Override
    public void onResponseError(Throwable error) {
        this.owner.bus.post(new ResponseEvent<>(this.requestEvent.getRequest(), null, error));
        // Promotion requires a successful removal, so a repeated callback for the same event
        // promotes nothing.
        if (this.owner.runningRequests.remove(this.requestEvent) && !this.owner.isAtCapacity() &&
                !this.owner.isQueueEmpty()) {
            this.owner.runningRequests.add(this.owner.waitingQueue.poll());
        }
    }

    public void handleResponse(Response response) {
        this.owner.bus.post(new ResponseEvent<>(this.requestEvent.getRequest(), response, null));
        if (this.owner.runningRequests.remove(this.requestEvent) && !this.owner.isAtCapacity() &&
                !this.owner.isQueueEmpty()) {
            this.owner.runningRequests.add(this.owner.waitingQueue.poll());
        }
    }
}
