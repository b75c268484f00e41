package com.melrozo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActIntro;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.Config;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.RegisterUserModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Helpers of the Post & Earn and notification tests: users of the stand-in, the other party's calls
 * made straight to the stand-in (an advertiser sending an ad, a poster answering), and ActHome
 * reached through the launcher.
 */
public abstract class PostEarnCase extends AppTestCase {

    /**
     * Shared by call, sendAd and browse. followRedirects(false) keeps a 3xx answer as it is, so
     * its Location header stays readable.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();

    /** A user of the stand-in in Texas, Electronics / Phones, with a WhatsApp group; kv override. */
    protected String user(String type, String name, String... kv) {
        Map<String, String> f = new HashMap<>();
        f.put("user_type", type);
        f.put("user_name", name);
        // The phone number is derived from the name, so the same name always gives the same number
        // and distinct names usually differ. Math.abs of Integer.MIN_VALUE stays negative.
        f.put("user_phoneno", String.valueOf(Math.abs(name.hashCode())));
        // Fixed ids that match the targeting sendAd sends (country 1, state 3, category 2,
        // subcategory 3), so every user made here falls in that market.
        f.put("user_country_id", "1");
        f.put("user_state_id", "3");
        f.put("category_id", "2");
        f.put("subcategory_id", "3");
        f.put("product_name_1", "phones");
        // One group link per name, lower-cased: Dana gets a link ending in /dana.
        f.put("whatsapp_group", "https://chat.whatsapp.com/" + name.toLowerCase());
        // kv pairs go in last, so they override any default above.
        for (int i = 0; i < kv.length; i += 2) {
            f.put(kv[i], kv[i + 1]);
        }
        return addUser(f);
    }

    /** Posts a form to one endpoint of the stand-in, as the other party's app would. */
    protected JsonObject call(String endpoint, String... kv) throws IOException {
        // Fields go out form-encoded in the given order, and a repeated key is sent twice.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // endpoint is joined to baseUrl directly, the same way sendAd joins "sendAdRequest".
        return send(new Request.Builder().url(server.baseUrl() + endpoint).post(form.build()).build());
    }

    /** An advertiser's sendAdRequest to the stand-in on WhatsApp; answers the new request's id. */
    protected String sendAd(String advertiserId, String campaign, String... posterIds) throws IOException {
        // Builds a JSON array of quoted ids by hand: ids 7 and 9 give ["7","9"]. A comma goes
        // before every id but the first, which is detected by the builder holding more than the
        // opening bracket.
        StringBuilder ids = new StringBuilder("[");
        for (String id : posterIds) {
            ids.append(ids.length() > 1 ? "," : "").append('"').append(id).append('"');
        }
        // The product image part is a three-byte body typed image/jpeg under the file name p.jpg.
        // It is what makes the request multipart.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("productimg", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        // Pairs of field name and value. The targeting ids match the ones user gives every user,
        // so the posters named here fall in the targeted market.
        String[] kv = {"advertiser_user_id", advertiserId, "compaign_name", campaign, "social", "WhatsApp",
                "country_id", "1", "state_id", "3", "category_id", "2", "subcategory_id", "3",
                "product_name", campaign + " phone", "ad_text", "Buy the " + campaign + " phone", "selected_users_id", ids + "]"};
        for (int i = 0; i < kv.length; i += 2) {
            body.addFormDataPart(kv[i], kv[i + 1]);
        }
        JsonObject answer = send(new Request.Builder().url(server.baseUrl() + "sendAdRequest").post(body.build()).build());
        // Passing the whole answer as the message shows the server's reply when RESULT is not YES.
        // A missing RESULT throws NullPointerException instead.
        assertTrue(answer.toString(), answer.get("RESULT").getAsString().equals("YES"));
        return server.requests().get(server.requests().size() - 1).getAsJsonObject().get("request_id").getAsString();
    }

    /** The stand-in's entry of one selected user of a request (user_status, advertiser_confirm...). */
    protected JsonObject entry(String requestId, String userId) {
        // Searches every request and each of its entries in order, and the first match wins. No
        // match fails the test with an AssertionError naming both ids.
        for (JsonElement r : server.requests()) {
            if (r.getAsJsonObject().get("request_id").getAsString().equals(requestId)) {
                for (JsonElement e : r.getAsJsonObject().getAsJsonArray("entries")) {
                    if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no entry " + requestId + "/" + userId);
    }

    /** Opens a page of the app's server (a Config URL) on the stand-in, as a browser would; answers where it sends on. */
    protected String browse(String configUrl) throws IOException {
        // Unlike HomeCase.browse, no redirect is followed. The first answer's Location header
        // comes back unmapped, or null when the page sends none.
        Request request = new Request.Builder().url(configUrl.replace(Config.DOMAIN, server.rootUrl())).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return response.header("Location");
        }
    }

    private JsonObject send(Request request) throws IOException {
        try (okhttp3.Response response = http.newCall(request).execute()) {
            // Every answer must be a JSON object. A non-JSON body throws from the parser, and a
            // JSON array fails at getAsJsonObject.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs in as the user and starts the launcher, which reaches ActHome with the stand-in's record. */
    protected ActHome home(String userId) {
        signIn(userId);
        PreferenceConnector.removeKey(context, PreferenceConnector.USER_NAME);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> !PreferenceConnector.readString(context, PreferenceConnector.USER_NAME, "").isEmpty());
        // Four more seconds of looper time let ActIntro's delayed work fall due before next looks
        // for ActHome.
        advance(4000);
        return next(intro, ActHome.class);
    }

    /** Stores the stand-in's record of the user as sign-in does (CommonUtils.updateUserData). */
    protected void signedIn(String userId) {
        CommonUtils.updateUserData(context, new Gson().fromJson(server.user(userId), RegisterUserModel.class));
    }

    /** A push as the device delivers it to the app: notification_type, message and payload extras. */
    protected void push(String type, String message, String payload) {
        // Targeting the app's package limits delivery to its own receivers for this action. The
        // extras carry the push fields.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("notification_type", type).putExtra("message", message).putExtra("payload", payload));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a drawer list and runs the fragment transaction, but no answer yet. */
    protected static void open(ActHome home, int listId, int position) {
        ListView list = home.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the transaction at once without idling the looper. HomeCase.clickRow uses
        // advance(0) instead, which also runs anything else that is due.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Rotates the home: a new instance gets its saved state and, as ActHome does, opens on
     * FragMain; Back then shows again the screen that lay under the top one.
     */
    public static ActHome rotateAndGoBack(ActHome home) {
        ActHome again = recreate(home);
        again.onBackPressed();
        return again;
    }

    /** Leaves the top screen by Back while its call is under way, and lets the answers come in. */
    public static void leave(ActHome home) {
        home.onBackPressed();
        // settle keeps the looper running for a second, so the call of the screen that was left
        // delivers its answer after that screen is gone.
        settle();
    }

    protected static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is missing under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the home's container shows a fragment of the class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(ActHome home, Class<T> type) {
        // isInstance is false for null, so an empty container keeps the wait going.
        waitUntil(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container_body)));
        // The wait above has just seen a T here, so the cast holds unless the container changes
        // between the two reads.
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits until a showing dialog holds the view id, and answers that dialog. */
    protected static Dialog dialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // getShownDialogs also lists dialogs that were already dismissed, so isShowing filters
            // those out. When several dialogs match, the last in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the activity's snackbar says the text. */
    protected static void waitForText(Activity activity, String text) {
        waitUntil(() -> {
            // Only the first snackbar_text in the tree is checked, and its text must match
            // exactly.
            TextView bar = activity.findViewById(R.id.snackbar_text);
            return bar != null && bar.getText().toString().equals(text);
        });
    }

    protected String string(int id) {
        // Resolves against the application, so a test can compare screen text with the app's own
        // strings.
        return context.getString(id);
    }
}
