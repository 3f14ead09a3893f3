/*
 * A stand-in for the app's own server, which can't be had. It serves the endpoints of
 * RecipeManagerService on this machine (under /v1/), every answer an HTTP 200 carrying the envelope
 * that ApiResponseMapper reads ({"Ret","Msg","ErrorCode","ErrorMsg","Success","Data"}).
 * Accounts, verification codes, tokens, sync data and images live in memory only. A sync upload is a
 * change set, merged into the account's data (see merge); the download hands back the merged data. Sign-in is a plain
 * stand-in (password and sent code checked, token handed out; the code is printed on the console).
 * Billing is not rebuilt: VIP status answers not VIP and the Alipay order is a stand-in string; no
 * HTTP call makes anyone VIP, only setVip() called in-process by a test.
 *
 * In-process: ReplacementServer s = ReplacementServer.start(0); s.baseUrl(); ... s.stop();
 * By itself:  java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar stubs/server/ReplacementServer.java [port]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplacementServer {
    private static final String PREFIX = "/v1/";
    private static final Set<String> TOKEN_ENDPOINTS = new HashSet<>(Arrays.asList(
            "GET menu/sync/download", "POST menu/sync/upload",
            "GET user/check/vip_status", "POST pay/alipay/signature"));
    /** The sync tables whose primary key is not "id" (SyncDataBody's keys, the entities' field names). */
    private static final Map<String, String[]> KEYS = new HashMap<>();
    /** Each list of deleted ids in a sync upload, with the table whose rows it names. */
    private static final Map<String, String> DELETED = new HashMap<>();
    static {
        KEYS.put("RecipeStep", new String[]{"stepId"});
        KEYS.put("RecipeStepIngredient", new String[]{"id", "stepId"});
        KEYS.put("RecipeGroupRecipesCrossRef", new String[]{"groupId", "recipeId"});
        DELETED.put("DeletedPantryIngredient", "PantryIngredient");
        DELETED.put("DeletedMainMenu", "MainMenu");
        DELETED.put("DeletedPlan", "Plan");
        DELETED.put("DeletedRecipes", "Recipe");
        DELETED.put("DeletedRecipeGroup", "RecipeGroup");
        DELETED.put("DeletedGrocery", "Grocery");
    }

    private static final class Account {
        final long id;
        final String nickName;
        final String email;
        volatile String password;
        volatile boolean vip;
        final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>(); // table -> key -> row
        final Map<String, Set<String>> deleted = new LinkedHashMap<>(); // "Deleted..." list -> ids

        Account(long id, String nickName, String email, String password) {
            this.id = id;
            this.nickName = nickName;
            this.email = email;
            this.password = password;
        }
    }

    private static final class Image {
        final String contentType;
        final byte[] bytes;

        Image(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>(); // by email
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // email -> last code sent
    private final Map<Long, Image> images = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    private final Random random = new Random();
    private final Gson gson = new Gson(); // leaves null members out, as the app's Gson needs
    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit paths resolve under, e.g. http://127.0.0.1:40123/v1/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: the one way to make an account VIP (no HTTP endpoint does this). */
    public void setVip(String email, boolean vip) {
        account(email).vip = vip;
    }

    /** For tests only: the last verification code sent to this email (also printed on the console). */
    public String verificationCode(String email) {
        return codes.get(email);
    }

    private Account account(String email) {
        Account account = accounts.get(email);
        if (account == null) throw new IllegalArgumentException("No account for " + email);
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        JsonObject reply;
        try {
            reply = route(exchange, exchange.getRequestMethod() + " " + path);
        } catch (RuntimeException e) {
            reply = envelope(500, false, "Server error: " + e, null);
        }
        if (reply == null) return; // an image was sent
        send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(HttpExchange exchange, String endpoint) throws IOException {
        if (endpoint.startsWith("GET resource/image/")) {
            Image image = images.get(parseId(endpoint.substring("GET resource/image/".length())));
            if (image == null) return fail(404, "No such image");
            send(exchange, image.contentType, image.bytes);
            return null;
        }
        Account user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Token")));
        if (TOKEN_ENDPOINTS.contains(endpoint) && user == null) return fail(408, "Invalid token");
        switch (endpoint) {
            case "POST user/send/vcode": {
                String email = field(json(exchange), "Email");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                System.out.println("Verification code for " + email + ": " + code);
                return ok(null);
            }
            case "POST user/register": {
                JsonObject body = json(exchange);
                String email = field(body, "Email");
                Account account = new Account(nextId.incrementAndGet(), field(body, "NickName"), email, field(body, "Password"));
                if (accounts.putIfAbsent(email, account) != null) return fail(200, "This email is already registered");
                return ok(signIn(account));
            }
            case "POST user/login": {
                JsonObject body = json(exchange);
                Account account = accounts.get(field(body, "Email"));
                if (account == null || !account.password.equals(field(body, "Password"))) {
                    return fail(200, "Wrong email or password");
                }
                return ok(signIn(account));
            }
            case "POST user/reset/password": {
                JsonObject body = json(exchange);
                String email = field(body, "Email");
                Account account = accounts.get(email);
                if (account == null) return fail(200, "No account for this email");
                if (!field(body, "Vcode").equals(codes.get(email))) return fail(200, "Wrong verification code");
                codes.remove(email);
                account.password = field(body, "Password");
                tokens.values().removeIf(account::equals);
                return ok(signIn(account));
            }
            case "POST menu/sync/upload":
                merge(user, json(exchange));
                return ok(null);
            case "GET menu/sync/download":
                return ok(syncData(user));
            case "GET user/check/vip_status": {
                JsonObject data = new JsonObject();
                data.addProperty("IsVip", user.vip ? 1 : 0);
                return ok(data);
            }
            case "POST pay/alipay/signature": {
                String orderNo = "STANDIN" + System.currentTimeMillis() + nextId.incrementAndGet();
                JsonObject data = new JsonObject();
                data.addProperty("OutTradeNo", orderNo);
                data.addProperty("PayParam", "stand-in order " + orderNo + ", no payment service behind it");
                return ok(data);
            }
            case "POST resource/upload/image":
                return uploadImage(exchange);
            default:
                return fail(404, "No such endpoint: " + endpoint);
        }
    }

    /**
     * Adds or replaces each uploaded row by its table's primary key, keeps the ids of the Deleted
     * lists (the download hands them on) and removes every row whose id was ever deleted. An
     * uploaded recipe comes with all its parts, so its parts kept from before are dropped first
     * (an edit may have removed or moved some).
     */
    private static void merge(Account user, JsonObject upload) {
        synchronized (user) {
            Set<String> recipes = new HashSet<>();
            if (upload.has("Recipe")) upload.getAsJsonArray("Recipe").forEach(r -> recipes.add(r.getAsJsonObject().get("id").getAsString()));
            for (String part : new String[]{"RecipeIngredient", "RecipeStep", "RecipeStepIngredient"}) {
                Map<String, JsonObject> rows = user.tables.get(part);
                if (rows != null) rows.values().removeIf(row -> recipes.contains(row.get("recipeId").getAsString()));
            }
            for (Map.Entry<String, JsonElement> list : upload.entrySet()) {
                if (!list.getValue().isJsonArray()) continue;
                String name = list.getKey();
                for (JsonElement item : list.getValue().getAsJsonArray()) {
                    if (DELETED.containsKey(name)) {
                        user.deleted.computeIfAbsent(name, k -> new LinkedHashSet<>()).add(item.getAsString());
                    } else {
                        JsonObject row = item.getAsJsonObject();
                        StringBuilder key = new StringBuilder();
                        for (String field : KEYS.getOrDefault(name, new String[]{"id"})) {
                            key.append(key.length() == 0 ? "" : "/").append(row.get(field).getAsString());
                        }
                        user.tables.computeIfAbsent(name, k -> new LinkedHashMap<>()).put(key.toString(), row);
                    }
                }
            }
            user.deleted.forEach((list, ids) -> {
                Map<String, JsonObject> rows = user.tables.get(DELETED.get(list));
                if (rows != null) rows.keySet().removeAll(ids);
            });
        }
    }

    private static JsonObject syncData(Account user) {
        JsonObject data = new JsonObject();
        synchronized (user) {
            user.tables.forEach((table, rows) -> {
                JsonArray array = new JsonArray();
                rows.values().forEach(array::add);
                data.add(table, array);
            });
            user.deleted.forEach((list, ids) -> {
                JsonArray array = new JsonArray();
                ids.forEach(array::add);
                data.add(list, array);
            });
        }
        return data;
    }

    private JsonObject signIn(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("UserId", account.id);
        user.addProperty("Token", token);
        user.addProperty("NickName", account.nickName);
        user.addProperty("Email", account.email);
        user.addProperty("IsVIP", account.vip);
        return user;
    }

    /** Stores the multipart part named photoFile and answers the URL that serves it back. */
    private JsonObject uploadImage(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) return fail(200, "Not a multipart request");
        // ISO-8859-1 maps every byte to one char, so the file bytes survive the round trip.
        String body = new String(read(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"photoFile\"")) continue;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            String fileName = name.find() ? name.group(1) : "";
            String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
            String type = URLConnection.guessContentTypeFromName(fileName);
            long id = nextId.incrementAndGet();
            images.put(id, new Image(type == null ? "application/octet-stream" : type,
                    content.getBytes(StandardCharsets.ISO_8859_1)));
            String ext = fileName.replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject data = new JsonObject();
            data.addProperty("Id", id);
            data.addProperty("ResourceUrl", (host == null ? baseUrl() : "http://" + host + PREFIX)
                    + "resource/image/" + id + ext);
            return ok(data);
        }
        return fail(200, "No photoFile part");
    }

    private static long parseId(String name) {
        try {
            return Long.parseLong(name.replaceAll("\\..*$", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(200, true, "OK", data);
    }

    private static JsonObject fail(int ret, String msg) {
        return envelope(ret, false, msg, null);
    }

    private static JsonObject envelope(int ret, boolean success, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Ret", ret);
        reply.addProperty("Msg", msg);
        if (!success) {
            reply.addProperty("ErrorCode", String.valueOf(ret));
            reply.addProperty("ErrorMsg", msg);
        }
        reply.addProperty("Success", success);
        if (data != null) reply.add("Data", data);
        return reply;
    }

    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) throw new IllegalArgumentException("Missing " + name);
        return value.getAsString();
    }

    private static JsonObject json(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(text(exchange)).getAsJsonObject();
    }

    private static String text(HttpExchange exchange) throws IOException {
        return new String(read(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening at " + server.baseUrl());
    }
}
