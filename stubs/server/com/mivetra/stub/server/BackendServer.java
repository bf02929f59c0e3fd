/*
 * Stand-in for the app's HTTP backend, which cannot be had. Plain Java (JDK HttpServer, org.json):
 * an in-memory store per merchant, seeded from seed.json, serving the endpoints the app calls at
 * http://localhost:<port>/android/app_merchant/<name>. The port is the setting stub.port (system
 * property) or STUB_PORT (environment), 8089 by default. The area classes (*Api) register the
 * endpoints; each endpoint does the real work on the store.
 */
package com.mivetra.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    public static final String PREFIX = "/android/app_merchant/";

    /** One endpoint: gets the request, returns the reply (a JSONObject, JSONArray or String). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static BackendServer instance;

    public final Store store = new Store();
    public final int port;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer(int port) {
        this.port = port;
        ShellApi.register(this);
        TaxApi.register(this);
        CustomersApi.register(this);
        ReportsApi.register(this);
        InvoicesApi.register(this);
        RecurringApi.register(this);
        EstimatesApi.register(this);
        BillsApi.register(this);
        LeadsApi.register(this);
        AppointmentsApi.register(this);
        ProfileApi.register(this);
    }

    public static int configuredPort() {
        String port = System.getProperty("stub.port");
        if (port == null || port.isEmpty()) {
            port = System.getenv("STUB_PORT");
        }
        return port == null || port.isEmpty() ? 8089 : Integer.parseInt(port);
    }

    /** Starts the server once in this JVM, or returns the one already running. */
    public static synchronized BackendServer startOnce() throws IOException {
        if (instance == null) {
            BackendServer server = new BackendServer(configuredPort());
            server.start();
            instance = server;
        }
        return instance;
    }

    public void on(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** The reply another endpoint gives to the request, as a JSON object. */
    public JSONObject call(String name, Request request) throws Exception {
        return new JSONObject(String.valueOf(routes.get(name).handle(request)));
    }

    /** The address of a stored upload, as the app loads it (any folder under /uploads/ serves it). */
    public String fileUrl(String name) {
        return "http://localhost:" + port + "/uploads/" + name;
    }

    public void start() throws IOException {
        store.reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/uploads/")) {
                body = store.files.get(path.substring(path.lastIndexOf('/') + 1));
                type = "image/png";
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
            } else {
                String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
                Handler handler = routes.get(name);
                Object reply;
                if (handler == null) {
                    code = 404;
                    reply = fail("no such endpoint: " + name);
                } else {
                    Request request = new Request(this, exchange, readAll(exchange.getRequestBody()));
                    synchronized (store) { // a reader holding the store sees no half-done request
                        reply = handler.handle(request);
                    }
                }
                body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("status", "success").put("msg", msg);
    }

    public static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", "failure").put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        BackendServer server = startOnce();
        System.out.println("Backend stand-in on http://localhost:" + server.port + PREFIX);
        Thread.currentThread().join();
    }
}
