// Stand-in for the app's server (not the real server): one method per endpoint of the app's ApiService.
// Each answer is computed from the Store and the request, in the envelope
// {"RESULT":"YES"|"NO","Message":"...","Data":[...]} (getCategoryCountryList and the earning histories
// add their own keys). Messages on NO are the strings the app's callers compare.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.Store.str;

final class Api {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final int PAGE = 10;

    private final Store s;
    private Map<String, String> p;
    private Map<String, Multipart.Part> files;

    Api(Store store) { s = store; }

    /** Answers one call; the caller holds the Store's lock. */
    JsonObject call(String name, Map<String, String> params, Map<String, Multipart.Part> fileParts) {
        p = params;
        files = fileParts;
        switch (name) {
            case "customerSignUp": return customerSignUp();
            case "getUserDetail": return getUserDetail();
            case "getCountryList": return ok(s.seed.getAsJsonArray("countries").deepCopy());
            case "getCategoryList": return ok(s.seed.getAsJsonArray("categories").deepCopy());
            case "getStateListByCountryId": return list("country_id", "states");
            case "getSubcategoryList": return list("category_id", "subcategories");
            case "getCategoryCountryList": return getCategoryCountryList();
            case "checkVerificationCode": return checkVerificationCode();
            case "resendVerificationCode": return resendVerificationCode();
            case "updateProfile": return updateProfile();
            case "updateGroupLink": return updateGroupLink();
            case "updateToken": return updateToken();
            case "getMembershipPlan": return getMembershipPlan();
            case "getMyRecentAds": return getMyRecentAds();
            case "getSelectedProfileList": return getSelectedProfileList();
            case "sendAdRequest": return sendAdRequest();
            case "getMyAdsHistory": return getMyAdsHistory();
            case "getSelectedProfileByRequestId": return getSelectedProfileByRequestId();
            case "getRequestAdHistory": return getRequestAdHistory();
            case "allowAdvertiserToJoinGroup": return allowAdvertiserToJoinGroup();
            case "getAdvertiserJoinGroupList": return getAdvertiserJoinGroupList();
            case "acceptRejectRequestByUser": return acceptRejectRequestByUser();
            case "getAdvertiserNotification": return advertiserNotifications(arg("user_id"));
            case "getAdvertiserConfirmation": return getAdvertiserConfirmation();
            case "getPostingEarningHistory": return getPostingEarningHistory();
            case "getReferralearningHistory": return getReferralearningHistory();
            case "PayoutReferralEarning": return payoutReferralEarning();
            case "PostcontactInformation": return postContactInformation();
            default: return no("invalid");
        }
    }

    // ---- envelope ----

    static JsonObject envelope(String result, String message, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", result);
        o.addProperty("Message", message);
        o.add("Data", data);
        return o;
    }

    static JsonObject ok(JsonArray data) { return envelope("YES", "success", data); }

    static JsonObject no(String message) { return envelope("NO", message, new JsonArray()); }

    private JsonObject okUser(JsonObject u) { return ok(one(s.view(u))); }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private String arg(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private boolean missing(String... keys) {
        for (String k : keys) if (arg(k).isEmpty()) return true;
        return false;
    }

    /** start_limit as a number of rows the caller holds; -1 when it is not a number. */
    private int offset() {
        try {
            return arg("start_limit").isEmpty() ? 0 : Math.max(0, Integer.parseInt(arg("start_limit")));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <T> List<T> page(List<T> all, int offset) {
        return offset >= all.size() ? Collections.<T>emptyList() : all.subList(offset, Math.min(all.size(), offset + PAGE));
    }

    // ---- sign-up, verification, profile ----

    private JsonObject customerSignUp() {
        String phone = arg("phone_no"), countryId = arg("country_id");
        if (phone.isEmpty() || !phone.matches("[0-9]+") || countryId.isEmpty()) return no("validation_failed");
        if (s.country(countryId) == null) return no("invalid_country");
        JsonObject u = s.userByPhone(countryId, phone);
        if (u == null) {
            u = s.newUser(phone, countryId);
            JsonObject referrer = s.userByReferralCode(arg("referral_code"));
            if (referrer != null) u.addProperty("_referred_by", str(referrer, "user_id"));
        } else {
            u.addProperty("is_phone_verify", "N");
            s.freshCode(u);
        }
        u.addProperty("last_login", LocalDateTime.now().format(Store.TIME));
        return okUser(u);
    }

    /** Message is the current app version, also for an unknown user (the app stores it as APP_NEW_VERSION). */
    private JsonObject getUserDetail() {
        JsonObject u = s.user(arg("user_id"));
        return envelope(u == null ? "NO" : "YES", s.setting("appVersion"), u == null ? new JsonArray() : one(s.view(u)));
    }

    private JsonObject list(String parentKey, String list) {
        if (missing(parentKey)) return no("validation_failed");
        JsonArray rows = s.children(list, parentKey, arg(parentKey));
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    private JsonObject getCategoryCountryList() {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", "YES");
        o.addProperty("Message", "success");
        o.add("country", s.seed.getAsJsonArray("countries").deepCopy());
        o.add("category", s.seed.getAsJsonArray("categories").deepCopy());
        o.add("statelist", s.children("states", "country_id", arg("country_id")));
        o.add("subcategorylist", s.children("subcategories", "category_id", arg("category_id")));
        return o;
    }

    private JsonObject checkVerificationCode() {
        if (missing("user_id", "code")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        if (!arg("code").equals(str(u, "_code"))) return no("invalid");
        u.addProperty("is_phone_verify", "Y");
        if (str(u, "user_reg_phase").equals("1")) u.addProperty("user_reg_phase", "2");
        return okUser(u);
    }

    private JsonObject resendVerificationCode() {
        if (missing("user_id")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        s.freshCode(u);
        return okUser(u);
    }

    private JsonObject updateProfile() {
        if (missing("user_id")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        if (missing("phone_no", "name", "country_id", "state_id", "category_id", "subcategory_id", "product_name1", "user_type")
                || !arg("phone_no").matches("[0-9]+")
                || !(arg("user_type").equals("Business") || arg("user_type").equals("Post_earn"))
                || s.country(arg("country_id")) == null
                || !str(s.state(arg("state_id")), "country_id").equals(arg("country_id"))
                || !str(s.subcategory(arg("subcategory_id")), "category_id").equals(arg("category_id"))
                || (!arg("paypal_email").isEmpty() && !EMAIL.matcher(arg("paypal_email")).matches())) {
            return no("validation_failed");
        }
        JsonObject other = s.userByPhone(arg("country_id"), arg("phone_no"));
        if (other != null && other != u) return no("validation_failed");
        if (!arg("phone_no").equals(str(u, "user_phoneno")) || !arg("country_id").equals(str(u, "user_country_id"))) {
            u.addProperty("is_phone_verify", "N");
            s.freshCode(u);
        }
        String[][] fields = {{"phone_no", "user_phoneno"}, {"name", "user_name"}, {"country_id", "user_country_id"},
                {"state_id", "user_state_id"}, {"category_id", "category_id"}, {"subcategory_id", "subcategory_id"},
                {"product_name1", "product_name_1"}, {"product_name2", "product_name_2"},
                {"paypal_email", "paypal_email_address"}, {"user_type", "user_type"}};
        for (String[] f : fields) u.addProperty(f[1], arg(f[0]));
        Multipart.Part photo = files.get("userfile");
        if (photo != null && photo.data.length > 0) {
            String url = s.storeFile(photo);
            u.addProperty("user_full_profile_url", url);
            u.addProperty("user_profile_image", url.substring(url.lastIndexOf('/') + 1));
        }
        u.addProperty("user_reg_phase", "3");
        u.addProperty("modified_at", LocalDateTime.now().format(Store.TIME));
        return okUser(u);
    }

    /**
     * Stores the links sent ("#:#"-joined per app) as JSON array strings; a link field left out keeps
     * its value. WeChat images wechatfile1..10 fill those slots of the stored WeChat list.
     */
    private JsonObject updateGroupLink() {
        if (missing("user_id")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        String[][] fields = {{"whatsapp", "whatsapp_group"}, {"line", "line_group"}, {"viber", "viber_group"}};
        for (String[] f : fields) if (p.containsKey(f[0])) u.addProperty(f[1], Store.linksJson(arg(f[0])));
        List<String> wechat = new ArrayList<>(Store.links(str(u, "wechat")));
        for (int slot = 1; slot <= 10; slot++) {
            Multipart.Part img = files.get("wechatfile" + slot);
            if (img == null || img.data.length == 0) continue;
            String url = s.storeFile(img);
            if (slot - 1 < wechat.size()) wechat.set(slot - 1, url);
            else wechat.add(url);
        }
        u.addProperty("wechat", Store.linksJson(String.join("#:#", wechat)));
        u.addProperty("modified_at", LocalDateTime.now().format(Store.TIME));
        return okUser(u);
    }

    private JsonObject updateToken() {
        if (missing("user_id", "android_token")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        u.addProperty("android_token", arg("android_token"));
        return ok(new JsonArray());
    }

    private JsonObject postContactInformation() {
        if (missing("user_id", "name", "email", "message") || !EMAIL.matcher(arg("email")).matches()) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        JsonObject m = new JsonObject();
        for (String k : new String[]{"user_id", "name", "email", "message"}) m.addProperty(k, arg(k));
        m.addProperty("created_at", LocalDateTime.now().format(Store.TIME));
        s.contacts.add(m);
        return ok(new JsonArray());
    }

    // ---- membership ----

    /** The tier a plan list is offered for: VIP when tovip is "true", else Free moves to Paid and others extend their own. */
    static String nextTier(String membership, String tovip) {
        if (tovip.equals("true") || membership.equals("VIP")) return "VIP";
        return "Paid";
    }

    /** Up to four plans of the tier, in seed order. */
    private JsonObject getMembershipPlan() {
        if (missing("user_id")) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        String tier = nextTier(str(u, "membership_name"), arg("tovip"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (!str(plan, "tier").equals(tier) || rows.size() == 4) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"membership_plan_id", "plan_name", "fees", "tier"}) row.addProperty(k, str(plan, k));
            rows.add(row);
        }
        if (rows.size() == 0) return no("no_record_found");
        return ok(rows);
    }

    // ---- advertiser: matching profiles, ad requests, history ----

    private JsonObject requestRow(Store.AdRequest r) {
        JsonObject o = new JsonObject();
        o.addProperty("request_id", r.id);
        o.addProperty("advertiser_user_id", r.advertiserId);
        o.addProperty("campaign_name", r.campaignName);
        o.addProperty("request_date", r.created.format(Store.DAY));
        o.addProperty("product_name", r.productName);
        o.addProperty("advertise_text", r.adText);
        o.addProperty("product_image", r.productImage);
        o.addProperty("social_platform", r.social);
        o.addProperty("country_name", str(s.country(r.countryId), "name"));
        o.addProperty("state_name", str(s.state(r.stateId), "name"));
        o.addProperty("category_name", str(s.category(r.categoryId), "category_name"));
        o.addProperty("subcategory_name", str(s.subcategory(r.subcategoryId), "subcategory_name"));
        o.addProperty("total_selected", String.valueOf(r.entries.size()));
        return o;
    }

    /** The advertiser's requests, newest first. */
    private List<Store.AdRequest> requestsOf(String advertiserId) {
        List<Store.AdRequest> out = new ArrayList<>();
        for (Store.AdRequest r : s.requests) if (r.advertiserId.equals(advertiserId)) out.add(0, r);
        return out;
    }

    private JsonObject getMyRecentAds() {
        if (missing("user_id")) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        JsonArray rows = new JsonArray();
        for (Store.AdRequest r : requestsOf(arg("user_id"))) if (rows.size() < 6) rows.add(requestRow(r));
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    private JsonObject getMyAdsHistory() {
        if (missing("user_id") || offset() < 0) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        JsonArray rows = new JsonArray();
        for (Store.AdRequest r : page(requestsOf(arg("user_id")), offset())) rows.add(requestRow(r));
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    /**
     * Users an advertiser may send an ad to: Business and Post & Earn users other than the advertiser,
     * phone verified, with a group link on the platform, in the country and, as closely as anyone is
     * found, the state, category and subcategory. widened[0] tells whether the match had to be widened.
     */
    private List<JsonObject> matchingUsers(String advertiserId, String countryId, String stateId, String categoryId,
                                           String subcategoryId, String platform, boolean[] widened) {
        String[][] levels = {{stateId, categoryId, subcategoryId}, {stateId, categoryId, ""}, {"", categoryId, ""}, {"", "", ""}};
        for (int level = 0; level < levels.length; level++) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                String type = str(u, "user_type");
                if (str(u, "user_id").equals(advertiserId) || !(type.equals("Business") || type.equals("Post_earn"))
                        || !str(u, "is_phone_verify").equals("Y") || !str(u, "can_post_ad_for_others").equals("Y")
                        || Store.firstLink(u, platform).isEmpty() || !str(u, "user_country_id").equals(countryId)) continue;
                String[] want = levels[level];
                if ((want[0].isEmpty() || str(u, "user_state_id").equals(want[0]))
                        && (want[1].isEmpty() || str(u, "category_id").equals(want[1]))
                        && (want[2].isEmpty() || str(u, "subcategory_id").equals(want[2]))) found.add(u);
            }
            if (!found.isEmpty()) {
                widened[0] = level > 0;
                return found;
            }
        }
        widened[0] = false;
        return new ArrayList<>();
    }

    private JsonObject getSelectedProfileList() {
        JsonObject answer;
        boolean[] widened = {false};
        if (missing("advertiser_id", "country_id", "category_id", "social_platform")
                || Store.linkKey(arg("social_platform")) == null) {
            answer = no("validation_failed");
        } else if (s.user(arg("advertiser_id")) == null) {
            answer = no("user_not_exists");
        } else if (arg("product_name").isEmpty()) {
            answer = no("invalid_product_name");
        } else {
            JsonArray rows = new JsonArray();
            for (JsonObject u : matchingUsers(arg("advertiser_id"), arg("country_id"), arg("state_id"), arg("category_id"),
                    arg("subcategory_id"), arg("social_platform"), widened)) {
                JsonObject row = new JsonObject();
                JsonObject v = s.view(u);
                row.addProperty("user_id", str(v, "user_id"));
                row.addProperty("user_name", str(v, "user_name"));
                row.addProperty("user_type", str(v, "user_type"));
                row.addProperty("country_name", str(v, "user_country_name"));
                row.addProperty("state_name", str(v, "user_state_name"));
                row.addProperty("category_name", str(v, "user_category_name"));
                row.addProperty("subcategory_name", str(v, "user_subcategory_name"));
                row.addProperty("product_name1", str(v, "product_name_1"));
                row.addProperty("group_link", Store.firstLink(u, arg("social_platform")));
                rows.add(row);
            }
            answer = rows.size() == 0 ? no("no_record_found") : ok(rows);
        }
        answer.addProperty("ShowDialog", widened[0] ? "true" : "false");
        return answer;
    }

    private JsonObject sendAdRequest() {
        if (missing("advertiser_user_id", "compaign_name", "social", "country_id", "category_id", "product_name",
                "ad_text", "selected_users_id") || Store.linkKey(arg("social")) == null) return no("validation_failed");
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(arg("selected_users_id")).getAsJsonArray()) ids.add(e.getAsString().trim());
        } catch (RuntimeException e) {
            return no("validation_failed");
        }
        JsonObject advertiser = s.user(arg("advertiser_user_id"));
        if (advertiser == null) return no("user_not_exists");
        JsonObject view = s.view(advertiser);
        if (str(view, "can_send_match_polling_ad").equals("N")) return envelope("NO", "match_pooling_ad_disabled", one(view));
        if (s.quotaLeft(advertiser) <= 0) return envelope("NO", "campaign_limit_exceed", one(view));
        for (Store.AdRequest r : s.requests) {
            if (r.advertiserId.equals(arg("advertiser_user_id")) && r.campaignName.equalsIgnoreCase(arg("compaign_name"))) {
                return no("campaign_name_exists");
            }
        }
        List<String> matching = new ArrayList<>();
        for (JsonObject u : matchingUsers(arg("advertiser_user_id"), arg("country_id"), arg("state_id"), arg("category_id"),
                arg("subcategory_id"), arg("social"), new boolean[1])) matching.add(str(u, "user_id"));
        if (ids.isEmpty() || ids.size() > Integer.parseInt(str(view, "allow_profiles")) || !matching.containsAll(ids)
                || ids.size() != ids.stream().distinct().count()) return no("invalid_selected_profiles");
        Multipart.Part image = files.get("productimg");
        if (image == null || image.data.length == 0) return no("product_image_upload_failed");

        Store.AdRequest r = s.newRequest();
        r.advertiserId = arg("advertiser_user_id");
        r.campaignName = arg("compaign_name");
        r.social = arg("social");
        r.countryId = arg("country_id");
        r.stateId = arg("state_id");
        r.categoryId = arg("category_id");
        r.subcategoryId = arg("subcategory_id");
        r.productName = arg("product_name");
        r.adText = arg("ad_text");
        r.productImage = s.storeFile(image);
        List<String> chats = Arrays.asList(arg("group_chat").split("#:#", -1));
        for (int i = 0; i < ids.size(); i++) {
            String chat = chats.size() == ids.size() ? chats.get(i).trim() : "";
            s.newEntry(r, ids.get(i), chat.isEmpty() ? Store.firstLink(s.user(ids.get(i)), r.social) : chat);
        }
        return okUser(advertiser);
    }

    private static String campaignStatus(Store.Entry e) {
        if (e.status.equals("Pending")) return "Pending";
        if (e.status.equals("Reject")) return "Rejected";
        switch (e.confirm) {
            case "1": return "Completed";
            case "2": return "Not Posted";
            case "3": return "Group Under 50";
            case "4": return "Text Missing";
            default: return "Posted";
        }
    }

    private JsonObject getSelectedProfileByRequestId() {
        if (missing("user_id", "request_id")) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        Store.AdRequest r = s.request(arg("request_id"));
        if (r == null || !r.advertiserId.equals(arg("user_id")) || r.entries.isEmpty()) return no("no_record_found");
        JsonArray rows = new JsonArray();
        for (Store.Entry e : r.entries) {
            JsonObject poster = s.user(e.userId);
            int notPosted = 0, textMissing = 0;
            for (Store.AdRequest any : s.requests) {
                for (Store.Entry x : any.entries) {
                    if (!x.userId.equals(e.userId)) continue;
                    if (x.confirm.equals("2")) notPosted++;
                    if (x.confirm.equals("4")) textMissing++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("profile_id", e.id);
            o.addProperty("advertise_id", r.id);
            o.addProperty("user_id", e.userId);
            o.addProperty("user_name", str(poster, "user_name"));
            o.addProperty("social_platform", r.social);
            o.addProperty("no_of_unique_clicks", String.valueOf(e.clicks.size()));
            o.addProperty("group_chat", e.groupChat);
            o.addProperty("advertiser_join_group", e.advertiserJoin);
            o.addProperty("user_approve_join_group", e.approveJoin);
            o.addProperty("user_status", e.status);
            o.addProperty("advertiser_confirm", e.confirm);
            o.addProperty("campaign_status", campaignStatus(e));
            o.addProperty("not_posted_cnt", String.valueOf(notPosted));
            o.addProperty("image_text_missing_cnt", String.valueOf(textMissing));
            o.addProperty("created_at", e.created.format(Store.TIME));
            o.addProperty("modified_at", e.modified.format(Store.TIME));
            rows.add(o);
        }
        return ok(rows);
    }

    // ---- Post & Earn: requests received, answers, joins, confirmations ----

    private JsonObject entryRow(Store.Entry e) {
        JsonObject o = requestRow(e.request);
        JsonObject poster = s.user(e.userId);
        o.addProperty("user_id", e.userId);
        o.addProperty("user_name", str(poster, "user_name"));
        o.addProperty("group_chat", e.groupChat);
        o.addProperty("advertiser_join_group", e.advertiserJoin);
        o.addProperty("user_approve_join_group", e.approveJoin);
        o.addProperty("user_status", e.status);
        return o;
    }

    /** Requests sent to the user and not yet answered, newest first, ten after start_limit. */
    private JsonObject getRequestAdHistory() {
        if (missing("user_id") || offset() < 0) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        List<Store.Entry> pending = new ArrayList<>();
        for (Store.AdRequest r : s.requests) {
            for (Store.Entry e : r.entries) if (e.userId.equals(arg("user_id")) && e.status.equals("Pending")) pending.add(0, e);
        }
        JsonArray rows = new JsonArray();
        for (Store.Entry e : page(pending, offset())) rows.add(entryRow(e));
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    /** The poster's entry of advertiser_id's request_id, or null. */
    private Store.Entry postersEntry() {
        Store.Entry e = s.entry(arg("request_id"), arg("user_id"));
        return e != null && e.request.advertiserId.equals(arg("advertiser_id")) ? e : null;
    }

    private JsonObject allowAdvertiserToJoinGroup() {
        if (missing("user_id", "advertiser_id", "request_id")) return no("validation_failed");
        if (s.user(arg("user_id")) == null || s.user(arg("advertiser_id")) == null) return no("user_not_exists");
        Store.Entry e = postersEntry();
        if (e == null || !e.status.equals("Pending")) return no("invalid");
        e.approveJoin = "Y";
        e.modified = LocalDateTime.now();
        return ok(one(entryRow(e)));
    }

    /** Groups the advertiser was invited to and has not joined yet. */
    private JsonObject getAdvertiserJoinGroupList() {
        if (missing("user_id")) return no("validation_failed");
        if (s.user(arg("user_id")) == null) return no("user_not_exists");
        JsonArray rows = new JsonArray();
        for (Store.AdRequest r : requestsOf(arg("user_id"))) {
            for (Store.Entry e : r.entries) {
                if (e.approveJoin.equals("Y") && e.advertiserJoin.equals("N") && e.status.equals("Pending")) rows.add(entryRow(e));
            }
        }
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    private JsonObject acceptRejectRequestByUser() {
        if (missing("user_id", "advertiser_id", "request_id", "status")
                || !(arg("status").equals("Send") || arg("status").equals("Reject"))) return no("validation_failed");
        JsonObject poster = s.user(arg("user_id")), advertiser = s.user(arg("advertiser_id"));
        if (poster == null || advertiser == null) return no("user_not_exists");
        Store.Entry e = postersEntry();
        if (e == null || !e.status.equals("Pending")) return no("invalid");
        e.status = arg("status");
        e.modified = LocalDateTime.now();
        if (e.status.equals("Reject")) {
            poster.addProperty("total_number_of_reject_request", String.valueOf(Integer.parseInt(str(poster, "total_number_of_reject_request")) + 1));
            s.countTowardsSuspension(poster, "number_of_reject_request", "rejectsBeforeSuspension", "Request Reject");
        }
        return okUser(poster);
    }

    /** Postings of the advertiser's ads awaiting the advertiser's confirmation. */
    private JsonObject advertiserNotifications(String advertiserId) {
        if (advertiserId.isEmpty()) return no("validation_failed");
        if (s.user(advertiserId) == null) return no("user_not_exists");
        JsonArray rows = new JsonArray();
        for (Store.AdRequest r : requestsOf(advertiserId)) {
            for (Store.Entry e : r.entries) if (e.status.equals("Send") && e.confirm.equals("0")) rows.add(entryRow(e));
        }
        return rows.size() == 0 ? no("no_record_found") : ok(rows);
    }

    /** status 1 done (pays the poster), 2 not posted, 3 group under 50, 4 text missing. */
    private JsonObject getAdvertiserConfirmation() {
        if (missing("user_id", "advertiser_id", "request_id", "status") || !arg("status").matches("[1-4]")) return no("validation_failed");
        JsonObject poster = s.user(arg("user_id"));
        if (poster == null || s.user(arg("advertiser_id")) == null) return no("user_not_exists");
        Store.Entry e = postersEntry();
        if (e == null || !e.status.equals("Send") || !e.confirm.equals("0")) return no("invalid");
        e.confirm = arg("status");
        e.modified = LocalDateTime.now();
        if (e.confirm.equals("1")) {
            Store.Earning earning = s.pay("posting", poster, Store.money(s.setting("postingEarning")));
            earning.requestId = e.request.id;
            earning.campaignName = e.request.campaignName;
        } else if (e.confirm.equals("3")) {
            poster.addProperty("less_contacts_group_platform", e.request.social);
            s.countTowardsSuspension(poster, "no_times_less_contacts", "lessContactsBeforeSuspension", "Less Contacts");
        }
        return advertiserNotifications(arg("advertiser_id"));
    }

    // ---- earnings and payout ----

    private static float f(BigDecimal b) { return b.floatValue(); }

    private JsonObject getPostingEarningHistory() {
        if (missing("user_id") || offset() < 0) return no("validation_failed");
        String id = arg("user_id");
        if (s.user(id) == null) return no("user_not_exists");
        List<Store.Earning> mine = new ArrayList<>();
        for (Store.Earning e : s.earnings) if (e.kind.equals("posting") && e.toUserId.equals(id)) mine.add(0, e);
        JsonArray rows = new JsonArray();
        for (Store.Earning e : page(mine, offset())) {
            JsonObject o = new JsonObject();
            o.addProperty("history_id", e.id);
            o.addProperty("user_id", e.toUserId);
            o.addProperty("request_id", e.requestId);
            o.addProperty("campaign_name", e.campaignName);
            o.addProperty("earning_amount", e.amount.toPlainString());
            o.addProperty("is_perfectly_done", "Y");
            o.addProperty("created_at", e.created.format(Store.TIME));
            rows.add(o);
        }
        int sent = 0, done = 0;
        for (Store.AdRequest r : s.requests) {
            for (Store.Entry e : r.entries) {
                if (!e.userId.equals(id)) continue;
                if (e.status.equals("Send")) sent++;
                if (e.confirm.equals("1")) done++;
            }
        }
        JsonObject o = rows.size() == 0 ? no("no_record_found") : ok(rows);
        o.addProperty("totalCampaign", sent);
        o.addProperty("totalCampaignDone", done);
        o.addProperty("totalEarning", f(s.earned("posting", id, false)));
        o.addProperty("totalEarningCurrentMonth", f(s.earned("posting", id, true)));
        o.addProperty("currentLeadingEarn", f(s.leadingThisMonth("posting")));
        o.addProperty("topPostAndEarn", f(Store.money(s.setting("topPosterBonus"))));
        return o;
    }

    private JsonObject getReferralearningHistory() {
        if (missing("user_id") || offset() < 0) return no("validation_failed");
        String id = arg("user_id");
        JsonObject u = s.user(id);
        if (u == null) return no("user_not_exists");
        List<Store.Earning> mine = new ArrayList<>();
        for (Store.Earning e : s.earnings) if (e.kind.equals("referral") && e.toUserId.equals(id)) mine.add(0, e);
        JsonArray rows = new JsonArray();
        for (Store.Earning e : page(mine, offset())) {
            JsonObject o = new JsonObject();
            o.addProperty("history_id", e.id);
            o.addProperty("from_user_id", e.fromUserId);
            o.addProperty("to_user_id", e.toUserId);
            o.addProperty("user_name", str(s.user(e.fromUserId), "user_name"));
            o.addProperty("earn_amount", e.amount.toPlainString());
            o.addProperty("user_updated_amount", e.balanceAfter.toPlainString());
            o.addProperty("is_paid", "Y");
            o.addProperty("user_status", e.tier);
            o.addProperty("created_at", e.created.format(Store.TIME));
            rows.add(o);
        }
        int referred = 0, paid = 0;
        for (JsonObject other : s.users.values()) {
            if (!str(other, "_referred_by").equals(id)) continue;
            referred++;
            for (JsonElement pay : s.payments) {
                if (str(pay.getAsJsonObject(), "user_id").equals(str(other, "user_id"))) {
                    paid++;
                    break;
                }
            }
        }
        JsonObject o = rows.size() == 0 ? no("no_record_found") : ok(rows);
        o.addProperty("CountYouReferred", referred);
        o.addProperty("CountPaidReferred", paid);
        o.addProperty("Referralbalance", Store.money(str(u, "referral_balance")).toPlainString());
        o.addProperty("currentMonthEarning", f(s.earned("referral", id, true)));
        o.addProperty("topMostEarnThisMonth", f(Store.money(s.setting("topReferrerBonus"))));
        o.addProperty("currentLeadingAmt", f(s.leadingThisMonth("referral")));
        return o;
    }

    /** Takes the amount plus the seeded percentage charge from the referral balance, then the earning balance. */
    private JsonObject payoutReferralEarning() {
        BigDecimal amount;
        try {
            amount = Store.money(arg("withdraw_amount"));
        } catch (NumberFormatException e) {
            return no("validation_failed");
        }
        if (missing("user_id", "paypal_email", "withdraw_amount") || !EMAIL.matcher(arg("paypal_email")).matches()
                || amount.signum() <= 0) return no("validation_failed");
        JsonObject u = s.user(arg("user_id"));
        if (u == null) return no("user_not_exists");
        BigDecimal charge = amount.multiply(Store.money(s.setting("payoutCharges")))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal referral = Store.money(str(u, "referral_balance")), earning = Store.money(str(u, "earning_balance"));
        BigDecimal total = amount.add(charge);
        if (total.compareTo(referral.add(earning)) > 0) return no("insufficient_balance");
        if (amount.compareTo(Store.money(s.setting("minimumWithdrawAmount"))) < 0) return no("minimum_balance");
        BigDecimal fromReferral = total.min(referral);
        u.addProperty("referral_balance", referral.subtract(fromReferral).toPlainString());
        u.addProperty("earning_balance", earning.subtract(total.subtract(fromReferral)).toPlainString());
        JsonObject payout = new JsonObject();
        payout.addProperty("user_id", str(u, "user_id"));
        payout.addProperty("paypal_email", arg("paypal_email"));
        payout.addProperty("amount", amount.toPlainString());
        payout.addProperty("charge", charge.toPlainString());
        payout.addProperty("created_at", LocalDateTime.now().format(Store.TIME));
        s.payouts.add(payout);
        return okUser(u);
    }
}
