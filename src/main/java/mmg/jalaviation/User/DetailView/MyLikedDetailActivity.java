/*
 * Shows one sharing from the user's liked list and lets the user share a link to it. onCreate
 * finds the sharing in the application-wide liked list by the id passed in the intent. It fills
 * the bound views from that sharing and from the global sharing-type list, then builds a bottom
 * share menu once. The menu has Facebook, Weibo and copy-link entries, and all of them send the
 * same server link built from the stored id. Weibo results come back through onNewIntent into
 * onResponse, and short confirmations appear in a transient message popup.
 */
package mmg.jalaviation.User.DetailView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import mmg.jalaviation.LoginActivity;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.R;

/**
 * Implements the Weibo response callback so that handleWeiboResponse can deliver share results to
 * this activity.
 */
public class MyLikedDetailActivity extends Activity implements IWeiboHandler.Response{
    @Bind(R.id.liked_detail_back_btn) Button btnBack;
    @Bind(R.id.liked_detail_user) TextView txtUsername;
    @Bind(R.id.liked_detail_caption) TextView txtCaption;
    @Bind(R.id.liked_detail_time) TextView txtTime;
    @Bind(R.id.liked_detail_type) TextView txtType;
    @Bind(R.id.liked_detail_like) TextView txtLike;
    @Bind(R.id.liked_detail_img) ImageView imgSharingImage;
    @Bind(R.id.liked_detail_user_icon) ImageView imgSharingUserIcon;

    @Bind(R.id.liked_detail_share_btn) Button btnShare;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Read from the "sharing_id" intent extra; it selects the sharing and also forms the link that
     * every share entry sends.
     */
    int sharing_id;
    /**
     * Set to the last liked entry whose id equals sharing_id; every view filled in onCreate reads
     * from it.
     */
    Sharings sharing;
    ProgressDialog mDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_liked_detail);

        //Reset the resources to the default configuration
        Resources res = getResources();
        // Applied after setContentView, so the layout was inflated under the previous
        // configuration, while strings fetched later through getString (for example the popup
        // messages) use the defaults.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Binding must follow setContentView, because the generated binder looks the views up in
        // the inflated layout.
        ButterKnife.bind(MyLikedDetailActivity.this);

        Intent i = getIntent();
        // getInt returns 0 when the key is missing, which would then match only a liked entry with
        // id 0.
        sharing_id = i.getExtras().getInt("sharing_id");

        GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();

        // The scan does not break on a match, so when ids repeat, the last matching entry wins.
        for(int z = 0; z < globalVariable.myLiked.size(); z++){
            if(globalVariable.myLiked.get(z).getId() == sharing_id){
                sharing = globalVariable.myLiked.get(z);
            }
        }

        txtUsername.setText(sharing.getCreate_user().getUsername());
        // The second setMovementMethod replaces the first; LinkMovementMethod extends
        // ScrollingMovementMethod, so the caption both scrolls and handles link taps.
        txtCaption.setMovementMethod(new ScrollingMovementMethod());
        txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
        txtCaption.setText(sharing.getCaption());

        String time = sharing.getPosted();
        String type = "";

        List<SharingTypes> sharingTypes = globalVariable.sharingTypes;

        for(int q = 0; q < sharingTypes.size();q++){
            // Requires at least two detail entries for the type; their names are joined with a
            // hyphenation point, so details "A" and "B" give "A‧B". If no type id matches, the
            // label stays empty.
            if(sharing.getType_id() == sharingTypes.get(q).getId()){
                type = ((SharingTypesDetails) sharingTypes.get(q).getSharing_type_details().get(0)).getName() + "\u2027" + ((SharingTypesDetails) sharingTypes.get(q).getSharing_type_details().get(1)).getName();
            }
        }

        String likeString = "";

        // A count of 1 gives "1 like" and 5 gives "5 likes"; a count of 0 or less leaves the label
        // empty.
        if(sharing.getUsers_count()==1){
            likeString = sharing.getUsers_count() + " like";
        }else if(sharing.getUsers_count()>1){
            likeString = sharing.getUsers_count() + " likes";
        }

        txtTime.setText(globalVariable.timeLeftSincDate(time));
        txtLike.setText(likeString);
        txtType.setText(type);

        // The modified value is appended as a query string, so the URL changes whenever the
        // sharing changes and Glide's disk cache cannot return an older image; the memory cache is
        // bypassed as well.
        Glide.with(this).load(sharing.getImage_url() + "?" + sharing.getModified()).skipMemoryCache(true).dontAnimate().into(imgSharingImage);
        Glide.with(this).load(sharing.getCreate_user().getPictureURL()).skipMemoryCache(true).dontAnimate().into(imgSharingUserIcon);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();

                // A guest is sent to login with request code 2; the share menu opens only for a
                // signed-in user.
                if(globalVariable.user == null){
                    Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(i,2);
                }else{
                    // Relies on mPopupWindow, which setupPopupWindows builds during onCreate,
                    // before any click can reach this listener.
                    mPopupWindow.showAtLocation((View) findViewById(R.id.my_liked_detail_navigation), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The SDK is initialised before the ShareDialog is created and before setupPopupWindows
        // checks the current access token.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        setupPopupWindows();


        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // Only on re-creation is the launching intent passed to the Weibo handler; a fresh start
        // receives results through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }


        mDialog=new ProgressDialog(this);
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Receives the result of a Weibo share; no result is acted on.
     *
     * @param baseResp 微博返回数据对象
     * @see {@link IWeiboShareAPI#handleWeiboResponse}
     */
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
     * Built once by setupPopupWindows and reused for every show and dismiss in this activity.
     */
    private PopupWindow mPopupWindow;

    public void setupPopupWindows(){

        View popupView = getLayoutInflater().inflate(R.layout.pull_up_share_layout, null);
        LinearLayout shareView = (LinearLayout) popupView.findViewById(R.id.rv_pull_up_share_menu);

        final float scale = this.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels, rounding to the nearest pixel: at density 2.0, (int)(100 +
        // 0.5) = 100.
        int pixels = (int) (50 * scale + 0.5f);

        // One params object is shared by all icons, so each share entry is the same square size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);

        // The Facebook entry is added only if a token exists while the menu is being built; a
        // later login does not add it, because only onCreate builds the menu.
        if(AccessToken.getCurrentAccessToken() != null){

            ImageView facebookSharing = new ImageView(this);
            facebookSharing.setPadding(5, 5, 5, 5);
            facebookSharing.setLayoutParams(params);
            facebookSharing.setImageResource(R.drawable.share_fb);
            facebookSharing.setScaleType(ImageView.ScaleType.FIT_XY);
            shareView.addView(facebookSharing);

            facebookSharing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    String serverUrl = globalVariable.ServerUrl;

                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(serverUrl + "/sharings?id=" + sharing_id))
                            .build();

                    // Mode.WEB opens the web-based share dialog with the link to this sharing.
                    shareDialog.show(content, ShareDialog.Mode.WEB);

                    mPopupWindow.dismiss();
                }
            });

        }

        ImageView weiboShare = new ImageView(this);
        weiboShare.setPadding(5, 5, 5, 5);
        weiboShare.setLayoutParams(params);
        weiboShare.setImageResource(R.drawable.share_wb);
        weiboShare.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView.addView(weiboShare);

        weiboShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the Weibo app installed, a message asks the user to download it and the
                // menu closes without sending anything.
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    mPopupWindow.dismiss();

                } else {

                    WeiboMessage weiboMessage = new WeiboMessage();
                    weiboMessage.mediaObject = getWebpageObj();

                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // 用transaction唯一标识一个请求
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMessage;

                    //发送请求消息到微博，唤起微博分享界面
                    mWeiboShareAPI.sendRequest(MyLikedDetailActivity.this,request);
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

        linkShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                String serverUrl = globalVariable.ServerUrl;
                copyToClipboard(serverUrl + "/sharings?id=" + sharing_id);
                mPopupWindow.dismiss();

            }
        });

        Button cancelButton = (Button) popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The popup covers the whole window; the focusable flag passed here as true is overridden
        // by setFocusable(false) a few lines below.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard(String text) {

        // The android.content clipboard API arrived with API level 11, so older devices fall back
        // to android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
                    CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                    CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text label",
                    text);
            clipboard.setPrimaryClip(clip);
        }
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));
    }

    /**
     * Each call inflates and shows a new full-size popup below the navigation view, then schedules
     * its dismissal after 1500 ms; calls made close together stack their popups.
     */
    public void setupPopupMsg(String msg){
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);

        TextView popupMsgText = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg
                = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        popupMsg.showAsDropDown(findViewById(R.id.my_liked_detail_navigation), 0 , 0);

        // The Handler binds to the calling thread's looper; every caller shown here runs on the UI
        // thread from a click listener, so dismissal happens there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500L); // 1500 ms

    }

    private WebpageObject getWebpageObj(){
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each shared web page object, so repeated shares are not treated
        // as one object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = sharing.getCaption();
        mediaObject.description = "";      //设置描述
        // The thumbnail is the app's navigation logo decoded from resources, not the sharing's own
        // image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);  // 设置缩略图

        // Same link format as the Facebook and copy-link entries; for a server URL S and id 42 the
        // link is S + "/sharings?id=42".
        mediaObject.actionUrl = serverUrl + "/sharings?id="+sharing_id; // 设置webpage地址
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
}
