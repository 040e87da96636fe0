/*
 * Shows a two-column grid of packages fetched from the server and filtered by a package type.
 * onCreate builds the type menu labels from GlobalVariable.packageTypes, with slot 0 as All, and
 * sets up two full-screen pull-down popups: one picks the type, the other opens other screens. The
 * grid adapter is created only after the first layout, once the RecyclerView width is known. Each
 * load shows a progress dialog and runs getPackages, which posts to the server in the background
 * and hands the JSON to setPackages. setPackages then refills the shared packages list and
 * refreshes the grid.
 */
package mmg.jalaviation.Home.Packages;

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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.Reasons.ReasonsActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.PackageTypesDetails;
import mmg.jalaviation.Object.Packages;
import mmg.jalaviation.Object.PackagesDetails;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends Activity
{
    /**
     * ButterKnife.bind(this) fills these fields directly through the binder, so they must not be
     * private.
     */
    @Bind(R.id.package_menu_btn) Button menuButton;
    @Bind(R.id.package_back_btn) Button backButton;
    @Bind(R.id.package_finish_btn) Button menuFinishButton;
    
    /**
     * Assigned in the first global layout callback, not in onCreate.
     */
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private RecyclerView recyclerView;
    PackageRecyclerViewAdapter rcAdapter;
    PullDownRecyclerViewAdapter rcPullDownAdapter;
    
    private PopupWindow mPopupWindow;
    private PopupWindow menuPopupWindow;
    
    /**
     * setPackages clears and refills this one list in place. It is the list handed to the grid
     * adapter.
     */
    List<Packages> packages;
    List<PackageTypes> packageTypes;
    
    ProgressDialog mDialog;
    
    /**
     * 0 means all types; otherwise it is the id of a packageTypes entry, which getPackages sends
     * as type_id.
     */
    private int typeId;
    /**
     * Row of the type menu: 0 is All, and i + 1 is packageTypes entry i.
     */
    private int selectTypeIndex;
    
    /**
     * One slot longer than packageTypes because slot 0 holds the All label.
     */
    protected String[] typeEngName;
    protected String[] typeCHIName;
    
    /**
     * Row positions 0 to 3 match the screens opened in setupMenuPopupWindows.
     */
    protected String[] menuEngName = new String[]{"dare to eScape", "CHOICES", "SHARING", "HIGHLIGHTS"};
    protected String[] menuCHIName = new String[]{"他們的旅行是...", "旅遊精選", "渴・分享", "心動"};
    
    PullDownRecyclerViewAdapter menurcPullDownAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        
        Resources res = getResources();
        // Applies a Configuration reset to default values to the app resources before the views
        // are bound.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration( config, res.getDisplayMetrics() );
        // Must run before any button field is used below.
        ButterKnife.bind(this);
        packages = new ArrayList<Packages>();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives 0, so the screen opens on All.
        typeId = getIntent().getIntExtra("id", 0);
        
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        packageTypes = globalVariable.packageTypes;
        // With three types both arrays hold four labels, and slot 0 is All.
        typeEngName = new String[packageTypes.size() + 1];
        typeCHIName = new String[packageTypes.size() + 1];
        
        typeEngName[0] = "All";
        typeCHIName[0] = "全部";
        selectTypeIndex = 0;
        // If typeId matches no type, selectTypeIndex stays 0. Example: type ids [5, 8] and typeId
        // 8 give selectTypeIndex 2.
        for (int i = 0; i < packageTypes.size(); i++)
        {
            if (packageTypes.get(i).getId() == typeId)
                selectTypeIndex = i + 1;
            // Each type needs at least two detail entries: index 0 supplies the English label and
            // index 1 the Chinese one.
            typeEngName[i + 1] = ((PackageTypesDetails) packageTypes.get(i).getPackage_type_details().get(0)).getName(); //eng
            typeCHIName[i + 1] = ((PackageTypesDetails) packageTypes.get(i).getPackage_type_details().get(1)).getName(); //chi
        }
        // Must follow the label loop, because the popup height and adapter are built from
        // typeEngName.
        setupPopupWindows();
        menuFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both popups whichever one is open, then swaps back to the menu button.
                mPopupWindow.dismiss();
                menuPopupWindow.dismiss();
                menuFinishButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
            }
        });
        
        recyclerView = (RecyclerView) findViewById(R.id.package_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The RecyclerView has no width until it is laid out. The listener removes itself on its
        // first call, so the adapter is built once with half the width per column. For example,
        // 1080 px gives 540.
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int recyclerviewWidht = (recyclerView.getWidth() / 2);
                gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gaggeredGridLayoutManager);
                rcAdapter = new PackageRecyclerViewAdapter(PackageActivity.this, packages, recyclerviewWidht);
                recyclerView.setAdapter(rcAdapter);
            }
        });
        
        // Dismissed by setPackages when the request returns.
        mDialog = new ProgressDialog(this);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The request uses whatever typeId holds when doInBackground runs.
        new getPackages(this).execute();
        setupMenuPopupWindows();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the navigation menu just below the navigation bar and shows the finish
                // button in place of the menu button.
                menuPopupWindow.showAsDropDown(findViewById(R.id.packages_navigation), 0, 0);
                menuButton.setVisibility(View.GONE);
                menuFinishButton.setVisibility(View.VISIBLE);
            }
        });
    }
    
    /**
     * Opens the type filter popup under the navigation bar with the same button swap as
     * menuButton's listener.
     */
    public void sortClick(View v)
    {
        menuFinishButton.setVisibility(View.VISIBLE);
        mPopupWindow.showAsDropDown(findViewById(R.id.packages_navigation), 0, 0);
        menuButton.setVisibility(View.GONE);
    }
    
    /**
     * Runs on the UI thread from getPackages.onPostExecute and rebuilds the whole list from one
     * response.
     */
    public void setPackages(JSONObject result)
    {
        try
        {
            // Dismissed before parsing, so the dialog also closes when the result is null or
            // malformed.
            mDialog.dismiss();
            packages.clear();
            // A null result, such as a failed request, leaves the list empty, so the grid shows
            // nothing. A malformed entry ends the parse, and the entries read so far are shown.
            if (result != null)
            {
                // Expects an object whose "data" array holds one entry per package.
                JSONArray packagesArr = result.getJSONArray("data");
                for (int i = 0; i < packagesArr.length(); i ++)
                {
                    JSONObject packagesObj = packagesArr.getJSONObject(i);
                    JSONArray PackagesDetailsArr = packagesObj.getJSONArray("package_details");
                    List<PackagesDetails> package_details = new ArrayList<PackagesDetails>();
                    for (int z = 0; z < PackagesDetailsArr.length(); z ++)
                    {
                        JSONObject PackagesDetailsArrObj = PackagesDetailsArr.getJSONObject(z);
                        // Each detail field is read with getInt or getString, so any missing key
                        // throws and ends the parse.
                        package_details.add(new PackagesDetails(PackagesDetailsArrObj.getInt("package_id"),
                                PackagesDetailsArrObj.getString("locale_id"),
                                PackagesDetailsArrObj.getString("name"),
                                PackagesDetailsArrObj.getString("title"),
                                PackagesDetailsArrObj.getString("description"),
                                PackagesDetailsArrObj.getString("html")));
                    }
                    // A null price_tag, image_width or image_height becomes 0. Other fields are
                    // read as strings, and any missing key throws.
                    packages.add(new Packages(packagesObj.getInt("id"),
                            packagesObj.getInt("type_id"),
                            packagesObj.getString("category_id"),
                            packagesObj.getString("code"),
                            packagesObj.getString("sort_order"),
                            packagesObj.getString("external_url"),
                            (packagesObj.isNull("price_tag"))? 0 : packagesObj.getInt("price_tag"),
                            packagesObj.getString("posted"),
                            packagesObj.getString("created"),
                            packagesObj.getString("modified"),
                            packagesObj.getString("created_by"),
                            packagesObj.getString("modified_by"),
                            packagesObj.getString("enabled"),
                            packagesObj.getString("deleted"),
                            packagesObj.getString("image_url"),
                            (packagesObj.isNull("image_width")) ? 0 : packagesObj.getInt("image_width"),
                            (packagesObj.isNull("image_height")) ? 0 : packagesObj.getInt("image_height"),
                            package_details));
                }
            }
        }catch (JSONException e) { e.printStackTrace(); }
        // Outside the try, so the grid refreshes with whatever was parsed, even after a
        // JSONException.
        rcAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy()
    {
        // Either menu may still be open when the screen closes with back.
        mPopupWindow.dismiss();
        menuPopupWindow.dismiss();
        super.onDestroy();
    }
    
    /**
     * Builds the type filter popup. Picking a row sets typeId, reloads packages and closes the
     * popup.
     */
    public void setupPopupWindows()
    {
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);
        RecyclerView pullDownRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pull_down_menu);
        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        // Each row is 70 sp, so the list is sized to fit every label. Example: 4 labels at a
        // scaled density of 3.0 give 4 × 210 = 840 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, getResources().getDisplayMetrics());
        params.height = typeEngName.length * px;
        pullDownRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        new DisplayMetrics();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The full screen width in pixels is passed to the adapter for sizing the rows.
        final int width = displaymetrics.widthPixels;
        rcPullDownAdapter = new PullDownRecyclerViewAdapter(PackageActivity.this, typeEngName, typeCHIName, width);
        pullDownRecyclerView.setAdapter(rcPullDownAdapter);
        
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rcPullDownAdapter.setSelectIndex(position);
                // Row 0 is All, so typeId 0. Row n maps to packageTypes entry n - 1.
                if (position != 0)
                    typeId = packageTypes.get(position - 1).getId();
                else
                    typeId = 0;
                // Replaces the mDialog reference, so the setPackages call that follows dismisses
                // this new dialog.
                mDialog = new ProgressDialog(PackageActivity.this);
                mDialog.show();
                mDialog.setContentView(R.layout.layout_progress);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Reloads packages for the new typeId. setPackages dismisses the dialog created
                // just above.
                new getPackages(PackageActivity.this).execute();
                // Redraws the rows so the new selection highlight shows.
                rcPullDownAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
                menuFinishButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
            }
        }));
        
        // The popup fills the screen. setFocusable(false) below overrides the true passed here.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);
        // Highlights the type that came in through the intent extra, or All.
        rcPullDownAdapter.setSelectIndex(selectTypeIndex);
    }
    
    /**
     * Builds the navigation popup. Every row opens another screen, then this activity finishes.
     */
    public void setupMenuPopupWindows()
    {
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);
        RecyclerView pullDownRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pull_down_menu);
        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, getResources().getDisplayMetrics());
        params.height = menuEngName.length * px;
        pullDownRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        new DisplayMetrics();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;
        menurcPullDownAdapter = new PullDownRecyclerViewAdapter(PackageActivity.this, menuEngName, menuCHIName, width);
        pullDownRecyclerView.setAdapter(menurcPullDownAdapter);
        
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0)
                {
                    Intent i = new Intent(PackageActivity.this, ReasonsActivity.class);
                    startActivity(i);
                }
                // Row 1 starts a new PackageActivity without an id extra, so it opens on All.
                if (position == 1)
                {
                    Intent i = new Intent(PackageActivity.this, PackageActivity.class);
                    startActivity(i);
                }
                if (position == 2)
                {
                    Intent i = new Intent(PackageActivity.this, SharingActivity.class);
                    startActivity(i);
                }
                if (position == 3)
                {
                    Intent i = new Intent(PackageActivity.this, EventActivity.class);
                    startActivity(i);
                }
                // Runs for every tapped row, so this screen closes even when row 1 opens another
                // copy of it.
                finish();
                menuPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
                // Clears the highlight so no row shows as selected next time.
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
     * Fetches the package list off the UI thread and passes the JSON back to the activity.
     */
    private class getPackages extends AsyncTask<String, String, JSONObject>
    {
        /**
         * These fields are set when the task is constructed on the UI thread, through the outer
         * activity.
         */
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getPackages";
        
        private PackageActivity _activity;
        public getPackages(PackageActivity activity) {  _activity = activity;}
        @Override
        public JSONObject doInBackground(String... params) {
            
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try
            {
                // Reads the activity's current typeId. When it is 0 the request object stays
                // empty, which asks for packages of all types.
                if (typeId != 0)
                {
                    requestObject.put("type_id", typeId);
                }
            }catch (JSONException e) { e.printStackTrace();}
            // Posts the request object to ServerUrl + "/api/getPackages" and returns the parsed
            // response.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Back on the UI thread, hands the result, possibly null, to the activity that started
            // the task.
            _activity.setPackages(result);
        }
    }
}
