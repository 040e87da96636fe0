/*
 * Robolectric tests of the home tab of MainActivity: the order of rows in the home list, the video
 * ad's play and sound buttons, how the video ad reacts to scrolling, ad routing by link type, the
 * pull-down menu and the reasons screen. Each test starts the app with startApp and reads rows
 * with homeRow. Navigation is checked by clicking a view and then taking the next recorded intent
 * from the activity's shadow, because Robolectric records started activities instead of launching
 * them. Some tests edit server.data() before startApp, or in the middle of a test, so the app
 * loads different content.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.Events.EventDetailActivity;
import mmg.jalaviation.Home.SampleCoverVideo;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Packages.PackageDetailActivity;
import mmg.jalaviation.Home.Reasons.ReasonsActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;

public class HomeTest extends AppTestBase {

    /**
     * Clicks the view and takes the next intent from the activity's queue of started intents. The
     * queue is read in order, so an earlier intent that no test consumed would come back here
     * before the one this click started. Returns null if nothing is queued.
     */
    private static Intent open(MainActivity main, View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Gives the resource id that the view's background drawable was built from. Drawables can't be
     * compared to R.drawable ids directly, so this id is what lets a test check which icon a
     * button shows. It only works when the background was set from a resource.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeListHasAdsThenPackageTypesThenSharingTypesAndOpensTheirScreens() throws Exception {
        // Row positions follow from the counts asserted below. The package header is at row 3, and
        // the three package types fill rows 4 to 6. The sharing header then lands at 3 + 1 + 3 =
        // 7, and its three types fill rows 8 to 10.
        MainActivity main = startApp();
        assertEquals(3, app.packageTypes.size());
        assertEquals(3, app.sharingTypes.size());
        assertEquals(2, app.reasons.size());
        assertEquals(2, app.buttonQuestions.size());
        assertEquals("d-eScape choices　旅遊精選", ((TextView) homeRow(main, 3)).getText().toString());
        assertEquals("Europe\n歐洲", ((TextView) homeRow(main, 5).findViewById(R.id.title)).getText().toString());
        assertEquals("d-eScape sharing　渴・分享", ((TextView) homeRow(main, 7)).getText().toString());
        assertEquals("Scenery\n風景", ((TextView) homeRow(main, 9).findViewById(R.id.title)).getText().toString());

        // Row 5 is the second package type, and its id (2) travels as the "id" extra. Row 10 is
        // the third sharing type, with id 3. Tapping a section header opens the same screen with
        // no "id" extra.
        Intent packages = open(main, homeRow(main, 5));
        assertEquals(PackageActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals(2, packages.getIntExtra("id", 0));
        Intent allPackages = open(main, homeRow(main, 3));
        assertEquals(PackageActivity.class.getName(), allPackages.getComponent().getClassName());
        assertFalse(allPackages.hasExtra("id"));
        Intent sharings = open(main, homeRow(main, 10));
        assertEquals(SharingActivity.class.getName(), sharings.getComponent().getClassName());
        assertEquals(3, sharings.getIntExtra("id", 0));
        Intent allSharings = open(main, homeRow(main, 7));
        assertEquals(SharingActivity.class.getName(), allSharings.getComponent().getClassName());
        assertFalse(allSharings.hasExtra("id"));
    }

    @Test
    public void homeLoadsWhenItsReasonsAndPackageTypesFailToCome() throws Exception {
        // With both keys gone the app must still start. packageTypes stays null while sharing
        // types still load.
        server.data().remove("reasons");
        server.data().remove("package_types");
        MainActivity main = startApp();
        assertNull(app.packageTypes);
        assertEquals(3, app.sharingTypes.size());
        main.findViewById(R.id.home_menu_btn).performClick();
        settle();
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 0);
        ReasonsActivity reasons = follow(main, ReasonsActivity.class);
        // Without reasons, the reasons list holds a single item. The test with two reasons sees
        // three items, with the header image at position 0, so the one item left here is that
        // header.
        assertEquals(1, ((RecyclerView) reasons.findViewById(R.id.rv_reasons)).getAdapter().getItemCount());
    }

    @Test
    public void videoAdPlaysAndItsButtonsToggle() throws Exception {
        MainActivity main = startApp();
        View video = homeRow(main, 1);
        final Button play = video.findViewById(R.id.play_video_btn);
        Button sound = video.findViewById(R.id.sound_btn);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Starts the music stream at volume 5, so the first tap on the sound button is a mute and
        // not an unmute.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_item_player).getVisibility());
        // The video ad starts by itself. The play button's background turning to the pause icon is
        // the sign that it has started.
        waitUntil("the video ad plays", () -> background(play) == R.drawable.icon_pause);
        play.performClick();
        assertEquals(R.drawable.icon_play, background(play));
        play.performClick();
        assertEquals(R.drawable.icon_pause, background(play));
        sound.performClick();
        assertEquals(R.drawable.icon_mute, background(sound));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0); // a muted stream reports volume 0
        // The second tap unmutes the stream and switches the icon back to volume-up.
        sound.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.icon_volume_up, background(sound));
    }

    @Test
    public void videoAdPlaysOnThroughASmallScrollAndIsReleasedOnceScrolledOut() throws Exception {
        MainActivity main = startApp();
        final SampleCoverVideo player = homeRow(main, 1).findViewById(R.id.video_item_player);
        // The lambda reads player, which is why player is declared final.
        waitUntil("the video ad plays", () -> player.getCurrentState() == 2);
        // Clears earlier log lines, so that only what happens during the small scroll is checked
        // below. Going by the assertion message, the player logs its states under the tag "test".
        ShadowLog.clear();
        RecyclerView list = main.findViewById(R.id.rv_packageType);
        list.scrollBy(0, 20);
        settle();
        // No log line under "test" means the player changed no state during the 20-pixel scroll.
        assertTrue("the player's states since: " + ShadowLog.getLogsForTag("test"), ShadowLog.getLogsForTag("test").isEmpty());
        assertEquals(0, GSYVideoManager.instance().getPlayPosition());
        // A 2000-pixel scroll moves the ad row out of view. The player's state drops to 0 and the
        // manager's play position goes below 0.
        list.scrollBy(0, 2000);
        settle();
        assertEquals(0, player.getCurrentState());
        assertTrue(GSYVideoManager.instance().getPlayPosition() < 0);
    }

    @Test
    public void adsRouteByTheirLinkTypeAndReloadWhenHomeShowsAgain() throws Exception {
        MainActivity main = startApp();
        // The learn-more button on the video ad row routes to an event detail, with event_id 1.
        Intent highlight = open(main, homeRow(main, 1).findViewById(R.id.learn_more_btn));
        assertEquals(EventDetailActivity.class.getName(), highlight.getComponent().getClassName());
        assertEquals(1, highlight.getIntExtra("event_id", 0));
        View imageAd = homeRow(main, 2);
        // The second ad is an image ad, so its player view is gone. Tapping the whole row routes
        // to a package detail, with package_id 2.
        assertEquals(View.GONE, imageAd.findViewById(R.id.video_item_player).getVisibility());
        Intent choice = open(main, imageAd);
        assertEquals(PackageDetailActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(2, choice.getIntExtra("package_id", 0));

        JSONObject ad = server.data().getJSONArray("mobile_ads").getJSONObject(1);
        ad.put("hyperlink_type", "external").put("hyperlink_value", "HTTPS://www.example.com/winter");
        // Switching to the message tab and back to home makes the app load the ads again.
        main.findViewById(R.id.ll_message).performClick();
        main.findViewById(R.id.ll_home).performClick();
        final RecyclerView list = main.findViewById(R.id.rv_packageType);
        final RecyclerView.Adapter<?> before = list.getAdapter();
        // Compares the adapter by identity, since a reload swaps in a new adapter and the rows
        // read after that show the edited ad.
        waitUntil("ads reloaded", () -> list.getAdapter() != before);
        Intent browser = open(main, homeRow(main, 2));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/winter", browser.getDataString());
    }

    @Test
    public void menuOpensEachListScreenAndDoneClosesIt() throws Exception {
        MainActivity main = startApp();
        Button menu = main.findViewById(R.id.home_menu_btn);
        Button done = main.findViewById(R.id.home_menu_finish_btn);
        Class<?>[] screens = {ReasonsActivity.class, PackageActivity.class, SharingActivity.class, EventActivity.class};
        // Menu row i must open screens[i], so the order of the array is the order of the menu
        // rows.
        for (int i = 0; i < screens.length; i++) {
            menu.performClick();
            // Runs pending main-looper work, so the popup is showing before its rows are read.
            settle();
            assertTrue(latestPopup().isShowing());
            assertEquals(View.VISIBLE, done.getVisibility());
            RecyclerView rows = latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu);
            assertEquals(4, rows.getAdapter().getItemCount());
            tapRow(rows, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull("row " + i, started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Picking a row dismisses the popup and shows the menu button again.
            assertFalse(latestPopup().isShowing());
            assertEquals(View.VISIBLE, menu.getVisibility());
        }
        // Reopens the menu so the done button can be tested. Done closes the popup and hides
        // itself.
        menu.performClick();
        done.performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void reasonsShowEachReasonWithItsImagesAndBackCloses() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.home_menu_btn).performClick();
        settle();
        tapRow((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_pull_down_menu), 0);
        final ReasonsActivity reasons = follow(main, ReasonsActivity.class);
        final RecyclerView list = reasons.findViewById(R.id.rv_reasons);
        // Three items, which are the header at position 0 followed by the two reasons.
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.reasons_header_image));
        // findViewByPosition gives null for a position that hasn't been laid out, so the test
        // scrolls there and settles first.
        list.scrollToPosition(1);
        settle();
        final View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Amy Lau", ((TextView) first.findViewById(R.id.reasons_artist_name)).getText().toString());
        assertEquals("Photographer", ((TextView) first.findViewById(R.id.reasons_artist_title)).getText().toString());
        assertEquals("Travel taught me to look again.",
                ((TextView) first.findViewById(R.id.reasons_content)).getText().toString());
        // The reason's image and autograph load in the background, so the test waits until both
        // ImageViews hold a drawable.
        waitUntil("reason images", () -> ((ImageView) first.findViewById(R.id.reasons_image)).getDrawable() != null
                && ((ImageView) first.findViewById(R.id.reasons_autograph)).getDrawable() != null);
        reasons.findViewById(R.id.reasons_back_btn).performClick();
        assertTrue(reasons.isFinishing());
    }
}
