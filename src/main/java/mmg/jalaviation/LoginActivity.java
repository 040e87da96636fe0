/*
 * Sign-in screen offering Facebook or Weibo login, both blocked until the policy checkbox is
 * ticked. Either provider's callback stores its token and type in loginAccessToken and loginType,
 * then loginSuccess posts them to /api/login. setUserInfo builds a User from the reply and places
 * it in GlobalVariable, then starts getUserReadMessageTime. Its result goes to
 * setUserReadMessageTime, which records the time and finishes with RESULT_OK. That order is
 * required because the second request reads the stored user's token.
 */
package mmg.jalaviation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Arrays;

import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.Object.UserAccessToken;
import mmg.jalaviation.Object.UserDetails;
import mmg.jalaviation.User.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Assigned in setUserInfo; getUserReadMessageTime reads its token, so that task must only
     * start after this is set.
     */
    User user;
    /**
     * Toggled by the checkbox image; while false, both login buttons show a popup instead of
     * logging in.
     */
    boolean agreePolicy = false;
    private String KEY;
    SharedPreferences spref;
    SharedPreferences.Editor editor;

    @Bind(R.id.login_back_btn)
    Button btnBack;

    @Bind(R.id.login_setting_btn)
    Button btnSetting;

    @Bind(R.id.login_facebook_btn)
    ImageView btnFacebookLogin;

    @Bind(R.id.login_weibo_btn)
    ImageView btnWeiboLogin;

    @Bind(R.id.login_agree_btn)
    ImageView btnAgreePolicy;

    @Bind(R.id.login_policy_eng_text)
    TextView txtPolicyEng;

    @Bind(R.id.login_policy_chi_text)
    TextView txtPolicyChi;

    /*FB*/
    CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;

    /*weibo*/
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;

    /**
     * Provider token sent as "token" to /api/login; overwritten by whichever provider callback
     * runs last.
     */
    private String loginAccessToken;
    /**
     * Either "facebook" or "weibo", sent as "user_type" alongside loginAccessToken.
     */
    private String loginType;

    /**
     * Shown when a server login starts and dismissed at the start of setUserInfo.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialises the Facebook SDK before CallbackManager, AccessTokenTracker and LoginManager
        // are used further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());

        // Runs LoginActivity$$ViewBinder; it must follow setContentView and come before the first
        // use of any bound field.
        ButterKnife.bind(this);

        String mText="I agree to the "+"<a href=\"http://service.example/terms\">Terms of service</a> ， " +
                "<a href=\"http://service.example/terms\">Acceptable Use Policy</a> ， and <a href=\"http://service.example/terms\">Privacy Policy</a> ";

        // Html.fromHtml turns the anchors into link spans, and LinkMovementMethod makes taps on
        // them open the links.
        txtPolicyEng.setText(Html.fromHtml(mText));
        Linkify.addLinks(txtPolicyEng, Linkify.ALL);
        txtPolicyEng.setMovementMethod(LinkMovementMethod.getInstance());

        String mText2="本人同意<a href=\"http://service.example/terms\">服務條款</a> 、允許<a href=\"http://service.example/terms\">使用政策</a> 和" +
                "<a href=\"http://service.example/terms\">私隱政策</a> ";

        txtPolicyChi.setText(Html.fromHtml(mText2));
        Linkify.addLinks(txtPolicyChi, Linkify.ALL);
        txtPolicyChi.setMovementMethod(LinkMovementMethod.getInstance());

        // The custom content view can only be set once show() has created the dialog's window.
        // dismiss() then leaves the dialog styled and transparent for later show() calls.
        mDialog = new ProgressDialog(this);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.dismiss();

        // The cast only works when GlobalVariable is this app's Application class.
        GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
        KEY = globalVariable.KEY;
        spref = getSharedPreferences(KEY, MODE_PRIVATE);
        editor = spref.edit();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, SettingActivity.class);
                startActivity(i);
            }
        });

        // Flips agreePolicy and swaps between the unticked (select) and ticked (select_s) images.
        btnAgreePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreePolicy){
                    btnAgreePolicy.setImageResource(R.drawable.select);
                    agreePolicy = false;
                }else{
                    btnAgreePolicy.setImageResource(R.drawable.select_s);
                    agreePolicy = true;
                }
            }
        });

        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreePolicy){
                    // The result comes back through onActivityResult to callbackManager, which
                    // calls the FacebookCallback registered below.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "user_friends"));
                }else{
                    setupPopupMsg(getString(R.string.pleaseArgeeTermsOfSeviceAndPolicy));
                }

            }
        });

        btnWeiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreePolicy){
                    // The result arrives through onActivityResult, which passes it to mSsoHandler
                    // and so to AuthListener.
                    mSsoHandler.authorize(new AuthListener());
                }else{
                    setupPopupMsg(getString(R.string.pleaseArgeeTermsOfSeviceAndPolicy));
                }

            }
        });

        /*FB*/
        callbackManager = CallbackManager.Factory.create();
        // Also starts the server login whenever a valid, unexpired Facebook token becomes current.
        // A null or expired token logs out of Facebook instead.
        accessTokenTracker = new AccessTokenTracker(){
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if(currentAccessToken != null && !currentAccessToken.isExpired()){
                    accessToken=currentAccessToken;
                    loginAccessToken = accessToken.getToken();
                    loginType = "facebook";
                    mDialog.show();
                    new loginSuccess(LoginActivity.this).execute();
                }else{
                    LoginManager.getInstance().logOut();
                }
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        // On success, the token and its expiry in milliseconds are saved to preferences before the
        // server login starts. Cancel and error do nothing, and the dialog has not been shown yet
        // in either case.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                accessToken = loginResult.getAccessToken();
                loginAccessToken = accessToken.getToken();
                loginType = "facebook";
                Long facebookTokenExpires = loginResult.getAccessToken().getExpires().getTime();
                PreferenceUtil.commitString("facebookToken", loginAccessToken);
                PreferenceUtil.commitLong("facebookTokenExpires", facebookTokenExpires);
                mDialog.show();
                new loginSuccess(LoginActivity.this).execute();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });

        /*weibo*/
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                "invitation_write");
        mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 64206 is the Facebook login request code
        if(requestCode==64206){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        else if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The dialog is dismissed first, so it closes even when the request failed and result is null.
     * A null result leaves the user logged out with this screen still open. A missing field throws
     * JSONException, which is logged, and nothing is stored. The required fields are data.user and
     * data.access_token.
     */
    public void setUserInfo(JSONObject result){
        try {
            mDialog.dismiss();
            if (result!=null) {
                JSONObject userObj = result.getJSONObject("data");
                JSONObject userDetailsObj = userObj.getJSONObject("user");
                JSONObject accessTokenObj = userObj.getJSONObject("access_token");
                //create User object
                UserAccessToken userAccessToken =  new UserAccessToken(accessTokenObj.getInt("user_id"), accessTokenObj.getString("token_string"), accessTokenObj.getString("created"),
                        accessTokenObj.getString("modified"), accessTokenObj.getInt("id"));
                UserDetails userDetails = new UserDetails(userDetailsObj.getInt("id"), userDetailsObj.getString("username"),
                        userDetailsObj.getString("first_name"), userDetailsObj.getString("last_name"), userDetailsObj.getString("email"),
                        userDetailsObj.getString("facebook_id"), userDetailsObj.getString("weibo_id"), userDetailsObj.getString("picture"),
                        userDetailsObj.getString("role"), userDetailsObj.getString("created"),
                        userDetailsObj.getString("modified"), userDetailsObj.getString("messages_read"),
                        userDetailsObj.getString("created_by"), userDetailsObj.getString("modified_by"));
                GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
                user = new User(userDetails, userAccessToken);
                globalVariable.user = user;
                // Started only after user is assigned, because its background step reads user's
                // token. The "login" preference is committed right after the task is queued.
                new getUserReadMessageTime(LoginActivity.this).execute();
                PreferenceUtil.commitBoolean("login", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores data.modified from the reply. A null or malformed reply still reaches the code below.
     */
    public void setUserReadMessageTime(JSONObject result){
        try {
            if (result!=null) {
                JSONObject messageTime = result.getJSONObject("data");
                String messageLastTime = messageTime.getString("modified");
                GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
                globalVariable.messageLastTime = messageLastTime;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user is logged in by now, so the screen returns even without a message time.
        Intent returnIntent = new Intent();
        // RESULT_OK tells the activity that started this screen that the login finished.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Shows msg in a full-width popup dropped below the navigation bar. A Handler created on the
     * calling thread dismisses it after 1500 ms.
     */
    public void setupPopupMsg(String msg) {
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);
        final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);

        // Show anchored below the navigation bar
        popupMsg.showAsDropDown(findViewById(R.id.login_navigation), 0, 0);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }

    /**
     * Its fields are set at construction on the main thread. doInBackground posts user_type and
     * token off the main thread, and onPostExecute hands the reply, possibly null, to setUserInfo
     * on the main thread.
     */
    private class loginSuccess extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
        private LoginActivity _activity;
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/login";
        public loginSuccess(LoginActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... params) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("user_type", loginType);
                requestObject.put("token", loginAccessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getJSONFromUrl's result goes straight to onPostExecute, so a null here means
            // setUserInfo does nothing but close the dialog.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setUserInfo(result);
        }
    }

    /**
     * Same pattern as loginSuccess, but it sends the stored user's token and passes the reply to
     * setUserReadMessageTime, which finishes the activity either way.
     */
    private class getUserReadMessageTime extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
        private LoginActivity _activity;
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getMessageLastModified";
        public getUserReadMessageTime(LoginActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... params) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                // Reads the activity's user field, which setUserInfo assigned before this task was
                // created.
                requestObject.put("token", user.getAccessToken().getToken_string());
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
     * Receives the Weibo authorisation result. Only onComplete acts, and cancel or error leave the
     * screen unchanged.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
             // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid session is ignored silently, and no server login starts.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                loginAccessToken=mAccessToken.getToken();
                loginType = "weibo";
                PreferenceUtil.commitString("weiboToken", loginAccessToken);
                // The Weibo expiry is stored as a decimal string, whereas the Facebook path stores
                // it as a long.
                PreferenceUtil.commitString("weiboTokenExpires", Long.toString(mAccessToken.getExpiresTime()));
                mDialog.show();
                // The success popup appears as soon as Weibo authorisation succeeds, before the
                // server login below has replied.
                setupPopupMsg(getString(R.string.loginWeiboSuccess));
                new loginSuccess(LoginActivity.this).execute();


            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }
}
