package com.valtevik.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's backend server, which can't be had here, on 127.0.0.1. /auth answers suc
 * with a new session token when it is sent uid and token; /notice serves its notice; /online
 * counts its calls; /domain serves its own routes as qnAgg_url_* addresses.
 */
public class BackendStub {

    private final HttpServer server;
    private final AtomicInteger onlineCalls = new AtomicInteger();
    private volatile JSONObject lastAuthForm;

    public BackendStub(String notice) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth", exchange -> {
            JSONObject form = read(exchange);
            lastAuthForm = form;
            boolean suc = !form.optString("uid").isEmpty() && !form.optString("token").isEmpty();
            answer(exchange, suc ? "{\"suc\":true,\"uid\":\"" + form.optString("uid") + "\",\"token\":\"" + UUID.randomUUID() + "\"}"
                    : "{\"suc\":false}");
        });
        server.createContext("/notice", exchange -> answer(exchange, notice));
        server.createContext("/online", exchange -> {
            read(exchange);
            onlineCalls.incrementAndGet();
            answer(exchange, "");
        });
        server.createContext("/domain", exchange -> answer(exchange, "{\"qnAgg_url_auth\":\"" + url("/auth")
                + "\",\"qnAgg_url_notice\":\"" + url("/notice") + "\",\"qnAgg_url_online\":\"" + url("/online") + "\"}"));
        server.start();
    }

    public String url(String route) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + route;
    }

    public int getOnlineCalls() {
        return onlineCalls.get();
    }

    public JSONObject getLastAuthForm() {
        return lastAuthForm;
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
