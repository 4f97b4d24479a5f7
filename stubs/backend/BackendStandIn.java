/*
 * Serves GETs directly in handle; for a POST, handle takes the first JSON array in the body,
 * recovers the token from its second element and the payload from its first, and passes the
 * payload to the synchronized dispatch, which routes on the payload's keys in a fixed order, so
 * the first matching check wins. The handlers read and change the public collections that seed()
 * fills from the constructor, and they build replies with o and ok, which skip null values.
 * start() sets baseUrl, from which the payment and embedded-video links are built, and swaps in
 * the slide with id 4.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import crypto.Cipher;
import crypto.CipherKeys;

/**
 * Stands in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * with an in-memory shop (branches with opening hours, categories, products, users, orders,
 * messages, blog, gallery, challenges ...) that it changes as requests arrive. Every app request
 * is a POST of an EncryptedRequest to a hidden path: the token is decrypted with the default key
 * and the payload with the token (the app's own crypto.Cipher), the request kind is told from the
 * fields the payload holds, and the reply is encrypted with the token. Where two operations send
 * the same payload, one reply carries the fields of each reader. The SMS sign-in service and the
 * payment gateways are plain stand-ins: the code is read with lastSmsCode(phone), and a gateway
 * page answers unpaid. GET /reverse answers reverse geocoding in the geocoder's JSON shape, and
 * GET <lang>/page/<name> and invite/<code> the pages of the shop's site (about us, privacy, terms, invitation).
 */
public class BackendStandIn {
    /** The token keys the app uses: the default one, and the literal one of the points screen. */
    private static final String[] TOKEN_KEYS = {"", "XDdQ5PeHI1JXhMkPPLyPcTrEhVa4ceme"};
    /** The coupon tab's request type as the points screen sends it; any other type is points. */
    private static final String COUPON_TYPE = "qL/LfKIH\n";
    private static final int PAGE = 10;
    /** The shop's pictures (img/...): one grey pixel each. */
    private static final byte[] PIXEL = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4pqEBAALOARf5nI0cAAAAAElFTkSuQmCC");
    /** Profile fields: the screen's name, then the user's. */
    private static final String[][] PROFILE = {{"name", "fname"}, {"family", "lname"}, {"email", "email"},
            {"tel", "second_tel"}, {"birth_date", "birth_date"}, {"reagent", "reagent_number"}};
    /** The order steps; the first six are under way. */
    private static final String[] STEPS = {"ACCEPTING", "ACCEPTED", "PREPARING", "CONTROL", "PACKAGING", "SENDING", "DONE"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private String baseUrl;
    private int nextId = 2000;
    /** The user of the last request that carried a user block (none when signed out). */
    private JsonObject lastUser;

    public final JsonObject config = new JsonObject();
    public final JsonObject appInfo = new JsonObject();
    public final JsonArray branches = new JsonArray();
    public final JsonArray categories = new JsonArray();
    public final JsonArray products = new JsonArray();
    public final JsonArray users = new JsonArray();
    public final JsonArray orders = new JsonArray();
    public final JsonArray addresses = new JsonArray();
    public final JsonArray discounts = new JsonArray();
    public final JsonArray plans = new JsonArray();
    public final JsonArray comments = new JsonArray();
    public final JsonArray enquiries = new JsonArray();
    public final JsonArray tables = new JsonArray();
    /** The service types whose orders ask the VIP form's questions (the form is vipForm). */
    public final JsonArray vipServices = a(o("id", 1, "type_address", "SITTING_HERE", "has_question", 1));
    /** The checkout form: its id, title and questions (items). */
    public final JsonObject vipForm = o("id", 1, "title", "VIP table", "items", a(
            o("id", 1, "question", "Occasion", "type", "SELECT", "hint", "Choose one", "required", true,
                    "options", a(o("item_id", 1, "title", "Birthday"), o("item_id", 2, "title", "Business"))),
            o("id", 2, "question", "Flowers on the table", "type", "SWITCH", "hint", "", "required", false,
                    "options", a(o("item_id", 1, "title", "Yes"), o("item_id", 2, "title", "No"))),
            o("id", 3, "question", "Notes", "type", "TEXT", "hint", "Anything we should know", "required", false, "options", new JsonArray())));
    public final JsonArray paymentMethods = a(o("name", "Cash", "type", "CASH"), o("name", "Online payment", "type", "ONLINE"),
            o("name", "Wallet credit", "type", "CREDIT"), o("name", "Points", "type", "POINT"));
    /** The gateways of an online credit top-up. */
    public final JsonArray gateways = a(o("id", 1, "name", "Online gateway", "type", "ZARINPAL"));
    public final JsonArray contacts = new JsonArray();
    public final JsonArray messages = new JsonArray();
    public final JsonArray credits = new JsonArray();
    public final JsonArray points = new JsonArray();
    public final JsonArray coupons = new JsonArray();
    public final JsonArray blogCategories = new JsonArray();
    public final JsonArray gallery = new JsonArray();
    public final JsonArray challenges = new JsonArray();
    public final JsonArray feedback = new JsonArray();
    public final JsonArray sliders = new JsonArray();
    /** A product's voice and video files (its page's play tab); the files themselves are served by path. */
    public final JsonArray voices = new JsonArray();
    public final JsonArray videos = new JsonArray();
    /** The voice of the home's "follow practice" card. */
    public final JsonObject followVoice = o("id", 1, "product_id", "1", "title", "Chef's talk", "description", "A short talk from the kitchen",
            "category_title", "Kitchen", "image", "img/voice.png", "file", "media/talk.mp3", "folder", "voice", "duration", 95,
            "access_type", "FREE", "media_type", "VOICE", "status", "");
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public BackendStandIn() {
        seed();
    }

    /** Starts on a free loopback port and returns the base URL ("http://127.0.0.1:port/"). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // the embedded video page is on the stand-in's own site, so its slide gets the address now
        for (int i = sliders.size() - 1; i >= 0; i--) {
            if (sliders.get(i).getAsJsonObject().get("id").getAsInt() == 4) {
                sliders.remove(i);
            }
        }
        sliders.add(o("id", 4, "img", "img/slide4.png", "text", "Meet the team", "type_click", "VIDEO_EMBED", "value", baseUrl + "embed/team",
                "title", "Meet the team", "topic", "video", "tab", "0", "branch_id", 1));
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last sign-in code sent to this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phoneKey(phone));
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.endsWith("/reverse")) {
                    send(ex, 200, "application/json", gson.toJson(reverseGeocode(query(ex))).getBytes(StandardCharsets.UTF_8));
                } else if (path.contains("/page/") || path.startsWith("/invite/")) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + (path.startsWith("/invite/") ? "Invitation " + name : name.replace('_', ' '))
                            + "</h3><p>A page of the shop's site.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/embed/")) {
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><video src=\"../media/kitchen.mp4\" controls></video></body></html>".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/pay/")) {
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>Payment not completed</h3><p>The gateway answered: unpaid.</p></body></html>".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", PIXEL);
                } else if (files.containsKey(path.substring(1))) {
                    send(ex, 200, "image/jpeg", files.get(path.substring(1)));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonArray parts = firstArray(JsonParser.parseString(body).getAsJsonObject());
            Cipher cipher = new Cipher(new CipherKeys());
            String token = null;
            for (String key : TOKEN_KEYS) {
                try {
                    cipher.setKey(key);
                    token = new String(cipher.decrypt(parts.get(1).getAsString()), StandardCharsets.UTF_8);
                    break;
                } catch (IllegalArgumentException e) {
                    // not this key
                }
            }
            if (token == null) {
                send(ex, 400, "text/plain", new byte[0]);
                return;
            }
            cipher.setKey(token);
            String json = new String(cipher.decrypt(parts.get(0).getAsString()), StandardCharsets.UTF_8);
            JsonElement payload = json.trim().isEmpty() ? null : JsonParser.parseString(json);
            JsonObject reply = dispatch(payload != null && payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject());
            String out = Base64.getEncoder().encodeToString(cipher.encrypt(gson.toJson(reply)));
            send(ex, 200, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connection the server drops after 30 idle seconds (the app's client doesn't retry)
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static JsonArray firstArray(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonArray()) {
                return e.getValue().getAsJsonArray();
            }
        }
        throw new IllegalArgumentException("no encrypted parts");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    // ---- dispatch: the request kind from the fields the payload holds

    private synchronized JsonObject dispatch(JsonObject q) {
        JsonObject u = userOf(q);
        // an empty payload names no user (the cart's address list sends one): the device's signed-in user
        if (u != null || q.has("user_info") || q.has("access_token")) lastUser = u;
        else if (q.size() == 0) u = lastUser;
        Set<String> k = new HashSet<>(q.keySet());
        k.remove("user_info");
        if (k.contains("params")) return config(u);
        if (k.contains("mobile")) return sendCode(q);
        if (k.contains("user")) return signIn(q.getAsJsonObject("user"));
        if (k.contains("profile_id")) return home(q, u);
        if (k.contains("store") || k.contains("platform")) return update();
        if (k.contains("order_info")) return submitOrder(q.getAsJsonObject("order_info"), u);
        if (k.contains("update_Profile")) return saveProfile(q.getAsJsonObject("update_Profile"), u);
        if (k.contains("notification_active")) return notifications(q, u);
        if (k.contains("address")) return saveAddress(q.getAsJsonObject("address"), u);
        if (k.contains("query") || k.contains("filter")) return search(q);
        if (k.contains("challenge_id")) return k.contains("product_id") ? like(q, u) : challengeEntries(q, u);
        if (k.contains("image")) return upload(q, u);
        if (k.contains("payload")) return vipForm();
        if (k.contains("gateway_id")) return creditPay(q);
        if (k.contains("rating")) return sendFeedback(q, u);
        if (k.contains("blog_id")) return blogPost(i(q, "blog_id"));
        if (k.contains("plan_id")) return planProducts(i(q, "plan_id"));
        if (k.contains("request_type")) return pointsOrCoupons(q, u);
        if (k.contains("items")) return saveRatings(q.getAsJsonArray("items"), u);
        if (k.contains("product_id")) {
            if (k.contains("order_id")) return i(q, "order_id") != 0 ? payOrder(q, u) : product(i(q, "product_id"));
            if (k.contains("name") || k.contains("branch_id")) return enquiry(q);
            if (k.contains("page")) return productComments(q);
            return productPlans(i(q, "product_id"));
        }
        if (k.contains("phone")) return k.contains("country_id") ? waiterCustomer(q) : checkDiscount(s(q, "phone"));
        if (k.contains("order_id")) return k.contains("reason") ? reject(q) : orderReply(i(q, "order_id"));
        if (k.contains("category_id")) return categoryPage(i(q, "category_id"), i(q, "page"));
        if (k.contains("page")) {
            if (k.contains("id")) return galleryItems(i(q, "id"), i(q, "page"));
            if (k.contains("flag") || k.contains("defaultFlag")) return pageReply(i(q, "page"), u);
            return offers(i(q, "page"));
        }
        if (k.contains("type")) return ok("branches", branches);
        if (k.contains("access_token") || k.contains("user_id") || k.contains("branch_id")) return userInfoReply(q, u);
        return sessionReply(q, u);
    }

    // ---- start-up

    private JsonObject config(JsonObject u) {
        JsonObject r = ok("config", config, "app_info", appInfo);
        if (u != null) {
            r.add("user", o("user_type", s(u, "role"), "profile_id", i(u, "user_id"), "full_name", s(u, "fname"),
                    "family", s(u, "lname"), "credit_limit", d(u, "remaining_credit"), "order_count", ordersOf(u).size(),
                    "cart_count", 0, "point_balance", d(u, "points"), "approval", i(u, "approval")));
        }
        return r;
    }

    private JsonObject update() {
        return ok("version_info", o("description", s(appInfo, "update_info")), "links", config.get("links"));
    }

    /**
     * Payloads holding only the user block: the splash's check-user (status false for an unknown
     * token), the payment methods, the credit gateways, the blog home and the address list.
     */
    private JsonObject sessionReply(JsonObject q, JsonObject u) {
        boolean known = u != null || s(q.has("user_info") ? q.getAsJsonObject("user_info") : q, "access_token").isEmpty();
        JsonObject r = o("status", known, "message", known ? "" : "Please sign in again",
                "gateways", gateways, "payment_methods", paymentMethods,
                "points", u == null ? 0 : d(u, "points"));
        r.add("categories", blogCategories);
        addAddresses(r, u);
        return r;
    }

    /**
     * Payloads that are the user block itself: the branch menu (branch-order), the profile, the
     * contact page, the challenge list, the tables and the address list.
     */
    private JsonObject userInfoReply(JsonObject q, JsonObject u) {
        int branchId = i(q, "branch_id");
        JsonObject branch = find(branches, "id", branchId);
        if (branch == null) {
            branch = branches.get(0).getAsJsonObject();
        }
        JsonObject r = ok("branch", branch, "products", menu(i(branch, "id")), "data", contacts,
                "challenges", challenges, "tables", filter(tables, "branch_id", i(branch, "id")), "address_types", vipServices,
                "categories", filter(categories, "shop_id", i(branch, "id")));
        if (u != null) {
            addProfile(r, u);
        }
        addAddresses(r, u);
        return r;
    }

    /** The profile as the profile screen reads it (name, family, email, phone, tel, birth_date, reagent). */
    private void addProfile(JsonObject r, JsonObject u) {
        for (String[] m : PROFILE) {
            r.add(m[0], u.get(m[1]));
        }
        r.add("phone", u.get("mobile"));
    }

    private void addAddresses(JsonObject r, JsonObject u) {
        r.add("addresses", u == null ? new JsonArray() : filter(addresses, "user_id", i(u, "user_id")));
        r.add("cart_choices", a(o("id", 1, "type", "USER_ADDRESS", "price", 20000), o("id", 2, "type", "COME", "price", 0),
                o("id", 3, "type", "SITTING_HERE", "price", 0), o("id", 4, "type", "RESERVE", "price", 0)));
    }

    // ---- account

    private JsonObject sendCode(JsonObject q) {
        String code = String.format(Locale.ENGLISH, "%04d", 1000 + random.nextInt(9000));
        smsCodes.put(phoneKey(s(q, "mobile")), code);
        return ok("code", 0, "message", "The code was sent");
    }

    /** Confirm (a code, no names) signs a known user in or answers new_user; register (names) creates the user. */
    private JsonObject signIn(JsonObject in) {
        String key = phoneKey(s(in, "mobile"));
        if (!s(in, "code").equals(smsCodes.get(key))) {
            return o("status", false, "message", "The code is not right");
        }
        JsonObject u = userByPhone(key);
        if (u == null && !in.has("fname")) {
            return ok("new_user", 1, "mobile", s(in, "mobile"), "country_id", i(in, "country_id"));
        }
        if (u == null) {
            int id = nextId++;
            u = o("user_id", id, "mobile", key, "country_id", i(in, "country_id"), "country_code", s(in, "country_code"),
                    "country_code_id", i(in, "country_code_id"), "fname", s(in, "fname"), "lname", s(in, "lname"),
                    "email", "", "second_tel", "", "birth_date", "", "reagent_number", "R" + id, "role", "user",
                    "access_token", "tok-" + id + "-" + random.nextInt(100000), "remaining_credit", 0.0, "points", 0.0,
                    "notify_status", 1);
            users.add(u);
            JsonObject discount = find(discounts, "discount_id", i(in, "discount_amount"));
            if (discount != null) {
                coupons.add(o("user_id", id, "type", "earn", "reason", s(discount, "discount_name"),
                        "amount", s(discount, "discount_percent") + "%", "date", now(0)));
            }
            JsonObject referrer = userByPhone(phoneKey(s(in, "referral_code")));
            if (referrer != null) {
                referrer.addProperty("points", d(referrer, "points") + 50);
                points.add(o("user_id", i(referrer, "user_id"), "type", "earn", "reason", "Invitation", "amount", "50", "date", now(0)));
            }
        }
        smsCodes.remove(key);
        return profile(u);
    }

    private JsonObject profile(JsonObject u) {
        return ok("new_user", 0, "user_id", u.get("user_id"), "access_token", u.get("access_token"),
                "sessionKey", s(u, "access_token"), "shop_id", 1, "fname", u.get("fname"), "lname", u.get("lname"),
                "mobile", u.get("mobile"), "email", u.get("email"), "remaining_credit", u.get("remaining_credit"),
                "notify_status", u.get("notify_status"), "second_tel", u.get("second_tel"), "role", u.get("role"),
                "reagent_number", u.get("reagent_number"), "country_code_id", u.get("country_code_id"),
                "country_id", u.get("country_id"), "country_code", u.get("country_code"));
    }

    private JsonObject checkDiscount(String code) {
        JsonObject discount = findText(discounts, "discount_code", code);
        return discount == null ? o("status", false, "message", "The code is not valid") : ok("data", discount);
    }

    private JsonObject saveProfile(JsonObject p, JsonObject u) {
        if (u == null) {
            return o("status", false, "message", "Please sign in");
        }
        for (String[] m : PROFILE) {
            if (p.has(m[0]) && !p.get(m[0]).isJsonNull()) {
                u.add(m[1], p.get(m[0]));
            }
        }
        JsonObject r = ok("message", "Your profile was saved");
        addProfile(r, u);
        return r;
    }

    private JsonObject notifications(JsonObject q, JsonObject u) {
        if (u != null) {
            u.addProperty("notify_status", q.get("notification_active").getAsBoolean() ? 1 : 0);
        }
        return ok();
    }

    /** The waiter looks a customer up by phone. */
    private JsonObject waiterCustomer(JsonObject q) {
        JsonObject c = userByPhone(phoneKey(s(q, "phone")));
        if (c == null) {
            return o("status", false, "message", "No customer has this number");
        }
        return ok("id", c.get("user_id"), "user_name", s(c, "fname") + " " + s(c, "lname"),
                "count_coupon", String.valueOf(filter(coupons, "user_id", i(c, "user_id")).size()));
    }

    // ---- home and catalogue

    private JsonObject home(JsonObject q, JsonObject u) {
        int branchId = i(q, "branch_id") != 0 ? i(q, "branch_id") : i(branches.get(0).getAsJsonObject(), "id");
        JsonArray active = new JsonArray();
        int unpaid = 0;
        for (JsonObject order : ordersOf(u)) {
            if (isActive(order)) {
                active.add(o("id", order.get("id"), "number", order.get("number"), "branch_id", order.get("branch_id"),
                        "state", order.get("status"), "end_date", order.get("end_time"), "now", now(0)));
            } else if ("VERIFIED".equals(s(order, "status"))) {
                unpaid++;
            }
        }
        JsonArray offered = new JsonArray();
        JsonArray newest = new JsonArray();
        for (JsonElement p : products) {
            if (d(p.getAsJsonObject(), "discount") > 0) {
                offered.add(p);
            }
        }
        for (int n = products.size() - 1; n >= 0 && newest.size() < 4; n--) {
            newest.add(products.get(n));
        }
        JsonArray story = new JsonArray();
        for (JsonElement e : gallery) {
            JsonObject sec = e.getAsJsonObject();
            story.add(o("id", sec.get("id"), "name", sec.get("title"), "image", sec.getAsJsonArray("items").get(0).getAsJsonObject().get("image")));
        }
        JsonArray blogs = new JsonArray();
        for (JsonElement c : blogCategories) {
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("blogs")) {
                blogs.add(b);
            }
        }
        // a shop that lists no branch on its home shows the categories of its first branch instead
        JsonArray shown = new JsonArray();
        for (JsonElement b : branches) {
            if (i(b.getAsJsonObject(), "hidden") == 0) shown.add(b);
        }
        return ok("act_order", active, "not_com_order", unpaid, "slider", sliders, "show_branch", shown,
                "first_cat", filter(categories, "shop_id", branchId), "story", story, "newest_product", newest, "blog", blogs,
                "offers", o("bg_color", "#C62828", "txt_color", "#FFFFFF", "img", "img/offers.png", "btn_text", "All offers", "products", offered),
                "follow_practice", o("voice", followVoice),
                "gallery", new JsonObject(), "inv_bg_clr", "#FFF8E1", "warn_txt_clr", "#5D4037", "warn_bg_clr", "#FFECB3",
                "invitation", 1, "profile", u == null ? 0 : 1, "search", 1, "cat_card", "SMALL_PIC");
    }

    /** The branch menu: one page per top category, holding its products and its children's. */
    private JsonArray menu(int branchId) {
        JsonArray pages = new JsonArray();
        for (JsonElement e : filter(categories, "shop_id", branchId)) {
            JsonObject cat = e.getAsJsonObject();
            JsonArray list = productsOf(cat);
            pages.add(o("id", cat.get("id"), "title", cat.get("name"), "view_type", 1, "total", list.size(), "products", list));
        }
        return pages;
    }

    private JsonArray productsOf(JsonObject cat) {
        Set<Integer> ids = new HashSet<>();
        ids.add(i(cat, "id"));
        for (JsonElement c : cat.getAsJsonArray("child")) {
            ids.add(i(c.getAsJsonObject(), "id"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement p : products) {
            if (ids.contains(i(p.getAsJsonObject(), "cat_id"))) {
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject categoryPage(int categoryId, int page) {
        JsonObject cat = findCategory(categoryId);
        JsonArray list = cat == null ? new JsonArray() : productsOf(cat);
        return ok("id", categoryId, "title", cat == null ? "" : s(cat, "name"), "view_type", 1, "total", list.size(), "products", page(list, page));
    }

    private JsonObject findCategory(int id) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "id") == id) return c;
            JsonObject child = find(c.getAsJsonArray("child"), "id", id);
            if (child != null) return child;
        }
        return null;
    }

    private JsonObject search(JsonObject q) {
        String text = s(q, "query").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement p : products) {
            JsonObject pr = p.getAsJsonObject();
            if (s(pr, "name").toLowerCase(Locale.ROOT).contains(text) || s(pr, "description").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(pr);
            }
        }
        return ok("total", found.size(), "products", page(found, i(q, "page")));
    }

    private JsonObject offers(int page) {
        JsonArray list = new JsonArray();
        for (JsonElement p : products) {
            if (d(p.getAsJsonObject(), "discount") > 0) {
                list.add(p);
            }
        }
        return ok("total", list.size(), "products", page(list, page));
    }

    /** The product page: details, gallery, properties, first comments, downloads and related products. */
    private JsonObject product(int productId) {
        JsonObject p = find(products, "id", productId);
        if (p == null) {
            return o("status", false, "message", "This product is not available");
        }
        JsonArray list = filter(comments, "product_id", productId);
        double sum = 0;
        for (JsonElement c : list) {
            sum += d(c.getAsJsonObject(), "rate");
        }
        JsonArray related = new JsonArray();
        for (JsonElement e : filter(products, "cat_id", i(p, "cat_id"))) {
            if (i(e.getAsJsonObject(), "id") != productId) related.add(e);
        }
        JsonObject model = o("id", productId, "name", p.get("name"), "image", p.get("thumb"), "description", p.get("description"),
                "unit_sentence", p.get("unit_sentence"), "price", p.get("price"), "discount", p.get("discount"),
                "capacity", p.get("max_count"), "capacity_remain", p.get("stock"), "cat_id", p.get("cat_id"), "basket_id", 0,
                "owner_id", p.get("branch_id"), "store_id", p.get("branch_id"), "extra", "", "rating", list.size() == 0 ? 0 : sum / list.size(),
                "rate_count", list.size(), "product_flag", 0, "play_mode", 0, "purchased", 0, "inquiry", i(p, "inquiry"), "count", 0,
                "comments", page(list, 1), "property_groups", new JsonArray(),
                "properties", a(o("type", 1, "title", "Weight", "name", "Weight", "explanation", s(p, "unit_sentence")),
                        o("type", 1, "title", "Kitchen", "name", "Kitchen", "explanation", "Made fresh on order")),
                "gallery", a(o("id", 1, "type", "IMAGE", "title", p.get("name"), "description", "", "image", p.get("thumb"),
                        "full_image", p.get("thumb"), "video", "", "date", now(0))));
        return ok("product", model, "downloads", o("voice", filter(voices, "product_id", productId), "video", filter(videos, "product_id", productId)), "related", related);
    }

    private JsonObject enquiry(JsonObject q) {
        JsonObject copy = q.deepCopy();
        copy.remove("user_info");
        enquiries.add(copy);
        return ok("message", "Your request was sent; we will call you");
    }

    private JsonObject productComments(JsonObject q) {
        JsonObject p = find(products, "id", i(q, "product_id"));
        return ok("title", p == null ? "" : s(p, "name"), "comments", page(filter(comments, "product_id", i(q, "product_id")), i(q, "page")));
    }

    private JsonObject productPlans(int productId) {
        return ok("plans", filter(plans, "product_id", productId));
    }

    private JsonObject planProducts(int planId) {
        JsonObject plan = find(plans, "id", planId);
        JsonArray items = new JsonArray();
        if (plan != null) {
            for (JsonElement e : filter(products, "cat_id", i(find(products, "id", i(plan, "product_id")), "cat_id"))) {
                items.add(o("title", e.getAsJsonObject().get("name"), "image", e.getAsJsonObject().get("thumb")));
            }
        }
        return ok("items", items);
    }

    // ---- cart, checkout and payment

    private JsonObject vipForm() {
        return ok("id", vipForm.get("id"), "title", vipForm.get("title"), "items", vipForm.get("items"));
    }

    /** Stores a new order from the cart (checkout or waiter) and answers its number. */
    private JsonObject submitOrder(JsonObject info, JsonObject u) {
        if (u == null) {
            return o("status", false, "message", "Please sign in");
        }
        // a waiter orders for the customer looked up by phone
        JsonObject customer = "waiter".equals(s(u, "role")) ? find(users, "user_id", i(info, "user_id")) : null;
        if (customer != null) u = customer;
        JsonArray basket = new JsonArray();
        double subtotal = 0, discount = 0;
        int branchId = 0;
        JsonArray props = info.has("properties") && info.get("properties").isJsonArray() ? info.getAsJsonArray("properties") : new JsonArray();
        for (JsonElement e : props) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = find(products, "id", i(line, "id") != 0 ? i(line, "id") : i(line, "product_id"));
            int count = Math.max(i(line, "count"), 1);
            if (p == null) continue;
            if (i(p, "stock") >= 0 && i(p, "stock") < count) {
                return o("status", false, "message", s(p, "name") + ": only " + i(p, "stock") + " left");
            }
            branchId = i(p, "branch_id");
            subtotal += d(p, "price") * count;
            discount += d(p, "price") * d(p, "discount") / 100 * count;
            basket.add(o("product_id", p.get("id"), "category_id", p.get("cat_id"), "name", p.get("name"), "image", p.get("thumb"),
                    "sentence", p.get("unit_sentence"), "extra", s(line, "note"), "count", count, "price", p.get("price"),
                    "discount", p.get("discount"), "options", new JsonArray(), "rate", 0, "comment", ""));
        }
        if (basket.size() == 0) {
            return o("status", false, "message", "Your cart is empty");
        }
        JsonObject coupon = find(discounts, "discount_id", i(info, "discount_id"));
        if (coupon != null) {
            discount += Math.min((subtotal - discount) * i(coupon, "discount_percent") / 100, d(coupon, "discount_ceil"));
        }
        double tax = d(info, "value_added"), commission = d(info, "commission"), delivery = d(info, "delivery_fee");
        double credit = d(info, "credit_amount");
        double payable = subtotal - discount + tax + commission + delivery - credit;
        String pay = s(info, "payment_type").isEmpty() ? "CASH" : s(info, "payment_type");
        double wallet = pay.equals("CREDIT") || pay.equals("WALLET") ? payable + credit : credit;
        if (wallet > d(u, "remaining_credit") + 0.001) {
            return o("status", false, "message", "Your credit is not enough");
        }
        if (pay.equals("POINT") && payable > d(u, "points")) {
            return o("status", false, "message", "Your points are not enough");
        }
        for (JsonElement e : basket) {
            JsonObject p = find(products, "id", i(e.getAsJsonObject(), "product_id"));
            if (i(p, "stock") > 0) {
                p.addProperty("stock", i(p, "stock") - i(e.getAsJsonObject(), "count"));
                p.addProperty("availability", i(p, "stock"));
                p.addProperty("available_count", i(p, "stock"));
            }
        }
        int id = nextId++;
        if (wallet > 0) {
            u.addProperty("remaining_credit", d(u, "remaining_credit") - wallet);
            credits.add(o("user_id", i(u, "user_id"), "type", "PAYMENT", "amount", -wallet, "order_id", id, "date", now(0)));
        }
        if (pay.equals("POINT")) {
            u.addProperty("points", d(u, "points") - payable);
            points.add(o("user_id", i(u, "user_id"), "type", "consume", "reason", "Order " + id, "amount", String.valueOf((long) payable), "date", now(0)));
        } else {
            u.addProperty("points", d(u, "points") + Math.floor(payable / 10000));
            points.add(o("user_id", i(u, "user_id"), "type", "earn", "reason", "Order " + id, "amount", String.valueOf((long) Math.floor(payable / 10000)), "date", now(0)));
        }
        JsonObject address = find(addresses, "id", i(info, "address_id"));
        boolean online = pay.equals("ONLINE") && payable > 0;
        JsonObject order = o("id", id, "number", String.valueOf(id), "user_id", i(u, "user_id"), "branch_id", branchId,
                "status", online ? "VERIFIED" : "ACCEPTING", "state", 0, "status_code", 1, "paid", !online,
                "created_at", now(0), "ready_time", now(30), "send_time", now(40), "end_time", now(60),
                "payment_method", pay, "service_type", s(info, "service_type"), "table_id", i(info, "table_id"),
                "address", address == null ? "" : s(address, "address"), "postal_code", address == null ? "" : s(address, "postal_code"),
                "lat", address == null ? "" : s(address, "lat"), "lng", address == null ? "" : s(address, "lng"),
                "description", s(info, "description"), "subtotal", subtotal, "discount", discount, "tax", tax,
                "commission", commission, "delivery_fee", delivery, "credit", credit, "payable", payable,
                "plan_id", i(info, "plan_id"), "basket", basket, "reject_reason", "", "date", s(info, "date"), "count", i(info, "count"));
        orders.add(order);
        // the answers of the checkout form are the order's questions
        JsonArray answers = new JsonArray();
        JsonElement form = info.has("discount") && info.get("discount").isJsonObject() ? info.getAsJsonObject("discount").get("items") : null;
        if (form != null && form.isJsonArray()) {
            for (JsonElement e : form.getAsJsonArray()) answers.add(o("question", s(e.getAsJsonObject(), "title"), "type", "TEXT", "value", s(e.getAsJsonObject(), "value")));
        }
        order.add("questions", answers);
        messages.add(o("id", nextId++, "user_id", i(u, "user_id"), "title", "Order " + id, "content", "Your order was received",
                "action_type", "HISTORY", "action_value", String.valueOf(id), "date", now(0), "branch_id", branchId, "position", 0, "time", System.currentTimeMillis()));
        return ok("message", "Order " + id + " was received", "order_code", id, "credit", d(u, "remaining_credit"),
                "payment_url", online ? baseUrl + "pay/order/" + id : "");
    }

    /** Pays an existing order again (the cart opened for an order id). */
    private JsonObject payOrder(JsonObject q, JsonObject u) {
        JsonObject order = find(orders, "id", i(q, "order_id"));
        if (order == null) {
            return o("status", false, "message", "No such order");
        }
        String pay = s(q, "payment_type").isEmpty() ? "ONLINE" : s(q, "payment_type");
        if (pay.equals("CREDIT") && u != null) {
            if (d(order, "payable") > d(u, "remaining_credit") + 0.001) {
                return o("status", false, "message", "Your credit is not enough");
            }
            u.addProperty("remaining_credit", d(u, "remaining_credit") - d(order, "payable"));
            credits.add(o("user_id", i(u, "user_id"), "type", "BUY", "amount", -d(order, "payable"), "order_id", i(order, "id"), "date", now(0)));
        }
        order.addProperty("payment_method", pay);
        if (!pay.equals("ONLINE")) {
            order.addProperty("status", "ACCEPTING");
            order.addProperty("paid", true);
        }
        return ok("order_code", order.get("id"), "payment_url", pay.equals("ONLINE") ? baseUrl + "pay/order/" + s(order, "id") : "",
                "credit", 0);
    }

    private JsonObject creditPay(JsonObject q) {
        int id = nextId++;
        return ok("payment", o("id", id, "code", 0, "gate_url", baseUrl + "pay/credit/" + id + "?amount=" + s(q, "amount")));
    }

    // ---- orders after checkout

    /**
     * Every payload of an order id alone: load (details screen, approval screen), cancel, re-order,
     * the rating items and approve all send the same fields, so one reply holds what each reads and
     * the order is not changed.
     */
    private JsonObject orderReply(int orderId) {
        JsonObject order = find(orders, "id", orderId);
        if (order == null) {
            return o("status", false, "message", "No such order");
        }
        JsonObject branch = find(branches, "id", i(order, "branch_id"));
        JsonObject owner = find(users, "user_id", i(order, "user_id"));
        JsonArray items = new JsonArray(), lines = new JsonArray();
        JsonArray basket = order.getAsJsonArray("basket");
        for (int n = 0; n < basket.size(); n++) {
            JsonObject b = basket.get(n).getAsJsonObject();
            items.add(o("id", orderId * 100 + n, "product_name", b.get("name"), "count", b.get("count"), "comment", b.get("comment"),
                    "item_price", s(b, "price"), "rate", b.get("rate")));
            JsonObject cat = findCategory(i(b, "category_id"));
            lines.add(o("product_id", b.get("product_id"), "name", b.get("name"), "category_name", cat == null ? "" : s(cat, "name"),
                    "count", b.get("count"), "price", s(b, "price")));
        }
        // the items after discount: the details' subtotal, and the cart's when the order is paid again (ReorderCallback)
        double items0 = d(order, "subtotal") - d(order, "discount");
        JsonElement questions = order.has("questions") ? order.get("questions") : new JsonArray();
        JsonObject detail = o("ready_time", order.get("ready_time"), "send_time", order.get("send_time"), "end_time", order.get("end_time"),
                "created_at", order.get("created_at"), "status_id", statusId(s(order, "status")), "status_code", order.get("status_code"),
                "status", order.get("status"), "state", order.get("state"), "number", order.get("number"), "description", order.get("description"),
                "payment_method", order.get("payment_method"), "pay_label", order.get("paid").getAsBoolean() ? "Paid" : "Not paid", "subtotal", items0,
                "discount", order.get("discount"), "tax", order.get("tax"), "commission", order.get("commission"),
                "delivery_fee", order.get("delivery_fee"), "credit", order.get("credit"), "service_type", order.get("service_type"),
                "address", order.get("address"), "district", "", "postal_code", order.get("postal_code"),
                "location", o("lat", order.get("lat"), "lng", order.get("lng")), "questions", questions, "basket", basket);
        return ok("detail", detail, "plans", filter(plans, "id", i(order, "plan_id")),
                "cart", o("delivery_fee", order.get("delivery_fee"), "items_total", items0, "discount", order.get("discount"),
                        "commission", order.get("commission"), "tax_percent", items0 == 0 ? 0 : d(order, "tax") * 100 / items0),
                "items", items, "order_number", order.get("number"), "cancelable", "UNVERIFIED".equals(s(order, "status")),
                "details", a(o("name", "Customer", "value", owner == null ? "" : s(owner, "fname") + " " + s(owner, "lname")),
                        o("name", "Branch", "value", branch == null ? "" : s(branch, "name")),
                        o("name", "Service", "value", s(order, "service_type")), o("name", "Address", "value", s(order, "address")),
                        o("name", "Date", "value", s(order, "created_at"))),
                "prices", a(o("name", "Subtotal", "value", s(order, "subtotal")), o("name", "Discount", "value", s(order, "discount")),
                        o("name", "Tax", "value", s(order, "tax")), o("name", "Delivery", "value", s(order, "delivery_fee")),
                        o("name", "Total", "value", s(order, "payable"))),
                "products", lines, "questions", questions, "message", "Order " + s(order, "number"));
    }

    private JsonObject reject(JsonObject q) {
        JsonObject order = find(orders, "id", i(q, "order_id"));
        if (order == null) {
            return o("status", false, "message", "No such order");
        }
        order.addProperty("status", "REJECTED");
        order.addProperty("reject_reason", s(q, "reason"));
        return ok("message", "The order was rejected");
    }

    private JsonObject saveRatings(JsonArray items, JsonObject u) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject order = find(orders, "id", i(item, "id") / 100);
            if (order == null || i(item, "id") % 100 >= order.getAsJsonArray("basket").size()) continue;
            JsonObject line = order.getAsJsonArray("basket").get(i(item, "id") % 100).getAsJsonObject();
            line.addProperty("rate", i(item, "rate"));
            line.addProperty("comment", s(item, "comment"));
            comments.add(o("product_id", i(line, "product_id"), "text", s(item, "comment"), "answer", "", "rate", i(item, "rate"),
                    "date", now(0), "user", u == null ? o("fname", "Guest") : o("fname", u.get("fname"), "lname", u.get("lname"))));
        }
        return ok("message", "Thank you for your rating");
    }

    /**
     * The paged payload (page and the two flags) is the same for the messages, the credit history,
     * the order history, the approval list, the gallery, the feedback list and the blog pages: one
     * reply holds each list; "items" joins messages and credit rows and "orders" the history and
     * approval rows field by field (an approver gets the orders awaiting approval, others their own).
     * The blog screen sends the picked category's id as its page: "blogs" holds that category's posts.
     */
    private JsonObject pageReply(int page, JsonObject u) {
        int uid = u == null ? -1 : i(u, "user_id");
        JsonArray msgs = new JsonArray();
        for (JsonElement e : messages) {
            int to = i(e.getAsJsonObject(), "user_id");
            if (to == 0 || to == uid) msgs.add(e);
        }
        JsonArray rows = new JsonArray();
        boolean approver = u != null && i(u, "approval") == 1;
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (approver ? "UNVERIFIED".equals(s(order, "status")) : i(order, "user_id") == uid) {
                rows.add(orderRow(order));
            }
        }
        JsonArray blogs = new JsonArray();
        for (JsonElement c : blogCategories) {
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("blogs")) blogs.add(b);
        }
        JsonArray all = new JsonArray();
        for (JsonElement s : gallery) {
            for (JsonElement g : s.getAsJsonObject().getAsJsonArray("items")) all.add(g);
        }
        return ok("items", zip(page(msgs, page), page(filter(credits, "user_id", uid), page)), "orders", page(reversed(rows), page),
                "date", now(0), "credit", u == null ? 0 : d(u, "remaining_credit"), "sections", page == 1 ? gallery : new JsonArray(),
                "gallery_items", page(all, page), "comments", page(reversed(feedback), page), "title", "What our guests say",
                "id", 0, "blogs", find(blogCategories, "id", page) != null ? find(blogCategories, "id", page).getAsJsonArray("blogs") : page(blogs, page));
    }

    private JsonObject orderRow(JsonObject order) {
        JsonObject branch = find(branches, "id", i(order, "branch_id"));
        JsonObject owner = find(users, "user_id", i(order, "user_id"));
        return o("id", order.get("id"), "number", order.get("number"), "title", branch == null ? "" : s(branch, "name"),
                "status", order.get("status"), "color", "#2E7D32", "price", order.get("payable"), "currency", "Toman",
                "branch_id", order.get("branch_id"), "branch_name", branch == null ? "" : s(branch, "name"),
                "created_at", order.get("created_at"), "approval_timeout", 3600, "payment_timeout", 3600,
                "failure_code", 0, "reject_reason", order.get("reject_reason"), "cancel_reason", i(order, "state"),
                "order_id", order.get("id"), "order_number", order.get("number"),
                "user_name", owner == null ? "" : s(owner, "fname") + " " + s(owner, "lname"), "address", order.get("address"),
                "date_time", order.get("created_at"));
    }

    // ---- content

    private JsonObject sendFeedback(JsonObject q, JsonObject u) {
        String text = s(q, "comment").equals("null") ? "" : s(q, "comment");
        feedback.add(o("text", text, "answer", "", "rate", i(q, "rating"), "date", now(0),
                "user", u == null ? o("fname", "Guest") : o("fname", u.get("fname"), "lname", u.get("lname"))));
        return ok("message", "Thank you for your feedback");
    }

    private JsonObject blogPost(int blogId) {
        for (JsonElement c : blogCategories) {
            JsonObject b = find(c.getAsJsonObject().getAsJsonArray("blogs"), "id", blogId);
            if (b != null) return ok("blog", b);
        }
        return o("status", false, "message", "No such post");
    }

    private JsonObject galleryItems(int sectionId, int page) {
        JsonObject sec = find(gallery, "id", sectionId);
        return sec == null ? o("status", false, "message", "No such album") : ok("items", page(sec.getAsJsonArray("items"), page));
    }

    private JsonObject challengeEntries(JsonObject q, JsonObject u) {
        JsonObject ch = find(challenges, "id", i(q, "challenge_id"));
        if (ch == null) {
            return o("status", false, "message", "No such challenge");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : page(reversed(ch.getAsJsonArray("entries")), i(q, "page"))) {
            JsonObject en = e.getAsJsonObject();
            JsonArray likes = en.getAsJsonArray("likes");
            out.add(o("id", en.get("id"), "description", en.get("description"), "image", en.get("image"),
                    "like_count", String.valueOf(likes.size()), "liked", u != null && likes.contains(u.get("user_id")), "user", en.get("user")));
        }
        return ok("items", out);
    }

    private JsonObject like(JsonObject q, JsonObject u) {
        JsonObject ch = find(challenges, "id", i(q, "challenge_id"));
        JsonObject en = ch == null ? null : find(ch.getAsJsonArray("entries"), "id", i(q, "product_id"));
        if (en == null || u == null) {
            return o("status", false, "message", u == null ? "Please sign in" : "No such photo");
        }
        JsonArray likes = en.getAsJsonArray("likes");
        boolean liked = !likes.remove(u.get("user_id"));
        if (liked) likes.add(u.get("user_id"));
        return ok("count", likes.size(), "liked", liked);
    }

    private JsonObject upload(JsonObject q, JsonObject u) {
        JsonObject ch = find(challenges, "id", i(q, "category_id"));
        if (ch == null || u == null) {
            return o("status", false, "message", u == null ? "Please sign in" : "No such challenge");
        }
        String image = s(q, "image");
        int id = nextId++;
        String path = "uploads/" + id + ".jpg";
        files.put(path, Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1)));
        ch.getAsJsonArray("entries").add(o("id", id, "description", s(q, "description"), "image", path, "likes", new JsonArray(),
                "user", o("fname", u.get("fname"), "lname", u.get("lname"))));
        return ok("message", "Your photo was uploaded");
    }

    // ---- wallet, points, addresses

    private JsonObject pointsOrCoupons(JsonObject q, JsonObject u) {
        boolean coupon = COUPON_TYPE.equals(s(q, "request_type"));
        JsonArray list = u == null ? new JsonArray() : filter(coupon ? coupons : points, "user_id", i(u, "user_id"));
        return ok("title", coupon ? "Your coupons" : "Your points: " + (u == null ? 0 : (long) d(u, "points")), "items", reversed(list));
    }

    private JsonObject saveAddress(JsonObject a, JsonObject u) {
        if (u == null || a == null) {
            return o("status", false, "message", "Please sign in");
        }
        JsonObject old = i(a, "id") == 0 ? null : find(addresses, "id", i(a, "id"));
        if (old != null && !a.has("lat") && !a.has("address")) {
            addresses.remove(old); // a delete names the address by its id alone
            return ok("message", "The address was deleted");
        }
        JsonObject copy = a.deepCopy();
        copy.addProperty("user_id", i(u, "user_id"));
        copy.addProperty("type", "USER_ADDRESS");
        copy.addProperty("in_range", 1);
        copy.add("branch", o("address", s(branches.get(0).getAsJsonObject(), "address"), "available", 1, "delivery_price", 20000.0));
        if (old == null) {
            copy.addProperty("id", nextId++);
        } else {
            addresses.remove(old);
        }
        addresses.add(copy);
        JsonObject r = ok("message", "The address was saved");
        addAddresses(r, u);
        return r;
    }

    /** The geocoder's reverse answer for a point. */
    private JsonObject reverseGeocode(Map<String, String> q) {
        String where = String.format(Locale.ENGLISH, "Point %.4f %.4f", Double.parseDouble(q.getOrDefault("lat", "0")), Double.parseDouble(q.getOrDefault("lon", "0")));
        return o("lat", q.get("lat"), "lon", q.get("lon"), "display_name", where + ", Garden Street, Central District, Tehran, Tehran County, Tehran Province, 1411713, Iran",
                "address", o("country", "Iran", "state", "Tehran Province", "province", "Tehran Province", "county", "Tehran County",
                        "postcode", "1411713", "region", "Central District", "road", "Garden Street", "city", "Tehran"));
    }

    // ---- helpers

    private JsonObject userOf(JsonObject q) {
        JsonObject info = q.has("user_info") && q.get("user_info").isJsonObject() ? q.getAsJsonObject("user_info") : q;
        String token = s(info, "access_token");
        return token.isEmpty() ? null : findText(users, "access_token", token);
    }

    private JsonObject userByPhone(String key) {
        return findText(users, "mobile", key);
    }

    private static String phoneKey(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private java.util.List<JsonObject> ordersOf(JsonObject u) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : orders) {
            if (u != null && i(e.getAsJsonObject(), "user_id") == i(u, "user_id")) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean isActive(JsonObject order) {
        int step = statusId(s(order, "status"));
        return step >= 1 && step <= 6 && i(order, "state") == 0;
    }

    private static int statusId(String status) {
        return java.util.Arrays.asList(STEPS).indexOf(status) + 1;
    }

    private JsonObject ok(Object... kv) {
        JsonObject r = o("status", true, "message", "");
        JsonObject rest = o(kv);
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    private JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            if (kv[n + 1] != null) r.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : gson.toJsonTree(kv[n + 1]));
        }
        return r;
    }

    private JsonArray a(Object... items) {
        JsonArray r = new JsonArray();
        for (Object item : items) r.add(item instanceof JsonElement ? (JsonElement) item : gson.toJsonTree(item));
        return r;
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (i(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject findText(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray filter(JsonArray list, String key, int id) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list) {
            if (i(e.getAsJsonObject(), key) == id) r.add(e);
        }
        return r;
    }

    /** Pages count from 1 (0 is read as 1). */
    private static JsonArray page(JsonArray list, int page) {
        JsonArray r = new JsonArray();
        for (int n = (Math.max(page, 1) - 1) * PAGE; n < list.size() && r.size() < PAGE; n++) r.add(list.get(n));
        return r;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray r = new JsonArray();
        for (int n = list.size() - 1; n >= 0; n--) r.add(list.get(n));
        return r;
    }

    /** Joins two lists element by element into objects holding the fields of both. */
    private static JsonArray zip(JsonArray x, JsonArray y) {
        JsonArray r = new JsonArray();
        for (int n = 0; n < Math.max(x.size(), y.size()); n++) {
            JsonObject m = new JsonObject();
            m.addProperty("type", ""); // a row past the credits has no type: the wallet lists it as no kind
            for (JsonArray list : new JsonArray[]{y, x}) {
                if (n < list.size()) {
                    for (Map.Entry<String, JsonElement> e : list.get(n).getAsJsonObject().entrySet()) m.add(e.getKey(), e.getValue());
                }
            }
            r.add(m);
        }
        return r;
    }

    private static String now(int plusMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    // ---- the seeded shop

    private void seed() {
        JsonObject c = o("active", 1, "repair_title", "We are improving the app", "repair_text", "The shop is closed for maintenance; please come back soon.",
                "repair_code", "2468", "bg_clr", "#FFFFFF", "text_clr", "#212121", "btn_clr", "#C62828", "btn_txt_clr", "#FFFFFF",
                "shop_id", 1, "sms_panel", 1, "welcome", 0, "challenge", 1, "invitation", 1, "leader_location", "35.7000,51.4000",
                "blog", 1, "gallery", 1, "use_float", 0, "point_info", new JsonObject(), "point_club", 1, "coupon_club", 1,
                "vip_membership", 1, "android_repair", 0, "def_lang", "fa", "basket_mode", "SIGNUP",
                "btn_setting", a("about_us", "privacy_and_policy", "terms_conditions"),
                "dynamic_txt", a(o("id", 1, "ts_id", "Your messages", "tys_id", "MESSAGE"), o("id", 2, "ts_id", "No message yet", "tys_id", "NO_MESSAGE"),
                        o("id", 3, "ts_id", "My orders", "tys_id", "MY_ORDER"), o("id", 4, "ts_id", "No order yet", "tys_id", "NO_ORDER"),
                        o("id", 5, "ts_id", "All rights reserved", "tys_id", "COPYRIGHT"), o("id", 6, "ts_id", "Invite your friends", "tys_id", "INV_TITLE"),
                        o("id", 7, "ts_id", "Share your code and both of you get points", "tys_id", "INV_TEXT")),
                "country_codes", a(o("p_id", 1, "country_id", 1), o("p_id", 2, "country_id", 223)),
                "langs", a("fa", "en"), "region", "Asia/Tehran", "desc_inv", 1, "credit", 1,
                "address_scope", "AREA", "count_mode", "NUMERIC", "tax_percent", 9, "open_hours_check", 0,
                "links", a(o("type", "PlayStore", "img", "img/store.png", "name", "App store", "url", "market://details?id=com.evlerix.indiv.zarin.catering"),
                        o("type", "DirectLink", "img", "img/download.png", "name", "Direct download", "url", "app/latest.apk")));
        for (Map.Entry<String, JsonElement> e : c.entrySet()) config.add(e.getKey(), e.getValue());
        // The order steps with what the order screen offers in each: countdown, cancel, rating, re-order.
        JsonArray steps = new JsonArray();
        for (int n = 0; n < STEPS.length; n++) {
            int done = n == STEPS.length - 1 ? 1 : 0;
            steps.add(o("id", n + 1, "text", STEPS[n].charAt(0) + STEPS[n].substring(1).toLowerCase(Locale.ENGLISH), "imagePath", "img/step" + (n + 1) + ".png",
                    "value", STEPS[n], "timeStatus", 1 - done, "cancelStatus", n == 0 ? 1 : 0, "rateStatus", done, "repeatStatus", done));
        }
        config.add("order_status", o("entries", steps));
        appInfo.addProperty("update_info", "Version 3.52: faster menus and a new wallet page.");
        appInfo.addProperty("force_update", false);

        branches.add(o("id", 1, "name", "Central branch", "address", "12 Garden Street", "image", "img/branch1.png", "active", 1,
                "work_time", 1, "enabled", 1, "from_time1", "00:00", "to_time1", "23:59", "from_time2", "", "to_time2", ""));
        branches.add(o("id", 2, "name", "North branch", "address", "5 Hill Road", "image", "img/branch2.png", "active", 1,
                "work_time", 1, "enabled", 1, "from_time1", "11:00", "to_time1", "15:30", "from_time2", "18:00", "to_time2", "23:00"));
        branches.add(o("id", 3, "name", "Airport kiosk", "address", "Terminal 2", "image", "img/branch3.png", "active", 0,
                "work_time", 0, "enabled", 0, "from_time1", "", "to_time1", "", "from_time2", "", "to_time2", ""));

        categories.add(category(1, 1, "Pizza", new JsonArray()));
        categories.add(category(2, 1, "Burgers", new JsonArray()));
        categories.add(category(3, 1, "Drinks", a(category(31, 1, "Hot drinks", new JsonArray()), category(32, 1, "Cold drinks", new JsonArray()))));
        categories.add(category(4, 2, "Salads", new JsonArray()));
        categories.add(category(5, 2, "Desserts", new JsonArray()));

        products.add(product(101, 1, 1, "Margherita pizza", 185000, 20, 0, "Tomato, mozzarella and basil"));
        products.add(product(102, 1, 1, "Mushroom pizza", 210000, 12, 10, "Mushrooms, cheese and garlic"));
        products.add(product(103, 1, 1, "Vegetable pizza", 195000, 0, 0, "Peppers, olives and onion"));
        products.add(product(201, 2, 1, "Classic burger", 160000, -1, 0, "Beef, lettuce and tomato"));
        products.add(product(202, 2, 1, "Cheese burger", 175000, 8, 15, "Beef with cheddar"));
        products.add(product(311, 31, 1, "Tea", 30000, -1, 0, "Black tea with cardamom"));
        products.add(product(312, 31, 1, "Coffee", 55000, -1, 0, "Fresh espresso"));
        products.add(product(321, 32, 1, "Lemonade", 45000, 30, 0, "Fresh lemons and mint"));
        products.add(product(401, 4, 2, "Garden salad", 90000, 15, 0, "Greens, cucumber and herbs"));
        products.add(product(402, 4, 2, "Chicken salad", 140000, 10, 5, "Grilled chicken on greens"));
        products.add(product(501, 5, 2, "Chocolate cake", 85000, 6, 0, "Dark chocolate layers"));

        users.add(o("user_id", 1, "mobile", "9121234567", "country_id", 1, "country_code", "+98", "country_code_id", 1,
                "fname", "Sara", "lname", "Ahmadi", "email", "sara@example.com", "second_tel", "02122223333", "birth_date", "1990-04-12",
                "reagent_number", "R1", "role", "user", "access_token", "tok-user-1", "remaining_credit", 500000.0, "points", 120.0, "notify_status", 1));
        users.add(o("user_id", 2, "mobile", "9120000000", "country_id", 1, "country_code", "+98", "country_code_id", 1,
                "fname", "Reza", "lname", "Karimi", "email", "", "second_tel", "", "birth_date", "", "reagent_number", "R2",
                "role", "waiter", "access_token", "tok-waiter-2", "remaining_credit", 0.0, "points", 0.0, "notify_status", 1));
        // the manager approves the orders that wait for approval
        users.add(o("user_id", 3, "mobile", "9123333333", "country_id", 1, "country_code", "+98", "country_code_id", 1,
                "fname", "Mina", "lname", "Azadi", "email", "", "second_tel", "", "birth_date", "", "reagent_number", "R3",
                "role", "user", "approval", 1, "access_token", "tok-manager-3", "remaining_credit", 0.0, "points", 0.0, "notify_status", 1));

        addresses.add(o("id", 1, "user_id", 1, "type", "USER_ADDRESS", "title", "Home", "description", "Ring twice", "address", "12 Garden Street, unit 4",
                "neighbourhood", "Central", "postal_code", "1411713", "lat", "35.7000", "lng", "51.4000", "delivery_fee", 20000.0, "in_range", 1,
                "branch", o("address", "12 Garden Street", "available", 1, "delivery_price", 20000.0)));
        discounts.add(o("discount_id", 1, "discount_code", "WELCOME10", "discount_name", "Welcome gift", "discount_percent", 10, "discount_ceil", 50000.0));
        plans.add(o("id", 1, "product_id", 201, "name", "Lunch week", "title", "Five lunches", "description", "A burger each workday",
                "color", "#1565C0", "price", 700000.0, "days", 5));
        comments.add(o("product_id", 101, "text", "Thin and crispy, just right.", "answer", "Thank you!", "rate", 5, "date", now(-2880), "user", o("fname", "Sara", "lname", "Ahmadi")));
        comments.add(o("product_id", 101, "text", "A bit salty for me.", "answer", "", "rate", 3, "date", now(-1440), "user", o("fname", "Ali", "lname", "Rahimi")));
        for (int n = 1; n <= 6; n++) {
            tables.add(o("id", n, "branch_id", n <= 4 ? 1 : 2, "name", "Table " + n, "description", n % 2 == 0 ? "By the window" : "Inside", "capacity", 2 + n % 3 * 2));
        }
        contacts.add(o("title", "Call us", "contacts", a(o("name", "Central branch", "type", "PHONE", "value", "02122223344", "url", "tel:02122223344", "icon", "img/phone.png"),
                o("name", "Support", "type", "PHONE", "value", "02122225566", "url", "tel:02122225566", "icon", "img/phone.png"))));
        contacts.add(o("title", "Find us", "contacts", a(o("name", "Email", "type", "EMAIL", "value", "hello@example.com", "url", "mailto:hello@example.com", "icon", "img/mail.png"),
                o("name", "Website", "type", "WEB", "value", "example.com", "url", "https://example.com", "icon", "img/web.png"))));

        messages.add(o("id", 1, "user_id", 0, "title", "New menu", "content", "Our spring menu is here.", "action_type", "NONE", "action_value", "",
                "date", now(-600), "branch_id", 1, "position", 0, "time", System.currentTimeMillis() - 36000000L));
        messages.add(o("id", 2, "user_id", 1, "title", "Read our blog", "content", "Five tips for a perfect pizza night.", "action_type", "Blog",
                "action_value", "1", "date", now(-300), "branch_id", 1, "position", 1, "time", System.currentTimeMillis() - 18000000L));
        credits.add(o("user_id", 1, "type", "BUY", "amount", 600000.0, "order_id", 0, "date", now(-4320)));
        credits.add(o("user_id", 1, "type", "PAYMENT", "amount", -100000.0, "order_id", 1001, "date", now(-2880)));
        points.add(o("user_id", 1, "type", "earn", "reason", "Order 1001", "amount", "120", "date", now(-2880)));
        coupons.add(o("user_id", 1, "type", "earn", "reason", "Welcome gift", "amount", "10%", "date", now(-4320)));

        blogCategories.add(o("id", 1, "title", "Kitchen tips", "blogs", a(
                blog(1, 1, "Five tips for a perfect pizza night", "Warm the oven well, keep the dough thin and add the basil last."),
                blog(2, 1, "How we pick our tomatoes", "Ripe, sweet and from farms near the city."))));
        blogCategories.add(o("id", 2, "title", "News", "blogs", a(blog(3, 2, "The North branch is open", "Come and see our new salad bar."))));
        blogPost(1).getAsJsonObject("blog").getAsJsonArray("gallery").add(o("id", 20, "type", "VIDEO", "title", "Kneading", "description", "Kneading",
                "image", "img/g20.png", "full_image", "img/g20.png", "video", "media/kitchen.mp4", "date", now(0)));

        gallery.add(o("id", 1, "title", "Our kitchen", "items", a(galleryItem(1, "The oven"), galleryItem(2, "Fresh dough"), galleryItem(3, "The team"))));
        gallery.add(o("id", 2, "title", "Events", "items", a(galleryItem(4, "Pizza night"), galleryItem(5, "Summer party"))));

        challenges.add(o("id", 1, "title", "Best pizza photo", "description", "Show us your pizza night.", "image", "img/challenge1.png",
                "end_date", now(14 * 1440), "entries", a(o("id", 1, "description", "Friday with friends", "image", "img/entry1.png",
                        "likes", a(2), "user", o("fname", "Sara", "lname", "Ahmadi")))));
        feedback.add(o("text", "Friendly staff and quick delivery.", "answer", "Thanks for coming!", "rate", 5, "date", now(-1440), "user", o("fname", "Sara", "lname", "Ahmadi")));

        sliders.add(o("id", 1, "img", "img/slide1.png", "text", "Spring menu", "type_click", "PRODUCT_LIST", "value", "1", "title", "Spring menu",
                "topic", "menu", "tab", "0", "branch_id", 1));
        sliders.add(o("id", 2, "img", "img/slide2.png", "text", "Our classic", "type_click", "DESCRIPTIONS", "value", "101", "title", "Margherita pizza",
                "topic", "product", "tab", "0", "branch_id", 1));
        sliders.add(o("id", 3, "img", "img/slide3.png", "text", "In our kitchen", "type_click", "PLAY_VIDEO", "value", "media/kitchen.mp4", "title", "In our kitchen",
                "topic", "video", "tab", "0", "branch_id", 1));
        voices.add(o("id", "11", "product_id", 501, "title", "Layer by layer", "description", "The baker on how the cake is made", "category_title", "Desserts",
                "image", "img/p501.png", "file", "media/cake-talk.mp3", "folder", "VOICE", "duration", 75, "access_type", "FREE", "media_type", "VOICE"));
        videos.add(o("id", "12", "product_id", 501, "title", "Serving the cake", "description", "How to cut and serve it", "category_title", "Desserts",
                "image", "img/p501.png", "file", "media/cake-serve.mp4", "folder", "VIDEO", "duration", 120, "access_type", "FREE", "media_type", "VIDEO"));
        for (String f : new String[]{"media/talk.mp3", "media/kitchen.mp4", "media/cake-talk.mp3", "media/cake-serve.mp4", "app/latest.apk"}) {
            files.put(f, new byte[64 * 1024]);
        }

        JsonArray basket = a(o("product_id", 101, "category_id", 1, "name", "Margherita pizza", "image", "img/p101.png", "sentence", "1 pizza",
                "extra", "", "count", 1, "price", 185000.0, "discount", 0.0, "options", new JsonArray(), "rate", 0, "comment", ""));
        orders.add(order(1001, 1, "DONE", basket, -2880));
        orders.get(0).getAsJsonObject().add("questions", a(o("question", "Occasion", "type", "TEXT", "value", "Birthday")));
        orders.add(order(1002, 1, "UNVERIFIED", basket.deepCopy(), -10));
    }

    private JsonObject category(int id, int branchId, String name, JsonArray children) {
        return o("id", id, "shop_id", branchId, "img", "img/cat" + id + ".png", "name", name, "bottom_bar_icon", "img/cat" + id + ".png",
                "bottom_bar_name", name, "child", children, "card", "SMALL_PIC");
    }

    private JsonObject product(int id, int catId, int branchId, String name, double price, int stock, double discount, String description) {
        return o("id", id, "branch_id", branchId, "branch_name", s(find(branches, "id", branchId), "name"), "time", 15, "active", 1,
                "name", name, "description", description, "unit", "piece", "unit_sentence", "1 piece", "price", price, "currency", "Toman",
                "stock", stock, "min_count", 1, "max_count", 10, "cat_id", catId, "discount", discount, "thumb", "img/p" + id + ".png",
                "rate", 4.5, "commission", 0, "availability", stock, "available", stock == 0 ? 0 : 1, "unavailable", stock == 0 ? 1 : 0,
                "available_count", stock, "has_options", 0, "note", "", "extra", "", "properties", new JsonArray(), "plans", new JsonArray(),
                "count", 0, "position", 0, "single_purchase", 0, "weight", 0.0, "quantity", 0);
    }

    private JsonObject blog(int id, int categoryId, String title, String text) {
        return o("id", id, "title", title, "description", text, "image", "img/blog" + id + ".png", "date", now(-1440 * id),
                "category", o("id", categoryId, "title", categoryId == 1 ? "Kitchen tips" : "News"),
                "writer", o("fname", "Kitchen", "lname", "Team"), "gallery", a(galleryItem(10 + id, title)));
    }

    private JsonObject galleryItem(int id, String title) {
        return o("id", id, "type", "IMAGE", "title", title, "description", title, "image", "img/g" + id + ".png",
                "full_image", "img/g" + id + ".png", "video", "", "date", now(-60 * id));
    }

    private JsonObject order(int id, int userId, String status, JsonArray basket, int minutes) {
        return o("id", id, "number", String.valueOf(id), "user_id", userId, "branch_id", 1, "status", status, "state", 0, "status_code", 1,
                "paid", true, "created_at", now(minutes), "ready_time", now(minutes + 30), "send_time", now(minutes + 40), "end_time", now(minutes + 60),
                "payment_method", "CASH", "service_type", "USER_ADDRESS", "table_id", 0, "address", "12 Garden Street, unit 4", "postal_code", "1411713",
                "lat", "35.7000", "lng", "51.4000", "description", "", "subtotal", 185000.0, "discount", 0.0, "tax", 16650.0, "commission", 0.0,
                "delivery_fee", 20000.0, "credit", 0.0, "payable", 221650.0, "plan_id", 0, "basket", basket, "reject_reason", "", "date", "", "count", 0);
    }
}
