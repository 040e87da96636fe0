/*
 * Shows a two-column, paged grid of sharing posts fetched from the server, filtered by sharing
 * type and by a search query, with a pull-down type filter and a pull-down navigation menu.
 * onCreate builds the type name arrays from globalVariable.sharingTypes, sets up both pop-ups and
 * starts the first fetch; the grid adapter is created only after the first layout pass gives the
 * recycler a width. Each fetch runs getSharings in the background, which reads the fields typeId,
 * page, limit, token and query and hands the reply to setSharings on the UI thread. Every path
 * that starts a new result set puts page back to 1 first, and only load-more increments it.
 */
package mmg.jalaviation.Home.Sharings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Reasons.ReasonsActivity;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.Object.SharingsCreateUser;
import mmg.jalaviation.OnLoadMoreListener;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingActivity extends Activity {
    @Bind(R.id.sharing_menu_btn) Button menuButton;
    @Bind(R.id.sharings_search_bar) LinearLayout searchLayout;
    @Bind(R.id.sharings_search_text) EditText searchText;
    @Bind(R.id.sharing_search_button) Button searchButton;
    @Bind(R.id.sharing_no_result_found) TextView noResultFound;
    @Bind(R.id.sharing_show_all) Button showAllButton;
    @Bind(R.id.sharing_back_btn) Button backButton;
    @Bind(R.id.sharing_finish_btn) Button menuFinishButton;
    private PopupWindow menuPopupWindow;
    /**
     * Labels of the navigation pop-up; the row position is what setupMenuPopupWindows maps to a
     * screen, so the order here must match those checks.
     */
    protected String[] menuEngName = new String[] {"dare to eScape",
            "CHOICES",
            "SHARING",
            "HIGHLIGHTS"
    };
    protected String[] menuCHIName = new String[] {"他們的旅行是...",
            "旅遊精選",
            "渴・分享",
            "心動"
    };

    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    SharingRecyclerViewAdapter rcAdapter;
    PullDownRecyclerViewAdapter menurcPullDownAdapter;
    /**
     * 1-based page number sent with each request; setSharings also reads it to choose between
     * replacing the list (page 1) and appending to it.
     */
    int page;
    /**
     * Page size sent as limit, fixed at 20 in onCreate.
     */
    int limit;
    List<SharingTypes> sharingTypes;
    List<Sharings> sharings;
    /**
     * 0 means no type filter: doInBackground then leaves type_id out of the request.
     */
    private int typeId;
    GlobalVariable globalVariable;
    /**
     * Index 0 holds the All entry, so index k above 0 maps to sharingTypes.get(k - 1).
     */
    protected String[] typeEngName;
    protected String[] typeCHIName;
    PullDownRecyclerViewAdapter rcPullDownAdapter;
    ProgressDialog mDialog;
    /**
     * Half of the recycler's width in pixels, set once on the first layout and passed to the
     * adapter.
     */
    private int recyclerviewWidht;
    /**
     * Row of the type pop-up to highlight at start, derived from the intent's id.
     */
    private int selectTypeIndex;
    String token = "";
    String query = "";
    boolean showkeyboard = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        Resources res = getResources();
        // Applies a freshly defaulted Configuration to this activity's resources before the views
        // are bound.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Fills the @Bind fields through SharingActivity$$ViewBinder; every listener set below
        // depends on them being non-null.
        ButterKnife.bind(this);
        // Type preselected by the caller; 0 when the extra is absent, which requests all types.
        typeId = getIntent().getIntExtra("id", 0);
        page = 1;
        limit = 20;
        globalVariable = (GlobalVariable) getApplicationContext();
        // With no signed-in user, requests carry an empty token.
        token = globalVariable.user != null ? globalVariable.user.getAccessToken().getToken_string() : "";
        // The single list instance shared by the adapter, setSharings and globalVariable.sharings;
        // it is cleared and refilled but never reassigned after this.
        sharings = new ArrayList<Sharings>();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses both pop-ups because either one may be the open menu, then swaps the
                // finish button back to the menu button.
                mPopupWindow.dismiss();
                menuPopupWindow.dismiss();
                menuFinishButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A search restarts from page 1 with the typed text, keeping the current typeId,
                // and then hides the keyboard.
                mDialog.show();
                query = searchText.getText().toString();
                page = 1;
                new getSharings(SharingActivity.this).execute();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The search field's window, since the tap may leave no view focused.
                inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                searchText.clearFocus();
            }
        });
        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                // Clearing the query while keeping typeId lists every post of the selected type
                // again from page 1.
                searchText.setText("");
                query = "";
                page = 1;
                new getSharings(SharingActivity.this).execute();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mDialog.show();
                    query = searchText.getText().toString();
                    page = 1;
                    new getSharings(SharingActivity.this).execute();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    searchText.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });

        sharingTypes = globalVariable.sharingTypes;
        // One extra slot for All at index 0: with 3 sharing types both arrays hold 4 names.
        typeEngName = new String[sharingTypes.size() + 1];
        typeCHIName = new String[sharingTypes.size() + 1];
        typeEngName[0] = "All";
        typeCHIName[0] = "全部";
        selectTypeIndex = 0;
        for (int i = 0; i < sharingTypes.size(); i++) {
            // A type whose id equals typeId is shown at row i + 1; for example, a match at i = 1
            // selects row 2. No match leaves row 0 (All).
            if (sharingTypes.get(i).getId() == typeId) {
                selectTypeIndex = i + 1;
            }
            // The first detail supplies the English label and the second the Chinese one, so each
            // type needs at least two details.
            typeEngName[i+1] = ((SharingTypesDetails) sharingTypes.get(i).getSharing_type_details().get(0)).getName();
            typeCHIName[i+1] = ((SharingTypesDetails) sharingTypes.get(i).getSharing_type_details().get(1)).getName();
        }

        // Must follow the loop above, because the pop-up height is computed from
        // typeEngName.length.
        setupPopupWindows();
        recyclerView = (RecyclerView) findViewById(R.id.sharing_recycler_view);
        recyclerView.setHasFixedSize(true);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                   @Override
                   public void onGlobalLayout() {
                       // Removed at once so the grid manager and adapter are built only on the
                       // first layout, not on every later one.
                       recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                       // For example, a recycler 1080 px wide gives 540.
                       recyclerviewWidht = recyclerView.getWidth() / 2;
                       // Two spans, orientation 1 (vertical).
                       gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);

                       recyclerView.setLayoutManager(gaggeredGridLayoutManager);

                       rcAdapter = new SharingRecyclerViewAdapter(SharingActivity.this, sharings, recyclerviewWidht, recyclerView);
                       recyclerView.setAdapter(rcAdapter);
                       rcAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                           @Override
                           public void onLoadMore() {
                               // A null item is appended as a placeholder row; because page is
                               // then above 1, setSharings removes it before adding the new page.
                               sharings.add(null);
                               rcAdapter.notifyItemInserted(sharings.size() - 1);
                               page++;
                               new getSharings(SharingActivity.this).execute();
                           }
                       });

                       recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                           @Override
                           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                               super.onScrolled(recyclerView, dx, dy);
                               final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                               // The search bar is toggled only while the keyboard is not taking
                               // input; positive dy shows it, and zero or negative dy hides it.
                               if (imm.isAcceptingText() == false) {

                                   if(dy > 0) // scroll up
                                   {
                                       Log.e("123",":Scrolling up");
                                       searchLayout.setVisibility(View.VISIBLE);
                                   }
                                   else
                                   {
                                       Log.e("123",":Scrolling down");
                                       searchLayout.setVisibility(View.GONE);
                                   }

                               }

                           }

                           @Override
                           public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                               super.onScrollStateChanged(recyclerView, newState);
                           }
                       });

                   }
               });


        // The first fetch shows this dialog, and setSharings dismisses it when the reply arrives.
        mDialog = new ProgressDialog(this);
        mDialog.show();
        // Set after show(), which replaces the stock progress layout that the dialog installs when
        // it is first shown.
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //Get sharings from backend server
        new getSharings(this).execute();

        // The navigation pop-up is built after the type pop-up; both must exist before
        // menuFinishButton or onDestroy dismisses them.
        setupMenuPopupWindows();
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Drops down from the navigation bar; the menu and finish buttons swap so that
                // finish can close it again.
                menuPopupWindow.showAsDropDown(findViewById(R.id.sharings_navigation), 0, 0);
                menuButton.setVisibility(View.GONE);
                menuFinishButton.setVisibility(View.VISIBLE);
            }
        });

        // The search bar starts hidden, and scrolling the grid shows it.
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens the type filter pop-up under the navigation bar and swaps in the finish button that
     * closes it.
     */
    public void sortClick(View v){
        menuFinishButton.setVisibility(View.VISIBLE);
        mPopupWindow.showAsDropDown(findViewById(R.id.sharings_navigation), 0, 0);
        menuButton.setVisibility(View.GONE);
    }

    /**
     * Page 1 replaces the list; a higher page removes the placeholder and appends. A null result
     * adds nothing, and an empty list shows the no-result text and the show-all button. A malformed
     * entry ends the parse, and the entries read so far are shown.
     */
    public void setSharings(JSONObject result){
        try {
            // Example: load-more left 20 posts plus the null placeholder (size 21); removing index
            // 20 leaves size 20, which is also the position passed to notifyItemRemoved.
            if(page > 1){
                sharings.remove(sharings.size() - 1);
                rcAdapter.notifyItemRemoved(sharings.size());
            }else{
                sharings.clear();
            }

            if(result != null) {
                JSONArray sharingsArr = result.getJSONArray("data");

                for (int i = 0; i < sharingsArr.length(); i++) {
                    JSONObject sharingsObj = sharingsArr.getJSONObject(i);
                    JSONObject createUser = sharingsObj.getJSONObject("create_user");
                    SharingsCreateUser sharingsCreateUser = new SharingsCreateUser(createUser.getInt("id"),
                            createUser.getString("username"),
                            createUser.getString("picture"));
                    String[] user;
                    // users is optional; when it is absent the post gets an empty array.
                    if (sharingsObj.has("users")) {
                        JSONArray usersArrJson = sharingsObj.getJSONArray("users");
                        user = new String[usersArrJson.length()];
                        for (int j = 0; j < usersArrJson.length(); j++) {
                            user[j] = usersArrJson.getString(j);
                        }
                    } else {
                        user = new String[0];
                    }
                    // image_width and image_height may be JSON null and are stored as 0 in that
                    // case; every other key is read with a getter that throws when the key is
                    // missing.
                    sharings.add(new Sharings(sharingsObj.getInt("id"),
                            sharingsObj.getInt("type_id"),
                            sharingsObj.getInt("category_id"),
                            sharingsObj.getString("image_url"),
                            sharingsObj.getString("caption"),
                            sharingsObj.getString("posted"),
                            sharingsObj.getString("created"),
                            sharingsObj.getString("modified"),
                            sharingsObj.getInt("created_by"),
                            sharingsObj.getInt("modified_by"),
                            sharingsObj.getString("enabled"),
                            sharingsObj.getString("deleted"),
                            sharingsObj.getInt("users_count"),
                            user,
                            sharingsCreateUser,
                            sharingsObj.isNull("image_width") ? 0: sharingsObj.getInt("image_width"),
                            sharingsObj.isNull("image_height") ? 0: sharingsObj.getInt("image_height")
                    ));
                }
                // setLoaded is called only after a page that had entries; an empty data array does
                // not call it.
                if (sharingsArr.length() > 0) {
                    rcAdapter.setLoaded();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so visibility follows whatever the list now holds.
        if( sharings.size() >0 ) {
            noResultFound.setVisibility(View.GONE);
            showAllButton.setVisibility(View.GONE);
        }else{
            noResultFound.setVisibility(View.VISIBLE);
            showAllButton.setVisibility(View.VISIBLE);
        }
        // Publishes the same list object to globalVariable, so later changes made here are also
        // seen there.
        globalVariable.sharings = sharings;
        rcAdapter.notifyDataSetChanged();
        // Dismisses whichever dialog mDialog holds at this moment, which is the one the latest
        // type change created.
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Either menu may still be open when the screen closes with back.
        mPopupWindow.dismiss();
        menuPopupWindow.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the full-screen type filter pop-up as a one-column list of typeEngName and
     * typeCHIName rows; a row click sets typeId and reloads from page 1. Requires the type arrays
     * and selectTypeIndex to be set already.
     */
    public void setupPopupWindows(){
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);
        final RecyclerView pullDownRecyclerView = (RecyclerView)popupView.findViewById(R.id.rv_pull_down_menu);

        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        // Each row is given 70 sp; with a scaled density of 2 that is 140 px, so 4 names make a
        // list 560 px tall.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                70, getResources().getDisplayMetrics());
        params.height = typeEngName.length*px;

        pullDownRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The full screen width in pixels is passed to the pull-down adapter.
        int width = displaymetrics.widthPixels;

        rcPullDownAdapter = new PullDownRecyclerViewAdapter(this, typeEngName, typeCHIName, width);

        pullDownRecyclerView.setAdapter(rcPullDownAdapter);
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rcPullDownAdapter.setSelectIndex(position);

                // Row 0 is All (typeId 0), and row k maps to sharingTypes.get(k - 1), matching how
                // the name arrays were filled.
                if (position != 0) {
                    typeId = sharingTypes.get(position - 1).getId();
                } else {
                    typeId = 0;
                }
                // A new type starts again from the first page
                page = 1;
                // A new dialog is created for each type change and replaces the one held in
                // mDialog, which setSharings has already dismissed.
                mDialog = new ProgressDialog(SharingActivity.this);
                mDialog.show();
                mDialog.setContentView(R.layout.layout_progress);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                new getSharings(SharingActivity.this).execute();
                rcPullDownAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
                menuFinishButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
            }
        }));


        // Full-screen pop-up, created focusable and then set non-focusable below; it closes
        // through the finish button, a row click or onDestroy.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);
        // Highlights the row chosen in onCreate from the intent's id.
        rcPullDownAdapter.setSelectIndex(selectTypeIndex);
    }

    /**
     * Builds the navigation pop-up over menuEngName and menuCHIName; a row click starts the
     * matching screen and finishes this one.
     */
    public void setupMenuPopupWindows(){
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);
        final RecyclerView pullDownRecyclerView = (RecyclerView)popupView.findViewById(R.id.rv_pull_down_menu);

        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                70, getResources().getDisplayMetrics());
        params.height = menuEngName.length*px;

        pullDownRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        menurcPullDownAdapter = new PullDownRecyclerViewAdapter(this, menuEngName, menuCHIName, width);
        pullDownRecyclerView.setAdapter(menurcPullDownAdapter);
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rows 0 to 3 start ReasonsActivity, PackageActivity, a new SharingActivity (with
                // no id extra, so all types) and EventActivity.
                if(position == 0){
                    Intent i = new Intent(SharingActivity.this, ReasonsActivity.class);
                    startActivity(i);
                }
                if(position == 1){
                    Intent i = new Intent(SharingActivity.this, PackageActivity.class);
                    startActivity(i);
                }
                if(position == 2){
                    Intent i = new Intent(SharingActivity.this, SharingActivity.class);
                    startActivity(i);
                }
                if(position == 3){
                    Intent i = new Intent(SharingActivity.this, EventActivity.class);
                    startActivity(i);
                }
                // finish runs whichever row is clicked, so this screen is closed once any
                // navigation row is chosen.
                finish();
                menuPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
                menurcPullDownAdapter.setSelectIndex(-1);
            }
        }));

        menuPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        menuPopupWindow.setTouchable(true);
        menuPopupWindow.setOutsideTouchable(false);
        menuPopupWindow.setBackgroundDrawable(null);
        menuPopupWindow.setFocusable(false);
        menuPopupWindow.getContentView().setFocusableInTouchMode(true);
        menuPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);

    }

    /**
     * Sends one page request and passes the reply to setSharings on the UI thread. The activity's
     * fields are read when doInBackground runs, not when the task is created.
     */
    private class getSharings extends AsyncTask<String, String, JSONObject> {
        private SharingActivity _activity;
        /**
         * The server base URL is read from globalVariable when the task is constructed.
         */
        String serverUrl = globalVariable.ServerUrl;

        String JsonStringUrl = serverUrl + "/api/getSharings";

        public getSharings(SharingActivity activity){
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... args) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                // type_id is sent only for a selected type; for 0 the key is omitted, so no type
                // filter is sent.
                if(typeId != 0)
                    requestObject.put("type_id", typeId);
                requestObject.put("page", page);
                requestObject.put("limit", limit);
                requestObject.put("token", token);
                requestObject.put("query", query);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request object is posted to the getSharings endpoint, and setSharings accepts a
            // null reply.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the UI thread, where setSharings changes the list and notifies the adapter.
            _activity.setSharings(result);
        }
    }
}
