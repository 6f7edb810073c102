// Stand-in for Mojang's profile and session web service (a sign-in service), which is not to be had here.
package com.mojang.authlib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Answers the two lookups a skin needs, on the loopback address:
 * /users/profiles/minecraft/NAME gives the profile id made from the name, and
 * /session/minecraft/profile/ID gives that profile's "textures" property, its value and a signature
 * computed from the name.
 */
public final class ProfileService {
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ProfileService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/users/profiles/minecraft/", this::profile);
        server.createContext("/session/minecraft/profile/", this::session);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String last(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    private void profile(HttpExchange exchange) throws IOException {
        String name = last(exchange);
        // This stub hands out an id for any name, derived from "Profile:" plus the name. Mojang's
        // service answers only for existing accounts, with their real ids.
        String id = UUID.nameUUIDFromBytes(("Profile:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        names.put(id, name);
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("name", name);
        send(exchange, 200, answer.toJSONString());
    }

    @SuppressWarnings("unchecked")
    private void session(HttpExchange exchange) throws IOException {
        String id = last(exchange);
        String name = names.get(id);
        if (name == null) {
            send(exchange, 204, "");
            return;
        }
        JSONObject skin = new JSONObject();
        skin.put("url", "http://textures.minecraft.net/texture/" + hex(digest(name)));
        JSONObject textures = new JSONObject();
        textures.put("SKIN", skin);
        JSONObject decoded = new JSONObject();
        decoded.put("profileId", id);
        decoded.put("profileName", name);
        decoded.put("textures", textures);
        String value = Base64.getEncoder().encodeToString(decoded.toJSONString().getBytes(StandardCharsets.UTF_8));

        JSONObject property = new JSONObject();
        property.put("name", "textures");
        property.put("value", value);
        // The signature here is a bare SHA-256 of the value. It is not signed with Mojang's key,
        // so authlib's signature check would not accept it.
        property.put("signature", Base64.getEncoder().encodeToString(digest(value)));
        JSONArray properties = new JSONArray();
        properties.add(property);
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("name", name);
        answer.put("properties", properties);
        send(exchange, 200, answer.toJSONString());
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** java -cp stand-in.jar com.mojang.authlib.ProfileService [port]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        ProfileService service = new ProfileService(args.length > 0 ? Integer.parseInt(args[0]) : 8400);
        System.out.println("Profile service on http://127.0.0.1:" + service.getPort() + "/");
    }
}
