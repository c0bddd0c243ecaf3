/*
 * Serves registered pages and zero-filled files over HTTP on a free loopback port, and makes
 * itself the JVM's HTTP proxy. page and file add entries keyed by request path and return this, so
 * calls can be chained; stop clears the proxy properties and shuts the server down.
 */
package com.video.locker.allvideodownloader.VideoDownloader;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Pages, JSON and files served on 127.0.0.1. The JVM's HTTP proxy points here too, so a URL the
 * code fixes to a site (by host name) is answered by path from the same table.
 */
final class LocalWeb {
    final String base;
    private final HttpServer server;
    /**
     * Each value holds the content type first and the body second.
     */
    private final Map<String, String[]> pages = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    LocalWeb() throws IOException {
        // Port 0 asks for any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves requests in parallel, such as a size probe and a download at the
        // same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            // Pages are checked before files, so a path registered both ways serves the page.
            if (pages.containsKey(path)) {
                type = pages.get(path)[0];
                body = pages.get(path)[1].getBytes("UTF-8");
            } else if (files.containsKey(path)) {
                type = "video/mp4";
                body = files.get(path);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            // The Content-Length matches the body, which is what a size probe reads.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException ignored) {
                // a size probe reads the headers only
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + port;
        // Only plain HTTP requests use these properties, which send them to this server whatever
        // the host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    LocalWeb page(String path, String type, String body) {
        pages.put(path, new String[]{type, body});
        return this;
    }

    LocalWeb file(String path, int size) {
        files.put(path, new byte[size]);
        return this;
    }

    void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
