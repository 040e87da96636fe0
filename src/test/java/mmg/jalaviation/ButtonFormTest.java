/*
 * Tests the multi-page question form behind the button tab by logging in with Facebook, starting
 * the form, answering questions through row taps, and filling in the contact fields. The budget is
 * set by dragging the range bar with real touch events, and each test checks the pager page, the
 * banner text or the JSON the test server received. openForm sets main and pager for the other
 * helpers, so each test calls it first or sets them itself.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ButtonFormTest extends AppTestBase {
    private MainActivity main;
    private ViewPager pager;

    /**
     * Leaves the pager on page 2, the first question. Page 0 has Next hidden, start_button moves
     * to page 1 where Prev shows, and one Next goes on from there.
     */
    private void openForm() throws Exception {
        main = startApp();
        // Request code 1 is the one the button tab's login request has to carry.
        login(main, R.id.ll_button, 1, R.id.login_facebook_btn);
        pager = main.findViewById(R.id.button_page_view);
        assertEquals(View.GONE, main.findViewById(R.id.button_next_btn).getVisibility());
        main.findViewById(R.id.start_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_prev_btn).getVisibility());
        next();
    }

    private void next() {
        main.findViewById(R.id.button_next_btn).performClick();
        settle();
    }

    /** The attached page showing the question. */
    private View questionPage(String question) {
        // Only pages the pager keeps attached are searched, so the question has to be on the
        // current page or one kept beside it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.button_question_text);
            if (text != null && text.getText().toString().equals(question)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + question);
    }

    private void answer(String question, int option) {
        View page = questionPage(question);
        // option is the adapter position of the answer row to tap.
        tapRow((RecyclerView) page.findViewById(R.id.rv_answer), option);
    }

    private void pickDate(int field, int year, int month, int day) {
        main.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so month 0 appears as 01 in the field's text.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void fillContact(String name) {
        ((EditText) main.findViewById(R.id.button_contact_name)).setText(name);
        ((EditText) main.findViewById(R.id.button_contact_phone)).setText("91234567");
        ((EditText) main.findViewById(R.id.button_contact_email)).setText("amy@example.com");
        pickDate(R.id.button_contact_desiredDateFrom, 2017, 0, 15);
        pickDate(R.id.button_contact_desiredDateTo, 2017, 0, 22);
    }

    @Test
    public void theFormIsSentWithTheAnswersContactDatesAndBudget() throws Exception {
        openForm();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Question 1", ((TextView) questionPage("Where would you like to go?")
                .findViewById(R.id.button_question_num)).getText().toString());
        answer("Where would you like to go?", 1);
        next();
        answer("Who is travelling?", 2);
        next();
        assertEquals(4, pager.getCurrentItem());
        // These are the budget bounds before the bar is touched.
        assertEquals("10000", text(main, R.id.button_contact_budgetFrom));
        assertEquals("15000", text(main, R.id.button_contact_budgetTo));
        fillContact("Amy");
        assertEquals("2017-01-15", text(main, R.id.button_contact_desiredDateFrom));
        View bar = main.findViewById(R.id.range_seek_bar_price);
        // The maximum thumb sits at 15000 of 5000..30000; dropped near 25400 it snaps to 25000.
        float left = bar.getPaddingLeft() + 12 * main.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * left;
        // The down point at 0.4 of the track is 5000 + 0.4 × 25000 = 15000, the maximum thumb,
        // while the minimum at 10000 sits at 0.2. The lift at 0.816 gives 5000 + 0.816 × 25000 =
        // 25400, which snaps to 25000.
        gesture(bar, bar.getHeight() / 2f, left + track * 0.4f, left + track * 0.608f, left + track * 0.816f);
        assertEquals("25000", text(main, R.id.button_contact_budgetTo));
        next();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.button_next_btn).getVisibility());
        // Reaching page 5 hides Next and sends the form. The request runs off the main thread, so
        // the test waits for the server to record it.
        waitUntil("submission", () -> server.submissions().size() == 1);
        JSONObject sent = server.submissions().get(0);
        // Each question is joined to the chosen answer's text, and the pairs are separated by ';'.
        // Options 1 and 2 here are Europe and Family.
        assertEquals("Where would you like to go?Europe;Who is travelling?Family", sent.getString("answers"));
        assertEquals("Amy", sent.getString("name"));
        assertEquals("91234567", sent.getString("phone"));
        assertEquals("amy@example.com", sent.getString("email"));
        assertEquals("2017-01-15", sent.getString("desired_start_date"));
        assertEquals("2017-01-22", sent.getString("desired_end_date"));
        assertEquals("10000 to 25000", sent.getString("budget"));
        // The token must be the one the Facebook login in openForm stored on the app's user.
        assertEquals(app.user.getAccessToken().getToken_string(), sent.getString("token"));
        assertTrue(sent.has("ip_address"));
    }

    @Test
    public void anUnansweredQuestionStopsNext() throws Exception {
        openForm();
        next();
        // With no row tapped, Next shows this banner and the pager stays on the question.
        assertEquals(main.getString(R.string.pleaseSelectYourAnswer), banner());
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.button_prev_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void nextAfterASwipeBackGoesOnFromTheShownPage() throws Exception {
        openForm();
        answer("Where would you like to go?", 0);
        // A swipe to the right from x 60 to 560 goes back to page 1. Next then counts from the
        // shown page, and the earlier answer lets it pass page 2 to page 3.
        gesture(pager, pager.getHeight() / 2f, 60, 160, 360, 560);
        assertEquals(1, pager.getCurrentItem());
        next();
        assertEquals(2, pager.getCurrentItem());
        next();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void questionsThatFailToLoadLeaveTheContactPage() throws Exception {
        // Removing the questions data from the server leaves a pager of 4 pages, and one Next
        // after starting reaches page 2.
        server.data().remove("button_questions");
        main = startApp();
        login(main, R.id.ll_button, 1, R.id.login_facebook_btn);
        pager = main.findViewById(R.id.button_page_view);
        main.findViewById(R.id.start_button).performClick();
        next();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void anEmptyContactFieldStopsTheSubmission() throws Exception {
        openForm();
        answer("Where would you like to go?", 0);
        next();
        answer("Who is travelling?", 0);
        next();
        // An empty name, with every other field filled in, is enough to block sending.
        fillContact("");
        next();
        assertEquals(main.getString(R.string.pleaseEnterValidContactDetails), banner());
        assertEquals(4, pager.getCurrentItem());
        // The sleep and settle give a request time to reach the server, had one been started,
        // before the count is checked.
        Thread.sleep(300);
        settle();
        assertEquals(0, server.submissions().size());
    }
}
