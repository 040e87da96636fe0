/*
 * Shows one shared post in full and lets the user bookmark it or share its link. onCreate finds
 * the post by the id passed in the intent within the app-wide list held by GlobalVariable, fills
 * the views, and wires the back, like and share buttons. Liking runs an AsyncTask that posts to
 * the server and hands the JSON reply to likeSharingSuccessful, which swaps the icon, shows a
 * brief message and marks the post in that shared list. Sharing opens a menu built by
 * setupPopupWindows with Facebook (only when a Facebook token exists), Weibo and copy-link
 * targets, all pointing at the same server URL. Signed-out users are sent to LoginActivity first,
 * and the menu is rebuilt when they return.
 */
package mmg.jalaviation.Home.Sharings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.LoginActivity;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SharingDetailActivity extends Activity implements IWeiboHandler.Response {
    @Bind(R.id.sharing_detail_back_btn) Button btnBack;
    @Bind(R.id.sharing_detail_user) TextView txtUsername;
    @Bind(R.id.sharing_detail_caption) TextView txtCaption;
    @Bind(R.id.sharing_detail_time) TextView txtTime;
    @Bind(R.id.sharing_detail_type) TextView txtType;
    @Bind(R.id.sharing_detail_like) TextView txtLike;
    @Bind(R.id.sharing_detail_img) ImageView imgSharingImage;
    @Bind(R.id.sharing_detail_user_icon) ImageView imgSharingUserIcon;
    @Bind(R.id.sharing_detail_like_btn) Button btnLike;
    @Bind(R.id.sharing_detail_share_btn) Button btnShare;

    /**
     * Share menu shown by the share button; replaced by a new window on every setupPopupWindows
     * call.
     */
    private PopupWindow mPopupWindow;
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Access token of the signed-in app user, or empty while nobody is signed in; refreshed after
     * returning from login.
     */
    String token = "";
    GlobalVariable globalVariable;
    /**
     * Id read from the intent extras; it selects the post and is the id sent to the server and
     * embedded in share links.
     */
    int sharing_id;
    /**
     * Entry from globalVariable.sharings whose id equals sharing_id; every later view setup reads
     * it without a null check, so the id must be present in that list.
     */
    Sharings sharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_detail);

        // Reset the resource configuration to defaults
        Resources res=getResources();
        // Runs after setContentView, so text already inflated keeps its earlier resolution, while
        // later getString calls such as the popup messages use the reset configuration.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        ButterKnife.bind(this);

        Intent i = getIntent();
        // The intent must carry extras; a missing "sharing_id" key yields 0 from getInt.
        sharing_id = i.getExtras().getInt("sharing_id");
        globalVariable = (GlobalVariable) getApplicationContext();
        token = (globalVariable.user != null)? globalVariable.user.getAccessToken().getToken_string() : "";

        // Scans the whole list without stopping, so if ids repeat, the last match is the one kept.
        for(int z=0; z < globalVariable.sharings.size(); z++) {
            if(globalVariable.sharings.get(z).getId() == sharing_id) {
                sharing = globalVariable.sharings.get(z);
            }
        }

        txtUsername.setText(sharing.getCreate_user().getUsername());
        txtCaption.setMovementMethod(new ScrollingMovementMethod());
        txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
        txtCaption.setText(sharing.getCaption());

        String time = sharing.getPosted();
        String likeString = "";
        String type = "";

        List<SharingTypes> sharingTypes = globalVariable.sharingTypes;
        // The type label joins the names of the first two detail entries of the matching type with
        // a hyphenation point, e.g. "Cabin" and "Crew" give "Cabin‧Crew". A matching type
        // therefore needs at least two details, and no match leaves the label empty.
        for(int q=0; q<sharingTypes.size(); q++){
            if(sharing.getType_id() == sharingTypes.get(q).getId()) {
                type = ((SharingTypesDetails) sharingTypes.get(q).getSharing_type_details().get(0)).getName() + "\u2027" + ((SharingTypesDetails) sharingTypes.get(q).getSharing_type_details().get(1)).getName();
            }
        }

        // A count of 1 gives "1 like" and 3 gives "3 likes"; zero (or below) leaves the label
        // empty instead of "0 likes".
        if(sharing.getUsers_count() == 1) {
            likeString = sharing.getUsers_count() + " like";
        } else if(sharing.getUsers_count() > 1){
            likeString = sharing.getUsers_count() + " likes";
        }

        txtTime.setText(globalVariable.timeLeftSincDate(time));
        txtLike.setText(likeString);
        txtType.setText(type);

        // Appending the modified value as a query makes the URL change whenever the post changes,
        // so an image cached under the old URL is not reused; the memory cache is skipped as well.
        Glide.with(this).load(sharing.getImage_url() + "?" + sharing.getModified()).skipMemoryCache(true).dontAnimate().into(imgSharingImage);
        Glide.with(this).load(sharing.getCreate_user().getPictureURL()).skipMemoryCache(true).dontAnimate().into(imgSharingUserIcon);

        // A non-empty users array is read as "liked by this user"; likeSharingSuccessful keeps it
        // at length 1 or 0 to match this check.
        if(sharing.getUsers().length > 0){
            btnLike.setBackgroundResource(R.drawable.icon_like_mo);
        }

        btnBack.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingDetailActivity.this.finish();
            }
        });

        // Signed-out users go to login with request code 2 instead of liking; onActivityResult
        // then picks up the new token.
        btnLike.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();
                if(globalVariable.user == null) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 2);
                } else {
                    new likeSharing(SharingDetailActivity.this).execute();
                }
            }
        });

        // mPopupWindow is already built by the time a click can arrive, because setupPopupWindows
        // runs later in this same onCreate.
        btnShare.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                if (globalVariable.user == null) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 2);
                } else {
                    mPopupWindow.showAtLocation((View) findViewById(R.id.sharing_detail_navigation), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The SDK is initialised before the callback manager, the share dialog and
        // setupPopupWindows, all of which use it; the last one checks the current Facebook access
        // token to decide whether to offer Facebook.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        setupPopupWindows();

        // Created after setupPopupWindows, which is fine because the Weibo click handler reads
        // mWeiboShareAPI only when clicked.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // On re-creation the launching intent may carry a Weibo reply, so it is passed to the
        // handler; replies to a running screen arrive through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        if(globalVariable.user != null) {
            token = globalVariable.user.getAccessToken().getToken_string();
        }
        setupPopupWindows();
    }

    /**
     * Posts a bookmark toggle for the current post in the background and delivers the server's
     * JSON to the activity on the UI thread.
     */
    private class likeSharing extends AsyncTask<String, String, JSONObject> {
        String serverUrl = globalVariable.ServerUrl;
        /**
         * Built when the task is constructed, from the server URL held by GlobalVariable at that
         * moment.
         */
        String JsonStringUrl = serverUrl + "/api/bookmarkSharing";
        private SharingDetailActivity _activity;

        public likeSharing (SharingDetailActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... params) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();

            try {
                requestObject.put("sharing_id", sharing_id);
                // Reads the signed-in user at run time; the like button only starts this task when
                // a user exists.
                requestObject.put("token", globalVariable.user.getAccessToken().getToken_string());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the UI thread, so likeSharingSuccessful may touch views directly; a null
            // result is handled there.
            _activity.likeSharingSuccessful(result);
        }
    }
    /**
     * "data" true means the sharing is now bookmarked and false means the bookmark was removed. No
     * response changes nothing, and a missing "data" key is only logged and changes nothing. The
     * users array is set to length 1 or 0 purely as the liked flag used in onCreate.
     */
    public void likeSharingSuccessful(JSONObject result) {
        // No response (e.g. request failed)
        if (result == null) {
            return;
        }
        try {
            if (result.getBoolean("data")) {
                setupPopupMsg(getString(R.string.addedToBookmark));
                btnLike.setBackgroundResource(R.drawable.icon_like_mo);
                final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                List<Sharings> sharings = globalVariable.sharings;
                for (int i = 0; i < sharings.size(); i++) {
                    if (sharings.get(i).getId() == sharing_id) {
                        sharings.get(i).setUsers(new String[1]);
                    }
                }
                // The list is changed in place, so this assignment stores the same object back and
                // the new liked flag is already visible to any screen reading
                // globalVariable.sharings.
                globalVariable.sharings = sharings;
            } else {
                setupPopupMsg(getString(R.string.removedToBookmark));
                btnLike.setBackgroundResource(R.drawable.icon_like);
                final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                List<Sharings> sharings = globalVariable.sharings;
                for (int i = 0; i < sharings.size(); i++) {
                    if (sharings.get(i).getId() == sharing_id) {
                        sharings.get(i).setUsers(new String[0]);
                    }
                }
                globalVariable.sharings = sharings;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /********************Weibo***********************/
    private IWeiboShareAPI  mWeiboShareAPI = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the Weibo API, which reports the share result through
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            switch (baseResp.errCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Builds a fresh menu view and window on each call, adding icons in order: Facebook (if signed
     * in there), Weibo, then copy link, plus the layout's cancel button.
     */
    public void setupPopupWindows(){
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_share_layout, null);
        LinearLayout shareView = (LinearLayout) popupView.findViewById(R.id.rv_pull_up_share_menu);
        // Get current screen density
        final float scale = getResources().getDisplayMetrics().density;
        // Convert 50dp to pixels
        final int pixels = (int) (50 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);


        if(AccessToken.getCurrentAccessToken() != null) {
            ImageView facebookSharing = new ImageView(this);
            facebookSharing.setPadding(5,5,5,5);
            facebookSharing.setLayoutParams(params);
            facebookSharing.setImageResource(R.drawable.share_fb);
            facebookSharing.setScaleType(ImageView.ScaleType.FIT_XY);
            shareView.addView(facebookSharing);
            facebookSharing.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    String serverUrl = globalVariable.ServerUrl;

                    // The link is the post's page on the app server, e.g. id 42 gives serverUrl +
                    // "/sharings?id=42", shown in the web share dialog.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(serverUrl + "/sharings?id=" + sharing_id))
                            .build();

                    shareDialog.show(linkContent, ShareDialog.Mode.WEB);

                    //close the popup
                    mPopupWindow.dismiss();
                }
            });
        }


        ImageView weiboShare = new ImageView(this);
        weiboShare.setPadding(5,5,5,5);
        weiboShare.setLayoutParams(params);
        weiboShare.setImageResource(R.drawable.share_wb);
        weiboShare.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView.addView(weiboShare);
        weiboShare.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the Weibo app installed, a hint to download it is shown and the menu
                // closes without sending anything.
                if(!mWeiboShareAPI.isWeiboAppInstalled()){
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    mPopupWindow.dismiss();
                }else{
                    WeiboMessage weiboMessage = new WeiboMessage();
                    weiboMessage.mediaObject = getWebpageObj();
                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // The current time in milliseconds gives each request its own transaction
                    // string.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMessage;
                    mWeiboShareAPI.sendRequest(SharingDetailActivity.this, request);

                    //close the popup
                    mPopupWindow.dismiss();
                }
            }
        });

        ImageView linkShare = new ImageView(this);
        linkShare.setPadding(5, 5, 5, 5);
        linkShare.setLayoutParams(params);
        linkShare.setImageResource(R.drawable.share_link);
        linkShare.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView.addView(linkShare);
        linkShare.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                String serverUrl = globalVariable.ServerUrl;

                // Copies the same post URL used by the Facebook and Weibo shares.
                copyToClipboard(serverUrl + "/sharings?id=" + sharing_id);

                //close the popup
                mPopupWindow.dismiss();
            }
        });

        Button cancelButton = (Button) popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Covers the whole screen; setFocusable(false) after the constructor overrides the focus
        // flag passed there.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void copyToClipboard(String text) {
        // Before API 11 only the older text clipboard exists; newer versions store the link as
        // plain-text ClipData with the label "text label".
        if(Build.VERSION.SDK_INT<11){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
        }
        // Each copy is confirmed with a short message popup.
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));
    }

    /**
     * Each call creates and shows a new popup. Overlapping calls stack, and each one is dismissed
     * on its own timer. A screen that is closing shows nothing, since its window may already be
     * gone.
     */
    public void setupPopupMsg (String msg){
        if (isFinishing()) {
            return;
        }
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        // Drops down just beneath the navigation bar view, animated with the top-bar menu style.
        popupMsg.showAsDropDown(findViewById(R.id.sharing_detail_navigation), 0, 0);

        // Hide the message after 1.5 seconds
        Handler handler = new Handler();
        // The Handler is created on the calling thread, the UI thread for click and task
        // callbacks, so the dismissal also runs there after 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }

    /*********************Weibo share ****************************/
    private WebpageObject getWebpageObj() {
        // Builds the web-page card sent to Weibo: a new GUID for each call, the caption as title,
        // the app's navigation logo as thumbnail, and the post URL as the action link.
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = sharing.getCaption();
        mediaObject.description = "";

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);

        mediaObject.actionUrl = serverUrl + "/sharings?id=" + sharing_id;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
    /*********************Weibo share ****************************/
}
