/*
 * Shows one of the user's own sharings and lets the user edit it or pass a link to it. onCreate
 * binds the views and finds the sharing by the intent's id in the application's mySharings list.
 * It then fills the text and images, wires the buttons and, after the Facebook SDK is initialised,
 * builds the share popup through setupPopupWindows. Each share action builds the same link from
 * ServerUrl and sharing_id and then dismisses the popup. Short status messages come from
 * setupPopupMsg, and Weibo replies arrive through onNewIntent or a recreated onCreate and are
 * passed to onResponse.
 */
package mmg.jalaviation.User.DetailView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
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
import android.text.ClipboardManager;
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

import mmg.jalaviation.EditSharingActivity;
import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.LoginActivity;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.R;

/**
 * Implementing IWeiboHandler.Response lets the activity itself be passed as the callback to
 * handleWeiboResponse.
 */
public class MySharingDetailActivity extends Activity implements IWeiboHandler.Response{
    @Bind(R.id.my_sharing_detail_back_btn) Button btnBack;
    @Bind(R.id.my_sharing_detail_user) TextView txtUsername;
    @Bind(R.id.my_sharing_detail_caption) TextView txtCaption;
    @Bind(R.id.my_sharing_detail_time) TextView txtTime;
    @Bind(R.id.my_sharing_detail_type) TextView txtType;
    @Bind(R.id.my_sharing_detail_like) TextView txtLike;
    @Bind(R.id.my_sharing_detail_img) ImageView imgSharingImage;
    @Bind(R.id.my_sharing_detail_user_icon) ImageView imgSharingUserIcon;
    @Bind(R.id.my_sharing_detail_edit_btn) Button btnEdit;
    @Bind(R.id.my_sharing_detail_share_btn) Button btnShare;
    /**
     * Comes from the intent extra. It selects the sharing, forms the share link and is forwarded
     * to EditSharingActivity.
     */
    int sharing_id;
    /**
     * The share menu, created once by setupPopupWindows during onCreate. The share button and
     * every menu action use it, so it must be set before any of them runs.
     */
    private PopupWindow mPopupWindow;
    CallbackManager callbackManager;
    /**
     * The mySharings entry whose id equals sharing_id. Both onCreate and getWebpageObj read its
     * caption, creator and image data.
     */
    Sharings sharing;
    ShareDialog shareDialog;
    ProgressDialog mDialog;

    private IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sharing_detail);
        Resources res = getResources();
        // Applies a Configuration reset to defaults to the app's resources before any views are
        // bound, so later resource lookups use default settings instead of the device's current
        // ones.
        Configuration conf = new Configuration();
        conf.setToDefaults();
        res.updateConfiguration(conf, res.getDisplayMetrics());

        ButterKnife.bind(this);

//        Initial
        Intent i = getIntent();
        // Bundle.getInt returns 0 when "sharing_id" is missing from the extras.
        sharing_id = i.getExtras().getInt("sharing_id");
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        // The loop never breaks, so when several entries carry the same id, the last one is kept.
        for(int index=0 ; index<globalVariable.mySharings.size() ; index++){
            if (globalVariable.mySharings.get(index).getId() == sharing_id) {
                sharing = globalVariable.mySharings.get(index);
            }
        }

        txtUsername.setText(sharing.getCreate_user().getUsername());
        txtCaption.setMovementMethod(new ScrollingMovementMethod());
        // This second call replaces the ScrollingMovementMethod set just above. The caption
        // therefore uses LinkMovementMethod, which makes links in the text clickable.
        txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
        txtCaption.setText(sharing.getCaption());

        String time = sharing.getCreated();
        String type = "";
        List<SharingTypes> sharingTypes= globalVariable.sharingTypes;
        // For the type whose id matches, the label joins the names of its first two detail entries
        // with "‧"; names "A" and "B" give "A‧B". With no match the label stays empty, and with
        // several matches the last one wins.
        for(int index=0 ; index<sharingTypes.size() ; index++){
            if(sharing.getType_id() == sharingTypes.get(index).getId()){
                type = ((SharingTypesDetails) sharingTypes.get(index).getSharing_type_details().get(0)).getName() + "‧" + ((SharingTypesDetails) sharingTypes.get(index).getSharing_type_details().get(1)).getName();
            }
        }
        String likeString = "";
        // A count of 1 gives "1 like" and 5 gives "5 likes". A count of 0 or below leaves the
        // label empty.
        if(sharing.getUsers_count()==1){
            likeString = sharing.getUsers_count() + " like";
        }else if(sharing.getUsers_count()>1){
            likeString = sharing.getUsers_count() + " likes";
        }
        txtTime.setText(globalVariable.timeLeftSincDate(time));
        txtLike.setText(likeString);
        txtType.setText(type);
        // Appending "?" plus the modified value changes the URL whenever the sharing is modified,
        // so Glide treats an edited image as a new resource. skipMemoryCache also bypasses its
        // in-memory cache.
        Glide.with(this).load(sharing.getImage_url()+"?"+sharing.getModified()).skipMemoryCache(true).dontAnimate().into(imgSharingImage);
        Glide.with(this).load(sharing.getCreate_user().getPictureURL()).skipMemoryCache(true).dontAnimate().into(imgSharingUserIcon);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks the edit screen; onActivityResult checks for it.
                Intent i = new Intent(MySharingDetailActivity.this, EditSharingActivity.class);
                i.putExtra("sharing_id", sharing_id);
                startActivityForResult(i, 1);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();

                // With no logged-in user, the login screen opens with request code 2, which
                // onActivityResult ignores. Once a user exists, the share popup is shown at the
                // bottom of the window, using the navigation view as its parent.
                if(globalVariable.user == null){
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 2);
                }else{
                    mPopupWindow.showAtLocation((View) findViewById(R.id.my_sharing_detail_navigation), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The SDK is initialised before the ShareDialog is created and before setupPopupWindows
        // reads the current access token.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        setupPopupWindows();

//        微博客户端 API
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY");
        // The app is registered before any share request is sent through mWeiboShareAPI.
        mWeiboShareAPI.registerApp();

        // When the activity is recreated, the intent that started it may carry a Weibo reply, so
        // it is handed to the handler here as well as in onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        mDialog = new ProgressDialog(this);
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the edit screen closes this screen too, so its pre-edit copy of the
        // sharing is not shown again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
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
     * Builds the share menu from pull_up_share_layout, adds one icon per action and stores the
     * popup in mPopupWindow. The icons are fixed when this runs in onCreate, so the Facebook icon
     * reflects the login state at that moment only.
     */
    public void setupPopupWindows() {
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_share_layout, null);

        LinearLayout shareView = (LinearLayout) popupView.findViewById(R.id.rv_pull_up_share_menu);

        float scale = this.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels with rounding. At density 2.0, 50 × 2.0 + 0.5 = 100.5, which
        // truncates to 100 px; at 1.5 it gives 75 px.
        int dimensionBetween = (int) (50.0f * scale + 0.5f);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( dimensionBetween, dimensionBetween);


        // The Facebook icon is added only when a Facebook access token exists. The Weibo and link
        // icons follow in that order in every case.
        if (AccessToken.getCurrentAccessToken() != null) {
            ImageView facebookSharing = new ImageView(this);
            facebookSharing.setPadding(5,5,5,5);
            facebookSharing.setLayoutParams(param);
            facebookSharing.setImageResource(R.drawable.share_fb);
            facebookSharing.setScaleType(ImageView.ScaleType.FIT_XY);
            shareView.addView(facebookSharing);
            facebookSharing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    String serverUrl = globalVariable.ServerUrl;

                    // For sharing_id 42 the link is ServerUrl followed by "/sharings?id=42", the
                    // same form the Weibo and copy-link actions use.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(serverUrl + "/sharings?id=" + sharing_id))
                            .build();
                    // Mode.WEB shows the share dialog as a web form.
                    shareDialog.show(content, ShareDialog.Mode.WEB);
                    mPopupWindow.dismiss();
                }
            });
        }

        ImageView weiboShare = new ImageView(this);
        weiboShare.setPadding(5,5,5,5);
        weiboShare.setLayoutParams(param);
        weiboShare.setImageResource(R.drawable.share_wb);
        weiboShare.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView.addView(weiboShare);
        weiboShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the Weibo app is missing, a message asks the user to download it and no
                // request is sent.
                if (!mWeiboShareAPI.isWeiboAppInstalled()){
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    mPopupWindow.dismiss();
                } else{
                    // 1. 初始化微博的分享消息
                    WeiboMessage weiboMessage = new WeiboMessage();
                    weiboMessage.mediaObject = getWebpageObj();

                    // 2. 初始化从第三方到微博的消息请求
                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // 用transaction唯一标识一个请求
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMessage;

                    // 3. 发送请求消息到微博，唤起微博分享界面
                    mWeiboShareAPI.sendRequest(MySharingDetailActivity.this, request);
                    mPopupWindow.dismiss();
                }
            }
        });

        ImageView linkShare = new ImageView(this);
        linkShare.setPadding(5,5,5,5);
        linkShare.setLayoutParams(param);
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

        // Cancel only closes the menu and leaves the icons in place for the next time it opens.
        Button cancelButton = (Button) popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Creating the PopupWindow
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    /**
     * Below API 11 (HONEYCOMB), only the older android.text ClipboardManager exists, so the text
     * is set on it directly. Newer versions store a plain-text ClipData labelled "text label". In
     * both cases the copied message is shown afterwards.
     */
    private void copyToClipboard(String the_string_to_copy) {
        //check the android version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            //noinspection deprecation
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(the_string_to_copy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", the_string_to_copy);
            clipboard.setPrimaryClip(clip);
        }
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));

    }


    /**
     * Each call inflates its own message popup, so calls made in quick succession produce separate
     * popups, each with its own timer.
     */
    public void setupPopupMsg(String msg) {
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        // Creating the PopupWindow
        final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);



        // Anchored under the navigation view, the message drops in with the anim_menu_topbar
        // style.
        popupMsg.showAsDropDown(findViewById(R.id.my_sharing_detail_navigation), 0, 0);

        // The Handler is created here on the UI thread, so the dismiss runs on that thread 1500 ms
        // after the popup appears.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }
    /**
     * Builds the webpage object that the Weibo request carries. It gets a fresh GUID on each call,
     * the caption as its title, the navigation logo as its thumbnail and the same link as the
     * other share actions as its target.
     */
    private WebpageObject getWebpageObj() {
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = sharing.getCaption();
        mediaObject.description = "";

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = serverUrl + "/sharings?id=" + sharing_id;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
}
