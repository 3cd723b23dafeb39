/*
 * Once started, the server writes its own address into kaomoji.server, and NetworkUtils' client
 * sends every app request there with path and query kept. The handler runs on the server's threads
 * and fills the requests queue, which next() drains from the test thread, so answers is a
 * concurrent map and status is volatile. Paths set through answer() get the failWith status (200
 * until changed); other paths get 404 with no body.
 */
package com.talrabex.android.input.simeji.kaomoji;

import com.baidu.simeji.common.network.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A test's own HTTP server on 127.0.0.1: answers each path with what the test set (404 else),
 * records every request as "METHOD path?query body", and points the app at itself through the
 * kaomoji.server setting.
 */
public class LocalServer {
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private volatile int status = 200;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; the second 0 leaves the
        // backlog to the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full before recording, so a GET is recorded with an empty
                // text after the last space.
                in.transferTo(body);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + body.toString(StandardCharsets.UTF_8));
            // Answers are looked up by path only, so a query string doesn't change which answer is
            // served.
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body follows, for a 404 and for an empty answer alike.
            exchange.sendResponseHeaders(answer == null ? 404 : status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(NetworkUtils.SERVER_PROPERTY, url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public LocalServer answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    public void failWith(int status) {
        this.status = status;
    }

    /** The next request that holds the text, waiting up to 10 s; null if none came. */
    public String next(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Requests without the text are taken off the queue and dropped, so later calls won't see
        // them.
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            String request = requests.poll(left, TimeUnit.MILLISECONDS);
            if (request != null && request.contains(text)) {
                return request;
            }
        }
        return null;
    }

    public void stop() {
        // Cleared before stopping, so that later requests go to their own URLs.
        System.clearProperty(NetworkUtils.SERVER_PROPERTY);
        server.stop(0);
    }
}
