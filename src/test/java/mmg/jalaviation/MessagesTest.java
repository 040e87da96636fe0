/*
 * Tests of the message tab: each row's text, a colored marker telling read rows from unread ones,
 * opening a message's link, and marking every message read after login. messageTab opens the tab,
 * waits for the two rows and settles before the rows are read. A marker's color is compared with
 * the colorMessageRead and colorMessageUnread resources.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class MessagesTest extends AppTestBase {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.message_recycler_view);
    }

    /**
     * Returns the color of the row's message_read view. The row must be laid out, and the view's
     * background must be a ColorDrawable.
     */
    private static int marker(MainActivity main, int position) {
        View row = list(main).getLayoutManager().findViewByPosition(position);
        return ((ColorDrawable) row.findViewById(R.id.message_read).getBackground()).getColor();
    }

    private static int color(MainActivity main, int id) {
        return main.getResources().getColor(id);
    }

    private MainActivity messageTab() throws Exception {
        final MainActivity main = startApp();
        main.findViewById(R.id.ll_message).performClick();
        waitUntil("messages", () -> list(main).getChildCount() == 2);
        settle();
        return main;
    }

    @Test
    public void messagesShowUnreadWhenLoggedOutAndOpenTheirLink() throws Exception {
        MainActivity main = messageTab();
        View first = list(main).getLayoutManager().findViewByPosition(0);
        assertEquals("Winter deals are here", ((TextView) first.findViewById(R.id.message_title)).getText().toString());
        assertEquals("Save up to 20% on Japan packages.\n",
                ((TextView) first.findViewById(R.id.message_content)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.message_time)).getText().toString().endsWith("year ago"));
        // When no user is logged in, every row shows the unread color and the read-all button is
        // hidden.
        assertEquals(color(main, R.color.colorMessageUnread), marker(main, 0));
        assertEquals(color(main, R.color.colorMessageUnread), marker(main, 1));
        assertEquals(View.GONE, main.findViewById(R.id.message_read_all).getVisibility());
        first.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A message's external_url opens as an ACTION_VIEW intent.
        assertEquals(server.url() + "/packages?id=2", browser.getDataString());
    }

    @Test
    public void aMessageWithoutALinkOpensNothing() throws Exception {
        server.data().getJSONArray("messages").getJSONObject(1).put("external_url", "");
        MainActivity main = messageTab();
        shadowOf(app).checkActivities(true); // no app here opens an empty link
        list(main).getLayoutManager().findViewByPosition(1).performClick();
        // An empty link starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readAllAfterLoggingInMarksEveryMessageRead() throws Exception {
        final MainActivity main = messageTab();
        login(main, R.id.ll_me, 4, R.id.login_facebook_btn);
        // the user read up to a time between the two messages
        app.user.getUserDetails().setMessages_read("2016-11-15T12:00:00+0800");
        // Switching away and back to the tabs reloads the messages with the new read time.
        main.findViewById(R.id.ll_message).performClick();
        backToTabs();
        final View readAll = main.findViewById(R.id.message_read_all);
        waitUntil("reload", () -> readAll.getVisibility() == View.VISIBLE && list(main).getChildCount() == 2
                && marker(main, 0) == color(main, R.color.colorMessageRead));
        assertEquals(color(main, R.color.colorMessageUnread), marker(main, 1));
        readAll.performClick();
        waitUntil("all read", () -> marker(main, 1) == color(main, R.color.colorMessageRead));
        assertEquals(main.getString(R.string.markAllReadSuccessfully), banner());
        String readTime = app.user.getUserDetails().getMessages_read();
        // The new read time is from a year starting with "20" but not 2016, so read-all replaced
        // the time the test set.
        assertTrue(readTime, readTime.startsWith("20") && !readTime.startsWith("2016"));
        // The server's user record at index 2 stores the same read time as the app.
        assertEquals(readTime, server.data().getJSONArray("users").getJSONObject(2).getString("messages_read"));
    }
}
