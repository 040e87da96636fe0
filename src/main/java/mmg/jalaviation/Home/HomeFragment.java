/*
 * Builds the home screen: a sectioned list of ads, package types and sharing types, plus a
 * drop-down menu that opens four other screens. onCreateView starts five server fetches and an
 * auto-login chain. Each fetch is an AsyncTask whose onPostExecute passes the JSON reply, or null,
 * to a matching set handler on the main thread. The handlers store results in fields or in the
 * app-wide GlobalVariable and then call checkTaks. checkTaks builds the list only once all six
 * inputs are present, so the replies may arrive in any order. List video playback follows the
 * fragment's pause, resume and destroy, and stops when its row scrolls out of view.
 */
package mmg.jalaviation.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mmg.jalaviation.Events.EventActivity;
import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.HomePageRecyclerview.HomeSectionAdapter;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Reasons.ReasonsActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.MainActivity;
import mmg.jalaviation.Object.ButtonQuestions;
import mmg.jalaviation.Object.MobileAds;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.PackageTypesDetails;
import mmg.jalaviation.Object.Reasons;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.Object.UserAccessToken;
import mmg.jalaviation.Object.UserDetails;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    View layout;
    Context context;
    GlobalVariable globalVariable;
    private PopupWindow mPopupWindow;

    /**
     * Parallel arrays: index i of each names the same menu entry. Their length sets the popup list
     * height, and the order must match the positions handled in the item click listener.
     */
    protected String[] menuEngName={"dare to eScape","CHOICES","SHARING","HIGHLIGHTS"};
    protected String[] menuCHIName={"他們的旅行是...","旅遊精選","渴・分享","心動"};

    /**
     * These three stay null until their handler runs; checkTaks reads null as a reply that has not
     * arrived yet.
     */
    private List<PackageTypes> packageTypes;
    private List<SharingTypes> sharingTypes;
    private List<MobileAds> mobileAds;
    ProgressDialog mDialog;
    private RecyclerView recyclerView;

    @Bind(R.id.home_menu_btn)
    Button menuButton;

    @Bind(R.id.home_menu_finish_btn)
    Button menuFinishButton;

    /**
     * Set by the reasons handler, the question handler and the end of the login chain; checkTaks
     * waits until all three are true.
     */
    boolean doneGetQuestion = false;
    boolean doneGetReasons = false;
    boolean doneGetUser = false;
    PullDownRecyclerViewAdapter rcPullDownAdapter;

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (!hidden)   // If we are becoming visible again, reload the ads
        {
            // setMobileAd replaces mobileAds and calls checkTaks. Once the other inputs have
            // already arrived, this rebuilds the whole list with a new adapter.
            new getMobileAd(this).execute();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the host activity first. The second call then fills menuButton and
        // menuFinishButton from the inflated layout through the generated view binder.
        ButterKnife.bind(getActivity());
        layout = inflater.inflate(R.layout.fragment_home,container,false);
        ButterKnife.bind(this, layout);

        context = getContext();

        // Must run before the click listeners below are used, because both of them read
        // mPopupWindow.
        setupPopupWindows();
        menuButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The menu drops down under the navigation bar, and the two buttons swap so that
                // only the finish button shows while the menu is open.
                mPopupWindow.showAsDropDown(layout.findViewById(R.id.home_navigation), 0, 0);
                mPopupWindow.update();
                menuButton.setVisibility(View.GONE);
                menuFinishButton.setVisibility(View.VISIBLE);
            }
        });

        menuFinishButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
            }
        });

        mDialog = new ProgressDialog(context);
        // setContentView is called after show so that the custom progress layout replaces the
        // layout the dialog sets up when it is first shown. The dialog stays up until checkTaks
        // dismisses it.
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Assigned before the tasks start: the autoLogin and getUserReadMessageTime field
        // initializers read this field when they are constructed, while the other tasks look up
        // the application context themselves.
        globalVariable = (GlobalVariable) context.getApplicationContext();

        new getButtonQuestions(this).execute();
        new getPackageType(this).execute();
        new getSharingType(this).execute();
        new getMobileAd(this).execute();
        new getReasons(this).execute();

        // Runs after the fetches start. Every branch either starts a login or marks the user step
        // done right away, so doneGetUser is always settled later.
        checkAutoLogin();

        return layout;
    }

    /**
     * A Facebook token takes priority over a stored Weibo token. The Weibo expiry is a millisecond
     * timestamp stored as a string. With no usable token, the user step is marked done without any
     * request.
     */
    private void checkAutoLogin(){
        String weiboTokenExpiresStr = PreferenceUtil.getString("weiboTokenExpires","");
        String weiboToken = PreferenceUtil.getString("weiboToken", "");
        FacebookSdk.sdkInitialize(context);
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null){
            String loginType = "facebook";
            String loginAccessToken = accessToken.getToken();
            new autoLogin(this,loginType,loginAccessToken).execute();
        }
        else if(!weiboToken.equals("") && !weiboTokenExpiresStr.equals("")) {
            Long weiboTokenExpires = Long.parseLong(weiboTokenExpiresStr);
            Date currentDate = new Date();
            // The token is still valid while now minus expiry is negative. Example: expiry 2000
            // and now 1500 give -500, so login goes ahead; at now 2500 the result is +500, and the
            // token counts as expired.
            if(currentDate.getTime()-weiboTokenExpires < 0){
                String loginType = "weibo";
                String loginAccessToken= weiboToken;
                new autoLogin(this,loginType,loginAccessToken).execute();
            }
            else{
                // Expired token: continue without a logged-in user
                doneGetUser = true;
                checkTaks();
            }
        }
        else{
            doneGetUser = true;
            checkTaks();
        }
    }

    /**
     * Handles the login reply. On success the user is stored app-wide and the message-time request
     * follows, which sets doneGetUser when it returns. A null or malformed reply sets it here, and
     * the home list loads without a user.
     */
    public  void setUserInfo(JSONObject result){
        if(result != null){
            try {
                JSONObject userObj = result.getJSONObject("data");
                JSONObject userDetailsObj = userObj.getJSONObject("user");
                JSONObject accessTokenObj = userObj.getJSONObject("access_token");
                // Every key read here and in UserDetails must be present, and the getInt keys must
                // convert to int; any miss throws and falls through to the code after the catch.
                UserAccessToken userAccessToken=new UserAccessToken(accessTokenObj.getInt("user_id"),
                        accessTokenObj.getString("token_string"),
                        accessTokenObj.getString("created"),
                        accessTokenObj.getString("modified"),
                        accessTokenObj.getInt("id"));

                UserDetails userDetails=new UserDetails(userDetailsObj.getInt("id"),
                        userDetailsObj.getString("username"),
                        userDetailsObj.getString("first_name"),
                        userDetailsObj.getString("last_name"),
                        userDetailsObj.getString("email"),
                        userDetailsObj.getString("facebook_id"),
                        userDetailsObj.getString("weibo_id"),
                        userDetailsObj.getString("picture"),
                        userDetailsObj.getString("role"),
                        userDetailsObj.getString("created"),
                        userDetailsObj.getString("modified"),
                        userDetailsObj.getString("messages_read"),
                        userDetailsObj.getString("created_by"),
                        userDetailsObj.getString("modified_by"));

                User user = new User(userDetails,userAccessToken);
                // getUserReadMessageTime reads the token from globalVariable.user in its field
                // initializer, so the user must be stored before that task is constructed below.
                globalVariable.user = user;
                PreferenceUtil.commitBoolean("login", true);

                new getUserReadMessageTime(this).execute();
                // Returning skips the completion code below, so doneGetUser stays false until the
                // message-time reply arrives.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        doneGetUser = true;
        checkTaks();
    }

    /**
     * Ends the login chain. A null or malformed reply still marks the user step done.
     */
    public  void setUserReadMessageTime(JSONObject result){
        try {
            if(result != null){
                // Requires data.modified in the reply. The cast requires the host activity to be a
                // MainActivity.
                String messageLastTime = result.getJSONObject("data").getString("modified");
                globalVariable.messageLastTime = messageLastTime;
                ((MainActivity) getActivity()).setMessageIcon(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether the reply was null, malformed or parsed, so the home list never waits on
        // this request beyond its return.
        doneGetUser = true;
        checkTaks();
    }

    /**
     * packageTypes is assigned before the null check. It is therefore non-null (empty, or partly
     * filled if parsing stops) when this call reaches checkTaks, and checkTaks tests only for null.
     */
    public void setPackageType(JSONObject result){
        try{
            packageTypes = new ArrayList<PackageTypes>();
            if(result != null){
                JSONArray packageType = result.getJSONArray("data");
                // Each package type carries its own package_type_details array, parsed into a
                // fresh list per entry. A missing key in any entry aborts the rest of the loop.
                for (int i = 0; i< packageType.length(); i++){
                    JSONObject package_type = packageType.getJSONObject(i) ;
                    JSONArray package_type_details_Arr = package_type.getJSONArray("package_type_details") ;
                    List<PackageTypesDetails> package_type_details = new ArrayList<PackageTypesDetails>();
                    for (int z = 0; z< package_type_details_Arr.length(); z++){
                        JSONObject package_type_details_Obj = package_type_details_Arr.getJSONObject(z) ;
                        package_type_details.add(new PackageTypesDetails(
                                package_type_details_Obj.getInt("type_id"),
                                package_type_details_Obj.getString("locale_id"),
                                package_type_details_Obj.getString("name"),
                                package_type_details_Obj.getString("title"),
                                package_type_details_Obj.getString("description")
                        ));
                    }
                    packageTypes.add(new PackageTypes(
                            package_type.getInt("id"),
                            package_type.getString("code"),
                            package_type.getString("sort_order"),
                            package_type.getString("image_url"),
                            package_type.getString("enabled"),
                            package_type.getString("readonly"),
                            package_type_details));

                }
                // Reached only after the whole array parsed. A JSONException skips the publish, so
                // the global list keeps whatever value it had before.
                GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
                globalVariable.packageTypes = packageTypes;
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after both success and failure, because packageTypes is already non-null at this
        // point.
        checkTaks();
    }

    /**
     * Same shape and rules as setPackageType: sharingTypes becomes non-null before the null check,
     * and is published app-wide only after a complete parse.
     */
    public void setSharingType(JSONObject result){
        try{
            sharingTypes = new ArrayList<SharingTypes>();
            if(result != null){
                // Parsed the same way as package types: each entry's sharing_type_details array
                // becomes its own list.
                JSONArray sharingType = result.getJSONArray("data");
                for (int i = 0; i< sharingType.length(); i++){
                    JSONObject sharing_type = sharingType.getJSONObject(i) ;
                    JSONArray sharing_type_details_Arr = sharing_type.getJSONArray("sharing_type_details") ;
                    List<SharingTypesDetails> sharing_type_details = new ArrayList<SharingTypesDetails>();
                    for (int z = 0; z< sharing_type_details_Arr.length(); z++){
                        JSONObject sharing_type_details_Obj = sharing_type_details_Arr.getJSONObject(z) ;
                        sharing_type_details.add(new SharingTypesDetails(
                                sharing_type_details_Obj.getInt("type_id"),
                                sharing_type_details_Obj.getString("locale_id"),
                                sharing_type_details_Obj.getString("name"),
                                sharing_type_details_Obj.getString("title"),
                                sharing_type_details_Obj.getString("description")
                        ));
                    }
                    sharingTypes.add(new SharingTypes(
                            sharing_type.getInt("id"),
                            sharing_type.getString("code"),
                            sharing_type.getString("sort_order"),
                            sharing_type.getString("image_url"),
                            sharing_type.getString("enabled"),
                            sharing_type.getString("readonly"),
                            sharing_type_details));

                }
                GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
                globalVariable.sharingTypes = sharingTypes;
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after both success and failure, like setPackageType.
        checkTaks();
    }

    /**
     * mobileAds becomes non-null before the null check, so a failed reply leaves the list without
     * ads. Every key read here must be present; the getInt fields must also convert to int.
     */
    public void setMobileAd(JSONObject result){
        try{
            mobileAds = new ArrayList<MobileAds>();
            if(result != null){
                // Ads are kept only in this fragment's field and are not published to
                // GlobalVariable. A reload from onHiddenChanged starts again from an empty list.
                JSONArray mobileAdArray = result.getJSONArray("data");
                for (int i = 0; i< mobileAdArray.length(); i++){
                    JSONObject mobileAdObj = mobileAdArray.getJSONObject(i) ;
                    mobileAds.add(new MobileAds(
                            mobileAdObj.getInt("id"),
                            mobileAdObj.getString("code"),
                            mobileAdObj.getString("sort_order"),
                            mobileAdObj.getString("start_time"),
                            mobileAdObj.getString("end_time"),
                            mobileAdObj.getString("image_url"),
                            mobileAdObj.getString("video_url"),
                            mobileAdObj.getString("hyperlink_type"),
                            mobileAdObj.getString("hyperlink_value"),
                            mobileAdObj.getString("created"),
                            mobileAdObj.getString("modified"),
                            mobileAdObj.getInt("created_by"),
                            mobileAdObj.getInt("modified_by"),
                            mobileAdObj.getString("enabled"),
                            mobileAdObj.getString("image_width"),
                            mobileAdObj.getString("image_height")));
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        checkTaks();
    }

    /**
     * Unlike the other handlers, a null or malformed reply leaves the global list untouched. The
     * step is still marked done.
     */
    public void setReasons(JSONObject result){
        if(result != null){
            try {
                // Built in a local list, so the global value is replaced only after the whole
                // array parses.
                List<Reasons> reasons = new ArrayList<Reasons>();
                JSONArray reasonsArr = result.getJSONArray("data");
                for (int i = 0; i < reasonsArr.length(); i++) {
                    JSONObject reasonsObj = reasonsArr.getJSONObject(i);
                    reasons.add(new Reasons(
                            reasonsObj.getInt("id"),
                            reasonsObj.getString("artist_name"),
                            reasonsObj.getString("artist_title"),
                            reasonsObj.getString("tagline"),
                            reasonsObj.getString("content"),
                            reasonsObj.getString("image_main_url"),
                            reasonsObj.getString("image_mobile_url"),
                            reasonsObj.getString("image_autograph_url"),
                            reasonsObj.getString("image_side"),
                            reasonsObj.getInt("sort_order")
                    ));
                }
                GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
                globalVariable.reasons = reasons;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        doneGetReasons = true;
        checkTaks();
    }

    /**
     * doneGetQuestion and checkTaks sit inside the try, so they run after a full parse or a null
     * reply. A JSONException leaves the flag false, and checkTaks is not called from here.
     */
    public void setButtonQuestions(JSONObject result){
        try{
            List<ButtonQuestions> buttonQuestions = new ArrayList<ButtonQuestions>();
            if(result != null){
                JSONArray buttonQuestionsArr = result.getJSONArray("data");
                for (int i = 0; i< buttonQuestionsArr.length(); i++){
                    JSONObject buttonQuestionsObj = buttonQuestionsArr.getJSONObject(i) ;
                    buttonQuestions.add(new ButtonQuestions(
                            buttonQuestionsObj.getInt("id"),
                            buttonQuestionsObj.getInt("sort_order"),
                            buttonQuestionsObj.getString("question"),
                            buttonQuestionsObj.getString("options"),
                            buttonQuestionsObj.getString("created"),
                            buttonQuestionsObj.getString("modified"),
                            buttonQuestionsObj.getString("enabled")
                    ));
                }
                // Published only after every entry has parsed.
                GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
                globalVariable.buttonQuestions = buttonQuestions;
            }
            doneGetQuestion = true;
            checkTaks();

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the handlers after each reply; the call that finds all six conditions true builds
     * the list. Any later call, such as an ad reload, builds a new adapter and layout manager with
     * the current data.
     */
    public void checkTaks(){
        if(doneGetQuestion && doneGetReasons && doneGetUser
                && packageTypes != null
                && sharingTypes != null
                && mobileAds != null){

            mDialog.dismiss();
            recyclerView = (RecyclerView)layout.findViewById(R.id.rv_packageType);
            final HomeSectionAdapter adapter = new HomeSectionAdapter(getActivity(),mobileAds,packageTypes,sharingTypes);
            recyclerView.setAdapter(adapter);

            // With one column, the sectioned span lookup gives each header and item the single
            // span, so every row fills the width.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),1);
            SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, layoutManager);
            layoutManager.setSpanSizeLookup(lookup);
            recyclerView.setLayoutManager(layoutManager);

            // Stops list video playback once its row scrolls out of the visible range. The
            // listener added for an earlier adapter goes first.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Refreshed on each scroll event and used to test whether the playing row is still
                // visible.
                int firstVisibleItem, lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // A negative play position means no video is playing, so the check is skipped.
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //当前播放的位置

                        int position = GSYVideoManager.instance().getPlayPosition();
                        //对应的播放列表TAG

                        // The play position is the ad's index in the ad section; its header
                        // row comes first, so the ad stands at list position + 1.
                        if (GSYVideoManager.instance().getPlayTag().equals("ListMultiNormalAdapter")
                                && (position + 1 < firstVisibleItem || position + 1 > lastVisibleItem)) {

                            // Example: play position 2 puts the ad at row 3. If rows 5 to 9 are
                            // visible, 3 < 5, so playback is released unless the player is in full
                            // screen. notifyDataSetChanged then redraws the rows without an active
                            // player.
                            if (!GSYVideoManager.isFullState(getActivity())) {
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the drop-down menu once and keeps it in mPopupWindow for the menu button listeners.
     * It needs the fragment attached, since it uses getActivity and the resources.
     */
    public void setupPopupWindows(){
        //PopupWindow pull down menu
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.pull_down_menu_layout,null);

        RecyclerView pullDownRecyclerView= (RecyclerView)popupView.findViewById(R.id.rv_pull_down_menu);

        ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();

        // Each row is 70 sp converted to pixels and truncated to an int. Example: at a scaled
        // density of 2.0, 70 sp is 140 px, and four entries give a list height of 560 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, getResources().getDisplayMetrics());
        int height = menuEngName.length*px;
        params.height = height;
        pullDownRecyclerView.setHasFixedSize(true);

        // One span, with orientation 1, which is StaggeredGridLayoutManager.VERTICAL: a single
        // vertical column.
        StaggeredGridLayoutManager gaggeredGridLayoutManager =new StaggeredGridLayoutManager(1,1);

        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);

        DisplayMetrics displaymetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen width in pixels is passed to the adapter.
        int WIDTH = displaymetrics.widthPixels;

        rcPullDownAdapter = new PullDownRecyclerViewAdapter(getActivity(), menuEngName,menuCHIName,WIDTH);

        pullDownRecyclerView.setAdapter(rcPullDownAdapter);

        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 3 open the screens that match the menu arrays. Any other position
                // opens nothing but still closes the menu below.
                if (position ==0){
                    Intent i=new Intent(context,ReasonsActivity.class);
                    context.startActivity(i);
                }
                if (position ==1){
                    Intent i=new Intent(context,PackageActivity.class);
                    context.startActivity(i);
                }
                if (position ==2){
                    Intent i=new Intent(context,SharingActivity.class);
                    context.startActivity(i);
                }
                if (position ==3){
                    Intent i=new Intent(context,EventActivity.class);
                    context.startActivity(i);
                }

                // Restores the closed-menu state in the same way as the finish button, and resets
                // the adapter's select index to -1.
                mPopupWindow.dismiss();
                menuButton.setVisibility(View.VISIBLE);
                menuFinishButton.setVisibility(View.GONE);
                rcPullDownAdapter.setSelectIndex(-1);
            }
        }));

        // Fills the screen. The true passed to the constructor is overridden by
        // setFocusable(false) below.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);

        mPopupWindow.setBackgroundDrawable(null);

        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setAnimationStyle(R.style.anim_menu_topbar);
    }

    /**
     * Shows msg under the navigation bar and dismisses it after 3000 ms. The Handler binds to the
     * calling thread's Looper, so this has to be called on the main thread.
     */
    public void setupPopupMsg(String msg){
        //PopupWindow message, dismissed after a delay
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.pull_up_message,null);

        TextView popupMsgText= (TextView)popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg  = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupMsg .setTouchable(true);
        popupMsg .setOutsideTouchable(false);

        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);

        popupMsg.showAsDropDown(layout.findViewById(R.id.home_navigation), 0, 0);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                popupMsg.dismiss();
            }
        }, 3000);
    }

    /**
     * The field initializers run on the calling thread when the task is constructed, so the
     * fragment must be attached then. It posts an empty JSON object and passes the reply, or null,
     * to setPackageType.
     */
    private class getPackageType extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getPackageTypes";

        private HomeFragment _activity;

        /**
         * The parameter is the fragment whose handler receives the reply.
         */
        public getPackageType(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject=new JSONObject();
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setPackageType(result);
        }
    }

    /**
     * Same pattern as getPackageType: it posts an empty request to the sharing-types endpoint and
     * passes the reply to setSharingType.
     */
    private class getSharingType extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getSharingTypes";

        private HomeFragment _activity;

        public getSharingType(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject=new JSONObject();

            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);


            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setSharingType(result);
        }
    }

    /**
     * It posts an empty request to the ad endpoint and passes the reply to setMobileAd. It runs
     * both from onCreateView and again whenever the fragment becomes visible.
     */
    private class getMobileAd extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getMobileAd";

        private HomeFragment _activity;

        public getMobileAd(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject=new JSONObject();

            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);


            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setMobileAd(result);
        }
    }

    /**
     * Same pattern, with the reply passed to setReasons.
     */
    private class getReasons extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getReasons";

        private HomeFragment _activity;

        public getReasons(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject=new JSONObject();
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);


            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setReasons(result);
        }
    }

    /**
     * Same pattern, except that the request carries a locale_id taken from the locale string
     * resource.
     */
    private class getButtonQuestions extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getButtonQuestions";

        private HomeFragment _activity;

        public getButtonQuestions(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject=new JSONObject();
            try {
                // This resource lookup runs on the background thread and needs the fragment to
                // still be attached.
                requestObject.put("locale_id",getString(R.string.locale));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);


            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setButtonQuestions(result);
        }
    }

    /**
     * Reads the server URL and the user's token string when constructed, so globalVariable and
     * globalVariable.user must both be set before this task is created.
     */
    private class getUserReadMessageTime extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl =serverUrl+"/api/getMessageLastModified";
        String token = globalVariable.user.getAccessToken().getToken_string();

        private HomeFragment _activity;

        public getUserReadMessageTime(HomeFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {

            JsonParser jParser = new JsonParser();
            JSONObject requestObject= new JSONObject();
            try {
                requestObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setUserReadMessageTime(result);
        }
    }

    /**
     * Logs in with a third-party token and passes the reply to setUserInfo. The request sends
     * user_type, which is facebook or weibo, together with the token.
     */
    private class autoLogin extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl =serverUrl+"/api/login";

        private HomeFragment _activity;
        private String _loginType;
        private String _loginToken;

        public autoLogin(HomeFragment activity, String loginType , String loginToken) {
            _activity = activity;
            _loginType = loginType;
            _loginToken = loginToken;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {

            JsonParser jParser = new JsonParser();
            JSONObject requestObject= new JSONObject();

            try {
                requestObject.put("user_type", _loginType);
                requestObject.put("token", _loginToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setUserInfo(result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the shared video manager follows the fragment, so list playback
        // stops while the screen is not in front.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
