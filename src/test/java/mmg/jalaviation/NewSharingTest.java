/*
 * Tests of the new-sharing form and the edit-sharing form. A photo comes from the camera or the
 * gallery through a pull-up menu, and a type comes from a three-row menu. Confirming checks for a
 * photo and then for a type. The tests cover posting and editing, a server refusal, and cancel
 * clearing the form. Result intents are handed back by hand through ShadowActivity.receiveResult,
 * because Robolectric only records the activities a test starts for a result. Server data is
 * edited mid-test to make the server refuse a post or an edit.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.NewSharing.NewSharingActivity;
import mmg.jalaviation.User.DetailView.MySharingDetailActivity;

public class NewSharingTest extends AppTestBase {

    /**
     * The pull-up menu in the latest popup. Row 0 starts the camera and row 1 the gallery.
     */
    private static RecyclerView menu() {
        return latestPopup().getContentView().findViewById(R.id.rv_pull_up_menu);
    }

    private static Bitmap photo(int width, int height) {
        // Fills the bitmap with solid blue. Only the bitmap's size matters to the tests.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** The camera hands back its thumbnail in "data". */
    private static void takePhoto(Activity screen, int photoButton, Bitmap thumbnail) {
        screen.findViewById(photoButton).performClick();
        tapRow(menu(), 0);
        // Takes the intent that the camera row started for a result, checks that it is an image
        // capture, and answers it with the thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // Lets the activity handle the result, so the photo is in place before the next step.
        settle();
    }

    private static void chooseType(Activity screen, int typeButton, int row) {
        screen.findViewById(typeButton).performClick();
        // The menu has one row per sharing type, three in all.
        assertEquals(3, menu().getAdapter().getItemCount());
        tapRow(menu(), row);
    }

    private NewSharingActivity newSharing(MainActivity main) throws Exception {
        login(main, R.id.ll_newSharing, 2, R.id.login_facebook_btn);
        return follow(main, NewSharingActivity.class);
    }

    @Test
    public void aPickedPhotoIsTurnedScaledAndPostedThenTheWallShowsItFirst() throws Exception {
        MainActivity main = startApp();
        NewSharingActivity screen = newSharing(main);
        assertEquals(app.user.getUserDetails().getUsername(), text(screen, R.id.new_sharing_username));
        screen.findViewById(R.id.new_sharing_select_photo_btn).performClick();
        tapRow(menu(), 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery row starts a chooser. The actual ACTION_GET_CONTENT intent sits inside it
        // under EXTRA_INTENT.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The fake cursor reports a first row and answers every integer column with 90. Any
        // integer the app queries for the picked image therefore comes back as 90.
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getInt(int column) {
                return 90;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        assertNotNull(((ImageView) screen.findViewById(R.id.new_sharing_photo)).getDrawable());
        // Type row 1 is "Scenery", which is posted as type_id 2.
        chooseType(screen, R.id.new_sharing_sort_btn, 1);
        assertEquals("Scenery", text(screen, R.id.new_sharing_sort));
        ((EditText) screen.findViewById(R.id.new_sharing_content)).setText("Sunrise at Mount Fuji");
        screen.findViewById(R.id.new_sharing_confrim_btn).performClick();
        waitUntil("posted", screen::isFinishing);
        JSONArray sharings = server.data().getJSONArray("sharings");
        // The new sharing is the last one in the server's array.
        JSONObject posted = sharings.getJSONObject(sharings.length() - 1);
        assertEquals("Sunrise at Mount Fuji", posted.getString("caption"));
        assertEquals(2, posted.getInt("type_id"));
        assertEquals(app.user.getAccessToken().getUser_id(), posted.getInt("created_by"));
        // the host's MediaStore hands back a square picture; the app turns it and scales it to 600 wide
        assertEquals(600, posted.getInt("image_width"));
        assertEquals(600, posted.getInt("image_height"));
        // After posting, the wall opens with the new sharing in its first grid position.
        final SharingActivity wall = follow(screen, SharingActivity.class);
        final RecyclerView grid = wall.findViewById(R.id.sharing_recycler_view);
        waitUntil("wall", () -> grid.getChildCount() > 0);
        assertEquals("Sunrise at Mount Fuji", ((TextView) grid.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.sharing_caption)).getText().toString());
    }

    @Test
    public void confirmNeedsAPhotoThenATypeAndCancelClearsTheForm() throws Exception {
        MainActivity main = startApp();
        NewSharingActivity screen = newSharing(main);
        // The count before any confirm. The test checks at the end that it hasn't changed.
        int before = server.data().getJSONArray("sharings").length();
        screen.findViewById(R.id.new_sharing_confrim_btn).performClick();
        // With no photo, confirm shows the photo banner. With a photo but no type, it shows the
        // type banner.
        assertEquals(screen.getString(R.string.pleaseSelectPhoto), banner());
        takePhoto(screen, R.id.new_sharing_select_photo_btn, photo(160, 120));
        screen.findViewById(R.id.new_sharing_confrim_btn).performClick();
        assertEquals(screen.getString(R.string.pleaseSelectSort), banner());
        chooseType(screen, R.id.new_sharing_sort_btn, 0);
        ((EditText) screen.findViewById(R.id.new_sharing_content)).setText("draft");
        // Cancel clears the type and the caption, and it also clears the photo, since the next
        // confirm asks for a photo again.
        screen.findViewById(R.id.new_sharing_cancel_btn).performClick();
        assertEquals("", text(screen, R.id.new_sharing_sort));
        assertEquals("", text(screen, R.id.new_sharing_content));
        screen.findViewById(R.id.new_sharing_confrim_btn).performClick();
        assertEquals(screen.getString(R.string.pleaseSelectPhoto), banner());
        // Gives any post that started in the background time to arrive, before the test checks
        // that no sharing was added.
        Thread.sleep(300);
        settle();
        assertEquals(before, server.data().getJSONArray("sharings").length());
    }

    @Test
    public void aPostTheServerRefusesKeepsTheFormOpen() throws Exception {
        MainActivity main = startApp();
        final NewSharingActivity screen = newSharing(main);
        takePhoto(screen, R.id.new_sharing_select_photo_btn, photo(160, 120));
        chooseType(screen, R.id.new_sharing_sort_btn, 0);
        ((EditText) screen.findViewById(R.id.new_sharing_content)).setText("Street food");
        // Empties the sharing types on the server, so the server refuses the post.
        server.data().put("sharing_types", new JSONArray()); // the type was withdrawn meanwhile
        screen.findViewById(R.id.new_sharing_confrim_btn).performClick();
        // Waits until the latest dialog has closed, which happens once the refusal has come back.
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("Street food", text(screen, R.id.new_sharing_content));
    }

    /** A sharing of the logged-in user, shown in the Me tab's My Sharings. */
    private MySharingDetailActivity mySharing(MainActivity main) throws Exception {
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        // Gives the logged-in user a sharing with id 50, which becomes index 4 of the server's
        // array.
        server.data().getJSONArray("sharings").put(new JSONObject().put("id", 50).put("type_id", 1)
                .put("category_id", 1).put("created_by", app.user.getAccessToken().getUser_id())
                .put("caption", "Market breakfast").put("posted", "2016-11-06T08:00:00+0800")
                .put("image", "sharing_1.png").put("image_width", 600).put("image_height", 600)
                .put("liked_by", new JSONArray()));
        backToTabs();
        final RecyclerView list = main.findViewById(R.id.user_recycler_view);
        waitUntil("my sharings", () -> list.getChildCount() == 1);
        // Clicks both the swipe row and its surface view, and then expects the sharing detail.
        list.getChildAt(0).findViewById(R.id.myshare_swipe).performClick();
        ((com.daimajia.swipe.SwipeLayout) list.getChildAt(0)).getSurfaceView().performClick();
        return follow(main, MySharingDetailActivity.class);
    }

    @Test
    public void editingMySharingPostsTheChangeAndTheMeTabShowsIt() throws Exception {
        MainActivity main = startApp();
        MySharingDetailActivity detail = mySharing(main);
        assertEquals("Market breakfast", text(detail, R.id.my_sharing_detail_caption));
        detail.findViewById(R.id.my_sharing_detail_edit_btn).performClick();
        // The edit screen is started for a result. The test builds it by hand from the recorded
        // intent, so it can read its result code and result intent later.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        final EditSharingActivity edit = org.robolectric.Robolectric.buildActivity(EditSharingActivity.class, open.intent)
                .setup().get();
        assertEquals("Market breakfast", text(edit, R.id.edit_sharing_content));
        assertEquals("Food", text(edit, R.id.edit_sharing_sort));
        waitUntil("current photo", () -> ((ImageView) edit.findViewById(R.id.edit_sharing_photo)).getDrawable() != null);
        // Type row 2 is "Culture", posted as type_id 3.
        chooseType(edit, R.id.edit_sharing_sort_btn, 2);
        ((EditText) edit.findViewById(R.id.edit_sharing_content)).setText("Market breakfast in Taipei");
        edit.findViewById(R.id.edit_sharing_confrim_btn).performClick();
        waitUntil("saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject saved = server.data().getJSONArray("sharings").getJSONObject(4);
        assertEquals(50, saved.getInt("id"));
        assertEquals(3, saved.getInt("type_id"));
        // The photo wasn't changed, so the stored width stays 600.
        assertEquals(600, saved.getInt("image_width"));
        // Hands the edit result back to the detail screen, which then finishes.
        shadowOf(detail).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(detail.isFinishing());
        backToTabs();
        final RecyclerView list = main.findViewById(R.id.user_recycler_view);
        waitUntil("changed sharing", () -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0)
                .findViewById(R.id.mysharing_caption)).getText().toString().equals("Market breakfast in Taipei"));
        assertEquals("Culture‧文化", ((TextView) list.getChildAt(0).findViewById(R.id.mysharing_type)).getText().toString());
    }

    @Test
    public void anEditTheServerRefusesKeepsTheFormOpen() throws Exception {
        MainActivity main = startApp();
        MySharingDetailActivity detail = mySharing(main);
        detail.findViewById(R.id.my_sharing_detail_edit_btn).performClick();
        final EditSharingActivity edit = follow(detail, EditSharingActivity.class);
        waitUntil("current photo", () -> ((ImageView) edit.findViewById(R.id.edit_sharing_photo)).getDrawable() != null);
        // Gives the sharing another creator, so the server refuses the edit.
        server.data().getJSONArray("sharings").getJSONObject(4).put("created_by", 2); // no longer the user's
        edit.findViewById(R.id.edit_sharing_confrim_btn).performClick();
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        // After the refusal no result was set, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void editConfirmAfterClearingShowsItsBanners() throws Exception {
        MainActivity main = startApp();
        MySharingDetailActivity detail = mySharing(main);
        detail.findViewById(R.id.my_sharing_detail_edit_btn).performClick();
        final EditSharingActivity edit = follow(detail, EditSharingActivity.class);
        waitUntil("current photo", () -> ((ImageView) edit.findViewById(R.id.edit_sharing_photo)).getDrawable() != null);
        // Cancel clears the form, the current photo included, so confirming asks for a photo and
        // then for a type.
        edit.findViewById(R.id.edit_sharing_cancel_btn).performClick();
        edit.findViewById(R.id.edit_sharing_confrim_btn).performClick();
        assertEquals(edit.getString(R.string.pleaseSelectPhoto), banner());
        takePhoto(edit, R.id.edit_sharing_select_photo_btn, photo(160, 120));
        edit.findViewById(R.id.edit_sharing_confrim_btn).performClick();
        assertEquals(edit.getString(R.string.pleaseSelectSort), banner());
        // Neither confirm reached the server, so the caption is unchanged.
        assertEquals("Market breakfast", server.data().getJSONArray("sharings").getJSONObject(4).getString("caption"));
    }
}
