/*
 * Tests the highlights timeline, reached through the Home menu, and its detail screen against the
 * test server's events data. It checks month headers in Chinese and English, the header after
 * scrolling, the row that opens a detail and the detail's page and slides. It also checks that
 * sharing needs a login first and then passes the highlight link on. The helpers find rows by
 * adapter position and return null for a row that is not laid out, so each test works only with
 * rows on screen.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.Events.EventDetailActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;

public class HighlightsTest extends AppTestBase {

    /**
     * Opens the menu, taps its fourth row (position 3), follows the EventActivity intent and waits
     * until the list has rows.
     */
    private EventActivity timeline(MainActivity main) throws Exception {
        main.findViewById(R.id.home_menu_btn).performClick();
        settle();
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 3);
        final EventActivity events = follow(main, EventActivity.class);
        waitUntil("events", () -> list(events).getChildCount() > 0);
        settle();
        return events;
    }

    private static RecyclerView list(EventActivity events) {
        return events.findViewById(R.id.event_recycler_view);
    }

    private static View row(EventActivity events, int position) {
        return list(events).getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(EventActivity events, int position, int id) {
        return ((TextView) row(events, position).findViewById(id)).getText().toString();
    }

    /**
     * Uses a plain click rather than tapRow, then waits until the detail's name, which comes from
     * the server, is filled in.
     */
    private EventDetailActivity detail(EventActivity events, int position) throws Exception {
        row(events, position).performClick();
        final EventDetailActivity detail = follow(events, EventDetailActivity.class);
        waitUntil("highlight", () -> text(detail, R.id.event_detail_name).length() > 0);
        return detail;
    }

    @Test
    public void timelineGroupsByMonthAndOpensTheHighlight() throws Exception {
        MainActivity main = startApp();
        EventActivity events = timeline(main);
        assertEquals("Travel Gala 2016", rowText(events, 0, R.id.event_name));
        assertEquals("Our members shared their best trips.", rowText(events, 0, R.id.event_description));
        assertEquals("2016", rowText(events, 0, R.id.event_year));
        // With no language stored, months show in Chinese, such as 11月; the English test sees Nov.
        assertEquals("11月", rowText(events, 0, R.id.event_month));
        // Row 1 is in the same month as row 0, so its header is hidden, while row 2 starts a new
        // month and shows it.
        assertEquals(View.GONE, row(events, 1).findViewById(R.id.event_timeline).getVisibility());
        assertEquals(View.VISIBLE, row(events, 2).findViewById(R.id.event_timeline).getVisibility());
        assertEquals("9月", rowText(events, 2, R.id.event_month));
        row(events, 1).performClick();
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
        // The clicked row's event id travels in the event_id extra.
        assertEquals(2, open.getIntExtra("event_id", 0));
        events.findViewById(R.id.event_back_btn).performClick();
        assertTrue(events.isFinishing());
    }

    @Test
    public void topRowKeepsItsMonthHeaderAfterScrollingDownAndBack() throws Exception {
        // Six copies of row 1 with ids 10 to 15, all in November, make the list long enough to
        // scroll row 0 off screen. The 3000 px scroll down and back forces the rows to be bound
        // again.
        JSONArray all = server.data().getJSONArray("events");
        for (int day = 10; day < 16; day++) {
            all.put(new JSONObject(all.getJSONObject(1).toString()).put("id", day).put("posted", "2016-11-" + day + "T10:00:00+0800"));
        }
        EventActivity events = timeline(startApp());
        assertEquals(View.VISIBLE, row(events, 0).findViewById(R.id.event_timeline).getVisibility());
        list(events).scrollBy(0, 3000);
        settle();
        list(events).scrollBy(0, -3000);
        settle();
        assertEquals(View.VISIBLE, row(events, 0).findViewById(R.id.event_timeline).getVisibility());
    }

    @Test
    public void englishGivesEnglishMonthsAndTheMenuOpensTheOtherScreens() throws Exception {
        // Written straight into the app's preferences before launch, where MainActivity reads it
        // at start.
        app.getSharedPreferences(GlobalVariable.KEY, Context.MODE_PRIVATE).edit().putString("language", "en").commit();
        MainActivity main = startApp();
        EventActivity events = timeline(main);
        assertEquals("Nov", rowText(events, 0, R.id.event_month));
        events.findViewById(R.id.event_menu_btn).performClick();
        settle();
        assertEquals(View.VISIBLE, events.findViewById(R.id.event_finish_btn).getVisibility());
        // Menu row 2 opens SharingActivity and closes the timeline screen.
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 2);
        assertEquals(SharingActivity.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isFinishing());
    }

    @Test
    public void detailShowsTheHighlightItsPageAndSlides() throws Exception {
        MainActivity main = startApp();
        EventDetailActivity detail = detail(timeline(main), 0);
        assertEquals("Travel Gala 2016", text(detail, R.id.event_detail_name));
        assertEquals("2016", text(detail, R.id.event_detail_year));
        assertEquals("11月", text(detail, R.id.event_detail_month));
        String page = shadowOf((WebView) detail.findViewById(R.id.event_detail_web_view)).getLastLoadData().data;
        // The highlight's HTML body has to appear inside the page the web view loaded.
        assertTrue(page, page.contains("<h1>Travel Gala</h1><p>A night of travel stories.</p>"));
        // Each slide adds one indicator child, so two slides give two.
        assertEquals(2, ((SliderLayout) detail.findViewById(R.id.event_detail_slider)).getPagerIndicator().getChildCount());
    }

    @Test
    public void shareAsksForLoginThenHandsTheHighlightLinkOn() throws Exception {
        MainActivity main = startApp();
        // Built directly with event_id 3 and no login, the share button opens Login instead of the
        // share sheet.
        Intent open = new Intent(app, EventDetailActivity.class).putExtra("event_id", 3);
        EventDetailActivity loggedOut = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        loggedOut.findViewById(R.id.event_detail_share_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // After logging in through the Me tab with request code 4, the timeline's third row, id 3,
        // shows the sheet with the server's highlight link and its title.
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        main.findViewById(R.id.ll_home).performClick();
        EventDetailActivity detail = detail(timeline(main), 2);
        checkShareSheet(detail, R.id.event_detail_share_btn, server.url() + "/highlights?id=3", "City Walking Tour");
    }
}
