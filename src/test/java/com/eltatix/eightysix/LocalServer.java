package com.eltatix.eightysix;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP server on 127.0.0.1 for one test: it keeps each request body and answers all with the
 * same status and body.
 */
public final class LocalServer implements AutoCloseable {

    /**
     * Synchronized because the server thread adds while the test thread reads.
     */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer mServer;

    /** Port 0 takes a free one. */
    public LocalServer(int port, int status, String reply) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            // Reads the whole body before answering, so every request is recorded even when the
            // reply is an error status.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // -1 tells the server there is no body; 0 would mean chunked.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        mServer.stop(0);
    }
}
