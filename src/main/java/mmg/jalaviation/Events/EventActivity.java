/*
 * Shows a one-column list of events fetched from the server, with a pull-down menu for moving to
 * other screens. onCreate binds the buttons and gives the adapter an empty list. It then shows a
 * progress dialog and starts a background request whose result reaches setEvents on the UI thread.
 * setEvents parses the response into that same list and notifies the adapter. setupPopupWindows
 * must build the menu before the menu button, the finish button or onDestroy use it. While the
 * menu is open, the menu button is hidden and the finish button shown in its place.
 */
package mmg.jalaviation.Events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Reasons.ReasonsActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.Events;
import mmg.jalaviation.Object.EventsDetails;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends Activity {

	@Bind(R.id.event_menu_btn)
	Button menuButton;
	@Bind(R.id.event_finish_btn)
	Button menuFinishButton;
	@Bind(R.id.event_back_btn)
	Button backButton;
	/**
	 * Built once in setupPopupWindows; both menu buttons, the item click handler and onDestroy use
	 * this one instance.
	 */
	private PopupWindow menuPopupWindow;

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    EventRecyclerViewAdapter rcAdapter;
    PullDownRecyclerViewAdapter menurcPullDownAdapter;
    /**
     * The adapter is given this same list instance, so setEvents appends to it in place instead of
     * replacing it.
     */
    List<Events> events;
    ProgressDialog mDialog;

    /**
     * Parallel to menuCHIName: index i here and there is the menu row at position i in the click
     * handler. Its length also sets the popup list height.
     */
    protected String[] menuEngName = {
            "dare to eScape","CHOICES", "SHARING", "HIGHLIGHTS"
    };

    protected String[] menuCHIName = {
            "他們的旅行是...","旅遊精選", "渴・分享", "心動"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // Replaces the resource configuration with framework defaults while keeping the current
        // display metrics, before any views are bound.
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Must follow setContentView, because the bound ids are looked up in the layout inflated
        // there.
        ButterKnife.bind(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        events = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.event_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Span count 1 with vertical orientation gives a single column of events.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        rcAdapter = new EventRecyclerViewAdapter(EventActivity.this, events);
        recyclerView.setAdapter(rcAdapter);


        mDialog = new ProgressDialog(EventActivity.this);
        // The dialog is shown first, then its content is replaced by a custom layout on a
        // transparent window background.
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The request runs in the background; setEvents dismisses the dialog when it returns,
        // including when the result is null.
        new getEvents(EventActivity.this).execute();

        // Called before the click listeners below can run, since they use menuPopupWindow.
        setupPopupWindows();

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the menu below the navigation bar view with no offset.
                menuPopupWindow.showAsDropDown(findViewById(R.id.event_navigation), 0, 0);
                // The menu and finish buttons swap, so only one of them is visible at a time.
                menuButton.setVisibility(View.GONE);
                menuFinishButton.setVisibility(View.VISIBLE);
            }
        });
        menuFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called on the UI thread with the server response. A null result leaves the list empty. A
     * missing or mistyped key throws JSONException, which stops parsing and is only logged; the
     * events read before it are shown.
     */
    public void setEvents(JSONObject result){
        try {
            mDialog.dismiss();
            if(result != null) {
                // Each element of the data array is one event, and its event_details array
                // supplies that event's details list.
                JSONArray eventsArr = result.getJSONArray("data");
                for (int i = 0; i < eventsArr.length(); i++) {
                    JSONObject eventsObj = eventsArr.getJSONObject(i);

                    JSONArray EventsDetailsArr = eventsObj.getJSONArray("event_details");
                    List<EventsDetails> events_details = new ArrayList<EventsDetails>();
                    for (int z = 0; z < EventsDetailsArr.length(); z++) {
                        JSONObject EventsDetailsArrObj = EventsDetailsArr.getJSONObject(z);
                        // The last constructor argument is passed as null for every detail.
                        events_details.add(new EventsDetails(EventsDetailsArrObj.getInt("event_id"), EventsDetailsArrObj.getString("locale_id"), EventsDetailsArrObj.getString("name"), EventsDetailsArrObj.getString("title"), EventsDetailsArrObj.getString("description"), null));
                    }

                    // Only id is read as an int; every other field, including dates and flags, is
                    // read as a string.
                    events.add(new Events(eventsObj.getInt("id"), eventsObj.getString("type_id"), eventsObj.getString("category_id"), eventsObj.getString("code"), eventsObj.getString("sort_order"), eventsObj.getString("external_url"), eventsObj.getString("posted"), eventsObj.getString("created"), eventsObj.getString("modified"), eventsObj.getString("created_by"), eventsObj.getString("modified_by"), eventsObj.getString("enabled"), eventsObj.getString("deleted"), eventsObj.getString("image_url"), events_details));
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the list refreshes after a null result or a parse
        // exception as well.
        rcAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The menu may still be open when the screen closes with the back key.
        menuPopupWindow.dismiss();
        super.onDestroy();
    }

    private class getEvents extends AsyncTask<String,String,JSONObject> {

        /**
         * These field initializers run when the task is constructed on the UI thread. The cast
         * requires the application object to be a GlobalVariable.
         */
        GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
        String serverUrl = globalVariable.ServerUrl;
        /**
         * Appends /api/getEvents directly to the configured server URL with no further separator.
         */
        String JsonStringUrl = serverUrl + "/api/getEvents";

        private EventActivity _activity;
        public getEvents(EventActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... args) {
            JsonParser jParser = new JsonParser();

            // An empty JSONObject is passed as the request object.
            JSONObject requestObject = new JSONObject();
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl,requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setEvents(result);
        }

    }

    public void setupPopupWindows(){
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);

        RecyclerView pullDownRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pull_down_menu);


        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) pullDownRecyclerView.getLayoutParams();
        // Converts 70sp to pixels for one menu row. With a scaled density of 2.0 this gives 140px,
        // so four entries make a 560px list.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, getResources().getDisplayMetrics());


        // The list height is fixed to exactly one row per menu entry.
        params.height = menuEngName.length*px;
        pullDownRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The full screen width in pixels is handed to the menu adapter.
        int width = displaymetrics.widthPixels;

        menurcPullDownAdapter = new PullDownRecyclerViewAdapter(EventActivity.this,menuEngName,menuCHIName,width);
        pullDownRecyclerView.setAdapter(menurcPullDownAdapter);
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EventActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Positions 0 to 3 open the reasons, packages, sharing and events screens;
                // position 3 starts a fresh instance of this activity.
                if(position == 0) {
                    Intent i = new Intent(EventActivity.this, ReasonsActivity.class);
                    startActivity(i);
                }
                if(position == 1) {
                    Intent i = new Intent(EventActivity.this, PackageActivity.class);
                    startActivity(i);
                }
                if(position == 2) {
                    Intent i = new Intent(EventActivity.this, SharingActivity.class);
                    startActivity(i);
                }
                if(position == 3) {
                    Intent i = new Intent(EventActivity.this, EventActivity.class);
                    startActivity(i);
                }

                // Runs for every tapped position, so this screen closes after any menu choice. The
                // popup is then dismissed and the button states and selection are reset.
                finish();
                menuPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
                // An index of -1 is passed to clear the adapter's selected row.
                menurcPullDownAdapter.setSelectIndex(-1);
            }
        }));
        // The popup fills the parent in both directions; the true passed here for focusable is
        // overridden below.
        menuPopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        menuPopupWindow.setTouchable(true);
        menuPopupWindow.setOutsideTouchable(false);
        // With no background drawable set, the popup's own layout draws everything.
        menuPopupWindow.setBackgroundDrawable(null);

        // Turns off the focus requested in the constructor, while the content view can still take
        // focus in touch mode.
        menuPopupWindow.setFocusable(false);
        menuPopupWindow.getContentView().setFocusableInTouchMode(true);

        // Uses the top-bar menu animation when the popup shows and hides.
        menuPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);
    }
}
