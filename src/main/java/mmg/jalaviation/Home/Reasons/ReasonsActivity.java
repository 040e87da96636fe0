/*
 * Shows the reasons list as a sectioned one-column grid built from the reasons held by
 * GlobalVariable, with a back button and a pull-down menu that moves between the four main
 * screens. onCreate resets the resource configuration, binds the views, sets up the list and calls
 * setupPopupWindows. Only then are the menu buttons wired, because their handlers and onDestroy
 * use the popup it creates. Opening or closing the menu swaps which of the two menu buttons is
 * visible, and choosing an entry starts the matching screen and finishes this one.
 */
package mmg.jalaviation.Home.Reasons;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.ReasonsPageRecyclerview.ReasonsSectionAdapter;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Object.Reasons;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

public class ReasonsActivity extends Activity {

    /**
     * These fields are filled by the generated ReasonsActivity$$ViewBinder, which is why they are
     * not private.
     */
    @Bind(R.id.reasons_menu_btn)
    Button menuButton;
    @Bind(R.id.reasons_menu_finish_btn)
    Button menuFinishButton;
    @Bind(R.id.reasons_back_btn)
    Button backButton;

    @Bind(R.id.ll_reasons)
    LinearLayout linearLayout;

    private RecyclerView recyclerView;

    /**
     * Both arrays are paired by index with the menu positions handled in onItemClick, and the
     * length of menuEngName sets how tall the menu list is.
     */
    protected String[] menuEngName = {"dare to eScape", "CHOICES", "SHARING", "HIGHLIGHTS"};
    protected String[] menuCHIName = {"他們的旅行是...", "旅遊精選", "渴‧分享", "心動"};


    private PopupWindow menuPopupWindow;

    /**
     * Kept as a field so that the item click handler can reset its selection.
     */
    PullDownRecyclerViewAdapter menurcPullDownAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reasons);

        Resources res = getResources();
        // Replaces the resources' configuration with default values; later resource and metric
        // lookups here, such as the SP conversion in setupPopupWindows, use it.
        Configuration config1 = new Configuration();
        config1.setToDefaults();
        res.updateConfiguration(config1, res.getDisplayMetrics());

        // Must come after setContentView, because the binder needs the inflated views and throws
        // if they are absent.
        ButterKnife.bind(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
        List<Reasons> reasons = globalVariable.reasons;
        // Reasons that failed to load leave only the header.
        if (reasons == null) {
            reasons = new ArrayList<Reasons>();
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_reasons);
        // The adapter is given the RecyclerView as well as the data.
        ReasonsSectionAdapter adapter = new ReasonsSectionAdapter(this, reasons, recyclerView);
        recyclerView.setAdapter(adapter);

        // Span count 1, and the sectioned lookup asks the adapter for each row's span, so headers
        // and items each take a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);

        setupPopupWindows();

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down below the navigation bar; the finish button then replaces
                // the menu button so a second tap closes it.
                menuPopupWindow.showAsDropDown(findViewById(R.id.reasons_navigation), 0, 0);
                menuButton.setVisibility(View.GONE);
                menuFinishButton.setVisibility(View.VISIBLE);
            }
        });

        menuFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
            }
        });

    }

    public void setupPopupWindows(){

        //Preparing the menu bar
        View popupView = getLayoutInflater().inflate(R.layout.pull_down_menu_layout, null);

        RecyclerView pullDownRecyclerView = (RecyclerView)
                popupView.findViewById(R.id.rv_pull_down_menu);

        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        // Each menu row is 70sp in pixels; at a scaled density of 3 that is 210 px, and four
        // entries make the list 840 px tall.
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,70,
                getResources().getDisplayMetrics());
        params.height = menuEngName.length * pxHeight;
        pullDownRecyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The screen width in pixels is handed to the menu adapter.
        int width = displaymetrics.widthPixels;
        menurcPullDownAdapter = new PullDownRecyclerViewAdapter(this,
                menuEngName, menuCHIName, width);
        pullDownRecyclerView.setAdapter(menurcPullDownAdapter);
        pullDownRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // Position 0 starts a new copy of this same screen, and positions 1 to 3
                        // start the packages, sharing and events screens.
                        if (position == 0) {
                            Intent i = new Intent(ReasonsActivity.this, ReasonsActivity.class);
                            startActivity(i);
                        }
                        if (position == 1) {
                            Intent i = new Intent(ReasonsActivity.this, PackageActivity.class);
                            startActivity(i);
                        }
                        if (position == 2) {
                            Intent i = new Intent(ReasonsActivity.this, SharingActivity.class);
                            startActivity(i);
                        }
                        if (position == 3) {
                            Intent i = new Intent(ReasonsActivity.this, EventActivity.class);
                            startActivity(i);
                        }
                        // This screen is finished after every tap, so the new screen replaces it
                        // instead of stacking on top. The popup and buttons are also reset, and -1
                        // is passed to setSelectIndex.
                        ReasonsActivity.this.finish();
                        menuPopupWindow.dismiss();
                        menuButton.setVisibility(View.VISIBLE);
                        menuFinishButton.setVisibility(View.GONE);
                        menurcPullDownAdapter.setSelectIndex(-1);
                    }
                }));

        // The popup fills the screen. It is created focusable, but the later setFocusable(false)
        // call wins, so the activity's window keeps key input, including the back key.
        menuPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        menuPopupWindow.setTouchable(true);
        menuPopupWindow.setOutsideTouchable(false);
        menuPopupWindow.setBackgroundDrawable(null);
        menuPopupWindow.setFocusable(false);
        menuPopupWindow.getContentView().setFocusableInTouchMode(true);

        // Show and hide animations come from the anim_menu_topbar style.
        menuPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);

    }

    @Override
    protected void onDestroy() {
        // The menu may still be open when the screen closes with back.
        menuPopupWindow.dismiss();
        super.onDestroy();
    }

}
