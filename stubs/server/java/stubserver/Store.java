// Stand-in for the app's server (not the real server): the in-memory state of StubServer, loaded from
// stub-seed.json. Users are JsonObjects of string values under the keys of the app's RegisterUserModel;
// keys starting with "_" are internal and never sent. Callers hold the Store's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    /** Every key of the app's user record (RegisterUserModel); a user's answer carries each of them. */
    static final String[] USER_KEYS = {"line_group", "viber_group", "wechat", "whatsapp_group",
            "user_full_profile_url", "user_country_code", "user_category_name", "user_subcategory_name",
            "user_country_name", "user_state_name", "last_advertiser_id", "user_id", "user_name", "user_type",
            "user_reg_phase", "user_email", "user_password", "user_phoneno", "android_token", "ios_token",
            "user_profile_image", "referral_code", "is_email_verify", "is_phone_verify", "sms_verification_code",
            "membership_id", "membership_name", "membership_expiry_date", "allow_times_per_day", "allow_profiles",
            "user_country_id", "user_state_id", "category_id", "subcategory_id", "product_name_1", "product_name_2",
            "paypal_email_address", "user_status", "ad_request_pending", "can_send_match_polling_ad",
            "can_post_ad_for_others", "suspend_reason", "match_pooling_feature_suspend_expiry",
            "less_contacts_group_platform", "suspend_duration", "restriction_expiry_date",
            "restriction_expiry_date_same_advertiser", "number_of_reject_request", "total_number_of_reject_request",
            "no_times_less_contacts", "referral_balance", "earning_balance", "last_notification_type", "login_type",
            "last_login", "created_at", "modified_at", "membership_expiry_date_actual", "is_membership_expire",
            "app_new_version", "minimum_withdraw_amount", "payout_charges"};

    static final String[] PLATFORMS = {"WhatsApp", "Line", "Viber", "WeChat"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One ad request (a campaign) of an advertiser, with one Entry per selected user. */
    static final class AdRequest {
        String id, advertiserId, campaignName, social, countryId, stateId, categoryId, subcategoryId;
        String productName, adText, productImage;
        LocalDateTime created;
        final List<Entry> entries = new ArrayList<>();
    }

    /** A selected user's side of an AdRequest. status: Pending, Send or Reject; confirm: 0 (none) or 1..4. */
    static final class Entry {
        String id, userId, groupChat, status = "Pending", approveJoin = "N", advertiserJoin = "N", confirm = "0";
        LocalDateTime created, modified;
        final Set<String> clicks = new LinkedHashSet<>();
        AdRequest request;
    }

    /** A posting earning (kind "posting") or a referral earning (kind "referral") paid to toUserId. */
    static final class Earning {
        String id, kind, toUserId, fromUserId, requestId, campaignName, tier;
        BigDecimal amount, balanceAfter;
        LocalDateTime created;
    }

    /** An uploaded file, served back at its URL. */
    static final class StoredFile {
        final String contentType;
        final byte[] data;
        StoredFile(String contentType, byte[] data) { this.contentType = contentType; this.data = data; }
    }

    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<AdRequest> requests = new ArrayList<>();
    final List<Earning> earnings = new ArrayList<>();
    final JsonArray payments = new JsonArray(), payouts = new JsonArray(), contacts = new JsonArray();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Set<String> paidUsers = new LinkedHashSet<>();
    final Random random = new Random();
    String rootUrl = "http://127.0.0.1/";
    private int nextUser = 1, nextRequest = 1, nextEntry = 1, nextEarning = 1, nextFile = 1;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/stub-seed.json")) {
            if (in == null) throw new IllegalStateException("stub-seed.json is not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) addUser(e.getAsJsonObject());
    }

    // ---- seed look-ups ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    String setting(String key) { return str(seed, key); }

    int intSetting(String key) { return seed.get(key).getAsInt(); }

    private JsonObject find(String list, String idKey, String id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject country(String id) { return find("countries", "id", id); }
    JsonObject state(String id) { return find("states", "id", id); }
    JsonObject category(String id) { return find("categories", "category_id", id); }
    JsonObject subcategory(String id) { return find("subcategories", "subcategory_id", id); }
    JsonObject plan(String id) { return find("plans", "membership_plan_id", id); }

    JsonObject tier(String name) {
        JsonObject t = seed.getAsJsonObject("tiers").getAsJsonObject(name);
        return t != null ? t : seed.getAsJsonObject("tiers").getAsJsonObject("Free");
    }

    /** The seed rows of list whose parentKey equals parentId. */
    JsonArray children(String list, String parentKey, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), parentKey).equals(parentId)) out.add(e.deepCopy());
        }
        return out;
    }

    // ---- users ----

    JsonObject user(String id) { return id == null ? null : users.get(id.trim()); }

    JsonObject userByPhone(String countryId, String phone) {
        for (JsonObject u : users.values()) {
            if (str(u, "user_phoneno").equals(phone) && (countryId == null || str(u, "user_country_id").equals(countryId))) return u;
        }
        return null;
    }

    JsonObject userByReferralCode(String code) {
        for (JsonObject u : users.values()) {
            if (!code.isEmpty() && str(u, "referral_code").equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    /** A new user as customerSignUp makes one: type Blank, a Free trial, phone not verified, a fresh code. */
    JsonObject newUser(String phone, String countryId) {
        String id = String.valueOf(nextUser++);
        String now = LocalDateTime.now().format(TIME);
        String expiry = LocalDate.now().plusDays(intSetting("freeTrialDays")).format(DAY);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("user_phoneno", phone);
        u.addProperty("user_country_id", countryId);
        u.addProperty("user_type", "Blank");
        u.addProperty("user_reg_phase", "1");
        u.addProperty("user_status", "Active");
        u.addProperty("login_type", "phone");
        u.addProperty("is_email_verify", "N");
        u.addProperty("is_phone_verify", "N");
        u.addProperty("membership_name", "Free");
        u.addProperty("membership_id", str(tier("Free"), "membership_id"));
        u.addProperty("membership_expiry_date", expiry);
        u.addProperty("membership_expiry_date_actual", expiry);
        u.addProperty("can_send_match_polling_ad", "Y");
        u.addProperty("can_post_ad_for_others", "Y");
        u.addProperty("number_of_reject_request", "0");
        u.addProperty("total_number_of_reject_request", "0");
        u.addProperty("no_times_less_contacts", "0");
        u.addProperty("referral_balance", "0.00");
        u.addProperty("earning_balance", "0.00");
        u.addProperty("referral_code", "INV" + (1000 + Integer.parseInt(id)));
        u.addProperty("created_at", now);
        u.addProperty("modified_at", now);
        u.addProperty("last_login", now);
        freshCode(u);
        users.put(id, u);
        return u;
    }

    /**
     * A ready user (phone verified, profile filled) from the given fields: the seed's users and
     * StubServer.addUser. Group links may be given "#:#"-joined and are stored as JSON array strings;
     * "referred_by" names the referrer's referral code.
     */
    JsonObject addUser(JsonObject fields) {
        JsonObject u = newUser(str(fields, "user_phoneno"), str(fields, "user_country_id"));
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            String k = f.getKey(), v = f.getValue().getAsString();
            if (k.equals("referred_by")) {
                JsonObject referrer = userByReferralCode(v);
                if (referrer != null) u.addProperty("_referred_by", str(referrer, "user_id"));
            } else if (k.endsWith("_group") || k.equals("wechat")) {
                u.addProperty(k, linksJson(v));
            } else if (!k.equals("user_id")) {
                u.addProperty(k, v);
            }
        }
        u.addProperty("is_phone_verify", "Y");
        u.addProperty("user_reg_phase", "3");
        return u;
    }

    /** A new 4-digit code, different from the user's previous one (the SMS itself is a device service). */
    void freshCode(JsonObject u) {
        String old = str(u, "_code"), code;
        do {
            code = String.format("%04d", random.nextInt(10000));
        } while (code.equals(old));
        u.addProperty("_code", code);
    }

    /** Lifts a suspension whose expiry day has passed. */
    void refresh(JsonObject u) {
        String until = str(u, "match_pooling_feature_suspend_expiry");
        if (str(u, "can_send_match_polling_ad").equals("N") && !until.isEmpty()
                && LocalDate.parse(until, DAY).isBefore(LocalDate.now())) {
            u.addProperty("can_send_match_polling_ad", "Y");
            u.addProperty("suspend_reason", "");
            u.addProperty("suspend_duration", "");
            u.addProperty("match_pooling_feature_suspend_expiry", "");
        }
    }

    /**
     * Adds one to the user's counter (rejected requests, or postings found in a group under 50); at
     * the seeded limit the user's match pooling is suspended for suspendDays with that reason and the
     * counter starts again.
     */
    void countTowardsSuspension(JsonObject u, String counter, String limitSetting, String reason) {
        int n = Integer.parseInt(str(u, counter).isEmpty() ? "0" : str(u, counter)) + 1;
        if (n >= intSetting(limitSetting)) {
            int days = intSetting("suspendDays");
            u.addProperty("can_send_match_polling_ad", "N");
            u.addProperty("suspend_reason", reason);
            u.addProperty("suspend_duration", days + " days");
            u.addProperty("match_pooling_feature_suspend_expiry", LocalDate.now().plusDays(days).format(DAY));
            n = 0;
        }
        u.addProperty(counter, String.valueOf(n));
    }

    boolean membershipExpired(JsonObject u) {
        String expiry = str(u, "membership_expiry_date");
        return !expiry.isEmpty() && LocalDate.parse(expiry, DAY).isBefore(LocalDate.now());
    }

    /** Ad requests the user sent today. */
    int sentToday(String userId) {
        int n = 0;
        for (AdRequest r : requests) {
            if (r.advertiserId.equals(userId) && r.created.toLocalDate().equals(LocalDate.now())) n++;
        }
        return n;
    }

    /** The day's remaining quota of ad requests for the user's tier. */
    int quotaLeft(JsonObject u) {
        return Math.max(0, tier(str(u, "membership_name")).get("adsPerDay").getAsInt() - sentToday(str(u, "user_id")));
    }

    /** The user record as the app reads it: every RegisterUserModel key, the computed ones filled in. */
    JsonObject view(JsonObject u) {
        refresh(u);
        String id = str(u, "user_id");
        JsonObject v = new JsonObject();
        for (String k : USER_KEYS) v.addProperty(k, str(u, k));
        JsonObject c = country(str(u, "user_country_id")), s = state(str(u, "user_state_id"));
        JsonObject cat = category(str(u, "category_id")), sub = subcategory(str(u, "subcategory_id"));
        v.addProperty("user_country_name", str(c, "name"));
        v.addProperty("user_country_code", str(c, "country_code"));
        v.addProperty("user_state_name", str(s, "name"));
        v.addProperty("user_category_name", str(cat, "category_name"));
        v.addProperty("user_subcategory_name", str(sub, "subcategory_name"));
        v.addProperty("sms_verification_code", str(u, "_code"));
        v.addProperty("is_membership_expire", membershipExpired(u) ? "Y" : "N");
        v.addProperty("allow_times_per_day", String.valueOf(quotaLeft(u)));
        v.addProperty("allow_profiles", tier(str(u, "membership_name")).get("profiles").getAsString());
        int pending = 0;
        String lastAdvertiser = "";
        for (AdRequest r : requests) {
            for (Entry e : r.entries) {
                if (!e.userId.equals(id)) continue;
                lastAdvertiser = r.advertiserId;
                if (e.status.equals("Pending")) pending++;
            }
        }
        v.addProperty("ad_request_pending", String.valueOf(pending));
        v.addProperty("last_advertiser_id", lastAdvertiser);
        v.addProperty("last_notification_type", notificationType(id, pending));
        v.addProperty("app_new_version", setting("appVersion"));
        v.addProperty("minimum_withdraw_amount", setting("minimumWithdrawAmount"));
        v.addProperty("payout_charges", setting("payoutCharges"));
        return v;
    }

    /**
     * What the user has left to act on, as the app's notification types: "2" postings of the user's
     * ads to confirm, "1" ad requests received and not answered, "7" groups the user was invited to
     * join; "" when nothing waits.
     */
    private String notificationType(String id, int pendingReceived) {
        boolean invited = false;
        for (AdRequest r : requests) {
            if (!r.advertiserId.equals(id)) continue;
            for (Entry e : r.entries) {
                if (e.status.equals("Send") && e.confirm.equals("0")) return "2";
                if (e.approveJoin.equals("Y") && e.advertiserJoin.equals("N") && e.status.equals("Pending")) invited = true;
            }
        }
        return pendingReceived > 0 ? "1" : invited ? "7" : "";
    }

    // ---- group links: stored as JSON array strings [{"link":"..."}] ----

    /** "a#:#b" to [{"link":"a"},{"link":"b"}]; blank values dropped; "" when none is left. */
    static String linksJson(String joined) {
        JsonArray arr = new JsonArray();
        for (String l : joined.split("#:#")) {
            if (l.trim().isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("link", l.trim());
            arr.add(o);
        }
        return arr.size() == 0 ? "" : arr.toString();
    }

    static List<String> links(String stored) {
        List<String> out = new ArrayList<>();
        if (stored.trim().isEmpty()) return out;
        for (JsonElement e : new JsonParser().parse(stored).getAsJsonArray()) out.add(str(e.getAsJsonObject(), "link"));
        return out;
    }

    static String linkKey(String platform) {
        switch (platform) {
            case "WhatsApp": return "whatsapp_group";
            case "Line": return "line_group";
            case "Viber": return "viber_group";
            case "WeChat": return "wechat";
            default: return null;
        }
    }

    /** The user's first group link on the platform, "" when none. */
    static String firstLink(JsonObject u, String platform) {
        String key = linkKey(platform);
        List<String> l = key == null ? new ArrayList<String>() : links(str(u, key));
        return l.isEmpty() ? "" : l.get(0);
    }

    // ---- requests, earnings, files ----

    AdRequest newRequest() {
        AdRequest r = new AdRequest();
        r.id = String.valueOf(nextRequest++);
        r.created = LocalDateTime.now();
        requests.add(r);
        return r;
    }

    Entry newEntry(AdRequest r, String userId, String groupChat) {
        Entry e = new Entry();
        e.id = String.valueOf(nextEntry++);
        e.request = r;
        e.userId = userId;
        e.groupChat = groupChat;
        e.created = e.modified = r.created;
        r.entries.add(e);
        return e;
    }

    AdRequest request(String id) {
        for (AdRequest r : requests) if (r.id.equals(id)) return r;
        return null;
    }

    Entry entry(String requestId, String userId) {
        AdRequest r = request(requestId);
        if (r != null) for (Entry e : r.entries) if (e.userId.equals(userId)) return e;
        return null;
    }

    static BigDecimal money(String s) {
        return s.trim().isEmpty() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Pays an earning into the user's earning_balance (posting) or referral_balance (referral). */
    Earning pay(String kind, JsonObject to, BigDecimal amount) {
        String key = kind.equals("posting") ? "earning_balance" : "referral_balance";
        BigDecimal after = money(str(to, key)).add(amount);
        to.addProperty(key, after.toPlainString());
        Earning e = new Earning();
        e.id = String.valueOf(nextEarning++);
        e.kind = kind;
        e.toUserId = str(to, "user_id");
        e.amount = amount.setScale(2, RoundingMode.HALF_UP);
        e.balanceAfter = after;
        e.created = LocalDateTime.now();
        earnings.add(e);
        return e;
    }

    /** The sum of the user's earnings of one kind, all or only in the current month. */
    BigDecimal earned(String kind, String userId, boolean thisMonthOnly) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Earning e : earnings) {
            if (e.kind.equals(kind) && e.toUserId.equals(userId)
                    && (!thisMonthOnly || YearMonth.from(e.created).equals(YearMonth.now()))) sum = sum.add(e.amount);
        }
        return sum;
    }

    /** The highest current-month total of one kind of earning among all users. */
    BigDecimal leadingThisMonth(String kind) {
        BigDecimal max = BigDecimal.ZERO.setScale(2);
        for (String id : users.keySet()) max = max.max(earned(kind, id, true));
        return max;
    }

    /** Keeps an uploaded file and answers the URL it is served back at. */
    String storeFile(Multipart.Part p) {
        String safe = p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (nextFile++) + "-" + (safe.isEmpty() ? "file" : safe);
        String type = p.contentType.isEmpty() || p.contentType.contains("*") || p.contentType.startsWith("multipart")
                ? guessType(name) : p.contentType;
        files.put(name, new StoredFile(type, p.data));
        return rootUrl + "uploads/" + name;
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }
}
