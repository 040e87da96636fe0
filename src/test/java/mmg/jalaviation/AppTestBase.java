package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.StandInServer;

/**
 * Runs the app as its host does: the stand-in server on 127.0.0.1, GlobalVariable.ServerUrl
 * pointed at it, MainActivity launched, and each next screen started from the intent the app sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected StandInServer server;
    protected GlobalVariable app;
    private ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        app = (GlobalVariable) RuntimeEnvironment.getApplication();
        app.ServerUrl = server.url();
    }

    /**
     * The app's requests and image loads still on their way come back and the sliders stop cycling
     * before the server goes, so that none of them reaches the main thread of the next test.
     */
    @After
    public void stopServer() throws Exception {
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final Map<?, ?> images = (Map<?, ?>) field(field(Glide.get(app), "engine"), "jobs");
        final Map<?, ?> slides = (Map<?, ?>) field(Picasso.with(app), "targetToAction");
        waitUntil("the app's last requests and images", () -> requests.getActiveCount() == 0
                && requests.getQueue().isEmpty() && images.isEmpty() && slides.isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            stopSliders(window);
        }
        server.stop();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void stopSliders(View view) {
        if (view instanceof SliderLayout) {
            ((SliderLayout) view).stopAutoCycle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopSliders(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Launches MainActivity and waits until Home shows the server's list. */
    protected MainActivity startApp() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        waitUntil("home list", () -> {
            RecyclerView list = main.findViewById(R.id.rv_packageType);
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        return main;
    }

    /**
     * Taps a tab that needs a login, signs in on the Login screen that opens (agree, then Facebook
     * or Weibo) and hands its result back to MainActivity.
     */
    protected static LoginActivity login(MainActivity main, int tab, int requestCode, int provider) throws Exception {
        main.findViewById(tab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        login.findViewById(R.id.login_agree_btn).performClick();
        login.findViewById(provider).performClick();
        waitUntil("login", login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        return login;
    }

    /** The tab bar comes back to the front after another screen was shown over it. */
    protected void backToTabs() {
        mainController.pause().resume();
        settle();
    }

    /** Runs the main looper while the app's requests finish, until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending main-thread work and one layout pass run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts the screen the activity asked for, as the system would, after checking which it is. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A finger tap on the row at the adapter position, long enough after any earlier tap. */
    protected static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not on screen", row);
        float x = row.getLeft() + row.getWidth() / 2f;
        gesture(list, row.getTop() + row.getHeight() / 2f, x, x);
    }

    /** A finger put down at the first x, moved through the ones between and lifted at the last. */
    protected static void gesture(View view, float y, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, xs[i], y, 0));
        }
        settle();
    }

    /** A row of the Home list, scrolled into view. */
    protected static View homeRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_packageType);
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the banner the screen showed last. */
    protected static String banner() {
        return ((TextView) latestPopup().getContentView().findViewById(R.id.pull_up_message_text)).getText().toString();
    }

    /** Facebook, Weibo and copy link on the detail screen's share sheet each hand the link on. */
    protected static void checkShareSheet(Activity detail, int shareButton, String link, String title) {
        detail.findViewById(shareButton).performClick();
        LinearLayout sheet = latestPopup().getContentView().findViewById(R.id.rv_pull_up_share_menu);
        assertEquals(3, sheet.getChildCount());
        sheet.getChildAt(0).performClick();
        assertEquals(link, shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(latestPopup().isShowing());
        detail.findViewById(shareButton).performClick();
        sheet.getChildAt(1).performClick();
        Intent weibo = shadowOf(detail).getNextStartedActivity();
        assertEquals(link, weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(title, weibo.getStringExtra(Intent.EXTRA_SUBJECT));
        detail.findViewById(shareButton).performClick();
        sheet.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.copyingLinkToTheClipboard), banner());
    }

    /** Book now and Weibo sharing start nothing on a detail screen whose package failed to load. */
    protected static void checkNothingStartsWithoutThePackage(Activity detail, int bookNow, int share) throws Exception {
        waitUntil("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(bookNow).performClick();
        detail.findViewById(share).performClick();
        ((LinearLayout) latestPopup().getContentView().findViewById(R.id.rv_pull_up_share_menu)).getChildAt(1).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
