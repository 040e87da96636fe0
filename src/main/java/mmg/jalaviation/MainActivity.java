/*
 * Hosts the app's bottom tab bar and swaps four content fragments inside one container, applying
 * the saved or device language before the layout inflates. Tab taps go through onClick, which
 * either switches fragments with initFragment or, for tabs that need a signed-in user, opens
 * LoginActivity and resumes in onActivityResult. At startup checkAutoLogin chains two background
 * requests, first a login with a stored social token and then the last message time, and each
 * hands its result back to the activity on the UI thread. Login state is shared through the
 * application-wide GlobalVariable and the "login" preference, and a gated tab opens directly only
 * when both are set.
 */
package mmg.jalaviation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Date;
import java.util.Locale;

import mmg.jalaviation.Home.Button.ButtonFragment;
import mmg.jalaviation.Home.HomeFragment;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Messages.MessageFragment;
import mmg.jalaviation.NewSharing.NewSharingActivity;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.Object.UserAccessToken;
import mmg.jalaviation.Object.UserDetails;
import mmg.jalaviation.User.UserFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab bar items: the layouts receive clicks, while the image and text views show each tab's
     * selected or unselected state.
     */
    private LinearLayout ll_home;
    private LinearLayout ll_button;
    private RelativeLayout ll_newSharing;
    private LinearLayout ll_message;
    private LinearLayout ll_me;

    private ImageView iv_home;
    private ImageView iv_button;
    private ImageView iv_newSharing;
    private ImageView iv_message;
    private ImageView iv_me;
    private TextView tv_home, tv_button, tv_message, tv_me;

    /**
     * Each fragment stays null until its tab is first shown; hideFragment and initFragment treat
     * null as not yet added to the container.
     */
    private Fragment homeFragment;
    private Fragment buttonFragment;
    private Fragment messageFragment;
    private Fragment userFragment;

    /**
     * Application-wide state (server URL, signed-in user, last message time), obtained by casting
     * the application context, so the app's Application class must be GlobalVariable.
     */
    GlobalVariable globalVariable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the video player library's global show type once, before any fragment that may hold
        // a player is created.
        GSYVideoType.setShowType(4);

        Resources res = getResources();
        // A fresh default Configuration is applied first, and the language choice below then
        // overrides its locale.
        Configuration cfg = new Configuration();
        cfg.setToDefaults();
        res.updateConfiguration(cfg,res.getDisplayMetrics());

        // Must run before any PreferenceUtil read in this activity.
        PreferenceUtil.init(this);

        // "null" is the sentinel for no stored choice. A stored "en" gives English and any other
        // stored value gives Chinese (Hong Kong). With no stored choice, a device language of "zh"
        // gives Chinese (Hong Kong) and anything else gives English. For example, a stored "fr"
        // still yields zh-HK.
        String language = PreferenceUtil.getString("language","null");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        if(language.equals("null")){
            if(!Locale.getDefault().getLanguage().equals("zh")){
                config.locale = Locale.ENGLISH;
            }else{
                config.locale = new Locale("zh","HK");
            }
        }else if(language.equals("en")){
            config.locale = Locale.ENGLISH;
        }else{
            config.locale = new Locale("zh","HK");
        }

        // Applied before setContentView so that strings in the inflated layout and its fragments
        // resolve in the chosen language.
        resources.updateConfiguration(config, dm);

        setContentView(R.layout.activity_main);
        // set global variable
        globalVariable = (GlobalVariable) getApplicationContext();
        // initView must come before initEvent, which registers listeners on the views it looks up;
        // the home fragment (index 0) is shown first.
        initView();
        initEvent();
        initFragment(0);
        // try to login
        checkAutoLogin();
    }

    /**
     * Repeats the onCreate language rule on every reported configuration change, so the stored
     * choice wins over a new system locale; the current Configuration object is modified in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PreferenceUtil.init(this);

        String language = PreferenceUtil.getString("language","null");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        if(language.equals("null")){
            if(!Locale.getDefault().getLanguage().equals("zh")){
                config.locale = Locale.ENGLISH;
            }else{
                config.locale = new Locale("zh","HK");
            }
        }else if(language.equals("en")){
            config.locale = Locale.ENGLISH;
        }else{
            config.locale = new Locale("zh","HK");
        }

        resources.updateConfiguration(config, dm);
        Log.d("Test", "onConfigurationChanged");
    }

    @Override
    public void onBackPressed() {
        // Yes ends the whole process through System.exit(0) rather than finishing the activity. No
        // has no listener and only dismisses the dialog, and setCancelable(false) keeps the back
        // key from closing it.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Exit the app
                        System.exit(0);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Hides every fragment created so far, so only the one that initFragment then shows or adds
     * stays visible; fragments still null are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (buttonFragment != null) {
            transaction.hide(buttonFragment);
        }

        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }

        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    private void initView() {
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        ll_newSharing = (RelativeLayout) findViewById(R.id.ll_newSharing);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_me = (LinearLayout) findViewById(R.id.ll_me);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_button = (ImageView) findViewById(R.id.iv_button);
        iv_newSharing = (ImageView)  findViewById(R.id.iv_newSharing);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_me = (ImageView) findViewById(R.id.iv_me);

        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_me = (TextView) findViewById(R.id.tv_me);
    }

    private void initEvent() {
        ll_home.setOnClickListener(this);
        ll_button.setOnClickListener(this);
        ll_newSharing.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_me.setOnClickListener(this);
    }

    /**
     * Shows the content for a tab index in one transaction: hide everything, show or add the
     * target, then commit. Indices 0, 3 and 4 create their fragment once and reuse it. Index 1
     * removes any existing ButtonFragment and adds a new one, so that tab is rebuilt on every
     * selection. Index 2 has no case, so it, like any other value, only hides all fragments. Tab
     * icons and label colours are not touched here.
     */
    public void initFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (buttonFragment != null) transaction.remove(buttonFragment);
                buttonFragment = new ButtonFragment();
                transaction.add(R.id.fl_content, buttonFragment);

                break;
            case 3:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 4:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.fl_content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
        }

        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the action that needed a login: 1 is the button tab, 2 new sharing
        // and 4 the me tab. Only RESULT_OK goes on to that action; any other result leaves the
        // current tab and its highlight unchanged.
        switch(requestCode) {
            case (1) :
                Log.e("TAG", ""+(resultCode == Activity.RESULT_OK));
                if (resultCode == Activity.RESULT_OK) {
                    restartButton();
                    iv_button.setImageResource(R.drawable.icon_button_mo);
                    tv_button.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                    initFragment(1);
                }
                break;
            case (2) :
                Log.e("TAG", ""+(resultCode == Activity.RESULT_OK));
                if (resultCode == Activity.RESULT_OK) {
                    Intent i = new Intent(getApplicationContext(), NewSharingActivity.class);
                    startActivity(i);
                }

                break;
            case (4) :
                Log.e("TAG", ""+resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    restartButton();
                    iv_me.setImageResource(R.drawable.icon_me_mo);
                    tv_me.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                    initFragment(4);
                }
                break;
        }
    }

    /**
     * Highlights a tab from outside onClick. Only index 1 also switches the fragment. Indices 0, 3
     * and 4 change just the icon and label colour, so the caller must show the matching content
     * itself, and any other value does nothing.
     */
    public void setButton(int index) {
        switch (index) {
            case 0:
                restartButton();
                iv_home.setImageResource(R.drawable.icon_home_mo);
                tv_home.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                break;
            case 1:
                restartButton();
                iv_button.setImageResource(R.drawable.icon_button_mo);
                tv_button.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                initFragment(1);
                break;
            case 3:
                restartButton();
                setMessageIcon(true);
                tv_message.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                break;
            case 4:
                restartButton();
                iv_me.setImageResource(R.drawable.icon_me_mo);
                tv_me.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                restartButton();
                iv_home.setImageResource(R.drawable.icon_home_mo);
                tv_home.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                initFragment(0);
                break;
            case R.id.ll_button:
                // Opens the tab directly only when the stored "login" flag is true and
                // GlobalVariable holds a user. Otherwise it starts LoginActivity with this tab's
                // request code, and onActivityResult completes the switch.
                if (!PreferenceUtil.getBoolean("login", false) || globalVariable.user == null) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 1);
                } else {
                    restartButton();
                    iv_button.setImageResource(R.drawable.icon_button_mo);
                    tv_button.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                    initFragment(1);
                }
                break;
            // New sharing is a separate activity rather than a fragment, so no tab highlight or
            // fragment change happens here.
            case R.id.ll_newSharing:
                if (!PreferenceUtil.getBoolean("login", false) || globalVariable.user == null) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 2);
                } else {
                    Intent i = new Intent(getApplicationContext(), NewSharingActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.ll_message:
                restartButton();
                setMessageIcon(true);
                tv_message.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                initFragment(3);
                break;
            case R.id.ll_me:
                if (!PreferenceUtil.getBoolean("login", false) || globalVariable.user == null) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 4);
                } else {
                    restartButton();
                    iv_me.setImageResource(R.drawable.icon_me_mo);
                    tv_me.setTextColor(getResources().getColor(R.color.colorTabbarSelect));
                    initFragment(4);
                }
                break;
        }
    }

    /**
     * Picks one of four message icons from two facts: whether the tab is selected (clicked) and
     * whether the user's messages_read time is later than the newest message time. With the last
     * message at 10:00 and messages_read at 11:00 the difference is negative, so isRead is true.
     * Equal times give zero and leave isRead false. Without the login flag, a user or a
     * messages_read value, isRead stays false.
     */
    public void setMessageIcon(boolean clicked) {
        boolean isRead = false;
        globalVariable = (GlobalVariable) getApplicationContext();
        if(PreferenceUtil.getBoolean("login", false) && globalVariable.user != null) {
            String userMessageReadTime = globalVariable.user.getUserDetails().getMessages_read();
            if(userMessageReadTime != null) {
                long messageTime = globalVariable.stringToDate(globalVariable.messageLastTime);
                long messageLastReadTime = globalVariable.stringToDate(userMessageReadTime);
                if(messageTime-messageLastReadTime < 0) isRead = true;
            }
        }
        // clicked picks a _mo drawable; isRead true picks the icon_msg pair and false the
        // icon_msg_read pair.
        if(isRead && clicked) {
            iv_message.setImageResource(R.drawable.icon_msg_mo);
        } else if (isRead && !clicked) {
            iv_message.setImageResource(R.drawable.icon_msg);
        } else if (!isRead && clicked) {
            iv_message.setImageResource(R.drawable.icon_msg_read_mo);
        } else {
            iv_message.setImageResource(R.drawable.icon_msg_read);
        }
    }

    /**
     * Returns every tab to its unselected look so the caller can then highlight one. The message
     * icon goes through setMessageIcon(false) so it keeps its read state, and the new-sharing item
     * has an icon but no label to reset.
     */
    private void restartButton() {
        iv_home.setImageResource(R.drawable.icon_home);
        iv_button.setImageResource(R.drawable.icon_button);
        iv_newSharing.setImageResource(R.drawable.icon_new_post);
        iv_me.setImageResource(R.drawable.icon_me);
        setMessageIcon(false);

        tv_home.setTextColor(getResources().getColor(R.color.colorTabbar));
        tv_button.setTextColor(getResources().getColor(R.color.colorTabbar));
        tv_message.setTextColor(getResources().getColor(R.color.colorTabbar));
        tv_me.setTextColor(getResources().getColor(R.color.colorTabbar));
    }

    // try to login with weibo token or facebook token
    private void checkAutoLogin() {
        // Facebook is tried first. The stored Weibo token is used only when there is no current
        // Facebook token, both Weibo strings are non-empty and the expiry is still ahead. If
        // neither applies, no request is made and no user is set in memory.
        String weiboTokenExpiresStr = PreferenceUtil.getString("weiboTokenExpires", "");
        String weiboToken = PreferenceUtil.getString("weiboToken", "");
        String loginType = "";
        String loginAccessToken = "";

        // The Facebook SDK must be initialised before getCurrentAccessToken is read.
        FacebookSdk.sdkInitialize(this);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            loginType = "facebook";
            loginAccessToken = accessToken.getToken();
            new autoLogin(this, loginType, loginAccessToken).execute();
        } else if (!weiboToken.equals("") && !weiboTokenExpiresStr.equals("")){
            // The stored expiry is compared against Date.getTime(), so it is read as milliseconds
            // since the epoch. For example, expiry 5000 against a current time of 4000 gives
            // -1000, so the token is used. Long.parseLong throws on a non-numeric value.
            Long weiboTokenExpires = Long.parseLong(weiboTokenExpiresStr);
            Date currentDate = new Date();
            if(currentDate.getTime() - weiboTokenExpires < 0) {
                loginType = "weibo";
                loginAccessToken = weiboToken;
                new autoLogin(this, loginType, loginAccessToken).execute();
            }
        }
    }

    /**
     * Background login request. Its field initialisers read the server URL when the task is built
     * on the UI thread. doInBackground sends user_type and token to /api/login, and onPostExecute
     * passes the reply to setUserInfo on the UI thread.
     */
    private class autoLogin extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/login";
        private MainActivity _activity;
        private String _loginType;
        private String _loginToken;

        public autoLogin(MainActivity activity, String loginType, String loginToken) {
            this._activity = activity;
            this._loginType = loginType;
            this._loginToken = loginToken;
        }

        public JSONObject doInBackground(String... params) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("user_type", _loginType);
                requestObject.put("token", _loginToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // execute() is called with no params, so only the constructor values form the request
            // body.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result){
            _activity.setUserInfo(result);
        }
    }

    /**
     * Builds the in-memory User from data.user and data.access_token of the login reply. A missing
     * or mistyped field raises JSONException, which is caught and printed, leaving the user and
     * the "login" flag unchanged; a null result is ignored.
     */
    public void setUserInfo(JSONObject result){
        if(result != null){
            try {
                JSONObject userObj = result.getJSONObject("data");
                JSONObject userDetailsObj = userObj.getJSONObject("user");
                JSONObject accessTokenObj = userObj.getJSONObject("access_token");

                UserAccessToken userAccessToken = new UserAccessToken(
                        accessTokenObj.getInt("user_id"),
                        accessTokenObj.getString("token_string"),
                        accessTokenObj.getString("created"),
                        accessTokenObj.getString("modified"),
                        accessTokenObj.getInt("id")
                );
                UserDetails userDetails = new UserDetails(
                        userDetailsObj.getInt("id"),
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
                        userDetailsObj.getString("modified_by")
                );
                User user = new User(
                        userDetails,
                        userAccessToken
                );
                // The user must be stored before getUserReadMessageTime is constructed, because
                // that task reads the access token from globalVariable.user in a field
                // initialiser. The flag is committed so gated tabs open directly from here on.
                globalVariable.user = user;
                PreferenceUtil.commitBoolean("login", true);
                new getUserReadMessageTime(this).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second step of auto-login: it posts the user's access token to /api/getMessageLastModified
     * and passes the reply to setUserReadMessageTime.
     */
    private class getUserReadMessageTime extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getMessageLastModified";
        String token = globalVariable.user.getAccessToken().getToken_string();
        private MainActivity _activity;

        public getUserReadMessageTime(MainActivity activity) {
            this._activity = activity;
        }

        public JSONObject doInBackground(String... params) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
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
     * Stores data.modified as the newest message time, then redraws the message icon in its
     * unselected form so the read state reflects both timestamps. A null or malformed reply leaves
     * messageLastTime as it was.
     */
    public void setUserReadMessageTime(JSONObject result) {
        if(result != null){
            try {
                JSONObject userObj = result.getJSONObject("data");
                String messageLastTime = userObj.getString("modified");
                globalVariable.messageLastTime = messageLastTime;
                setMessageIcon(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
