/*
 * Stand-in for the app's REST game server (the backend behind ApiManager / ApiInterface). It is a
 * plain HTTP server on 127.0.0.1 that answers every endpoint of ApiInterface in the
 * {"data": {..., "status", "message"}} envelope. What the app sends (devices, users, sessions,
 * language, coins, requests, notifications read, gifts sent) is kept in memory; what the app only
 * shows (screens, trivia, games, gift cards, news, notifications, ad settings) comes from
 * backend-data.json, screen texts and news in the account's language where its "translations"
 * has that language. It also serves the small files the data points at: solid-colour PNGs under
 * /img/<RRGGBB>.png, short WAV tones under /sound/<name>.wav and a plain page per game under
 * /games/<slug>/index.html.
 *
 * Errors the app tells apart travel as HTTP 200 with the status and message inside "data"
 * (UtilNet.request judges data.status): 406 with the texts ErrorsFragment matches, 401 for an
 * unknown session.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final String DEFAULT_DATA = "stubs/backend/backend-data.json";

    private static final int SCREEN_INCORRECT = 738045;
    private static final int SCREEN_CORRECT = 738046;
    private static final int SCREEN_TIMED_OUT = 738047;
    private static final int SCREEN_NO_MORE_LIVES = 738043;
    private static final String[] CARD_LEVELS = {"easy", "better", "best", "cash_payments"};

    private final Gson gson = new Gson();
    private final Random random = new Random();

    private HttpServer server;
    private int port;
    private JsonObject data;

    private int nextId = 1;
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> users = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();

    /** Starts on 127.0.0.1; port 0 takes any free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = server.getAddress().getPort();
        String path = System.getProperty("backend.data", DEFAULT_DATA);
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", "http://127.0.0.1:" + this.port)).getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Every request received so far (files included), as "METHOD path?query", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** The base URL the app's relative paths (v1/login, ...) resolve against. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
    }

    // ---------------------------------------------------------------- what it keeps, for tests

    private Account account(String id) {
        for (Account account : guests.values()) if (account.id.equals(id)) return account;
        for (Account account : users.values()) if (account.id.equals(id)) return account;
        throw new IllegalArgumentException("No account " + id);
    }

    /** The coins kept for the account with that id (the "id" the app was given). */
    public synchronized int coinsOf(String accountId) {
        return account(accountId).coins;
    }

    /** "utid to email" of each gift the account has sent, in order. */
    public synchronized List<String> giftsOf(String accountId) {
        List<String> gifts = new ArrayList<>();
        for (JsonObject gift : account(accountId).giftsSent) gifts.add(text(gift, "utid") + " to " + text(gift, "email"));
        return gifts;
    }

    /**
     * Test hook: sets the coins of a registered e-mail's account, or else of a device token's guest
     * account, as coins won or spent on another device would; reaching the maximum counts as a win's.
     */
    public synchronized void setCoins(String emailOrDevice, int coins) {
        Account account = users.get(emailOrDevice.toLowerCase(Locale.US));
        if (account == null) account = guest(emailOrDevice);
        credit(account, coins - account.coins);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String method = ex.getRequestMethod();
            String rawQuery = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requestLog.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            }
            if (method.equals("GET") && path.startsWith("img/")) {
                byte[] png = png(path.substring(4).replace(".png", ""));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (method.equals("GET") && path.startsWith("sound/")) {
                send(ex, 200, "audio/wav", wav(path.substring(6)));
            } else if (method.equals("GET") && path.startsWith("games/")) {
                String page = gamePage(path.split("/")[1]);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "No such game" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                JsonElement body = null;
                String text = readAll(ex.getRequestBody()).trim();
                if (!text.isEmpty()) body = JsonParser.parseString(text);
                JsonElement reply;
                int code = 200;
                synchronized (this) {
                    try {
                        reply = api(method, path, query, body, ex.getRequestHeaders());
                    } catch (ApiError e) {
                        reply = envelope(status(e.status, e.getMessage()));
                        if (e.status == 404 && e.getMessage().equals("No route")) code = 404;
                    }
                }
                send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(URLDecoder.decode(pair, "UTF-8"), "");
            else map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    // ---------------------------------------------------------------- routing

    private JsonElement api(String method, String path, Map<String, String> q, JsonElement body, Headers headers) throws ApiError {
        String device = headers.getFirst("device");
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String route = method + " " + path;
        switch (route) {
            case "GET v1/notifications": return notifications(who(headers));
            case "PUT v1/notifications/update_status": return notificationsShown(who(headers), in);
            case "POST v1/check_state": return checkState(who(headers));
            case "GET v1/forms/request": return sliders();
            case "POST v1/request": return postRequest(who(headers), body);
            case "GET v1/check_time": return checkTime(who(headers));
            case "POST v1/sharing": return cutTime(who(headers), in);
            case "GET v1/forms/trivia": return trivia(who(headers));
            case "POST v1/trivia_action": return triviaAction(in);
            case "GET v1/requests": return requests(who(headers));
            case "POST v1/login": return login(in);
            case "POST v1/fb_login": return fbLogin(in);
            case "POST v1/registration": return register(device, in);
            case "POST v1/forgotpassword": return forgotPassword(in);
            case "GET v1/screens": return screens(who(headers), q.get("types"));
            case "POST v2/action": return screenCoins(who(headers), in);
            case "GET v2/rewards/cardlist": return cards(who(headers));
            case "POST v2/rewards/sendgift": return sendGift(registered(headers), in);
            case "POST v1/set_user_lang": return setLanguage(who(headers), in);
            case "POST v1/logout": return logout(headers);
            case "POST v2/spin_result": return spinWon(who(headers), in);
            case "GET v1/spin_result": return spinResult(who(headers), q.get("spinner_key"));
            case "GET v1/breaking": return ok(with("news", translated(who(headers), "news", data.get("news"))));
            case "GET v1/games/settings": return ok(with("js_games", data.get("games")));
            case "GET v1/coins/highscore": return highScore();
            case "GET v2/users/me": return me(who(headers));
            case "GET v1/app_settings": return appSettings(q.get("appversion"));
            case "POST v2/affiliate_installed": return ok(new JsonObject());
            case "POST v1/fcm_token":
            case "GET v1/events/ad_revenue":
                who(headers);
                return ok(new JsonObject());
            default: break;
        }
        if (method.equals("PUT") && path.startsWith("v1/notifications/")) {
            return notificationStatus(who(headers), path.substring("v1/notifications/".length()), in);
        }
        if (method.equals("GET") && path.startsWith("v1/screen/")) {
            return screen(path.substring("v1/screen/".length()));
        }
        if (method.equals("POST") && path.startsWith("v1/device/")) {
            return deviceToken(headers, path.substring("v1/device/".length()));
        }
        if (method.equals("POST") && path.startsWith("v2/users/me/game/coins_won/")) {
            return gameCoins(who(headers), decode(path.substring("v2/users/me/game/coins_won/".length())), in);
        }
        throw new ApiError(404, "No route");
    }

    // ---------------------------------------------------------------- who is asking

    /** The account of the session in the customer header, or else the device's guest account. */
    private Account who(Headers headers) throws ApiError {
        String customer = headers.getFirst("customer");
        if (customer != null && !customer.isEmpty()) {
            Account account = sessions.get(customer);
            if (account == null) throw new ApiError(401, "Token not valid");
            return account;
        }
        return guest(headers.getFirst("device"));
    }

    private Account registered(Headers headers) throws ApiError {
        Account account = who(headers);
        if (!account.isRegistered()) throw new ApiError(401, "Token not valid");
        return account;
    }

    private Account guest(String device) {
        String key = device == null ? "" : device;
        Account account = guests.get(key);
        if (account == null) {
            account = new Account(String.valueOf(nextId++));
            guests.put(key, account);
        }
        return account;
    }

    private String newSession(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    // ---------------------------------------------------------------- device, users, sessions

    private JsonElement deviceToken(Headers headers, String token) throws ApiError {
        String customer = headers.getFirst("customer");
        Account account = who(headers);
        JsonObject reply = new JsonObject();
        if (account.isRegistered()) {
            reply.add("user", user(account, customer));
        } else {
            account = guest(decode(token));
            reply.add("user", user(account, null));
        }
        return ok(reply);
    }

    private JsonObject user(Account account, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        if (account.email != null) user.addProperty("email", account.email);
        if (account.name != null) user.addProperty("display_name", account.name);
        if (token != null) user.addProperty("user_token", token);
        return user;
    }

    private JsonElement register(String device, JsonObject in) throws ApiError {
        String email = text(in, "email");
        String password = text(in, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "Email and password are required");
        }
        String confirmation = text(in, "password_confirmation");
        if (confirmation != null && !confirmation.equals(password)) {
            throw new ApiError(406, "Passwords do not match");
        }
        if (users.containsKey(email.toLowerCase(Locale.US))) throw new ApiError(406, "Username already exists");
        Account account = new Account(String.valueOf(nextId++));
        account.email = email;
        account.name = text(in, "username");
        account.password = password;
        // The coins won as a guest on this device move to the new account.
        Account guest = guest(device);
        account.coins = guest.coins;
        account.reachedMaxCount = guest.reachedMaxCount;
        account.language = guest.language;
        guest.coins = 0;
        guest.reachedMaxCount = 0;
        users.put(email.toLowerCase(Locale.US), account);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", account.id);
        reply.addProperty("user_token", newSession(account));
        return ok(reply);
    }

    private JsonElement login(JsonObject in) throws ApiError {
        String email = text(in, "email");
        String password = text(in, "password");
        Account account = email == null ? null : users.get(email.toLowerCase(Locale.US));
        if (account == null || account.password == null || !account.password.equals(password)) {
            throw new ApiError(406, "Incorrect email or password");
        }
        return ok(with("user", user(account, newSession(account))));
    }

    private JsonElement fbLogin(JsonObject in) throws ApiError {
        String email = text(in, "email");
        if (email == null || email.isEmpty()) throw new ApiError(406, "Incorrect email or password");
        Account account = users.get(email.toLowerCase(Locale.US));
        if (account == null) {
            account = new Account(String.valueOf(nextId++));
            account.email = email;
            String first = text(in, "first_name");
            String last = text(in, "last_name");
            account.name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
            users.put(email.toLowerCase(Locale.US), account);
        }
        return ok(with("user", user(account, newSession(account))));
    }

    private JsonElement forgotPassword(JsonObject in) throws ApiError {
        String email = text(in, "email");
        if (email == null || !users.containsKey(email.toLowerCase(Locale.US))) {
            throw new ApiError(406, "This email was not found");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", true);
        return ok(reply);
    }

    private JsonElement logout(Headers headers) throws ApiError {
        registered(headers);
        sessions.remove(headers.getFirst("customer"));
        return ok(new JsonObject());
    }

    private JsonElement setLanguage(Account account, JsonObject in) {
        account.language = text(in, "language");
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- coins

    /** The rules of the data file; a test may change them (for example the app versions). */
    public JsonObject rules() {
        return data.getAsJsonObject("rules");
    }

    /** Asks for an update when the app is older than latest_app_version, and forces it below min_app_version. */
    private JsonObject appSettings(String appVersion) {
        JsonObject settings = data.getAsJsonObject("app_settings").deepCopy();
        JsonObject versionControl = new JsonObject();
        versionControl.addProperty("is_need_to_notify_about_update_to_latest_app_version",
                older(appVersion, rules().get("latest_app_version").getAsString()));
        versionControl.addProperty("is_need_to_force_update_to_latest_app_version",
                older(appVersion, rules().get("min_app_version").getAsString()));
        settings.add("version_control", versionControl);
        return ok(settings);
    }

    private static boolean older(String version, String than) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private int rule(String name) {
        return data.getAsJsonObject("rules").get(name).getAsInt();
    }

    private int maxCoins() {
        return data.getAsJsonObject("app_settings").get("recommended_max_coins").getAsInt();
    }

    private void credit(Account account, int coins) {
        int before = account.coins;
        account.coins += coins;
        if (before < maxCoins() && account.coins >= maxCoins()) account.reachedMaxCount++;
    }

    private float rewardValue(Account account) {
        float money = data.getAsJsonObject("app_settings").get("recommended_money_value").getAsFloat();
        return Math.round(account.coins * money / maxCoins() * 100f) / 100f;
    }

    private JsonElement me(Account account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("user_coins", account.coins);
        reply.addProperty("user_reached_max_coins", account.coins >= maxCoins() ? 1 : 0);
        reply.addProperty("reached_max_coins_count", account.reachedMaxCount);
        // An empty affiliation link in the data means the user has none: it is left out, and the
        // app shares the share link instead.
        String affiliationLink = data.getAsJsonObject("rules").get("affiliation_link").getAsString();
        if (!affiliationLink.isEmpty()) reply.addProperty("affiliation_link", affiliationLink);
        reply.addProperty("share_link", data.getAsJsonObject("rules").get("share_link").getAsString());
        reply.addProperty("current_reward_value", rewardValue(account));
        JsonArray cards = new JsonArray();
        for (JsonObject gift : account.giftsSent) {
            JsonObject card = new JsonObject();
            card.add("id", gift.get("id"));
            card.add("type", gift.get("type"));
            card.add("value", gift.get("value"));
            card.add("date", gift.get("date"));
            cards.add(card);
        }
        reply.add("redeemed_cards", cards);
        return ok(reply);
    }

    private void addReachCap(JsonObject reply, Account account) {
        reply.addProperty("user_coins", account.coins);
        reply.addProperty("user_reach_max_coins_cap", account.coins >= maxCoins());
        reply.addProperty("reached_max_coins_count", account.reachedMaxCount);
    }

    /** v2/action: pays the coins of the screen's coins_won_popup field (its value). */
    private JsonElement screenCoins(Account account, JsonObject in) throws ApiError {
        JsonObject screen = findScreen(intOf(in, "post_id"));
        if (screen == null) throw new ApiError(404, "Screen not found");
        int coins = 0;
        for (JsonElement f : screen.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            if ("coins_won_popup".equals(text(field, "key")) && field.has("value")) {
                coins = field.get("value").getAsInt();
            }
        }
        credit(account, coins);
        JsonObject reply = new JsonObject();
        addReachCap(reply, account);
        reply.addProperty("total_user_coins", account.coins);
        reply.addProperty("coins_won", String.valueOf(coins));
        return ok(reply);
    }

    private JsonElement gameCoins(Account account, String slug, JsonObject in) throws ApiError {
        JsonObject game = null;
        for (JsonElement g : data.getAsJsonArray("games")) {
            if (slug.equals(text(g.getAsJsonObject(), "game_slug"))) game = g.getAsJsonObject();
        }
        if (game == null) throw new ApiError(404, "Game not found");
        int coinsToWin = game.get("coins_to_win").getAsInt();
        int won = Math.max(0, Math.min(intOf(in, "coins_won"), coinsToWin));
        credit(account, won);
        JsonObject reply = new JsonObject();
        reply.addProperty("total_coins", String.valueOf(account.coins));
        reply.addProperty("coins_to_win", String.valueOf(coinsToWin));
        reply.addProperty("reached_max_coins_count", account.reachedMaxCount);
        return ok(reply);
    }

    private JsonElement highScore() {
        List<Account> all = new ArrayList<>(users.values());
        all.addAll(guests.values());
        all.removeIf(a -> a.coins <= 0);
        all.sort((a, b) -> Integer.compare(b.coins, a.coins));
        JsonArray list = new JsonArray();
        for (Account account : all.subList(0, Math.min(10, all.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("user_coins", String.valueOf(account.coins));
            row.addProperty("user_id", account.id);
            row.addProperty("user_name", account.name != null ? account.name : "Guest " + account.id);
            list.add(row);
        }
        return ok(with("highscore", list));
    }

    // ---------------------------------------------------------------- spin and win

    private List<Integer> spinnerPrizes(String key) throws ApiError {
        List<Integer> prizes = new ArrayList<>();
        for (JsonElement s : data.getAsJsonArray("screens")) {
            for (JsonElement f : s.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                if (!"spinner".equals(text(field, "type")) || !field.get("key").getAsString().equals(key)) continue;
                for (JsonElement sub : field.getAsJsonArray("sub_fields")) {
                    if (!"items".equals(text(sub.getAsJsonObject(), "key"))) continue;
                    for (JsonElement item : sub.getAsJsonObject().getAsJsonArray("items")) {
                        prizes.add(item.getAsJsonObject().get("title").getAsInt());
                    }
                }
            }
        }
        if (prizes.isEmpty()) throw new ApiError(404, "Spinner not found");
        return prizes;
    }

    /** Chooses the prize of the next spin of that wheel, and whether an ad comes before paying it. */
    private boolean choosePrize(Account account, String key) throws ApiError {
        List<Integer> prizes = spinnerPrizes(key);
        account.pendingPrize = prizes.get(random.nextInt(prizes.size()));
        account.spins++;
        int every = rule("spin_ad_every");
        return every > 0 && account.spins % every == 0;
    }

    private JsonElement spinResult(Account account, String key) throws ApiError {
        boolean ad = choosePrize(account, key);
        JsonObject reply = new JsonObject();
        reply.addProperty("spin_result", account.pendingPrize);
        reply.addProperty("is_need_to_show_ad", ad);
        return ok(reply);
    }

    /** v2/spin_result: pays the prize chosen for the last spin, then chooses the next one. */
    private JsonElement spinWon(Account account, JsonObject in) throws ApiError {
        if (account.pendingPrize > 0) credit(account, account.pendingPrize);
        account.pendingPrize = -1;
        boolean ad = choosePrize(account, text(in, "spinner_key"));
        JsonObject reply = new JsonObject();
        addReachCap(reply, account);
        reply.addProperty("spin_result", String.valueOf(account.pendingPrize));
        reply.addProperty("is_need_to_show_ad", ad);
        return ok(reply);
    }

    // ---------------------------------------------------------------- gift cards

    private JsonElement cards(Account account) {
        JsonObject levels = new JsonObject();
        JsonObject source = data.getAsJsonObject("cards");
        for (String level : CARD_LEVELS) {
            JsonArray list = new JsonArray();
            if (source.has(level)) {
                for (JsonElement c : source.getAsJsonArray(level)) {
                    JsonObject card = c.getAsJsonObject();
                    int percent = Math.min(100, account.coins * 100 / card.get("price").getAsInt());
                    JsonObject reward = new JsonObject();
                    reward.add("utid", card.get("utid"));
                    reward.addProperty("redeem_percent", String.valueOf(percent));
                    reward.addProperty("redeem_percent_left", 100 - percent);
                    JsonObject images = new JsonObject();
                    for (String size : new String[]{"80w-326ppi", "130w-326ppi", "200w-326ppi", "278w-326ppi", "300w-326ppi", "1200w-326ppi"}) {
                        images.add(size, card.get("image"));
                    }
                    reward.add("imageUrls", images);
                    reward.add("faceValue", card.get("faceValue"));
                    reward.add("provider", card.get("provider"));
                    list.add(reward);
                }
            }
            levels.add(level, list);
        }
        return ok(with("card_list", levels));
    }

    /** Takes the card's price; answers total_user_coins 0 when the user cannot afford it. */
    private JsonElement sendGift(Account account, JsonObject in) throws ApiError {
        String utid = text(in, "utid");
        JsonObject card = null;
        for (String level : CARD_LEVELS) {
            if (!data.getAsJsonObject("cards").has(level)) continue;
            for (JsonElement c : data.getAsJsonObject("cards").getAsJsonArray(level)) {
                if (c.getAsJsonObject().get("utid").getAsString().equals(utid)) card = c.getAsJsonObject();
            }
        }
        if (card == null) throw new ApiError(404, "Gift card not found");
        JsonObject reply = new JsonObject();
        int price = card.get("price").getAsInt();
        if (account.coins < price) {
            reply.addProperty("total_user_coins", 0);
            return ok(reply);
        }
        account.coins -= price;
        JsonObject gift = new JsonObject();
        gift.addProperty("id", account.giftsSent.size() + 1);
        gift.add("type", card.get("name"));
        gift.add("value", card.get("faceValue"));
        gift.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        gift.add("utid", card.get("utid"));
        gift.addProperty("email", text(in, "email"));
        account.giftsSent.add(gift);
        reply.addProperty("total_user_coins", account.coins);
        return ok(reply);
    }

    // ---------------------------------------------------------------- requests and the wait

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject time(Account account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("time", account.nextRequestAt > now() ? account.nextRequestAt : 0);
        reply.addProperty("waiting_time", Math.max(account.nextRequestAt, now()));
        return reply;
    }

    private JsonElement checkTime(Account account) {
        return ok(time(account));
    }

    private JsonElement checkState(Account account) {
        JsonObject reply = time(account);
        reply.addProperty("canShare", !account.shared);
        reply.addProperty("canRate", !account.rated);
        reply.addProperty("canVideo", !account.videoWatched);
        reply.addProperty("reduce_limit", String.valueOf(rule("reduce_limit_seconds")));
        return ok(reply);
    }

    private JsonElement sliders() {
        JsonObject reply = new JsonObject();
        reply.add("screens", data.get("request_slides"));
        reply.addProperty("reduce_limit", String.valueOf(rule("reduce_limit_seconds")));
        return ok(reply);
    }

    /** v1/sharing: a share, a rating or a video each shorten the wait once per wait. */
    private JsonElement cutTime(Account account, JsonObject in) throws ApiError {
        int cut;
        if (in.has("sharing")) {
            cut = account.shared ? 0 : rule("share_cut_seconds");
            account.shared = true;
        } else if (in.has("rating")) {
            cut = account.rated ? 0 : rule("rate_cut_seconds");
            account.rated = true;
        } else if (in.has("video")) {
            cut = account.videoWatched ? 0 : rule("video_cut_seconds");
            account.videoWatched = true;
        } else {
            throw new ApiError(400, "Unknown time cut");
        }
        account.timeCuts.add(in.has("sharing") ? "sharing" : in.has("rating") ? "rating" : "video");
        account.nextRequestAt = Math.max(now(), account.nextRequestAt - cut);
        return ok(time(account));
    }

    private JsonElement postRequest(Account account, JsonElement body) throws ApiError {
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "The request has no answers");
        }
        if (account.nextRequestAt > now()) throw new ApiError(406, "Please wait before your next request");
        JsonObject request = new JsonObject();
        request.addProperty("available", false);
        request.addProperty("color", data.getAsJsonObject("rules").get("request_status_color").getAsString());
        request.addProperty("post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        request.addProperty("post_id", String.valueOf(nextId++));
        request.addProperty("post_status", "publish");
        request.addProperty("request_number", String.valueOf(account.requests.size() + 1));
        request.addProperty("request_status", "send");
        request.add("selection", body.deepCopy());
        account.requests.add(request);
        account.nextRequestAt = now() + rule("request_wait_seconds");
        account.shared = false;
        account.rated = false;
        account.videoWatched = false;
        return ok(new JsonObject());
    }

    private JsonElement requests(Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject request : account.requests) list.add(request);
        return ok(with("total_requests", list));
    }

    /** A copy of the requests the device's guest account has made, as kept here. */
    public synchronized JsonArray requestsOf(String device) {
        JsonArray list = new JsonArray();
        for (JsonObject request : guest(device).requests) list.add(request.deepCopy());
        return list;
    }

    /** Seconds the device's guest account still waits before its next request. */
    public synchronized long waitOf(String device) {
        return Math.max(0, guest(device).nextRequestAt - now());
    }

    /** The v1/sharing calls of the device's guest account, in order: "sharing", "rating" or "video". */
    public synchronized List<String> timeCutsOf(String device) {
        return new ArrayList<>(guest(device).timeCuts);
    }

    /** Lets that many seconds of the device's wait go by. */
    public synchronized void passTime(String device, long seconds) {
        guest(device).nextRequestAt -= seconds;
    }

    /** The staff move the device's request number (from 1) on to a status; its status screen becomes available. */
    public synchronized void review(String device, int number, String status) {
        JsonObject request = guest(device).requests.get(number - 1);
        request.addProperty("request_status", status);
        request.addProperty("available", true);
    }

    // ---------------------------------------------------------------- trivia

    private JsonObject question(int id) {
        for (JsonElement q : data.getAsJsonObject("trivia").getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("id").getAsInt() == id) return q.getAsJsonObject();
        }
        return null;
    }

    private JsonElement trivia(Account account) {
        JsonObject trivia = data.getAsJsonObject("trivia");
        JsonArray screens = new JsonArray();
        for (JsonElement q : trivia.getAsJsonArray("questions")) {
            JsonObject screen = trivia.getAsJsonObject("defaults").deepCopy();
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject().entrySet()) screen.add(e.getKey(), e.getValue().deepCopy());
            String answer = screen.remove("answer").getAsString();
            if ("text".equals(text(screen, "trivia_type"))) screen.add("answer_field", answerField(answer));
            screens.add(screen);
        }
        JsonObject reply = new JsonObject();
        reply.add("screens", screens);
        reply.addProperty("language", account.language);
        reply.add("trivia_params", trivia.get("params"));
        return ok(reply);
    }

    /** The letter boxes of a typed answer: one given letter (the first) per word, and the spaces. */
    private static JsonObject answerField(String answer) {
        String[] words = answer.split(" ");
        JsonArray spaces = new JsonArray();
        JsonArray letters = new JsonArray();
        for (int i = 0; i < answer.length(); i++) {
            if (answer.charAt(i) == ' ') spaces.add(i);
        }
        for (int w = 0; w < words.length; w++) {
            JsonObject letter = new JsonObject();
            letter.addProperty("word", w);
            letter.addProperty("index", 0);
            letter.addProperty("letter", words[w].substring(0, 1));
            letters.add(letter);
        }
        JsonObject field = new JsonObject();
        field.addProperty("total_characters", answer.length());
        field.addProperty("total_words", words.length);
        field.add("space_indexes", spaces);
        field.add("visible_letters", letters);
        return field;
    }

    private static String normal(String s) {
        return s == null ? "" : s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private JsonElement triviaAction(JsonObject in) throws ApiError {
        JsonObject question = question(intOf(in, "screen_id"));
        if (question == null) throw new ApiError(404, "Question not found");
        String answer = question.get("answer").getAsString();
        String action = text(in, "action");
        int screenId;
        if ("check_answer".equals(action)) {
            screenId = normal(answer).equals(normal(text(in, "answer"))) ? SCREEN_CORRECT : SCREEN_INCORRECT;
        } else if ("question_timed_out".equals(action)) {
            screenId = SCREEN_TIMED_OUT;
        } else if ("no_more_lives".equals(action)) {
            screenId = SCREEN_NO_MORE_LIVES;
        } else {
            throw new ApiError(400, "Unknown trivia action");
        }
        JsonObject screen = findScreen(screenId);
        if (screen == null) throw new ApiError(404, "Screen not found");
        screen = screen.deepCopy();
        for (JsonElement f : screen.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            if (field.has("value")) field.addProperty("value", field.get("value").getAsString().replace("{answer}", answer));
        }
        return ok(with("screen", screen));
    }

    // ---------------------------------------------------------------- screens

    private JsonObject findScreen(int id) {
        for (JsonElement s : data.getAsJsonArray("screens")) {
            if (s.getAsJsonObject().get("id").getAsInt() == id) return s.getAsJsonObject();
        }
        return null;
    }

    private JsonElement screens(Account account, String types) {
        Set<String> wanted = types == null ? null : new HashSet<>(java.util.Arrays.asList(types.split(",")));
        JsonElement texts = translated(account, "texts", null);
        JsonArray list = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("screens")) {
            if (wanted == null || wanted.contains(text(s.getAsJsonObject(), "type"))) {
                list.add(texts == null ? s : inLanguage(s.getAsJsonObject(), texts.getAsJsonObject()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("screens", list);
        reply.addProperty("language", account.language);
        return ok(reply);
    }

    /** The account language's version of a part of the data (translations.<lang>.<part>), or else the default. */
    private JsonElement translated(Account account, String part, JsonElement otherwise) {
        JsonObject all = data.getAsJsonObject("translations");
        if (all == null || account.language == null || !all.has(account.language)) return otherwise;
        JsonObject language = all.getAsJsonObject(account.language);
        return language.has(part) ? language.get(part) : otherwise;
    }

    /** A copy of the screen whose fields carry the language's text for their key. */
    private static JsonObject inLanguage(JsonObject screen, JsonObject texts) {
        JsonObject copy = screen.deepCopy();
        for (JsonElement f : copy.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            String key = text(field, "key");
            if (key != null && texts.has(key)) field.add("value", texts.get(key));
        }
        return copy;
    }

    private JsonElement screen(String id) throws ApiError {
        JsonObject screen;
        try {
            screen = findScreen(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            screen = null;
        }
        if (screen == null) throw new ApiError(404, "Screen not found");
        return ok(with("screen", screen));
    }

    // ---------------------------------------------------------------- notifications

    private JsonElement notifications(Account account) {
        JsonArray source = data.getAsJsonArray("notifications");
        // Coins a notification announces are paid once, when the account first receives it.
        for (JsonElement n : source) {
            JsonObject notification = n.getAsJsonObject();
            int id = notification.get("id").getAsInt();
            if (account.notificationsPaid.add(id)) {
                credit(account, intOf(notification, "coins_from_tapjoy") + intOf(notification, "coins_from_affiliation_link"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement n : source) {
            JsonObject notification = n.getAsJsonObject().deepCopy();
            Integer status = account.notificationStatus.get(notification.get("id").getAsInt());
            notification.addProperty("status", status == null ? 0 : status);
            notification.addProperty("user_total_coins", account.coins);
            notification.addProperty("user_reach_max_coins_cap", account.coins >= maxCoins() ? 1 : 0);
            notification.addProperty("reached_max_coins_count", account.reachedMaxCount);
            notification.addProperty("current_reward_value", rewardValue(account));
            list.add(notification);
        }
        return ok(with("notifications", list));
    }

    private boolean knownNotification(int id) {
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            if (n.getAsJsonObject().get("id").getAsInt() == id) return true;
        }
        return false;
    }

    /** update_status: the ids the app has shown; they are marked read. */
    private JsonElement notificationsShown(Account account, JsonObject in) {
        if (in.has("ids") && in.get("ids").isJsonArray()) {
            for (JsonElement id : in.getAsJsonArray("ids")) {
                if (knownNotification(id.getAsInt())) account.notificationStatus.put(id.getAsInt(), 1);
            }
        }
        return ok(new JsonObject());
    }

    private JsonElement notificationStatus(Account account, String idText, JsonObject in) throws ApiError {
        int id;
        try {
            id = Integer.parseInt(idText);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "Notification not found");
        }
        if (!knownNotification(id)) throw new ApiError(404, "Notification not found");
        account.notificationStatus.put(id, in.has("status") ? in.get("status").getAsInt() : 1);
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- files

    /** A solid square PNG of colour RRGGBB. */
    private static byte[] png(String hex) throws IOException {
        if (!hex.matches("[0-9A-Fa-f]{6}")) return null;
        int size = 96;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(hex, 16);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 0.15 s tone, 8 kHz 8-bit mono; its pitch follows the name. */
    private static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate * 15 / 100;
        double freq = 330 + (name.hashCode() & 0xff) * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeText(out, "RIFF");
        writeInt(out, 36 + samples, 4);
        writeText(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeText(out, "data");
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    /** A plain page that calls the app's gameInterface and defines the functions the app calls. */
    private String gamePage(String slug) {
        String name = null;
        for (JsonElement g : data.getAsJsonArray("games")) {
            if (slug.equals(text(g.getAsJsonObject(), "game_slug"))) name = text(g.getAsJsonObject(), "game_name");
        }
        if (name == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body style=\"background:#1565C0;color:#fff;font-family:sans-serif;text-align:center\">\n"
                + "<h1>" + name + "</h1><p id=\"state\">Waiting</p><p>Points: <span id=\"points\">0</span></p>\n"
                + "<button onclick=\"score()\">Score 50 points</button>\n"
                + "<button onclick=\"app('levelPassed')\">Pass level</button>\n"
                + "<button onclick=\"app('gameOver')\">Game over</button>\n"
                + "<button onclick=\"app('clickedInstructionsIcon')\">Instructions</button>\n"
                + "<button onclick=\"app('exitFromGame')\">Exit</button>\n"
                + "<script>\n"
                + "var points = 0;\n"
                + "function show(s) { document.getElementById('state').textContent = s; }\n"
                + "function app(m) { if (window.gameInterface) window.gameInterface[m](); }\n"
                + "function score() { var old = points; points += 50;\n"
                + "  document.getElementById('points').textContent = points;\n"
                + "  if (window.gameInterface) window.gameInterface.wonPoints(old, points); }\n"
                + "function initGame() { show('Playing'); }\n"
                + "function setLocalization(lang, texts) {}\n"
                + "function restartGame() { points = 0; document.getElementById('points').textContent = 0; show('Playing'); }\n"
                + "function resume() { show('Playing'); }\n"
                + "function pause() { show('Paused'); }\n"
                + "function playMusic() {}\n"
                + "function pauseMusic() {}\n"
                + "function stopMusic() {}\n"
                + "function backPressed() { app('exitFromGame'); }\n"
                + "window.onload = function () { app('gameIsReadyForInit'); };\n"
                + "</script></body></html>\n";
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject status(int status, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        object.addProperty("message", message);
        return object;
    }

    private static JsonObject envelope(JsonObject content) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", content);
        return envelope;
    }

    private static JsonObject ok(JsonObject content) {
        content.addProperty("status", 200);
        content.addProperty("message", "");
        return envelope(content);
    }

    private static JsonObject with(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value == null ? null : value.deepCopy());
        return object;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject object, String name) {
        JsonElement e = object.get(name);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
