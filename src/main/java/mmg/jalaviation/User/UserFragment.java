/*
 * Shows the signed-in user's profile: the name and picture of the application-wide user, three tab
 * buttons whose selection swaps the adapter of one RecyclerView, and a count per tab. onCreateView
 * fetches packages once, and each onResume sends three token-bearing requests for sharings, liked
 * items and choices. Each reply is parsed on the main thread into this fragment's lists, published
 * to GlobalVariable and marked done. checkNetworkGetData then closes the progress dialog and
 * rebuilds the list for selectRecyclerType once all three are done.
 */
package mmg.jalaviation.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.Packages;
import mmg.jalaviation.Object.PackagesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.Object.SharingsCreateUser;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.R;
import mmg.jalaviation.User.Adapter.MyChoicesRecyclerViewAdapter;
import mmg.jalaviation.User.Adapter.MyLikedRecyclerViewAdapter;
import mmg.jalaviation.User.Adapter.MySharingRecyclerViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of the inflated layout. initRecyclerView looks the list up in it on every call, so it
     * must be set before any rebuild.
     */
    View layout;
    /**
     * Application object, cast from the application context. It supplies the user and ServerUrl
     * and receives the parsed lists. The request tasks read ServerUrl in their field initializers,
     * so this must be assigned before any task is constructed.
     */
    GlobalVariable globalVariable;
    User user;
    RecyclerView recyclerView;
    MySharingRecyclerViewAdapter mySharingAdapter;
    MyChoicesRecyclerViewAdapter myChoicesAdapter;
    MyLikedRecyclerViewAdapter myLikedAdapter;




    /**
     * Assigned by ButterKnife.bind in onCreateView and null before that call.
     */
    @Bind(R.id.mysharing_button_view) RelativeLayout rl_mysharing;
    @Bind(R.id.mychoices_button_view) RelativeLayout rl_mychoices;
    @Bind(R.id.liked_button_view) RelativeLayout rl_liked;

    @Bind(R.id.mysharing_button_num) TextView mysharing_num;
    @Bind(R.id.mychoices_button_num) TextView mychoices_num;
    @Bind(R.id.liked_button_num) TextView liked_num;

    @Bind(R.id.bookmark_icon) ImageView img_bookmark;
    @Bind(R.id.liked_icon) ImageView img_liked;

    @Bind(R.id.user_setting_btn) Button settingButton;
    @Bind(R.id.user_icon) ImageView user_icon;
    @Bind(R.id.user_name) TextView user_name;

    /**
     * Cleared and refilled in place, never replaced, so after the first reply
     * globalVariable.mySharings and globalVariable.myLiked point at these same list objects.
     */
    List<Sharings> mySharings = new ArrayList<Sharings>();
    List<Packages> packages = new ArrayList<Packages>();
    /**
     * Starts as an empty array and is replaced by a new array whenever a reply carries data. An
     * adapter built earlier keeps the previous array until initRecyclerView runs again.
     */
    int[] myChoices = {};
    List<Sharings> myLiked = new ArrayList<Sharings>();

    /**
     * Created once in onCreateView, shown there and on each onResume, and dismissed only from
     * checkNetworkGetData.
     */
    ProgressDialog mDialog;

    private StaggeredGridLayoutManager gaggeredGridLayoutManager;

    /**
     * Tab currently shown: 0 for sharings, 1 for choices, 2 for liked. onClick sets it, and the
     * rebuild after data arrives reuses it so the user's tab is kept.
     */
    int selectRecyclerType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_user,container,false);
        ButterKnife.bind(this, layout);
        rl_mysharing.setOnClickListener(this);
        rl_mychoices.setOnClickListener(this);
        rl_liked.setOnClickListener(this);

        globalVariable = (GlobalVariable) getContext().getApplicationContext();
        user = globalVariable.user;

        // globalVariable.user must already be set, because its details are dereferenced here with
        // no null check.
        user_name.setText(user.getUserDetails().getUsername());
        // skipMemoryCache stops Glide from serving an earlier picture for the same URL out of
        // memory, and dontAnimate draws the picture without a fade-in.
        Glide.with(getContext()).load(user.getUserDetails().getPicture()).skipMemoryCache(true).dontAnimate().into(user_icon);

        selectRecyclerType = 0;
        // Shows the sharings tab at once, though its list stays empty until the first reply is
        // parsed.
        initRecyclerView(0);


        // The dialog must exist before any task finishes, since every reply ends in
        // checkNetworkGetData, which dismisses it.
        mDialog = new ProgressDialog(getContext());
        mDialog.show();
        // The custom layout is set after show(), because ProgressDialog builds its own content
        // when first shown and would replace a layout set earlier. The zero colour gives a
        // transparent window behind the layout.
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Packages are loaded only here, once per view creation, while the three user lists reload
        // on every resume.
        new getPackages(this).execute();

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),SettingActivity.class);
                startActivity(i);
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the dialog each time the fragment returns. The lifecycle runs onCreateView
        // before onResume, so the dialog already exists here.
        mDialog.show();
        // The flags are cleared before the three requests start, so the dialog closes only once
        // this round's answers are all back. The requests may finish in any order.
        getMyShareDone = false;
        getMyChoicesDone = false;
        getMyLikedDone = false;
        new getMySharings(this).execute();
        new getMyLiked(this).execute();
        new getMyChoices(this).execute();

    }

    /**
     * Every click first resets all three tabs, then marks only the clicked one. Example: tapping
     * liked leaves sharings and choices on colorUserButtonBackground and the bookmark on
     * icon_bookmark_mo, and turns liked active with icon_like. selectRecyclerType becomes 2 and
     * the list is rebuilt from myLiked. The sharings tab changes only its background, because it
     * has no icon.
     */
    @Override
    public void onClick(View v) {
        restartButton();
        switch(v.getId()) {
            case R.id.user_setting_btn:
                Intent i = new Intent(getContext(),SettingActivity.class);
                startActivity(i);
                break;
            case R.id.mysharing_button_view:
                rl_mysharing.setBackgroundColor(getResources().getColor(R.color.colorActiveUserButtonBackground));
                selectRecyclerType = 0;
                initRecyclerView(0);
                break;
            case R.id.mychoices_button_view:
                rl_mychoices.setBackgroundColor(getResources().getColor(R.color.colorActiveUserButtonBackground));
                img_bookmark.setImageResource(R.drawable.icon_bookmark);
                selectRecyclerType = 1;
                initRecyclerView(1);
                break;
            case R.id.liked_button_view:
                rl_liked.setBackgroundColor(getResources().getColor(R.color.colorActiveUserButtonBackground));
                img_liked.setImageResource(R.drawable.icon_like);
                selectRecyclerType = 2;
                initRecyclerView(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new single-column vertical layout manager and a new adapter over the current list
     * for the given tab on each call, so newly parsed data appears only after this runs again. An
     * index other than 0, 1 or 2 installs the layout manager but keeps whatever adapter was there.
     */
    public void initRecyclerView(int index){
        recyclerView = (RecyclerView)layout.findViewById(R.id.user_recycler_view);
        recyclerView.setHasFixedSize(true);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

        switch(index){
            case 0:
                mySharingAdapter = new MySharingRecyclerViewAdapter(getActivity(),mySharings);
                recyclerView.setAdapter(mySharingAdapter);
                break;
            case 1:
                // This tab's adapter takes both myChoices and packages, so its content depends on
                // two separate replies.
                myChoicesAdapter = new MyChoicesRecyclerViewAdapter(getActivity(),myChoices, packages);
                recyclerView.setAdapter(myChoicesAdapter);
                break;
            case 2:
                myLikedAdapter = new MyLikedRecyclerViewAdapter(getActivity(),myLiked);
                recyclerView.setAdapter(myLikedAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * The sharing and liked flags are set once their answer is back, even when it failed to parse;
     * the list then keeps the entries read so far. The choices flag is set only after its ids
     * parsed without a JSONException.
     */
    boolean getMyShareDone;
    boolean getMyChoicesDone;
    boolean getMyLikedDone;

    /**
     * Called at the end of each reply handler, so it can fire more than once per round. If
     * packages arrive after the three flags are already true, the dialog is dismissed again and
     * the list rebuilt again. The flags are cleared only in onResume, never here.
     */
    public void checkNetworkGetData(){
        if(packages!=null && getMyShareDone && getMyChoicesDone && getMyLikedDone ){
            mDialog.dismiss();
            initRecyclerView(selectRecyclerType);
        }
    }

    /**
     * Puts all three tabs back to the inactive background and the _mo icon variants. onClick
     * relies on this running before the clicked tab is highlighted.
     */
    private void restartButton(){
        rl_mysharing.setBackgroundColor(getResources().getColor(R.color.colorUserButtonBackground));
        rl_mychoices.setBackgroundColor(getResources().getColor(R.color.colorUserButtonBackground));
        rl_liked.setBackgroundColor(getResources().getColor(R.color.colorUserButtonBackground));
        img_bookmark.setImageResource(R.drawable.icon_bookmark_mo);
        img_liked.setImageResource(R.drawable.icon_like_mo);
    }

    /**
     * Posts an empty JSON object to /api/getPackages off the main thread. ServerUrl is read when
     * the task is constructed, not when it runs. onPostExecute runs on the main thread, so
     * setPackages can touch views and lists directly.
     */
    private class getPackages extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getPackages";
        private UserFragment _activity;

        public  getPackages(UserFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Download complete. Let us update UI
            _activity.setPackages(result);
        }

    }

    /**
     * Rebuilds packages in place from data, each entry with its own package_details list, and a
     * null reply leaves the list empty. price_tag, image_width and image_height fall back to 0
     * when absent or JSON null, so "price_tag": null gives 0. Any other missing or mistyped key
     * throws, which keeps the entries read so far and skips checkNetworkGetData.
     */
    public void setPackages(JSONObject result){
        try {
            packages.clear();
            if( result != null ) {
                JSONArray packagesArr = result.getJSONArray("data");
                for ( int i = 0; i < packagesArr.length(); i++ ) {
                    JSONObject packagesObj = packagesArr.getJSONObject(i);
                    JSONArray PackagesDetailsArr = packagesObj.getJSONArray("package_details");
                    List<PackagesDetails> package_details = new ArrayList<PackagesDetails>();
                    for ( int z = 0; z < PackagesDetailsArr.length(); z++ ) {
                        JSONObject PackagesDetailsArrObj = PackagesDetailsArr.getJSONObject(z);
                        package_details.add(new PackagesDetails(
                                PackagesDetailsArrObj.getInt("package_id"),
                                PackagesDetailsArrObj.getString("locale_id"),
                                PackagesDetailsArrObj.getString("name"),
                                PackagesDetailsArrObj.getString("title"),
                                PackagesDetailsArrObj.getString("description"),
                                PackagesDetailsArrObj.getString("html")
                        ));
                    }
                    packages.add(new Packages(
                            packagesObj.getInt("id"),
                            packagesObj.getInt("type_id"),
                            packagesObj.getString("category_id"),
                            packagesObj.getString("code"),
                            packagesObj.getString("sort_order"),
                            packagesObj.getString("external_url"),
                            packagesObj.isNull("price_tag") ? 0 : packagesObj.getInt("price_tag"),
                            packagesObj.getString("posted"),
                            packagesObj.getString("created"),
                            packagesObj.getString("modified"),
                            packagesObj.getString("created_by"),
                            packagesObj.getString("modified_by"),
                            packagesObj.getString("enabled"),
                            packagesObj.getString("deleted"),
                            packagesObj.getString("image_url"),
                            packagesObj.isNull("image_width") ? 0 : packagesObj.getInt("image_width"),
                            packagesObj.isNull("image_height") ? 0 : packagesObj.getInt("image_height"),
                            package_details
                    ) );

                }
            }

            checkNetworkGetData();

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as getPackages, but the body carries the user's access token. If
     * putting the token fails, the exception is only logged and the request still goes out without
     * it.
     */
    private class getMySharings extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getMySharings";
        private UserFragment _activity;

        public  getMySharings(UserFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("token", user.getAccessToken().getToken_string() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Download complete. Let us update UI
            _activity.setMySharings(result);
        }

    }

    /**
     * Rebuilds mySharings in place. The count text is set from the array length before any entry
     * is parsed, so a reply of three entries whose third lacks caption shows 3 while the list
     * holds two. A null reply clears the list but leaves the count text as it was.
     */
    public void setMySharings(JSONObject result){
        try {
            mySharings.clear();
            if( result != null ){
                JSONArray sharingsArr = result.getJSONArray("data");
                // The int is turned into a String first, because setText with a bare int would
                // treat it as a string resource id.
                mysharing_num.setText(""+sharingsArr.length());
                for ( int i = 0; i < sharingsArr.length(); i++ ) {
                    JSONObject sharingsObj = sharingsArr.getJSONObject(i);
                    JSONObject createUser = sharingsObj.getJSONObject("create_user");
                    SharingsCreateUser sharingsCreateUser = new SharingsCreateUser(
                            createUser.getInt("id"),
                            createUser.getString("username"),
                            createUser.getString("picture")
                    );
                    // This local array hides the fragment's user field within the loop body. A
                    // sharing without a users key gets an empty array.
                    String[] user;
                    if(sharingsObj.has("users")){
                        JSONArray usersArrJson = sharingsObj.getJSONArray("users");
                        user = new String[usersArrJson.length()];
                        for ( int a = 0; a < usersArrJson.length(); a++ ) {
                            user[a] = usersArrJson.getString(a);
                        }
                    }else{
                        user = new String[]{};
                    }


                    mySharings.add(new Sharings(
                            sharingsObj.getInt("id"),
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
                            sharingsObj.getInt("image_width"),
                            sharingsObj.getInt("image_height")
                    ));

                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // These lines sit outside the try, so globalVariable gets the same list object whether
        // parsing succeeded, failed or had no reply.
        globalVariable.mySharings = mySharings;
        getMyShareDone = true;
        checkNetworkGetData();
    }

    private class getMyChoices extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getMyChoices";
        private UserFragment _activity;

        public  getMyChoices(UserFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("token", user.getAccessToken().getToken_string() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Download complete. Let us update UI
            _activity.setMyChoices(result);
        }

    }

    /**
     * Unlike the two list handlers, this one clears nothing first. A reply without data keeps the
     * previous array, and the count shows that array's length. A null reply changes nothing on
     * screen but still publishes and sets the flag. If an element fails getInt, myChoices has
     * already been replaced by the new array, so it holds the values read so far followed by
     * zeros: for [4, "x", 7] it becomes [4, 0, 0].
     */
    public void setMyChoices(JSONObject result){
        try {
            if( result != null ){
                if(result.has("data")){
                    JSONArray myChoicesArr = result.getJSONArray("data");
                    myChoices = new int[myChoicesArr.length()];
                    for ( int a = 0; a < myChoicesArr.length(); a++ ) {
                        myChoices[a] = myChoicesArr.getInt(a);
                    }
                }

                mychoices_num.setText(""+myChoices.length);

            }

            globalVariable.myChoices = myChoices;
            getMyChoicesDone = true;
            checkNetworkGetData();

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the liked items with the same token body, and its reply goes to setMyLiked.
     */
    private class getMyLiked extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getMyLiked";
        private UserFragment _activity;

        public  getMyLiked(UserFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("token", user.getAccessToken().getToken_string() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Download complete. Let us update UI
            _activity.setMyLiked(result);
        }

    }

    /**
     * Mirrors setMySharings for the liked tab. myLiked is rebuilt in place, liked_num shows the
     * array length set before parsing, and an entry without users gets an empty users array.
     */
    public void setMyLiked(JSONObject result){
        try {
            myLiked.clear();
            if( result != null ){
                JSONArray sharingsArr = result.getJSONArray("data");
                liked_num.setText(""+sharingsArr.length());
                for ( int i = 0; i < sharingsArr.length(); i++ ) {
                    JSONObject sharingsObj = sharingsArr.getJSONObject(i);
                    JSONObject createUser = sharingsObj.getJSONObject("create_user");

                    SharingsCreateUser sharingsCreateUser = new SharingsCreateUser(
                            createUser.getInt("id"),
                            createUser.getString("username"),
                            createUser.getString("picture")
                    );
                    String[] user;
                    if(sharingsObj.has("users")){
                        JSONArray usersArrJson = sharingsObj.getJSONArray("users");
                        user = new String[usersArrJson.length()];
                        for ( int a = 0; a < usersArrJson.length(); a++ ) {
                            user[a] = usersArrJson.getString(a);
                        }
                    }else{
                        user = new String[]{};
                    }
                    myLiked.add(new Sharings(
                            sharingsObj.getInt("id"),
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
                            sharingsObj.getInt("image_width"),
                            sharingsObj.getInt("image_height")
                    ));

                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after both a parsed and a failed reply, so globalVariable.myLiked refers to this
        // fragment's list and the round can complete.
        globalVariable.myLiked = myLiked;
        getMyLikedDone = true;
        checkNetworkGetData();
    }


}
