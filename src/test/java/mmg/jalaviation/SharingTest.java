/*
 * Robolectric tests of the sharing wall and sharing detail. wall() opens SharingActivity from a
 * Home row and waits until both the first page and the follow-up page request have finished. Tests
 * then read rows, filter by type, search, page further, and open details to like and share. Rows
 * must be laid out before they are read: captionAt scrolls a position into view first, and
 * reloaded waits for an exact adapter count after any reload. Tests change the served sharings
 * through server.data(), either before startApp to control paging or mid-test to make a sharing
 * vanish. app.sharings is read directly to watch the loading placeholder and like results.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Home.Sharings.SharingDetailActivity;

public class SharingTest extends AppTestBase {

    /** Opens the wall from the Home card of a sharing type, or from the header when type is 0. */
    private SharingActivity wall(MainActivity main, int type) throws Exception {
        // Row 7 is the sharing header and rows 8 to 10 are the three sharing-type cards, so type 2
        // opens row 9.
        homeRow(main, 7 + type).performClick();
        final SharingActivity wall = follow(main, SharingActivity.class);
        waitUntil("sharings", () -> ((RecyclerView) wall.findViewById(R.id.sharing_recycler_view)).getChildCount() > 0);
        // a short wall asks for its next page at once; the loading row goes when it comes back empty
        waitUntil("next page", () -> !app.sharings.contains(null));
        return wall;
    }

    private static RecyclerView grid(SharingActivity wall) {
        return wall.findViewById(R.id.sharing_recycler_view);
    }

    private static String captionAt(SharingActivity wall, int position) {
        RecyclerView grid = grid(wall);
        // A row off screen has no view, so the grid scrolls to it and settles before
        // findViewByPosition can return it.
        grid.scrollToPosition(position);
        settle();
        return ((TextView) grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.sharing_caption))
                .getText().toString();
    }

    private static void reloaded(SharingActivity wall, int count) throws Exception {
        // Needs the exact size expected after the reload, for example 1 for a single-match search
        // or 0 when nothing matches. settle() then lays out the rows.
        waitUntil(count + " sharings", () -> grid(wall).getAdapter().getItemCount() == count);
        settle();
    }

    private SharingDetailActivity detail(SharingActivity wall, int position) {
        grid(wall).getLayoutManager().findViewByPosition(position).performClick();
        // Returns without waiting, unlike PackageTest's detail(); detailShowsTheSharing reads the
        // fields right after this returns.
        return follow(wall, SharingDetailActivity.class);
    }

    private void addOldSharings(int count) throws Exception {
        JSONArray sharings = server.data().getJSONArray("sharings");
        for (int i = 0; i < count; i++) {
            // Each added sharing has id 100 + i, type 3, no likes and a 600x800 photo. Its posted
            // date is built from 10 + i, so Old photo 0 gets the earliest date and sorts last on a
            // newest-first wall.
            sharings.put(new JSONObject().put("id", 100 + i).put("type_id", 3).put("category_id", 1).put("created_by", 2)
                    .put("caption", "Old photo " + i).put("posted", "2015-01-" + (10 + i) + "T10:00:00+0800")
                    .put("image", "sharing_3.png").put("image_width", 600).put("image_height", 800)
                    .put("liked_by", new JSONArray()));
        }
    }

    @Test
    public void wallShowsTheNewestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        // 21 added plus 4 served makes 25 sharings: a full first page of 20, then a second page of
        // 5.
        addOldSharings(21);
        MainActivity main = startApp();
        SharingActivity wall = wall(main, 0);
        RecyclerView grid = grid(wall);
        // The first page is full at 20, so the wall is not short and does not fetch the next page
        // straight away.
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals("Best ramen in Sapporo", captionAt(wall, 0));
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("Mandy Chan", ((TextView) first.findViewById(R.id.sharing_user)).getText().toString());
        assertEquals("Food‧美食", ((TextView) first.findViewById(R.id.sharing_type)).getText().toString());
        // One like reads in the singular, while the next row's two read "2 likes".
        assertEquals("1 like", ((TextView) first.findViewById(R.id.sharing_like)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.sharing_time)).getText().toString().endsWith("year ago"));
        assertEquals("2 likes", ((TextView) grid.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.sharing_like)).getText().toString());
        // a square photo is as high as the column is wide
        assertEquals(grid.getWidth() / 2, first.findViewById(R.id.sharing_photo).getLayoutParams().height);
        // Scrolls in large steps, at most ten times, until the adapter count passes 21, which
        // means the next page has been added. The bound stops the loop if no page ever comes.
        for (int i = 0; i < 10 && grid.getAdapter().getItemCount() <= 21; i++) {
            grid.scrollBy(0, 5000);
            settle();
        }
        // 20 + 5 = 25 rows, with the oldest added sharing, Old photo 0, last at position 24.
        reloaded(wall, 25);
        assertEquals("Old photo 0", captionAt(wall, 24));
        wall.findViewById(R.id.sharing_back_btn).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void aReloadAfterScrollingFarLoadsNoPageBeforeItsOwnEnd() throws Exception {
        // 41 added plus 4 served makes 45 sharings, which load as pages of 20, 20 and 5.
        addOldSharings(41);
        MainActivity main = startApp();
        SharingActivity wall = wall(main, 0);
        RecyclerView grid = grid(wall);
        // Scrolls until the second page arrives, leaving 40 rows and a scroll position far down
        // the list.
        for (int i = 0; i < 10 && grid.getAdapter().getItemCount() <= 21; i++) {
            grid.scrollBy(0, 5000);
            settle();
        }
        reloaded(wall, 40);
        grid.scrollToPosition(0);
        settle();
        wall.sortClick(null);
        // Row 3 of the type menu picks the type the added sharings carry, so the reload still
        // fills a whole 20-row page.
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 3);
        reloaded(wall, 20);
        // The pause and settle give any early next-page request time to land. The count must stay
        // 20, so the old scroll depth must not trigger a load on the fresh list.
        Thread.sleep(300);
        settle();
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void typeFilterReloadsTheWallAndMarksTheOpeningType() throws Exception {
        MainActivity main = startApp();
        // Type 2 opens row 9, whose type has two sharings, with Lake Toya first.
        SharingActivity wall = wall(main, 2);
        assertEquals(2, grid(wall).getAdapter().getItemCount());
        assertEquals("Morning at Lake Toya", captionAt(wall, 0));
        wall.sortClick(null);
        RecyclerView types = latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu);
        settle();
        assertEquals(4, types.getAdapter().getItemCount());
        // The menu marks the type the wall was opened with, which is position 2.
        assertTrue(types.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.pull_down_item_background_view).isSelected());
        assertEquals("All", ((TextView) types.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.pull_down_item_eng_name)).getText().toString());
        // Row 1 narrows the wall to the single ramen post and closes the popup.
        tapRow(types, 1);
        reloaded(wall, 1);
        assertEquals("Best ramen in Sapporo", captionAt(wall, 0));
        assertFalse(latestPopup().isShowing());
        wall.sortClick(null);
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 0);
        // Row 0, "All", brings back all four served sharings.
        reloaded(wall, 4);
    }

    @Test
    public void searchFindsByCaptionAndShowAllClearsIt() throws Exception {
        // 6 added plus 4 served makes 10 sharings, a single short page.
        addOldSharings(6);
        MainActivity main = startApp();
        SharingActivity wall = wall(main, 0);
        // A small scroll is enough to bring the search bar into view.
        grid(wall).scrollBy(0, 50);
        settle();
        View searchBar = wall.findViewById(R.id.sharings_search_bar);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        EditText query = wall.findViewById(R.id.sharings_search_text);
        shadowOf(wall).setCurrentFocus(query); // the host's focus, as typing would give it
        query.setText("lake");
        // The keyboard's search action runs the query, and only the Lake Toya caption contains
        // "lake".
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        reloaded(wall, 1);
        assertEquals("Morning at Lake Toya", captionAt(wall, 0));
        query.setText("nothing like this");
        shadowOf(wall).setCurrentFocus(null); // the last search cleared it
        // The search button is the other way to submit. No caption matches, so the wall empties
        // and the no-result view shows.
        wall.findViewById(R.id.sharing_search_button).performClick();
        reloaded(wall, 0);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.sharing_no_result_found).getVisibility());
        // Show all clears the query, reloads all 10 sharings and hides its own button.
        wall.findViewById(R.id.sharing_show_all).performClick();
        reloaded(wall, 10);
        assertEquals("", query.getText().toString());
        assertEquals(View.GONE, wall.findViewById(R.id.sharing_show_all).getVisibility());
    }

    @Test
    public void detailShowsTheSharing() throws Exception {
        MainActivity main = startApp();
        // Position 1 is the Lake Toya sharing by Kenny Wong.
        SharingDetailActivity detail = detail(wall(main, 0), 1);
        assertEquals("Kenny Wong", text(detail, R.id.sharing_detail_user));
        assertEquals("Morning at Lake Toya", text(detail, R.id.sharing_detail_caption));
        assertEquals("Scenery‧風景", text(detail, R.id.sharing_detail_type));
        assertEquals("2 likes", text(detail, R.id.sharing_detail_like));
        assertTrue(text(detail, R.id.sharing_detail_time).endsWith("year ago"));
        // With no login the like icon starts plain, even though the sharing already has two likes.
        assertEquals(R.drawable.icon_like, shadowOf(detail.findViewById(R.id.sharing_detail_like_btn).getBackground())
                .getCreatedFromResId());
    }

    @Test
    public void likeTogglesTheSharingInAndOutOfTheLikedList() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        // Position 2 is the Kyoto temple walk, which ends up with an empty liked_by again after
        // the unlike below.
        final SharingDetailActivity detail = detail(wall(main, 0), 2);
        final View like = detail.findViewById(R.id.sharing_detail_like_btn);
        like.performClick();
        waitUntil("liked", () -> shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.icon_like_mo);
        // Liking reuses the bookmark banner strings.
        assertEquals(detail.getString(R.string.addedToBookmark), banner());
        main.findViewById(R.id.ll_me).performClick();
        backToTabs();
        final TextView liked = main.findViewById(R.id.liked_button_num);
        waitUntil("liked count", () -> liked.getText().toString().equals("1"));
        // myLiked holds the liked sharing objects themselves, not their ids.
        assertEquals("Kyoto temple walk", app.myLiked.get(0).getCaption());
        like.performClick();
        waitUntil("unliked", () -> shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.icon_like);
        assertEquals(detail.getString(R.string.removedToBookmark), banner());
        // The server's third sharing has an empty liked_by, which shows the unlike reached the
        // server and not just the icon.
        assertEquals(0, server.data().getJSONArray("sharings").getJSONObject(2).getJSONArray("liked_by").length());
    }

    @Test
    public void aLikeAnsweredAfterLeavingShowsNoBannerAndOneNotAnsweredChangesNothing() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        SharingActivity wall = wall(main, 0);
        SharingDetailActivity leaving = detail(wall, 2);
        // Remembers the newest popup so the assertSame check can prove no new popup, such as a
        // banner, appeared after leaving.
        PopupWindow before = latestPopup();
        leaving.findViewById(R.id.sharing_detail_like_btn).performClick();
        // Back is pressed before the like is answered. The like still lands in app.sharings.
        leaving.findViewById(R.id.sharing_detail_back_btn).performClick();
        waitUntil("liked", () -> app.sharings.get(2).getUsers().length == 1);
        assertSame(before, latestPopup());

        SharingDetailActivity detail = detail(wall, 0);
        // With the served list emptied, the like request has no sharing to change, and the icon
        // must stay plain.
        server.data().put("sharings", new JSONArray()); // deleted by its owner meanwhile
        View like = detail.findViewById(R.id.sharing_detail_like_btn);
        like.performClick();
        // Gives the unanswered request time to come back before the icon is checked.
        Thread.sleep(300);
        settle();
        assertEquals(R.drawable.icon_like, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void likeAndShareAskForLoginFirst() throws Exception {
        MainActivity main = startApp();
        SharingDetailActivity detail = detail(wall(main, 0), 0);
        detail.findViewById(R.id.sharing_detail_like_btn).performClick();
        // Without a login each button starts LoginActivity; each getNextStartedActivity call takes
        // one intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.sharing_detail_share_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSheetHandsTheLinkToFacebookWeiboAndTheClipboard() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        SharingDetailActivity detail = detail(wall(main, 0), 0);
        // Sharing id 1 at position 0 gives the /sharings?id=1 link and the ramen caption.
        checkShareSheet(detail, R.id.sharing_detail_share_btn, server.url() + "/sharings?id=1", "Best ramen in Sapporo");
        // Opens the sheet again to check that Cancel closes it.
        detail.findViewById(R.id.sharing_detail_share_btn).performClick();
        View sheetView = latestPopup().getContentView();
        sheetView.findViewById(R.id.rv_pull_up_share_cancel_btn).performClick();
        assertFalse(latestPopup().isShowing());
    }
}
