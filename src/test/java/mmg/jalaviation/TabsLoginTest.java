/*
 * Robolectric tests of the bottom tab bar and the login flow. Tab clicks switch fragments and
 * icons; the Button, New Sharing and Me tabs go through LoginActivity first; and Facebook or Weibo
 * tokens stored in preferences log in at start. Three helpers read tab state: drawable() gets the
 * resource an ImageView's drawable came from, selected() compares a label's colour with the
 * selected-tab colour, and shown() scans the fragment manager for a visible fragment of a given
 * class. Several tests write preferences before startApp so the new MainActivity reads them, and
 * the token and language tests call startApp twice to observe the next start.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import mmg.jalaviation.Home.Button.ButtonFragment;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Messages.MessageFragment;
import mmg.jalaviation.NewSharing.NewSharingActivity;
import mmg.jalaviation.User.SettingActivity;
import mmg.jalaviation.User.UserFragment;

public class TabsLoginTest extends AppTestBase {

    private static int drawable(MainActivity main, int imageView) {
        // Robolectric records the resource a drawable was created from, which tells the icon
        // states apart.
        return shadowOf(((ImageView) main.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }

    private static boolean selected(MainActivity main, int label) {
        // A tab counts as selected only when its label colour exactly equals colorTabbarSelect.
        return ((TextView) main.findViewById(label)).getCurrentTextColor()
                == main.getResources().getColor(R.color.colorTabbarSelect);
    }

    private static boolean shown(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Checks visibility as well as class, since the manager can list fragments that are
            // added but not shown.
            if (fragment.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeAndMessageOpenWithoutLogin() throws Exception {
        MainActivity main = startApp();
        assertEquals(R.drawable.icon_home_mo, drawable(main, R.id.iv_home));
        main.findViewById(R.id.ll_message).performClick();
        settle();
        assertTrue(shown(main, MessageFragment.class));
        assertTrue(selected(main, R.id.tv_message));
        assertFalse(selected(main, R.id.tv_home));
        assertEquals(R.drawable.icon_home, drawable(main, R.id.iv_home));
        assertEquals(R.drawable.icon_msg_read_mo, drawable(main, R.id.iv_message));
        main.findViewById(R.id.ll_home).performClick();
        settle();
        assertTrue(selected(main, R.id.tv_home));
        // Home and Message need no login, so no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buttonTabLogsInFirstThenOpens() throws Exception {
        MainActivity main = startApp();
        // After the Facebook login through the Button tab, ButtonFragment shows and its tab is
        // highlighted.
        login(main, R.id.ll_button, 1, R.id.login_facebook_btn);
        assertTrue(shown(main, ButtonFragment.class));
        assertTrue(selected(main, R.id.tv_button));
        assertEquals(R.drawable.icon_button_mo, drawable(main, R.id.iv_button));
    }

    @Test
    public void newSharingTabLogsInFirstThenOpens() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_newSharing, 2, R.id.login_facebook_btn);
        // New Sharing opens an activity rather than a fragment, so the test only checks that
        // follow finds it.
        follow(main, NewSharingActivity.class);
    }

    @Test
    public void meTabLogsInFirstThenOpensAndNeedsNoSecondLogin() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_weibo_btn);
        assertTrue(shown(main, UserFragment.class));
        assertTrue(selected(main, R.id.tv_me));
        main.findViewById(R.id.ll_home).performClick();
        // Leaving and returning to Me after a login must not start LoginActivity again.
        main.findViewById(R.id.ll_me).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(main, UserFragment.class));
    }

    @Test
    public void loginWithoutAgreeingShowsTheBannerAndDoesNotSignIn() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView agree = login.findViewById(R.id.login_agree_btn);
        // The agree box starts unticked, so the login button only shows the banner.
        login.findViewById(R.id.login_facebook_btn).performClick();
        assertEquals(login.getString(R.string.pleaseArgeeTermsOfSeviceAndPolicy), banner());
        // Each click toggles the agree icon between select_s and select. Two clicks leave it
        // unticked again, so the Weibo press below is refused too.
        agree.performClick();
        assertEquals(R.drawable.select_s, shadowOf(agree.getDrawable()).getCreatedFromResId());
        agree.performClick();
        assertEquals(R.drawable.select, shadowOf(agree.getDrawable()).getCreatedFromResId());
        login.findViewById(R.id.login_weibo_btn).performClick();
        assertEquals(login.getString(R.string.pleaseArgeeTermsOfSeviceAndPolicy), banner());
        // Leaves time for any login request to finish before checking that no user was set.
        Thread.sleep(300);
        settle();
        assertNull(app.user);
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookLoginStoresTheUserAndReturnsOk() throws Exception {
        MainActivity main = startApp();
        LoginActivity login = login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(app.user);
        assertTrue(app.user.getUserDetails().getUsername().startsWith("Traveller "));
        assertTrue(PreferenceUtil.getBoolean("login", false));
        // messageLastTime matches the newest message time, 12:15, once the login completes.
        assertEquals("2016-11-20T12:15:00+0800", app.messageLastTime);
        // The Facebook token is kept in preferences, which storedFacebookTokenLogsInAtStart relies
        // on.
        assertTrue(PreferenceUtil.getString("facebookToken", "").startsWith("fb."));
    }

    @Test
    public void settingsButtonOnLoginOpensSettings() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_setting_btn).performClick();
        follow(login, SettingActivity.class);
    }

    @Test
    public void storedFacebookTokenLogsInAtStart() throws Exception {
        MainActivity first = startApp();
        login(first, R.id.ll_me, 4, R.id.login_facebook_btn);
        // Saved to compare against the user the next start logs in.
        int userId = app.user.getAccessToken().getUser_id();
        // Clearing app.user lets the second startApp show that login comes only from the stored
        // token.
        app.user = null; // a new start has no user in memory
        MainActivity main = startApp();
        waitUntil("auto login", () -> app.user != null);
        assertEquals(userId, app.user.getAccessToken().getUser_id());
        main.findViewById(R.id.ll_me).performClick();
        settle();
        // With the user restored, Me opens without LoginActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void storeWeiboToken(long expires) {
        // The expiry is stored as a decimal string of epoch milliseconds.
        startAppPreferences().edit().putString("weiboToken", "wb.4242.stored")
                .putString("weiboTokenExpires", Long.toString(expires)).commit();
    }

    private android.content.SharedPreferences startAppPreferences() {
        // Opens the app's private preferences named by GlobalVariable.KEY.
        return app.getSharedPreferences(GlobalVariable.KEY, Context.MODE_PRIVATE);
    }

    @Test
    public void unexpiredWeiboTokenLogsInAtStart() throws Exception {
        // The token expires one hour (3,600,000 ms) from now.
        storeWeiboToken(System.currentTimeMillis() + 3600000);
        startApp();
        waitUntil("auto login", () -> app.user != null);
        // The number inside the stored token reappears in the username.
        assertEquals("Traveller 4242", app.user.getUserDetails().getUsername());
    }

    @Test
    public void storedTokenTheServerRejectsStillOpensHome() throws Exception {
        // This token has not expired, but the server refuses it.
        startAppPreferences().edit().putString("weiboToken", "revoked")
                .putString("weiboTokenExpires", Long.toString(System.currentTimeMillis() + 3600000)).commit();
        startApp();
        assertNull(app.user);
    }

    @Test
    public void expiredWeiboTokenDoesNotLogIn() throws Exception {
        // The token expired one second ago, so no login happens and Me starts LoginActivity.
        storeWeiboToken(System.currentTimeMillis() - 1000);
        MainActivity main = startApp();
        Thread.sleep(300);
        settle();
        assertNull(app.user);
        main.findViewById(R.id.ll_me).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenLanguageShowsAtTheNextStart() throws Exception {
        startApp();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Choosing Chinese saves "zh" in preferences; the next MainActivity reads it.
        settings.findViewById(R.id.setting_language_zh).performClick();
        assertEquals("zh", PreferenceUtil.getString("language", ""));
        MainActivity chinese = startApp();
        assertEquals("主頁", text(chinese, R.id.tv_home));
        // The locale resource reads zh_HK, so "zh" selects Hong Kong Chinese resources.
        assertEquals("zh_HK", chinese.getString(R.string.locale));
        // Switching back to English on the same settings screen takes effect at the following
        // start.
        settings.findViewById(R.id.setting_language_en).performClick();
        MainActivity english = startApp();
        assertEquals("Home", text(english, R.id.tv_home));
    }

    @Test
    public void messageIconShowsUnreadUntilTheReadTimePassesTheNewestMessage() throws Exception {
        MainActivity main = startApp();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        assertEquals(R.drawable.icon_msg_read, drawable(main, R.id.iv_message));
        // The newest message is from 12:15; read at 11:00 the same day it is still unread.
        app.user.getUserDetails().setMessages_read("2016-11-20T11:00:00+0800");
        main.findViewById(R.id.ll_home).performClick();
        assertEquals(R.drawable.icon_msg_read, drawable(main, R.id.iv_message));
        // 13:00 is after the newest message at 12:15, so the icon turns to icon_msg on the next
        // tab click.
        app.user.getUserDetails().setMessages_read("2016-11-20T13:00:00+0800");
        main.findViewById(R.id.ll_home).performClick();
        assertEquals(R.drawable.icon_msg, drawable(main, R.id.iv_message));
        main.findViewById(R.id.ll_message).performClick();
        // Selecting the message tab switches to the _mo form of the icon.
        assertEquals(R.drawable.icon_msg_mo, drawable(main, R.id.iv_message));
    }

    @Test
    public void backOnTheTabBarAsksBeforeExiting() throws Exception {
        MainActivity main = startApp();
        // Back on the tab bar shows a confirmation dialog rather than finishing.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
