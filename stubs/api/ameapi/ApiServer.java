/*
 * Replacement for the AME app's REST API (the real server can't be had): a small working server
 * on the JDK's com.sun.net.httpserver and Gson, answering every call of the app's RemoteService.
 * It starts from seed.json beside it, keeps what the app sends in memory and answers from both;
 * the seed's images are the placeholder PNG files beside it.
 * Run from Java (new ApiServer(port).start()) or the command line: java ameapi.ApiServer [port]
 * (port 0 picks a free one).
 */
package ameapi;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** An answer that is not 200: its status and JSON body. */
    static class Reply extends RuntimeException {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Request request);
    }

    /** One call: its path parameters, query, form fields, JSON body and raw bytes. */
    class Request {
        Matcher path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        byte[] raw;
        String contentType;

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name, int otherwise) {
            String value = query.get(name);
            try {
                return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw error(422, "param", name + " inválido");
            }
        }

        double doubleParam(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        JsonObject body() {
            if (raw == null || raw.length == 0) {
                return new JsonObject();
            }
            return new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The user with this token; 401 without one. */
        JsonObject user(String token) {
            for (JsonObject user : users) {
                if (token != null && !token.isEmpty() && token.equals(str(user, "token"))) {
                    return user;
                }
            }
            throw error(401, "token", "Usuário não autenticado.");
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<Pattern, Route> gets = new java.util.LinkedHashMap<>();
    private final Map<Pattern, Route> posts = new java.util.LinkedHashMap<>();
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>();
    private final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> stored = new ConcurrentHashMap<>();
    private int nextId = 1000;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
        for (JsonElement place : seed.getAsJsonArray("places")) {
            places.add(place.getAsJsonObject());
        }
        // the seed's images, {base}/uploads/N: a placeholder PNG beside seed.json for each kind
        for (Map.Entry<String, JsonElement> image : seed.getAsJsonObject("images").entrySet()) {
            try (InputStream in = ApiServer.class.getResourceAsStream(image.getKey())) {
                byte[] file = readAll(in);
                for (JsonElement id : image.getValue().getAsJsonArray()) {
                    files.put(id.getAsInt(), file);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        routes();
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's RestClient takes (system property ame.api.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the app sent and the server kept under a kind, e.g. "donations", "outbox". */
    public synchronized List<JsonObject> stored(String kind) {
        return stored.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API replacement on " + api.url());
    }

    private void routes() {
        post("/api/donations", r -> {
            JsonObject donation = keep("donations", r.body());
            JsonObject result = new JsonObject();
            result.addProperty("id", str(donation, "id"));
            return result;
        });
        post("/api/card", r -> data(idOnly(keep("cards", r.body()))));
        post("/api/doubts/?", r -> data(idOnly(keep("questions", r.body()))));
        get("/api/cities", r -> {
            JsonArray cities = seed.getAsJsonObject("cities").getAsJsonArray(r.param("state"));
            return data(cities == null ? new JsonArray() : cities);
        });
        post("/api/users/login", r -> {
            for (JsonObject user : users) {
                // the e-mail and password come in the form body, never in the URL; a refusal is a
                // 422, as the host's HttpURLConnection drops the body of a 401 to a request with one
                if (r.form.getOrDefault("email", "").equalsIgnoreCase(str(user, "email"))) {
                    if (r.form.getOrDefault("password", "").equals(str(user, "password"))) {
                        return data(publicUser(user));
                    }
                    throw error(422, "password", "Senha incorreta.");
                }
            }
            throw error(422, "password", "E-mail não cadastrado.");
        });
        post("/api/users/?([^/]*)", this::signup);
        get("/api/users/([^/]+)", r -> {
            for (JsonObject user : users) {
                if (r.path.group(1).equals(str(user, "oauthToken"))) {
                    return data(publicUser(user));
                }
            }
            throw error(404, "user", "Usuário não encontrado.");
        });
        get("/api/user/reset/([^/]+)", r -> {
            for (JsonObject user : users) {
                if (r.path.group(1).equalsIgnoreCase(str(user, "email"))) {
                    JsonObject message = new JsonObject();
                    message.addProperty("message", "Enviamos para " + str(user, "email") + " as instruções para criar uma nova senha.");
                    keep("resets", message);
                    return data(message);
                }
            }
            throw error(500, "user", "Usuário não encontrado.");
        });
        post("/api/feeling/([^/]+)", r -> {
            JsonObject user = r.user(r.path.group(1));
            int rate = r.intParam("rate", 0);
            if (rate < 1 || rate > 5) {
                throw error(422, "rate", "Avaliação de 1 a 5.");
            }
            JsonObject feeling = new JsonObject();
            feeling.addProperty("rate", String.valueOf(rate));
            feeling.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            feeling.addProperty("social_id", user.get("id").getAsInt());
            return data(keep("feelings", feeling));
        });
        get("/api/emergency/?", r -> {
            int owner = r.user(r.param("token")).get("id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject contact : stored("contacts")) {
                if (contact.get("social_id").getAsInt() == owner) {
                    mine.add(contact);
                }
            }
            return page(mine, r.intParam("limit", 10), r.intParam("page", 0), 0);
        });
        post("/api/emergency/?", r -> {
            JsonObject user = r.user(r.param("token"));
            JsonObject mail = new JsonObject();
            mail.addProperty("social_id", user.get("id").getAsInt());
            mail.addProperty("name", str(user, "name"));
            mail.addProperty("email", r.param("email"));
            mail.addProperty("message", r.param("message"));
            return data(keep("outbox", mail));
        });
        post("/api/emergency/contact/?", r -> {
            JsonObject contact = r.body();
            JsonObject user = r.user(str(contact, "token"));
            contact.remove("token");
            contact.addProperty("social_id", user.get("id").getAsInt());
            contact.addProperty("created_at", now());
            contact.addProperty("updated_at", now());
            keep("contacts", contact);
            JsonObject results = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(contact);
            results.add("results", list);
            return data(results);
        });
        post("/api/emergency/contact/remove/(\\d+)", r -> {
            JsonObject contact = ownContact(r, r.param("token"));
            stored("contacts").remove(contact);
            return data(idOnly(contact));
        });
        post("/api/emergency/contact/(\\d+)", r -> {
            JsonObject changes = r.body();
            JsonObject contact = ownContact(r, str(changes, "token"));
            for (String field : Arrays.asList("name", "phone", "contact_type", "email", "message")) {
                if (changes.has(field)) {
                    contact.add(field, changes.get(field));
                }
            }
            contact.addProperty("updated_at", now());
            return data(contact);
        });
        get("/api/news/?", r -> page(list("news"), r.intParam("limit", 30), r.intParam("page", 1), 1));
        get("/api/supporters/?", r -> page(list("supporters"), r.intParam("limit", 3), r.intParam("page", 1), 1));
        get("/api/faq/?", r -> page(list("faq"), r.intParam("limit", 10), r.intParam("page", 1), 1));
        get("/api/blog/viajante/?", r -> page(list("viajante"), r.intParam("limit", 10), r.intParam("page", 0), 0));
        get("/api/blog/authors", r -> data(seed.getAsJsonArray("authors")));
        get("/api/blog/categories/?", r -> data(seed.getAsJsonArray("blogCategories")));
        get("/api/blog/categories/(\\d+)", r -> {
            String name = null;
            for (JsonElement category : seed.getAsJsonArray("blogCategories")) {
                if (category.getAsJsonObject().get("id").getAsString().equals(r.path.group(1))) {
                    name = str(category.getAsJsonObject(), "categoria");
                }
            }
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : blogPosts()) {
                if (str(post, "categoria").equalsIgnoreCase(name)) {
                    posts.add(post);
                }
            }
            return page(posts, r.intParam("limit", 70), r.intParam("page", 0), 0);
        });
        get("/api/blog/?", r -> {
            int author = r.intParam("user", 0);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : blogPosts()) {
                if (author == 0 || post.get("usuario").getAsInt() == author) {
                    posts.add(post);
                }
            }
            return page(posts, r.intParam("limit", 70), r.intParam("page", 0), 0);
        });
        get("/api/poi/categories", r -> data(seed.getAsJsonArray("poiCategories")));
        get("/api/poi", this::places);
        post("/api/poi/review", r -> {
            JsonObject user = r.user(r.param("token"));
            JsonObject place = place(r.intParam("poi_id", 0));
            if (r.param("message").trim().isEmpty()) {
                throw error(422, "message", "Resenha em branco.");
            }
            JsonObject review = new JsonObject();
            review.addProperty("name", str(user, "name"));
            review.addProperty("review", r.param("message"));
            review.addProperty("socials_id", user.get("id").getAsInt());
            place.getAsJsonArray("reviews").add(review);
            JsonObject result = copy(review);
            result.remove("name");
            result.addProperty("active", 1);
            result.addProperty("interests_id", place.get("id").getAsInt());
            result.addProperty("id", ++nextId);
            return data(result);
        });
        post("/api/poi/suggest", r -> {
            JsonObject user = r.user(r.param("token"));
            JsonObject suggestion = new JsonObject();
            for (Map.Entry<String, String> entry : r.query.entrySet()) {
                if (!entry.getKey().equals("token")) {
                    suggestion.addProperty(entry.getKey(), entry.getValue());
                }
            }
            suggestion.addProperty("social_id", user.get("id").getAsInt());
            keep("suggestions", suggestion);
            JsonObject result = new JsonObject();
            result.addProperty("id", suggestion.get("id").getAsInt());
            return result;
        });
        post("/api/uploads/?", this::upload);
        get("/uploads/(\\d+)", r -> {
            byte[] file = files.get(Integer.parseInt(r.path.group(1)));
            if (file == null) {
                throw error(404, "upload", "Arquivo não encontrado.");
            }
            return file;
        });
    }

    private Object signup(Request r) {
        JsonObject info = r.body();
        String token = r.path.group(1);
        if (!token.isEmpty()) {
            JsonObject user = r.user(token);
            for (String field : Arrays.asList("name", "email", "birthday", "category", "city")) {
                if (info.has(field) && !info.get(field).isJsonNull()) {
                    user.add(field, info.get(field));
                }
            }
            if (!str(info, "password").isEmpty()) {
                checkPasswords(info);
                user.addProperty("password", str(info, "password"));
            }
            return data(publicUser(user));
        }
        if (str(info, "email").isEmpty() || str(info, "name").isEmpty()) {
            throw error(422, "email", "Nome e e-mail são obrigatórios.");
        }
        for (JsonObject user : users) {
            if (str(info, "email").equalsIgnoreCase(str(user, "email"))) {
                throw error(422, "email", "E-mail já cadastrado.");
            }
        }
        if (str(info, "oauthToken").isEmpty() || !str(info, "password").isEmpty()) {
            checkPasswords(info);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", ++nextId);
        for (String field : Arrays.asList("name", "email", "birthday", "category", "city", "password", "oauthToken")) {
            if (info.has(field)) {
                user.add(field, info.get(field));
            }
        }
        user.addProperty("token", UUID.randomUUID().toString());
        synchronized (this) {
            users.add(user);
        }
        return data(publicUser(user));
    }

    private void checkPasswords(JsonObject info) {
        if (str(info, "password").isEmpty() || !str(info, "password").equals(str(info, "password_confirmation"))) {
            throw error(422, "password", "As senhas não conferem.");
        }
    }

    private Object places(Request r) {
        final double latitude = r.doubleParam("latitude");
        final double longitude = r.doubleParam("longitude");
        int category = r.intParam("category", 0);
        int city = r.intParam("city", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            if ((category == 0 || place.get("category_id").getAsInt() == category)
                    && (city == 0 || place.get("city_id").getAsInt() == city)) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distance(latitude, longitude, place.getAsJsonObject("address"))));
        JsonObject results = new JsonObject();
        results.add("results", gson.toJsonTree(found));
        return data(results);
    }

    /** Kilometres between a point and a place's address (haversine). */
    private static double distance(double latitude, double longitude, JsonObject address) {
        double lat2 = Double.parseDouble(str(address, "latitude"));
        double lon2 = Double.parseDouble(str(address, "longitude"));
        double dLat = Math.toRadians(lat2 - latitude);
        double dLon = Math.toRadians(lon2 - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object upload(Request r) {
        r.user(r.param("token"));
        byte[] file = multipartFile(r.raw, r.contentType);
        int id = ++nextId;
        files.put(id, file);
        int[] size = imageSize(file);
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("width", size[0]);
        upload.addProperty("height", size[1]);
        upload.addProperty("format", size[2] == 1 ? "png" : size[2] == 2 ? "jpg" : size[2] == 3 ? "gif" : "bin");
        upload.addProperty("public_id", "upload-" + id);
        upload.addProperty("created_at", now());
        upload.addProperty("version", 1);
        upload.addProperty("url", url() + "/uploads/" + id);
        upload.addProperty("bytes", file.length);
        stored("uploads").add(upload);
        JsonArray list = new JsonArray();
        list.add(upload);
        JsonObject result = new JsonObject();
        result.add("data", list);
        return result;
    }

    /** The first part's content of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            throw error(400, "upload", "Envio sem arquivo.");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary.group(1), start);
        if (start < 0 || end < 0) {
            throw error(400, "upload", "Envio sem arquivo.");
        }
        return Arrays.copyOfRange(body, start + 4, end);
    }

    /** Width, height and format (1 PNG, 2 JPEG, 3 GIF, 0 other) read from the file's header. */
    private static int[] imageSize(byte[] f) {
        if (f.length > 24 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return new int[]{int32(f, 16), int32(f, 20), 1};
        }
        if (f.length > 10 && f[0] == 'G' && f[1] == 'I' && f[2] == 'F') {
            return new int[]{(f[6] & 0xff) | (f[7] & 0xff) << 8, (f[8] & 0xff) | (f[9] & 0xff) << 8, 3};
        }
        if (f.length > 4 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < f.length && (f[i] & 0xff) == 0xFF) {
                int marker = f[i + 1] & 0xff;
                if (marker >= 0xC0 && marker <= 0xC3) {
                    return new int[]{(f[i + 7] & 0xff) << 8 | (f[i + 8] & 0xff), (f[i + 5] & 0xff) << 8 | (f[i + 6] & 0xff), 2};
                }
                i += 2 + ((f[i + 2] & 0xff) << 8 | (f[i + 3] & 0xff));
            }
            return new int[]{0, 0, 2};
        }
        return new int[]{0, 0, 0};
    }

    private static int int32(byte[] f, int at) {
        return (f[at] & 0xff) << 24 | (f[at + 1] & 0xff) << 16 | (f[at + 2] & 0xff) << 8 | (f[at + 3] & 0xff);
    }

    private JsonObject ownContact(Request r, String token) {
        int owner = r.user(token).get("id").getAsInt();
        for (JsonObject contact : stored("contacts")) {
            if (contact.get("id").getAsString().equals(r.path.group(1)) && contact.get("social_id").getAsInt() == owner) {
                return contact;
            }
        }
        throw error(404, "contact", "Contato não encontrado.");
    }

    private JsonObject place(int id) {
        for (JsonObject place : places) {
            if (place.get("id").getAsInt() == id) {
                return place;
            }
        }
        throw error(404, "poi", "Local não encontrado.");
    }

    /** Blog posts with their author's name (nome). */
    private List<JsonObject> blogPosts() {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : list("blog")) {
            JsonObject copy = copy(post);
            for (JsonElement author : seed.getAsJsonArray("authors")) {
                if (author.getAsJsonObject().get("id").getAsInt() == post.get("usuario").getAsInt()) {
                    copy.addProperty("nome", str(author.getAsJsonObject(), "nome"));
                }
            }
            posts.add(copy);
        }
        return posts;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : seed.getAsJsonArray(name)) {
            list.add(item.getAsJsonObject());
        }
        return list;
    }

    /** One page of a list, the page counted from base (0 or 1) as its caller counts it. */
    private JsonObject page(List<JsonObject> all, int limit, int page, int base) {
        limit = Math.max(1, limit);
        int from = Math.max(0, (page - base) * limit);
        List<JsonObject> slice = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
        JsonObject results = new JsonObject();
        results.add("results", gson.toJsonTree(slice));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("results", all.size());
        pagination.addProperty("current", page);
        pagination.addProperty("pages", (all.size() + limit - 1) / limit);
        JsonObject result = data(results);
        result.add("pagination", pagination);
        return result;
    }

    private synchronized JsonObject keep(String kind, JsonObject item) {
        item.addProperty("id", ++nextId);
        stored(kind).add(item);
        return item;
    }

    private static JsonObject copy(JsonObject item) {
        return new JsonParser().parse(item.toString()).getAsJsonObject();
    }

    private static JsonObject idOnly(JsonObject item) {
        JsonObject id = new JsonObject();
        id.addProperty("id", item.get("id").getAsString());
        return id;
    }

    /** The user as the app sees it, with the state of the user's city. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject info = copy(user);
        info.remove("password");
        info.remove("oauthToken");
        for (Map.Entry<String, JsonElement> state : seed.getAsJsonObject("cities").entrySet()) {
            for (JsonElement city : state.getValue().getAsJsonArray()) {
                if (user.has("city") && city.getAsJsonObject().get("id").getAsInt() == user.get("city").getAsInt()) {
                    info.addProperty("state", state.getKey());
                }
            }
        }
        return info;
    }

    private JsonObject data(Object data) {
        JsonObject result = new JsonObject();
        result.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return result;
    }

    static Reply error(int status, String field, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty(field, message);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Reply(status, body);
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void get(String path, Route route) {
        gets.put(Pattern.compile(path), route);
    }

    private void post(String path, Route route) {
        posts.put(Pattern.compile(path), route);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request();
            request.raw = readAll(exchange.getRequestBody());
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            fields(exchange.getRequestURI().getRawQuery(), request.query);
            if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
                fields(new String(request.raw, StandardCharsets.UTF_8), request.form);
            }
            Route route = null;
            Map<Pattern, Route> table = "POST".equals(exchange.getRequestMethod()) ? posts : gets;
            for (Map.Entry<Pattern, Route> entry : table.entrySet()) {
                Matcher matcher = entry.getKey().matcher(exchange.getRequestURI().getPath());
                if (matcher.matches()) {
                    request.path = matcher;
                    route = entry.getValue();
                    break;
                }
            }
            if (route == null) {
                throw error(404, "path", "Caminho não encontrado.");
            }
            Object result;
            synchronized (this) {
                result = route.handle(request);
            }
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                type = "application/octet-stream";
            } else {
                answer = gson.toJson((JsonElement) result).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            answer = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            answer = gson.toJson(error(400, "request", String.valueOf(e.getMessage())).body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void fields(String encoded, Map<String, String> into) {
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
