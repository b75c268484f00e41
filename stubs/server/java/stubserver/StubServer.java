// Stand-in for the app's server (not the real server), built on the JDK's HttpServer and Gson. It keeps
// users, requests, links, payments and earnings in memory (Store, seeded from stub-seed.json) and answers
// every ApiService endpoint under /admin/index.php/Web_services/<name>, the same path layout as
// Config.API_BASE_URL, plus the web pages the app opens and the files uploaded to it.
//
// Tests: StubServer s = StubServer.start(0); ... s.baseUrl() ... s.stop();
// Alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test [-Dexec.args=PORT]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.Store.str;

/**
 * Runs the whole server in one process on the loopback address, with all state held in one
 * in-memory Store, so each new instance starts again from the seed. handle merges the query and
 * the form or multipart fields into one map. It serves web pages, uploaded files and invite pages
 * itself, and passes every other name under BASE_PATH to Api.call while holding the Store's lock,
 * so endpoint calls never overlap.
 */
public final class StubServer {

    /** The path of every endpoint and page, as in Config.API_BASE_URL. */
    public static final String BASE_PATH = "/admin/index.php/Web_services/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        store.rootUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a fresh stand-in (seed state only) on loopback; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("Stand-in server running at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/admin/index.php/Web_services/" */
    public String baseUrl() { return store.rootUrl + BASE_PATH.substring(1); }

    /** "http://127.0.0.1:PORT/" */
    public String rootUrl() { return store.rootUrl; }

    // ---- for tests and runs: read the state, arrange what no app call can ----

    /** The user as getUserDetail answers it (every RegisterUserModel key), or null. */
    public JsonObject user(String userId) {
        synchronized (store) {
            JsonObject u = store.user(userId);
            return u == null ? null : store.view(u);
        }
    }

    /** The user with this phone number (any country), as user() answers it, or null. */
    public JsonObject findUserByPhone(String phone) {
        synchronized (store) {
            JsonObject u = store.userByPhone(null, phone);
            return u == null ? null : store.view(u);
        }
    }

    /** Every user, as user() answers them, in id order. */
    public JsonArray users() {
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (JsonObject u : store.users.values()) out.add(store.view(u));
            return out;
        }
    }

    /** The SMS code last made for the user (sign-up, resend, phone change), or null. */
    public String lastVerificationCode(String userId) {
        synchronized (store) {
            JsonObject u = store.user(userId);
            return u == null ? null : str(u, "_code");
        }
    }

    /** Every ad request, oldest first, each with its "entries" (one per selected user). */
    public JsonArray requests() {
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (Store.AdRequest r : store.requests) {
                JsonObject o = new JsonObject();
                String[][] f = {{"request_id", r.id}, {"advertiser_user_id", r.advertiserId}, {"campaign_name", r.campaignName},
                        {"social_platform", r.social}, {"country_id", r.countryId}, {"state_id", r.stateId},
                        {"category_id", r.categoryId}, {"subcategory_id", r.subcategoryId}, {"product_name", r.productName},
                        {"advertise_text", r.adText}, {"product_image", r.productImage}, {"created_at", r.created.format(Store.TIME)}};
                for (String[] kv : f) o.addProperty(kv[0], kv[1]);
                JsonArray entries = new JsonArray();
                for (Store.Entry e : r.entries) {
                    JsonObject x = new JsonObject();
                    x.addProperty("user_id", e.userId);
                    x.addProperty("group_chat", e.groupChat);
                    x.addProperty("user_status", e.status);
                    x.addProperty("user_approve_join_group", e.approveJoin);
                    x.addProperty("advertiser_join_group", e.advertiserJoin);
                    x.addProperty("advertiser_confirm", e.confirm);
                    x.addProperty("no_of_unique_clicks", e.clicks.size());
                    entries.add(x);
                }
                o.add("entries", entries);
                out.add(o);
            }
            return out;
        }
    }

    /** Every earning, oldest first: kind ("posting" or "referral"), to/from user, amount, balance after. */
    public JsonArray earnings() {
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (Store.Earning e : store.earnings) {
                JsonObject o = new JsonObject();
                o.addProperty("history_id", e.id);
                o.addProperty("kind", e.kind);
                o.addProperty("to_user_id", e.toUserId);
                o.addProperty("from_user_id", e.fromUserId == null ? "" : e.fromUserId);
                o.addProperty("request_id", e.requestId == null ? "" : e.requestId);
                o.addProperty("amount", e.amount.toPlainString());
                o.addProperty("balance_after", e.balanceAfter.toPlainString());
                o.addProperty("created_at", e.created.format(Store.TIME));
                out.add(o);
            }
            return out;
        }
    }

    /** Membership payments applied through the billing stand-in. */
    public JsonArray payments() { synchronized (store) { return store.payments.deepCopy(); } }

    /** Withdrawals made through PayoutReferralEarning. */
    public JsonArray payouts() { synchronized (store) { return store.payouts.deepCopy(); } }

    /** Messages sent through PostcontactInformation. */
    public JsonArray contactMessages() { synchronized (store) { return store.contacts.deepCopy(); } }

    /** The seed data this instance started from. */
    public JsonObject seed() { return store.seed.deepCopy(); }

    /**
     * The billing stand-in's one switch: the next paypalPayment page for this user is paid (the plan is
     * applied), once. Without this call every payment answers unpaid.
     */
    public void setPaid(String userId) {
        synchronized (store) {
            store.paidUsers.add(userId);
        }
    }

    /**
     * Adds a ready user (phone verified, profile filled) and answers its id. Fields use the keys of
     * user(); group links may be "#:#"-joined; "referred_by" takes the referrer's referral code.
     */
    public String addUser(Map<String, String> fields) {
        synchronized (store) {
            return str(store.addUser(GSON.toJsonTree(fields).getAsJsonObject()), "user_id");
        }
    }

    /** Sets the current app version that getUserDetail answers (the seed's appVersion). */
    public void setAppVersion(String version) {
        synchronized (store) {
            store.seed.addProperty("appVersion", version);
        }
    }

    /** Sets one stored field of a user, e.g. membership_expiry_date, suspend_reason, can_send_match_polling_ad. */
    public void setUserField(String userId, String key, String value) {
        synchronized (store) {
            JsonObject u = store.user(userId);
            if (u == null) throw new IllegalArgumentException("no user " + userId);
            u.addProperty(key, value);
        }
    }

    /** Counts one visitor's click on a selected user's posting of a request (no_of_unique_clicks). */
    public void recordClick(String requestId, String userId, String visitor) {
        synchronized (store) {
            Store.Entry e = store.entry(requestId, userId);
            if (e == null) throw new IllegalArgumentException("no entry " + requestId + "/" + userId);
            e.clicks.add(visitor);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Multipart.Part> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                for (Multipart.Part part : Multipart.parse(body, type)) {
                    if (part.isFile()) {
                        Multipart.Part known = files.get(part.name);
                        if (known == null || (known.filename.isEmpty() && !part.filename.isEmpty())) files.put(part.name, part);
                    } else {
                        params.putIfAbsent(part.name, part.text());
                    }
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith(BASE_PATH)) {
                String name = path.substring(BASE_PATH.length());
                if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
                if (!page(ex, name, params)) {
                    JsonObject answer;
                    try {
                        synchronized (store) {
                            answer = api.call(name, params, files);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        // A RuntimeException inside an endpoint does not become an HTTP error: the
                        // client still gets status 200 with the JSON that Api.no builds for
                        // oops_error_occured, and the stack trace goes to standard error.
                        answer = Api.no("oops_error_occured");
                    }
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/uploads/")) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.files.get(path.substring("/uploads/".length()));
                }
                if (f == null) html(ex, 404, "Not found", "No such file.");
                else send(ex, 200, f.contentType, f.data);
            } else if (path.startsWith("/invitelink/")) {
                inviteLink(ex, path.substring("/invitelink/".length()));
            } else {
                html(ex, 404, "Not found", "Nothing is served at " + esc(path) + ".");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            html(ex, 500, "Error", esc(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The web pages under BASE_PATH; false when name is an API endpoint. */
    private boolean page(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        switch (name) {
            case "paypalPayment": paypalPayment(ex, q); return true;
            case "paypalPaymentSuccess": {
                JsonObject u = user(value(q, "user_id"));
                html(ex, 200, "Payment successful", u == null ? "Your payment was received."
                        : "Thank you, " + esc(str(u, "user_name")) + ". Your " + esc(str(u, "membership_name"))
                        + " membership is valid until " + esc(str(u, "membership_expiry_date")) + ".");
                return true;
            }
            case "paypalPaymentFailed":
                html(ex, 200, "Payment unsuccessful", "Your payment was not completed. Your membership is unchanged.");
                return true;
            case "TermsAndConditions":
                html(ex, 200, "Terms and Conditions", "<p>Advertisers send match-pooling ad requests to matching users, who post them "
                        + "in their group chats. Posting is voluntary; rejected or unposted requests may limit an account.</p>"
                        + "<p>Memberships are paid in advance and run until their expiry date.</p>");
                return true;
            case "PrivacyPolicy":
                html(ex, 200, "Privacy Policy", "<p>We keep your phone number, profile, group chat links and earnings to match "
                        + "advertisers with group owners. We do not sell your data.</p>");
                return true;
            case "mobilefaq":
                html(ex, 200, "FAQ", faq());
                return true;
            case "advertiserJoinGroupChat": joinGroupChat(ex, value(q, "l")); return true;
            default: return false;
        }
    }

    private String faq() {
        StringBuilder b = new StringBuilder("<h2>How many ad requests can I send each day?</h2><ul>");
        synchronized (store) {
            for (Map.Entry<String, JsonElement> t : store.seed.getAsJsonObject("tiers").entrySet()) {
                JsonObject tier = t.getValue().getAsJsonObject();
                b.append("<li>").append(esc(t.getKey())).append(": ").append(tier.get("adsPerDay").getAsInt())
                        .append(" per day, up to ").append(tier.get("profiles").getAsInt()).append(" profiles each</li>");
            }
            b.append("</ul><h2>How do I withdraw my earnings?</h2><p>From Payout, once you have at least $")
                    .append(esc(store.setting("minimumWithdrawAmount"))).append("; a charge of ")
                    .append(esc(store.setting("payoutCharges"))).append("% of the amount applies.</p>")
                    .append("<h2>What do I earn?</h2><p>$").append(esc(store.setting("postingEarning")))
                    .append(" for each ad the advertiser confirms as posted, and ").append(esc(store.setting("referralPercent")))
                    .append("% of each membership paid by a friend you invited.</p>");
        }
        return b.toString();
    }

    /**
     * The billing stand-in: unpaid unless setPaid(user) was called; then it applies the plan (tier,
     * expiry, referral earning) and sends on to paypalPaymentSuccess, else to paypalPaymentFailed.
     */
    private void paypalPayment(HttpExchange ex, Map<String, String> q) throws IOException {
        String userId = value(q, "user_id"), planId = value(q, "plan_id");
        boolean paid;
        synchronized (store) {
            JsonObject u = store.user(userId), plan = store.plan(planId);
            // No payment provider is contacted. A payment counts as made only when setPaid was
            // called for this user, and remove makes that switch good for a single payment, so a
            // second visit answers unpaid.
            paid = u != null && plan != null && store.paidUsers.remove(userId);
            if (paid) applyPlan(u, plan);
        }
        String query = "?user_id=" + enc(userId) + "&plan_id=" + enc(planId);
        redirect(ex, baseUrl() + (paid ? "paypalPaymentSuccess" : "paypalPaymentFailed") + query);
    }

    private void applyPlan(JsonObject u, JsonObject plan) {
        String tier = str(plan, "tier");
        LocalDate from = LocalDate.now();
        // Buying the tier the user already holds, while it has not expired, extends from the
        // current expiry day rather than from today; for example, 10 days left and a 1-month plan
        // give one month and 10 days from today.
        if (str(u, "membership_name").equals(tier) && !store.membershipExpired(u)) {
            from = LocalDate.parse(str(u, "membership_expiry_date"), Store.DAY);
        }
        String expiry = from.plusMonths(plan.get("months").getAsInt()).format(Store.DAY);
        u.addProperty("membership_name", tier);
        u.addProperty("membership_id", str(store.tier(tier), "membership_id"));
        u.addProperty("membership_expiry_date", expiry);
        u.addProperty("membership_expiry_date_actual", expiry);
        JsonObject payment = new JsonObject();
        payment.addProperty("user_id", str(u, "user_id"));
        payment.addProperty("plan_id", str(plan, "membership_plan_id"));
        payment.addProperty("tier", tier);
        payment.addProperty("fees", str(plan, "fees"));
        payment.addProperty("created_at", LocalDateTime.now().format(Store.TIME));
        store.payments.add(payment);
        JsonObject referrer = store.user(str(u, "_referred_by"));
        if (referrer != null) {
            // The referrer's share is the fee times referralPercent over 100, rounded half up to
            // cents; for example, fees 20.00 and referralPercent 10 give 20.00 × 10.00 / 100 =
            // 2.00, paid into the referrer's referral_balance.
            java.math.BigDecimal share = Store.money(str(plan, "fees")).multiply(Store.money(store.setting("referralPercent")))
                    .divide(new java.math.BigDecimal(100), 2, java.math.RoundingMode.HALF_UP);
            Store.Earning e = store.pay("referral", referrer, share);
            e.fromUserId = str(u, "user_id");
            e.tier = tier;
        }
    }

    /** ?l=<request_id>QR<user_id>: records that the advertiser joined that group, then sends on to the group link. */
    private void joinGroupChat(HttpExchange ex, String l) throws IOException {
        // The l value is split at its first "QR", so "12QR7" names request 12 and user 7. A value
        // without QR, an unknown pair, or an entry whose user has not approved the join gives the
        // 404 page.
        int qr = l.indexOf("QR");
        String link = null;
        synchronized (store) {
            Store.Entry e = qr < 0 ? null : store.entry(l.substring(0, qr), l.substring(qr + 2));
            if (e != null && e.approveJoin.equals("Y")) {
                e.advertiserJoin = "Y";
                e.modified = LocalDateTime.now();
                link = e.groupChat;
            }
        }
        if (link == null) html(ex, 404, "Invalid link", "This group chat invitation is not valid.");
        else if (link.isEmpty()) html(ex, 200, "Joined", "You joined the group chat.");
        else redirect(ex, link);
    }

    private void inviteLink(HttpExchange ex, String code) throws IOException {
        String name;
        synchronized (store) {
            JsonObject u = store.userByReferralCode(code.replace("/", ""));
            name = u == null ? null : str(u, "user_name");
        }
        if (name == null) html(ex, 404, "Invalid invitation", "This invitation link is not valid.");
        else html(ex, 200, "You are invited", esc(name.isEmpty() ? "A friend" : name)
                + " invites you to advertise and earn with group chats. Sign up with referral code <b>" + esc(code) + "</b>.");
    }

    // ---- plumbing ----

    private static String value(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.putIfAbsent(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void html(HttpExchange ex, int code, String title, String content) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + content + "</body></html>";
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        html(ex, 302, "Redirect", "<a href=\"" + esc(location) + "\">Continue</a>");
    }
}
