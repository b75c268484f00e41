/*
 * Tests the screen where a Post & Earn user keeps group chat links, opened from the fifth row of
 * the user drawer. The tests type into the EditText of a given row inside each app's LinearLayout
 * container and add rows with the more-link buttons. After saving, they read the server's stored
 * user or reopen the screen to see the rows rebuilt. Validation is checked in the order the save
 * button reports it, and the last test covers rotation and a save answered after leaving.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J14: a Post & Earn user's group chat links, several per app and a WeChat QR code, saved and read back. */
public class FragGroupChatLinkPostEarnTest extends PostEarnCase {

    @Test
    public void severalLinksPerAppAreSavedAndReadBack() throws Exception {
        // The user starts with one WhatsApp link in the profile, so the screen opens with exactly
        // one filled WhatsApp row. The Line container already has a row 0 to type into.
        String pia = user("Post_earn", "Pia");
        ActHome home = home(pia);
        View screen = links(home);
        LinearLayout whatsApp = screen.findViewById(R.id.layoutWhatsAppLinksContainer);
        LinearLayout line = screen.findViewById(R.id.layoutLineLinksContainer);
        assertEquals(1, whatsApp.getChildCount());
        assertEquals("https://chat.whatsapp.com/pia", text(whatsApp.getChildAt(0), R.id.edtWhatsupLink));
        screen.findViewById(R.id.txtWhatsubmitMoreLink).performClick();
        type(whatsApp, 1, R.id.edtWhatsupLink, "https://chat.whatsapp.com/pia2");
        type(line, 0, R.id.edtLineLink, "https://line.me/R/ti/g/pia1");
        screen.findViewById(R.id.txtLineSubmitMoreLink).performClick();
        type(line, 1, R.id.edtLineLink, "https://line.me/R/ti/g/pia2");

        // Camera and storage permissions are granted up front, so the image pick is not held up by
        // a permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.wechatChatLink1).findViewById(R.id.imgEditQrLink).performClick();
        android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the choice dialog is taken as the gallery. The started intent is then answered
        // with RESULT_OK and the URI of a 4 by 4 PNG written to the app's files folder.
        pick.getListView().performItemClick(null, 0, 0);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        File qr = new File(context.getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));

        screen.findViewById(R.id.btn_save_grp_chat_link).performClick();
        waitForText(home, string(R.string.str_sucess_chat_error));
        // WhatsApp links are stored as a JSON array of objects, one link key each, in row order.
        assertEquals("[{\"link\":\"https://chat.whatsapp.com/pia\"},{\"link\":\"https://chat.whatsapp.com/pia2\"}]",
                server.user(pia).get("whatsapp_group").getAsString());

        home = home(pia);
        screen = links(home);
        whatsApp = screen.findViewById(R.id.layoutWhatsAppLinksContainer);
        line = screen.findViewById(R.id.layoutLineLinksContainer);
        // Reopening rebuilds from the saved data: two rows each for WhatsApp and Line, the first
        // WeChat QR row visible and the second hidden. The stored WeChat value points into the
        // server's uploads folder.
        assertEquals(2, whatsApp.getChildCount());
        assertEquals("https://chat.whatsapp.com/pia2", text(whatsApp.getChildAt(1), R.id.edtWhatsupLink));
        assertEquals(2, line.getChildCount());
        assertEquals("https://line.me/R/ti/g/pia1", text(line.getChildAt(0), R.id.edtLineLink));
        assertEquals("https://line.me/R/ti/g/pia2", text(line.getChildAt(1), R.id.edtLineLink));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wechatChatLink1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wechatChatLink2).getVisibility());
        assertTrue(server.user(pia).get("wechat").getAsString().contains(server.rootUrl() + "uploads/"));
    }

    @Test
    public void wrongSiteDuplicatesAndNoLinkAreRefusedUpToTenRows() throws Exception {
        String pia = user("Post_earn", "Pia");
        ActHome home = home(pia);
        View screen = links(home);
        LinearLayout whatsApp = screen.findViewById(R.id.layoutWhatsAppLinksContainer);
        LinearLayout line = screen.findViewById(R.id.layoutLineLinksContainer);
        // A WhatsApp link typed into a Line box fails with the invalid URL message, so each box
        // takes only its own app's links.
        type(line, 0, R.id.edtLineLink, "https://chat.whatsapp.com/notline");
        screen.findViewById(R.id.btn_save_grp_chat_link).performClick();
        waitForText(home, string(R.string.str_invalid_url));

        type(line, 0, R.id.edtLineLink, "https://line.me/R/ti/g/same");
        screen.findViewById(R.id.txtLineSubmitMoreLink).performClick();
        // The duplicate check ignores case, so same and SAME count as one link.
        type(line, 1, R.id.edtLineLink, "https://line.me/R/ti/g/SAME");
        screen.findViewById(R.id.btn_save_grp_chat_link).performClick();
        waitForText(home, string(R.string.str_duplicate_url_whatsapp));

        // A single space counts as empty. With every box blank, the save asks for at least one
        // link, and the server keeps the first WhatsApp link and an empty Line value.
        type(whatsApp, 0, R.id.edtWhatsupLink, " ");
        type(line, 0, R.id.edtLineLink, "");
        type(line, 1, R.id.edtLineLink, "");
        screen.findViewById(R.id.btn_save_grp_chat_link).performClick();
        waitForText(home, string(R.string.str_select_one_link));
        assertEquals("[{\"link\":\"https://chat.whatsapp.com/pia\"}]", server.user(pia).get("whatsapp_group").getAsString());
        assertEquals("", server.user(pia).get("line_group").getAsString());

        // Starting from one row, ten clicks would make eleven rows, but the count stops at ten and
        // the add link is hidden.
        for (int i = 1; i <= 10; i++) {
            screen.findViewById(R.id.txtWhatsubmitMoreLink).performClick();
        }
        assertEquals(10, whatsApp.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txtWhatsubmitMoreLink).getVisibility());
    }

    @Test
    public void linksShowAfterRotationAndASaveAnsweredAfterLeavingIsQuiet() throws Exception {
        // The profile value holds two links joined by #:#. The screen must split it into two rows,
        // also after another screen is opened over it and the activity is rotated and taken back.
        ActHome home = home(user("Post_earn", "Pia", "whatsapp_group", "https://chat.whatsapp.com/pia#:#https://chat.whatsapp.com/pia2"));
        links(home);
        open(home, R.id.list_view_inside_nav_info, 0);
        home = rotateAndGoBack(home);
        LinearLayout whatsApp = shown(home, FragGroupChatLinkPostEarn.class).getView().findViewById(R.id.layoutWhatsAppLinksContainer);
        assertEquals(2, whatsApp.getChildCount());
        assertEquals("https://chat.whatsapp.com/pia", text(whatsApp.getChildAt(0), R.id.edtWhatsupLink));
        assertEquals("https://chat.whatsapp.com/pia2", text(whatsApp.getChildAt(1), R.id.edtWhatsupLink));
        // A save is started and the screen is left at once. The answer is never checked, so the
        // test only needs nothing to fail.
        home.findViewById(R.id.btn_save_grp_chat_link).performClick();
        leave(home);
    }

    /**
     * Each row is a child of the container, so index picks the row and id picks the box inside it.
     */
    private static void type(LinearLayout rows, int index, int id, String link) {
        ((EditText) rows.getChildAt(index).findViewById(id)).setText(link);
    }

    private static View links(ActHome home) {
        ListView drawer = home.findViewById(R.id.list_view_inside_nav_user_info);
        // Row 4 of the user drawer opens the link screen; performItemClick is handed the adapter's
        // own view for that row.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        return shown(home, FragGroupChatLinkPostEarn.class).getView();
    }
}
