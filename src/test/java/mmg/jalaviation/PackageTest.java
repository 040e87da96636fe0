/*
 * Robolectric tests of the travel-package screens. Each test starts the app, opens the package
 * list from a Home row, and the detail tests then tap a list row to reach PackageDetailActivity.
 * The helpers chain in that order: list() clicks the Home row and waits for the grid to fill,
 * cell() reads a text view from a laid-out row, and detail() clicks a row and waits for the name
 * to appear. Tests that bookmark, book or share log in through the Me tab first, then switch back
 * to the Home tab before opening the list. Expected names, prices and links match the data served
 * by `server`, which one test edits mid-run.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Packages.PackageDetailActivity;

public class PackageTest extends AppTestBase {

    /** Opens the package list from a Home package-type card, or from the header when type is 0. */
    private PackageActivity list(MainActivity main, int type) throws Exception {
        // Home rows run: ads at 0 to 2, the choices header at 3, package types at 4 to 6 (see
        // StartTest's count of 11). So row 3 + type gives the header for type 0, and for type 1 it
        // gives row 4, the first package-type card.
        homeRow(main, 3 + type).performClick();
        final PackageActivity list = follow(main, PackageActivity.class);
        // Waits on laid-out children rather than the adapter count, because cell() and detail()
        // need real row views from findViewByPosition.
        waitUntil("packages", () -> grid(list).getChildCount() > 0);
        return list;
    }

    private static RecyclerView grid(PackageActivity list) {
        return list.findViewById(R.id.package_recycler_view);
    }

    private static String cell(PackageActivity list, int position, int id) {
        // findViewByPosition returns null for a row that is not laid out, so callers only read
        // positions near the top of the list.
        View row = grid(list).getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private PackageDetailActivity detail(PackageActivity list, int position) throws Exception {
        grid(list).getLayoutManager().findViewByPosition(position).performClick();
        final PackageDetailActivity detail = follow(list, PackageDetailActivity.class);
        // An empty name means the package has not arrived yet. Waiting for text makes later reads
        // of price, description and slides see the loaded package.
        waitUntil("package", () -> text(detail, R.id.package_detail_name).length() > 0);
        return detail;
    }

    private static int slides(PackageDetailActivity detail) {
        // The slider's page indicator holds one child per slide, so its child count is the number
        // of images.
        return ((SliderLayout) detail.findViewById(R.id.package_detail_slider)).getPagerIndicator().getChildCount();
    }

    @Test
    public void aPackageThatFailsToLoadStartsNoBookingOrWeiboShare() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        PackageActivity list = list(main, 0);
        // The list has already loaded, so a row is still there to tap, but the detail's own fetch
        // of that package finds nothing.
        server.data().getJSONArray("packages").remove(0); // withdrawn meanwhile
        // Clicks the row directly instead of using detail(), because detail() waits for a name
        // that will never be filled here.
        grid(list).getLayoutManager().findViewByPosition(0).performClick();
        PackageDetailActivity detail = follow(list, PackageDetailActivity.class);
        // Passes the booking and share buttons to the shared check, while the package never
        // loaded.
        checkNothingStartsWithoutThePackage(detail, R.id.package_detail_bookNowBtn, R.id.package_detail_share_btn);
    }

    @Test
    public void listShowsThePackagesAndFiltersByType() throws Exception {
        MainActivity main = startApp();
        PackageActivity list = list(main, 0);
        // Type 0 lists every package, which is four in the served data.
        assertEquals(4, grid(list).getAdapter().getItemCount());
        assertEquals("Tokyo Autumn 5 Days", cell(list, 0, R.id.package_name));
        // Here the type label joins the English and Chinese names with '‧'. On the Home cards
        // StartTest finds them split by a newline instead.
        assertEquals("Japan‧日本", cell(list, 0, R.id.package_type));
        // Only the suffix is checked because the relative time depends on today's date.
        assertTrue(cell(list, 0, R.id.package_time).endsWith("year ago"));
        // sortClick(null) opens the type menu popup without a real view.
        list.sortClick(null);
        RecyclerView types = latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu);
        // Row 2 of this four-row menu filters down to a type with a single package, the Paris and
        // Rome tour.
        assertEquals(4, types.getAdapter().getItemCount());
        tapRow(types, 2);
        waitUntil("europe", () -> grid(list).getAdapter().getItemCount() == 1);
        // Lets the refreshed rows lay out before cell() looks them up by position.
        settle();
        assertEquals("Paris and Rome 9 Days", cell(list, 0, R.id.package_name));
        list.findViewById(R.id.package_back_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rHK-w360dp-h640dp-xhdpi")
    public void aChineseDeviceGetsTheChineseNamesAndDetail() throws Exception {
        MainActivity main = startApp();
        // Type 1 opens row 4, the first package-type card, which holds two packages.
        PackageActivity list = list(main, 1);
        assertEquals(2, grid(list).getAdapter().getItemCount());
        assertEquals("東京秋日五天遊", cell(list, 0, R.id.package_name));
        // Position 1 of this filtered list is the Hokkaido package.
        PackageDetailActivity detail = detail(list, 1);
        assertEquals("北海道雪祭", text(detail, R.id.package_detail_name));
    }

    @Test
    public void detailShowsNamePriceLinksAndSlidesAndBooks() throws Exception {
        MainActivity main = startApp();
        PackageDetailActivity detail = detail(list(main, 0), 0);
        assertEquals("Tokyo Autumn 5 Days", text(detail, R.id.package_detail_name));
        // Price text carries the HKD prefix and a thousands separator.
        assertEquals("HKD $12,800", text(detail, R.id.package_detail_price));
        TextView description = detail.findViewById(R.id.package_detail_description);
        assertTrue(description.getText().toString().startsWith("Five days of maple leaves."));
        // The description's text carries URLSpan links. The first one must point at this package's
        // page on the test server.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        assertEquals(server.url() + "/packages?id=1", links[0].getURL());
        assertEquals(2, slides(detail));
        // The slide currently shown is the first image, package_1.png, served under /img.
        assertEquals(server.url() + "/img/package_1.png",
                ((SliderLayout) detail.findViewById(R.id.package_detail_slider)).getCurrentSlider().getUrl());
        // Book Now fires an ACTION_VIEW intent with the same package URL as the description link.
        detail.findViewById(R.id.package_detail_bookNowBtn).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/packages?id=1", browser.getDataString());
    }

    @Test
    public void bookmarkTogglesThePackageInAndOutOfMyChoices() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_weibo_btn);
        main.findViewById(R.id.ll_home).performClick();
        // Position 2 of the full list. The myChoices check below finds id 3, so this row's package
        // has id 3.
        PackageDetailActivity detail = detail(list(main, 0), 2);
        final View bookmark = detail.findViewById(R.id.package_detail_bookmark_btn);
        bookmark.performClick();
        // The icon changes only once the bookmark request comes back, hence the wait instead of an
        // immediate check.
        waitUntil("bookmarked", () -> shadowOf(bookmark.getBackground()).getCreatedFromResId() == R.drawable.icon_bookmark_mo);
        assertEquals(detail.getString(R.string.addedToBookmark), banner());
        // Visits the Me tab and returns through backToTabs so the choices counter is read from a
        // refreshed screen.
        main.findViewById(R.id.ll_me).performClick();
        backToTabs();
        final TextView choices = main.findViewById(R.id.mychoices_button_num);
        waitUntil("my choices", () -> choices.getText().toString().equals("1"));
        // myChoices holds package ids, and the bookmarked package is id 3.
        assertEquals(3, app.myChoices[0]);
        // A second click on the same button removes the bookmark and restores the plain icon.
        bookmark.performClick();
        waitUntil("unbookmarked", () -> shadowOf(bookmark.getBackground()).getCreatedFromResId() == R.drawable.icon_bookmark);
        assertEquals(detail.getString(R.string.removedToBookmark), banner());
        backToTabs();
        waitUntil("no choices", () -> choices.getText().toString().equals("0"));
    }

    @Test
    public void bookmarkAndShareAskForLoginFirst() throws Exception {
        startApp();
        // Opens the detail straight from an intent carrying package_id 2, with no login
        // beforehand.
        Intent open = new Intent(app, PackageDetailActivity.class).putExtra("package_id", 2);
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.package_detail_bookmark_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only what
        // the share button started.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.package_detail_share_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSheetHandsThePackageLinkOn() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        // Position 3 is the package with id 4, whose link and title the share sheet must pass on.
        PackageDetailActivity detail = detail(list(main, 0), 3);
        checkShareSheet(detail, R.id.package_detail_share_btn, server.url() + "/packages?id=4", "Pool villa in Ubud");
    }
}
