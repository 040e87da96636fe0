/*
 * Builds a paged form inside a ViewPager and posts the filled form to the server. onCreateView
 * inflates two intro pages, one page per question taken from the application object, a contact
 * page and a last page. It then wires the prev and next buttons, the per-question option lists,
 * two date pickers and a budget range seek bar. Option taps store text in selectAnswers and the
 * contact widgets hold the other values; the next button checks these before each move. On a valid
 * contact page the values are copied into the submit_ fields, and an addButtonSubmission task
 * reads them to send one JSON object in the background.
 */
package mmg.jalaviation.Home.Button;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.ButtonQuestions;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RangeSeekBar;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Button Form Submission Fragment</h1>
 * Users will be able to submit the button form via API on the server.
 *
 * <p>
 * <ul>
 * <li> {@link #viewList} holds the pages: two intro pages, one page per question, the contact page and the last page</li>
 * </ul>
 * <ul>
 * <li> {@link #onCreateView} inflates the pages and loads them into the current {@link ViewPager}</li>
 * </ul>
 * <ul>
 * <li> {@link #mViewPager} a view pager that shows the pages of the button form</li>
 * </ul>
 * </p>
 *
 * @see Fragment
 */

public class ButtonFragment extends Fragment {

    private ViewPager mViewPager;
    List<View> viewList;
    /**
     * Read from the application object in onCreateView; its size fixes how many question pages and
     * answer slots exist.
     */
    List<ButtonQuestions> buttonQuestions;
    /**
     * Filled by the generated ButtonFragment$$ViewBinder when ButterKnife.bind runs in
     * onCreateView, so both are null before that call.
     */
    @Bind(R.id.button_prev_btn)    Button prevButton;
    @Bind(R.id.button_next_btn)    Button nextButton;

    private PopupWindow menuPopupWindow;
    PullDownRecyclerViewAdapter menurcPullDownAdapter;
    int currentPage = 0;

    // Name, email address, and phone number
    EditText nameText;
    EditText emailText;
    EditText phoneText;
    /**
     * One slot per question, in buttonQuestions order; a slot stays null until an option in that
     * question's list is tapped, and next will not leave that page while it is null or empty.
     */
    String[] selectAnswers;
    /**
     * Built on submit by appending each question text directly followed by its chosen option, with
     * ";" between pairs; the background task sends it as the answers value.
     */
    String submit_answers;
    String submit_name;
    String submit_phone;
    String submit_email;

    // Desired dates
    String submit_desiredDateFrom;
    String submit_desiredDateTo;

    // Desired Budget
    String submit_budgetFrom;
    String submit_budgetTo;
    /**
     * Show the seek bar's selected range and are read as the budget when the form is submitted.
     */
    TextView budgetFromText;
    TextView budgetToText;

    // Desired date
    EditText desiredDateFromText;
    EditText desiredDateToText;
    /**
     * Both start at the current date and keep the last date picked, so a reopened picker starts on
     * that date.
     */
    Calendar desiredDateFromCalendar, desiredDateToCalendar;
    DatePickerDialog.OnDateSetListener desiredDateFrom, desiredDateTo;


    protected String[] menuEngName = new String[]{"dare to eScape", "CHOICES", "SHARING", "eScape BUTTON"};

    protected String[] menuCHIName = new String[]{"他們的旅行是...", "旅遊精選", "渴・分享", "起動"};

    /**
     * Pages sit at fixed indexes in viewList and the pager: 0 and 1 are the intro pages, 2 to n+1
     * are the n questions, n+2 is the contact page and n+3 is the last page. currentPage mirrors
     * the pager's index, and prev and next read it again from the pager, which a swipe also moves.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment returns this view and the framework
        // attaches it.
        View layout = inflater.inflate(R.layout.fragment_button, container, false);
        // Reset the configuration to its defaults.
        Resources res = getResources(); //resource handle
        Configuration conf = new Configuration();
        conf.setToDefaults();
        // Applied before any page is inflated, so every page inflated below resolves its resources
        // with this default configuration.
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // Must run before the button listeners are set below, since it is what fills prevButton
        // and nextButton.
        ButterKnife.bind(this, layout);
        GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
        buttonQuestions = globalVariable.buttonQuestions;
        // Questions that failed to load leave the form with the contact page alone.
        if (buttonQuestions == null) {
            buttonQuestions = new ArrayList<ButtonQuestions>();
        }
        // Sized once here; with zero questions it is empty, and the question branch of next is
        // never reached because page 2 is then the contact page.
        selectAnswers = new String[buttonQuestions.size()];

        getLayoutInflater();
        LayoutInflater mInflater=LayoutInflater.from(getActivity());

        View firstPage=mInflater.inflate(R.layout.button_page_1,null);
        View secondPage=mInflater.inflate(R.layout.button_page_2,null);
        View question;
        viewList=new ArrayList<View>();// 数据源
        viewList.add(firstPage);
        viewList.add(secondPage);

        // one page per question
        for(int i =0; i<buttonQuestions.size(); i++){
            question=mInflater.inflate(R.layout.button_page_question,null);
            viewList.add(question);
        }

        View contactPage=mInflater.inflate(R.layout.button_contact_page,null);
        View lastPage = mInflater.inflate(R.layout.button_page_last,null);
        // The order of these adds is what the later index arithmetic such as viewList.get(size+2)
        // relies on.
        viewList.add(contactPage);
        viewList.add(lastPage);

        mViewPager = (ViewPager)layout.findViewById(R.id.button_page_view);
        ButtonPageAdapter mButtonPageAdapter = new ButtonPageAdapter(viewList);
        mViewPager.setAdapter(mButtonPageAdapter);
        mViewPager.setCurrentItem(0);// set the current display page

        View StartView = viewList.get(0);
        ImageView start_button = (ImageView) StartView.findViewById(R.id.start_button);

        // Tapping the start image on the first page moves to the second page and shows prev and
        // next; the submit path hides them again.
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPage++;
                mViewPager.setCurrentItem(1);
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        View secondPageView = viewList.get(1);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = mViewPager.getCurrentItem();
                // Prev stops at page 1, so the buttons never lead back to the start page; from
                // page 2 it moves to 1, and from page 1 it does nothing.
                if(currentPage > 1){
                    mViewPager.setCurrentItem(currentPage-1);
                    currentPage--;
                }
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = mViewPager.getCurrentItem();
                // Pages 0 and 1 are intro pages with nothing to check.
                if(currentPage<2) {
                    mViewPager.setCurrentItem(currentPage+1);
                    currentPage++;
                }else if((currentPage>=2) && (currentPage <= buttonQuestions.size()+1)){
                    // a question page needs an answer before moving on
                    if((selectAnswers[currentPage-2] == null)||(selectAnswers[currentPage-2]=="")) {

                        // Page p holds question p-2; with 3 questions, pages 2, 3 and 4 check
                        // selectAnswers[0], [1] and [2]. The popup closes itself after its timer.
                        setupPopupMsg(getString(R.string.pleaseSelectYourAnswer));
                    }else{
                        // From the last question page, n+1, this lands on the contact page.
                        mViewPager.setCurrentItem(currentPage+1);
                        currentPage++;
                    }
                }else{


                    // Any index past the question pages arrives here, and every contact field must
                    // hold text. The budget labels are preset by the seek bar setup, so in
                    // practice the name, phone, email and both date fields are what can fail.
                    if(nameText.getText().length() == 0 ||phoneText.getText().length() == 0 ||emailText.getText().length() == 0 ||desiredDateFromText.getText().length() == 0 ||desiredDateToText.getText().length() == 0 ||budgetFromText.getText().length() == 0 ||budgetToText.getText().length() == 0){
                        setupPopupMsg(getString(R.string.pleaseEnterValidContactDetails));
                    }
                    else{
                        // Copied into fields because the background task reads them from the
                        // fragment; execute is called with no parameters.
                        submit_name = nameText.getText().toString();
                        submit_phone = phoneText.getText().toString();
                        submit_email = emailText.getText().toString();
                        submit_desiredDateFrom = desiredDateFromText.getText().toString();
                        submit_desiredDateTo = desiredDateToText.getText().toString();
                        submit_budgetFrom = budgetFromText.getText().toString();
                        submit_budgetTo = budgetToText.getText().toString();

                        // join question and answer pairs with ";"
                        for (int i = 0; i < buttonQuestions.size(); i++) {
                            ButtonQuestions question = buttonQuestions.get(i);
                            if(submit_answers== "" || submit_answers == null){
                                // With questions "Where?" and "When?" answered "Asia" and
                                // "Spring", the result is "Where?Asia;When?Spring", with no
                                // separator between a question and its answer.
                                submit_answers = question.getQuestion() + selectAnswers[i];
                            }else{
                                submit_answers = submit_answers +";" + question.getQuestion() + selectAnswers[i];
                            }
                        }

                        // Runs the post off the main thread; the pager moves to the last page
                        // without waiting for the reply.
                        addButtonSubmission b =new addButtonSubmission(ButtonFragment.this);
                        b.execute();
                        mViewPager.setCurrentItem(currentPage + 1);
                        // With both buttons gone, the last page offers no prev or next, so these
                        // handlers cannot fire again from there.
                        prevButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Fills each question page; viewList index i+2 holds question i.
        for(int i =0 ;i<buttonQuestions.size();i++){
            View questionView = viewList.get(i+2);
            TextView questionNum = (TextView) questionView.findViewById(R.id.button_question_num);
            TextView questionText = (TextView) questionView.findViewById(R.id.button_question_text);


            // The shown number is 1-based while i is 0-based.
            questionNum.setText("Question "+(i+1));
            questionText.setText(buttonQuestions.get(i).getQuestion());

            String optionsString = buttonQuestions.get(i).getOptions();
            // Options arrive as one ";"-separated string, and the array order is the list order,
            // so a tap at position k selects optionsArr[k].
            final String[] optionsArr = optionsString.split(";");
            int maxWidht = 0;

            // measure the widest option text
            for(String option : optionsArr){
                // Each option is measured in bold at 17sp converted to pixels; maxWidht ends as
                // the widest option's pixel width.
                Paint paint = new Paint();
                int text_width;  // width of the string
                Rect bounds = new Rect();
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                paint.setTextSize(sp2px(getActivity(), 17));
                paint.getTextBounds(option, 0, option.length(), bounds);
                text_width = bounds.width();
                if(text_width>maxWidht){
                    maxWidht = text_width;
                }
            }

            float scale = 85;
            // 85dp in pixels is added as room beyond the widest text; at density 2.0 that is
            // 170px, so a 300px widest option gives a target of 470px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, getResources().getDisplayMetrics());
            final RecyclerView pullDownRecyclerView= (RecyclerView)questionView.findViewById(R.id.rv_answer);
            final ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
            ViewTreeObserver viewTreeObserver = pullDownRecyclerView.getViewTreeObserver();
            final int finalMaxWidht = maxWidht + (int) px;
            Log.e("Tag", ""+pullDownRecyclerView.getWidth());

            /*
                Need to set up the desired layout width so it can accommodate the long text
                since the option strings are only known at run time
                     */

            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The real width is known only after layout, so it is checked on each layout
                    // pass. The listener removes itself once it narrows the list; while the list
                    // is no wider than the target it stays attached and checks again on later
                    // passes.
                    if(finalMaxWidht<pullDownRecyclerView.getWidth()){ // only narrow the list down to the widest option
                        pullDownRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // A 600px-wide list with a target of 470 is set to 470px wide.
                        params.width = (finalMaxWidht) ;
                        pullDownRecyclerView.setLayoutParams(params);
                    }

                }
            });

            pullDownRecyclerView.setHasFixedSize(true);

            // One column stacked vertically, so the options show as a single list.
            StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
            final ButtonQuestionRecyclerViewAdapter rcPullDownAdapter = new ButtonQuestionRecyclerViewAdapter(getActivity(), optionsArr);
            pullDownRecyclerView.setAdapter(rcPullDownAdapter);

            // Copied into a final local so the listener below knows which question's slot to fill.
            final int finalI = i;

            pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Stores the option text, not its index, then marks the position in the
                    // adapter so the list redraws with only that row selected.
                    selectAnswers[finalI] = optionsArr[position];
                    rcPullDownAdapter.setSelectIndex(position);
                    rcPullDownAdapter.notifyDataSetChanged();
                }
            }));


        }

        desiredDateFromCalendar = Calendar.getInstance();
        desiredDateToCalendar = Calendar.getInstance();


        desiredDateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are 0-based like Calendar.MONTH, so monthOfYear is stored as
                // given.
                desiredDateFromCalendar.set(Calendar.YEAR, year);
                desiredDateFromCalendar.set(Calendar.MONTH, monthOfYear);
                desiredDateFromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits ASCII whatever the device locale; monthOfYear 2 with
                // day 5 formats as 03 and 05, because the pattern shows the month 1-based and pads
                // to two digits.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                desiredDateFromText.setText(sdf.format(desiredDateFromCalendar.getTime()));
            }

        };

        desiredDateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Same steps as the start-date listener, writing to the end-date calendar and
                // field.
                desiredDateToCalendar.set(Calendar.YEAR, year);
                desiredDateToCalendar.set(Calendar.MONTH, monthOfYear);
                desiredDateToCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                desiredDateToText.setText(sdf.format(desiredDateToCalendar.getTime()));
            }

        };


        // The contact page sits right after the last question page, at index n+2; with no
        // questions that is 2.
        View contentView = viewList.get(buttonQuestions.size()+2);

        RangeSeekBar mRangeSeekBarPrice = (RangeSeekBar) contentView.findViewById(R.id.range_seek_bar_price);
        budgetFromText = (TextView) contentView.findViewById(R.id.button_contact_budgetFrom);
        budgetToText = (TextView) contentView.findViewById(R.id.button_contact_budgetTo);

        nameText = (EditText) contentView.findViewById(R.id.button_contact_name);
        phoneText = (EditText) contentView.findViewById(R.id.button_contact_phone);
        emailText = (EditText) contentView.findViewById(R.id.button_contact_email);

        desiredDateFromText = (EditText) contentView.findViewById(R.id.button_contact_desiredDateFrom);
        desiredDateToText = (EditText) contentView.findViewById(R.id.button_contact_desiredDateTo);


        desiredDateFromText.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                // Each date field opens a picker seeded from its own calendar, so it reopens on
                // the date last chosen, or today at first.
                new DatePickerDialog(getActivity(), desiredDateFrom, desiredDateFromCalendar
                        .get(Calendar.YEAR), desiredDateFromCalendar.get(Calendar.MONTH),
                        desiredDateFromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        desiredDateToText.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), desiredDateTo, desiredDateToCalendar
                        .get(Calendar.YEAR), desiredDateToCalendar.get(Calendar.MONTH),
                        desiredDateToCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        /*
         * This seek bar lets the user select a budget range from the steps given by the adapter;
         * the selected values are shown in the budget text views.
         */
        mRangeSeekBarPrice.setNotifyWhileDragging(true);
        mRangeSeekBarPrice.setAdapter(new RangeAdapter());
        // The initial range is 10000 to 15000, both values in the adapter's steps; the labels are
        // set by hand because the listener is attached only afterwards.
        mRangeSeekBarPrice.setSelectedMinValue(10000);
        mRangeSeekBarPrice.setSelectedMaxValue(15000);
        budgetFromText.setText(String.valueOf(10000));
        budgetToText.setText(String.valueOf(15000));
        mRangeSeekBarPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
                // These labels are what the submit path reads as budgetFrom and budgetTo.
                budgetFromText.setText(String.valueOf(minValue));
                budgetToText.setText(String.valueOf(maxValue));
            }
        });

        return layout;
    }

    /**
     * Scales by scaledDensity, which includes the user's font size setting, and adds 0.5 so the
     * int cast rounds to nearest; 17sp at 2.0 gives 34.5, cast to 34.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public void setupPopupMsg(String msg) {  //msg is the text shown in the popup
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
        TextView location_error_popupMsg_txt = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        location_error_popupMsg_txt.setText(msg);

        //Create the popup window filling the parent
        final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        // Overrides the focusable flag passed to the constructor, so the popup does not take focus
        // from the form fields.
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        // Drops down from the navigation view in the fragment's own layout, so the fragment view
        // must exist when this is called.
        popupMsg.showAsDropDown(getView().findViewById(R.id.button_navigation), 0, 0);

        // dismiss the popup after three seconds
        Handler handler = new Handler();
        // The handler is tied to the calling thread's looper, the main thread for the button
        // handlers, and closes the popup after 3000 ms.
        handler.postDelayed(new Runnable() {
            public void run()
            {
                popupMsg.dismiss();
            }
        }, 3000);
    }



    /**
     * An implementation of {@link RangeSeekBar.RangeAdapter}
     * that provides positive integer range with custom range steps.
     */
    private static final class RangeAdapter implements RangeSeekBar.RangeAdapter {

        private static final int RANGE_MIN_VALUE = 5000;
        private static final int RANGE_MAX_VALUE = 30000;
        /**
         * Six steps of 5000 running from the minimum to the maximum value.
         */
        private static final int[] RANGE_STEPS = {5000, 10000, 15000, 20000, 25000, 30000};

        @Override
        public int getMinRangeValue() {
            return RANGE_MIN_VALUE;
        }

        @Override
        public int getMaxRangeValue() {
            return RANGE_MAX_VALUE;
        }

        @Override
        public boolean hasRangeSteps() {
            return true;
        }

        @Override
        public int getRangeStepsCount() {
            return RANGE_STEPS.length;
        }

        @Override
        public int getRangeStep(final int forIndex) {
            // forIndex must lie from 0 to getRangeStepsCount()-1, that is 0 to 5; any other value
            // throws ArrayIndexOutOfBoundsException.
            return RANGE_STEPS[forIndex];
        }
    }

    /**
     * Asynchronous class for adding the user information into JSON request and sent to the server
     *
     * @see AsyncTask
     */
    private class addButtonSubmission extends AsyncTask<String, String, JSONObject> {
        /**
         * Field initializers run when the next handler constructs the task on the main thread, so
         * the server URL is read at that moment.
         */
        GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/addButtonSubmission";
        private ButtonFragment _activity;

        public addButtonSubmission(ButtonFragment activity){
            _activity = activity;
        }

        /*
            posting the form to the backend API and getting its JSON reply
         */
        @Override
        public JSONObject doInBackground(String... params) {

            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

            String token = "";
            // Without a logged-in user the token goes out as an empty string.
            if(globalVariable.user != null){
                token = globalVariable.user.getAccessToken().getToken_string();
            }

            JsonParser jParser = new JsonParser();
            JSONObject jObject = new JSONObject();
            try {

                    // Every value here comes from the fields the next handler filled just before
                    // execute.
                    jObject.put("name", submit_name);
                    jObject.put("phone", submit_phone);
                    jObject.put("email", submit_email);
                    jObject.put("desired_start_date", submit_desiredDateFrom);
                    jObject.put("desired_end_date", submit_desiredDateTo);
                    // The budget is sent as one string, for example "10000 to 15000".
                    jObject.put("budget", submit_budgetFrom +" to "+ submit_budgetTo);
                    jObject.put("answers", submit_answers);
                    jObject.put("ip_address", ip);
                    jObject.put("token", token);

            } catch (JSONException e) {
                e.printStackTrace();
            }



            // Called on the task's background thread with the endpoint URL and the object built
            // above.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, jObject);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

        }
    }
}
