/*
 * Tests of the Me tab after login: the user's name and counts, the three lists (my sharings,
 * bookmarked packages and liked sharings), swipe-to-delete and the detail screens opened from the
 * rows. meTab logs in, seeds the server so the user owns, likes and bookmarks known entries,
 * reloads the tab and fills the fields main and list. showList, rowText, swipeLeft and open all
 * read those fields, so each test calls meTab first. Deletions are checked both in the list and in
 * server.data().
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import mmg.jalaviation.User.DetailView.MyChoicesDetailActivity;
import mmg.jalaviation.User.DetailView.MyLikedDetailActivity;
import mmg.jalaviation.User.DetailView.MySharingDetailActivity;
import mmg.jalaviation.User.SettingActivity;

public class MeTabTest extends AppTestBase {
    /**
     * The activity that meTab starts. The helpers below read it.
     */
    private MainActivity main;
    /**
     * The Me tab's list, shared by all three tabs. Whichever tab is active decides its adapter and
     * its rows.
     */
    private RecyclerView list;

    /** Logs in on the Me tab; the user then has one sharing, likes sharing 2 and saved packages 1 and 4. */
    private void meTab() throws Exception {
        main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        // The logged-in user's id. The seeded entries carry this id in created_by, liked_by and
        // bookmarked_by, so they count as the user's.
        int me = app.user.getAccessToken().getUser_id();
        JSONObject data = server.data();
        data.getJSONArray("sharings").put(new JSONObject().put("id", 50).put("type_id", 1).put("category_id", 1)
                .put("created_by", me).put("caption", "Market breakfast").put("posted", "2016-11-06T08:00:00+0800")
                .put("image", "sharing_1.png").put("image_width", 600).put("image_height", 600)
                .put("liked_by", new JSONArray()));
        data.getJSONArray("sharings").getJSONObject(1).getJSONArray("liked_by").put(me);
        data.getJSONArray("packages").getJSONObject(0).getJSONArray("bookmarked_by").put(me);
        data.getJSONArray("packages").getJSONObject(3).getJSONArray("bookmarked_by").put(me);
        // Goes back to the tabs, so the Me tab loads again and picks up the seeded data.
        backToTabs();
        list = main.findViewById(R.id.user_recycler_view);
        // Waits for both the liked count and the one row of my sharings, so no assertion runs
        // against lists loaded before the data was seeded.
        waitUntil("my lists", () -> text(main, R.id.liked_button_num).equals("1") && list.getChildCount() == 1);
    }

    private void showList(int tab, final int rows) throws Exception {
        main.findViewById(tab).performClick();
        // Waits for the adapter of the new tab to reach the expected size, then settles so that
        // findViewByPosition can return the rows.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        settle();
    }

    private String rowText(int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // The background must be a ColorDrawable. Otherwise the cast throws.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Drags the row's surface to the left and lets go, which leaves its delete view showing. */
    private void swipeLeft(int position) {
        SwipeLayout row = (SwipeLayout) list.getLayoutManager().findViewByPosition(position);
        // The drag starts 20 px inside the right edge, at mid-height, and moves left by 100 and
        // then 400 px. The last point repeats the 400 px position.
        float x = row.getWidth() - 20;
        gesture(row, row.getHeight() / 2f, x, x - 100, x - 400, x - 400);
        assertTrue(row.isOpen());
    }

    private void open(int position) {
        ((SwipeLayout) list.getLayoutManager().findViewByPosition(position)).getSurfaceView().performClick();
    }

    @Test
    public void meTabShowsTheUserAndItsThreeLists() throws Exception {
        meTab();
        assertEquals(app.user.getUserDetails().getUsername(), text(main, R.id.user_name));
        assertEquals("1", text(main, R.id.mysharing_button_num));
        // Two choices, which are the packages at array index 0 and 3.
        assertEquals("2", text(main, R.id.mychoices_button_num));
        assertEquals("Market breakfast", rowText(0, R.id.mysharing_caption));
        waitUntil("avatar", () -> ((ImageView) main.findViewById(R.id.user_icon)).getDrawable() != null);

        showList(R.id.mychoices_button_view, 2);
        assertEquals("Tokyo Autumn 5 Days", rowText(0, R.id.mychoices_name));
        // Row 1 is the package at array index 3, the second of the two bookmarks.
        assertEquals("HKD $9,800", rowText(1, R.id.mychoices_price));
        assertEquals("Island‧海島", rowText(1, R.id.mychoices_type));
        int active = main.getResources().getColor(R.color.colorActiveUserButtonBackground);
        // The active tab button takes the active background color, and the others keep a different
        // color.
        assertEquals(active, color(main.findViewById(R.id.mychoices_button_view)));
        assertFalse(active == color(main.findViewById(R.id.mysharing_button_view)));
        assertEquals(R.drawable.icon_bookmark,
                shadowOf(((ImageView) main.findViewById(R.id.bookmark_icon)).getDrawable()).getCreatedFromResId());

        showList(R.id.liked_button_view, 1);
        assertEquals("Morning at Lake Toya", rowText(0, R.id.liked_sharing_caption));
        assertEquals(R.drawable.icon_like,
                shadowOf(((ImageView) main.findViewById(R.id.liked_icon)).getDrawable()).getCreatedFromResId());
        // With the liked tab active, the bookmark icon switches to its icon_bookmark_mo form.
        assertEquals(R.drawable.icon_bookmark_mo,
                shadowOf(((ImageView) main.findViewById(R.id.bookmark_icon)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.user_setting_btn).performClick();
        follow(main, SettingActivity.class);
    }

    @Test
    public void deletingASwipedRowDropsItHereAndOnTheServer() throws Exception {
        meTab();
        final JSONObject data = server.data();
        swipeLeft(0);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mysharing_swipe_view_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // The server had one sharing added by meTab, so deleting it brings the array back to 4.
        waitUntil("sharing deleted", () -> data.getJSONArray("sharings").length() == 4);

        showList(R.id.mychoices_button_view, 2);
        swipeLeft(1);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.mychoices_swipe_view_delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting row 1 removes the user from the bookmarks of the package at index 3 only. The
        // bookmark on the package at index 0 stays, as the next assertion checks.
        waitUntil("bookmark dropped", () ->
                data.getJSONArray("packages").getJSONObject(3).getJSONArray("bookmarked_by").length() == 0);
        assertEquals(1, data.getJSONArray("packages").getJSONObject(0).getJSONArray("bookmarked_by").length());

        showList(R.id.liked_button_view, 1);
        swipeLeft(0);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.myliked_swipe_view_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // The liked sharing had three likers, the user included, so unliking leaves 2.
        waitUntil("unliked", () -> data.getJSONArray("sharings").getJSONObject(1).getJSONArray("liked_by").length() == 2);

        backToTabs();
        // After the reload the three counts drop from 1, 2 and 1 to 0, 1 and 0.
        waitUntil("counts", () -> text(main, R.id.mysharing_button_num).equals("0")
                && text(main, R.id.mychoices_button_num).equals("1") && text(main, R.id.liked_button_num).equals("0"));
    }

    @Test
    public void twoQuickDeletesEachRemoveTheirOwnSharing() throws Exception {
        meTab();
        final JSONObject data = server.data();
        // Copies the user's sharing, at index 4, as id 51, which makes six sharings on the server.
        data.getJSONArray("sharings").put(new JSONObject(data.getJSONArray("sharings").getJSONObject(4).toString())
                .put("id", 51).put("caption", "Night market"));
        backToTabs();
        waitUntil("two sharings", () -> list.getChildCount() == 2);
        // the app's requests wait until both rows are gone
        final CountDownLatch bothDeleted = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until the latch is counted down, so any task the app
        // queues there waits behind this one.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                bothDeleted.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Both deletes target position 0, because the removal of the first row moves the second
        // row up.
        for (int row = 0; row < 2; row++) {
            // Runs 400 ms of the main looper's delayed work before each swipe, so the earlier
            // row's removal has played out first.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            swipeLeft(0);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mysharing_swipe_view_delete).performClick();
        }
        // Releases the blocked executor. The server must end with 6 − 2 = 4 sharings, which shows
        // that each delete removed a different sharing.
        bothDeleted.countDown();
        waitUntil("both deleted", () -> data.getJSONArray("sharings").length() == 4);
    }

    @Test
    public void aChoiceThatFailsToLoadStartsNoBookingOrWeiboShare() throws Exception {
        meTab();
        showList(R.id.mychoices_button_view, 2);
        // Removes package 1 after the list has shown it, so the detail screen can't load it.
        server.data().getJSONArray("packages").remove(0); // withdrawn meanwhile
        open(0);
        MyChoicesDetailActivity detail = follow(main, MyChoicesDetailActivity.class);
        // Checks that neither booking nor sharing starts anything while the package is missing.
        checkNothingStartsWithoutThePackage(detail, R.id.my_choices_detail_bookNowBtn, R.id.my_choices_detail_share_btn);
    }

    @Test
    public void aChoiceOpensItsPackageDetailWithBookingAndSharing() throws Exception {
        meTab();
        showList(R.id.mychoices_button_view, 2);
        open(0);
        final MyChoicesDetailActivity detail = follow(main, MyChoicesDetailActivity.class);
        waitUntil("package", () -> text(detail, R.id.my_choices_detail_name).length() > 0);
        assertEquals("Tokyo Autumn 5 Days", text(detail, R.id.my_choices_detail_name));
        // The detail shows HKD $12,800 for package 1, while the list row for package 4 showed HKD
        // $9,800.
        assertEquals("HKD $12,800", text(detail, R.id.my_choices_detail_price));
        assertTrue(text(detail, R.id.my_choices_detail_description).startsWith("Five days of maple leaves."));
        assertEquals(2, ((com.daimajia.slider.library.SliderLayout) detail.findViewById(R.id.my_choices_detail_slider))
                .getPagerIndicator().getChildCount());
        detail.findViewById(R.id.my_choices_detail_bookNowBtn).performClick();
        // Booking opens the server's package page for id 1.
        assertEquals(server.url() + "/packages?id=1", shadowOf(detail).getNextStartedActivity().getDataString());
        checkShareSheet(detail, R.id.my_choices_detail_share_btn, server.url() + "/packages?id=1", "Maple leaves in Tokyo");
    }

    @Test
    public void mySharingAndLikedRowsOpenTheirDetailWithSharing() throws Exception {
        meTab();
        open(0);
        MySharingDetailActivity mine = follow(main, MySharingDetailActivity.class);
        assertEquals("Market breakfast", text(mine, R.id.my_sharing_detail_caption));
        assertEquals("Food‧美食", text(mine, R.id.my_sharing_detail_type));
        mine.findViewById(R.id.my_sharing_detail_edit_btn).performClick();
        assertEquals(EditSharingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        checkShareSheet(mine, R.id.my_sharing_detail_share_btn, server.url() + "/sharings?id=50", "Market breakfast");

        showList(R.id.liked_button_view, 1);
        open(0);
        MyLikedDetailActivity liked = follow(main, MyLikedDetailActivity.class);
        assertEquals("Kenny Wong", text(liked, R.id.liked_detail_user));
        assertEquals("Morning at Lake Toya", text(liked, R.id.liked_detail_caption));
        // Three likes, the user's included, since meTab added the user to this sharing's liked_by.
        assertEquals("3 likes", text(liked, R.id.liked_detail_like));
        checkShareSheet(liked, R.id.liked_detail_share_btn, server.url() + "/sharings?id=2", "Morning at Lake Toya");
    }
}
