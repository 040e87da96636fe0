/*
 * Shows one package fetched from the server: its name, HTML description, formatted price and an
 * image slider, plus back, bookmark, share and book-now buttons. onCreate binds the views, reads
 * the package id from the launching intent, starts the getPackage task and shows a progress dialog
 * that setPackage dismisses when the reply arrives. setPackage stores the parsed package in
 * package_data, which the book-now and Weibo share actions read, so both do nothing until it is
 * set. Bookmark and share first call checkLogin and otherwise open LoginActivity for a result,
 * after which onActivityResult refreshes the token and rebuilds the share popup. Sharing goes
 * through the Facebook and Weibo SDKs or copies a link to the clipboard.
 */
package mmg.jalaviation.Home.Packages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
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

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.LoginActivity;
import mmg.jalaviation.Object.PackageDetails;
import mmg.jalaviation.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Weibo response callback so that handleWeiboResponse can hand share results to
 * onResponse.
 */
public class PackageDetailActivity extends Activity implements IWeiboHandler.Response {
    GlobalVariable globalVariable;
    ProgressDialog mDialog;
    /**
     * Read from a string resource in onCreate and sent with the package request.
     */
    String locale_id;
    /**
     * Access token sent with each request; empty for a guest and refreshed in onActivityResult
     * after a login.
     */
    String token;
    /**
     * Read once from the "package_id" extra, sent to both server calls and used in every share
     * link.
     */
    int package_id;
    /**
     * Parsed package; null until setPackage parses a reply, and each action that reads it checks
     * for null first.
     */
    mmg.jalaviation.Object.Package package_data;

    @Bind(R.id.package_detail_back_btn)
    Button btnBack;
    @Bind(R.id.package_detail_name)
    TextView txtName;
    @Bind(R.id.package_detail_description)
    TextView txtDescription;
    @Bind(R.id.package_detail_price)
    TextView txtPrice;
    @Bind(R.id.package_detail_slider)
    SliderLayout sliderPackage;
    @Bind(R.id.package_detail_bookmark_btn)
    Button btnBookmark;
    @Bind(R.id.package_detail_share_btn)
    Button btnShare;
    @Bind(R.id.package_detail_bookNowBtn)
    TextView btnBookNow;
    /**
     * PULL-UP Menu
     */
    private PopupWindow mPopupWindow;
    CallbackManager callbackManager;
    /**
     * Used by the Facebook button in the share menu.
     */
    ShareDialog shareDialog;
    /**
     * Created and registered in onCreate; onNewIntent and the Weibo share button use it, so they
     * depend on onCreate having run.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);

        // Replaces the resources' configuration with a default one before the locale string and
        // other resources are read below.
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Must follow setContentView, since binding looks the views up in the inflated layout; the
        // fields stay null before this.
        ButterKnife.bind(this);
        globalVariable = (GlobalVariable) getApplicationContext();
        Intent intent = getIntent();
        // The launching intent must carry an extras bundle; getInt returns 0 when the bundle lacks
        // "package_id".
        package_id = intent.getExtras().getInt("package_id");
        locale_id = getString(R.string.locale);
        // Guests get an empty token, which is still sent with the package request.
        token = (globalVariable.user != null) ? globalVariable.user.getAccessToken().getToken_string() : "";
        sliderPackage.setDuration(3L);
        txtDescription.setMovementMethod(new ScrollingMovementMethod());
        // This replaces the ScrollingMovementMethod set just before; LinkMovementMethod extends
        // it, so the text still scrolls and links from the HTML description become clickable.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalVariable.checkLogin()) {
                    // Sends the bookmark request off the main thread; the reply goes to
                    // bookmarkPackageSuccessful.
                    new bookmarkPackage(PackageDetailActivity.this).execute();
                } else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    // Request code 2; onActivityResult checks neither the code nor the result, and
                    // after any return it rereads the user and rebuilds the share popup.
                    startActivityForResult(loginIntent, 2);
                }
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                if (globalVariable.checkLogin()) {
                    // Shows the share menu at the bottom of the navigation view's window;
                    // mPopupWindow exists here because onCreate builds it before any click can
                    // arrive.
                    mPopupWindow.showAtLocation((View) findViewById(R.id.package_detail_navigation), Gravity.BOTTOM, 0, 0);
                } else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(loginIntent, 2);
                }
            }
        });
        btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the package has loaded.
                if (package_data != null) {
                    String urlStr = package_data.getExternal_url().replace("HTTPS", "https");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                    startActivity(browserIntent);
                }
            }
        });
        // The task's reply is delivered on the main thread, so it cannot arrive before onCreate
        // returns; by then mDialog, created just below, is set for setPackage to dismiss.
        new getPackage(this).execute();
        mDialog = new ProgressDialog(this);
        mDialog.show();
        // Set after show(), because show() creates the ProgressDialog's own layout, which this
        // then replaces with the custom progress layout.
        mDialog.setContentView(R.layout.layout_progress);
        // A transparent window background means only the custom layout is visible, without the
        // dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Initialize Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Facebook Callback Manager
        callbackManager = CallbackManager.Factory.create();
        // Facebook Share Dialog
        shareDialog = new ShareDialog(this);
        // Create Share PopupWindows
        setupPopupWindows();
        // Sina Weibo Share API
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // registerApp must follow createWeiboAPI; the share button and onNewIntent use this
        // registered instance.
        mWeiboShareAPI.registerApp();
        // Sina Weibo Share Handler
        if (savedInstanceState != null) {
            // When the screen is recreated, its starting intent may carry a Weibo share result, so
            // it is passed to onResponse.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        // If no user exists after returning, for example because login was cancelled, the previous
        // token is kept.
        if (globalVariable.user != null) {
            token = globalVariable.user.getAccessToken().getToken_string();
        }
        // Rebuilding the popup lets the Facebook button appear once a Facebook access token
        // exists; the new window replaces the old one in mPopupWindow.
        setupPopupWindows();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo share result arrives as a new intent to this existing screen and is routed to
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Slides cycle again whenever the screen becomes visible.
        sliderPackage.startAutoCycle();
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop() to pair with startAutoCycle in onStart, so slides do not
        // cycle while the screen is hidden.
        sliderPackage.stopAutoCycle();
        super.onStop();
    }

    /**
     * 接收微客户端博请求的响应。
     *
     * @param baseResp 微博请求响应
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
     * Builds the share menu from pull_up_share_layout and stores it in mPopupWindow: a Facebook
     * button only when a Facebook access token exists, then Weibo and link buttons, plus the
     * layout's cancel button. Must run after FacebookSdk.sdkInitialize, as onCreate orders it,
     * because it reads the current Facebook token. Each call inflates a fresh view, so buttons are
     * not added twice to one menu.
     */
    public void setupPopupWindows() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.pull_up_share_layout, null);
        LinearLayout ShareView = (LinearLayout) popupView.findViewById(R.id.rv_pull_up_share_menu);
        /** Share Button Layout parameters **/
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels, rounding to the nearest pixel: density 1.33 gives 66.5 + 0.5 =
        // 67. The same params make all three share buttons the same square size.
        int pixels = (int) (50 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);
        /// Facebook Share Button
        if (AccessToken.getCurrentAccessToken() != null) {
            ImageView FacebookSharing = new ImageView(this);
            FacebookSharing.setPadding(5, 5, 5, 5);
            FacebookSharing.setLayoutParams(params);
            FacebookSharing.setImageResource(R.drawable.share_fb);
            FacebookSharing.setScaleType(ImageView.ScaleType.FIT_XY);
            ShareView.addView(FacebookSharing);
            FacebookSharing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    String serverUrl = globalVariable.ServerUrl;
                    // Shares the package page as a link built from package_id, so this works even
                    // before package_data has loaded.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(serverUrl + "/packages?id=" + package_id))
                            .build();
                    // Mode.WEB shows the web-based share dialog rather than handing off to another
                    // app.
                    shareDialog.show(linkContent, ShareDialog.Mode.WEB);
                    mPopupWindow.dismiss();
                }
            });
        }
        // Weibo Share Button
        ImageView WeiboShare = new ImageView(this);
        WeiboShare.setPadding(5, 5, 5, 5);
        WeiboShare.setLayoutParams(params);
        WeiboShare.setImageResource(R.drawable.share_wb);
        WeiboShare.setScaleType(ImageView.ScaleType.FIT_XY);
        ShareView.addView(WeiboShare);
        WeiboShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check weibo App is installed.
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                    // Shows the download hint in the separate message popup, then closes the share
                    // menu.
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    mPopupWindow.dismiss();
                } else if (package_data != null) {
                    WeiboMessage weiboMessage = new WeiboMessage();
                    // getWebpageObj reads package_data, so this waits until the package has loaded.
                    weiboMessage.mediaObject = getWebpageObj();

                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // The current time in milliseconds serves as the transaction id that tags this
                    // request.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMessage;
                    // The result comes back through onNewIntent, or through onCreate when the
                    // screen was recreated.
                    mWeiboShareAPI.sendRequest(PackageDetailActivity.this, request);
                    mPopupWindow.dismiss();
                }
            }
        });
        // Share with link
        ImageView GeneralShare = new ImageView(this);
        GeneralShare.setPadding(5, 5, 5, 5);
        GeneralShare.setLayoutParams(params);
        GeneralShare.setImageResource(R.drawable.share_link);
        GeneralShare.setScaleType(ImageView.ScaleType.FIT_XY);
        ShareView.addView(GeneralShare);
        GeneralShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                String serverUrl = globalVariable.ServerUrl;
                // Copies the same link the Facebook button shares, e.g. package_id 42 gives
                // ServerUrl + "/packages?id=42"; package_data is not needed.
                copyToClipboard(serverUrl + "/packages?id=" + package_id);
                mPopupWindow.dismiss();
            }
        });
        // Cancel option
        Button CancelButton = (Button) popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        CancelButton.setOnClickListener(new View.OnClickListener() {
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
        // Overrides the focusable flag passed to the constructor, so the window does not take key
        // focus; the content view is still made focusable in touch mode below.
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    private void copyToClipboard(String text) {
        // Uses the older text ClipboardManager below API 11 and the ClipData-based one from then
        // on, then shows a confirmation popup in both cases.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
        }
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));
    }

    /**
     * Fills the screen from the getPackageDetails response. The dialog is dismissed first, so it
     * goes away even when result is null or parsing fails. A null result leaves the screen empty.
     * All keys except "users" are required; a missing key throws JSONException, which is only
     * logged, leaving any earlier views unchanged.
     */
    public void setPackage(JSONObject result) {
        try {
            mDialog.dismiss();
            if (result != null) {
                JSONObject packagesObj = result.getJSONObject("data");
                JSONArray PackagesDetailsArr = packagesObj.getJSONArray("package_details");
                List<PackageDetails> package_details = new ArrayList<PackageDetails>();
                for (int detailIndex = 0; detailIndex < PackagesDetailsArr.length(); detailIndex++) {
                    JSONObject PackagesDetailsArrObj = PackagesDetailsArr.getJSONObject(detailIndex);
                    package_details.add(new PackageDetails(
                            PackagesDetailsArrObj.getInt("package_id"),
                            PackagesDetailsArrObj.getString("locale_id"),
                            PackagesDetailsArrObj.getString("name"),
                            PackagesDetailsArrObj.getString("title"),
                            PackagesDetailsArrObj.getString("description"),
                            PackagesDetailsArrObj.getString("html")
                    ));
                }

                String[] usersArr;
                // A missing "users" key counts as an empty list, which leaves the bookmark icon
                // unmarked.
                if (packagesObj.has("users")) {
                    JSONArray usersArrJson = packagesObj.getJSONArray("users");
                    usersArr = new String[usersArrJson.length()];
                    for (int userIndex = 0; userIndex < usersArrJson.length(); userIndex++) {
                        usersArr[userIndex] = usersArrJson.getString(userIndex);
                    }
                }else{
                    usersArr = new String[]{};
                }

                JSONArray mediaArrJson = packagesObj.getJSONArray("media");
                String[] mediaArr = new String[mediaArrJson.length()];
                for (int mediaIndex = 0; mediaIndex < mediaArrJson.length(); mediaIndex++) {
                    mediaArr[mediaIndex] = mediaArrJson.getString(mediaIndex);
                }

                // Built only after every required key above has parsed, so a JSONException leaves
                // package_data null and the book-now and Weibo buttons do nothing.
                package_data = new mmg.jalaviation.Object.Package(
                        packagesObj.getInt("id"),
                        packagesObj.getString("type_id"),
                        packagesObj.getString("category_id"),
                        packagesObj.getString("code"),
                        packagesObj.getString("sort_order"),
                        packagesObj.getString("external_url"),
                        packagesObj.getInt("price_tag"),
                        packagesObj.getString("posted"),
                        packagesObj.getString("created"),
                        packagesObj.getString("modified"),
                        packagesObj.getString("created_by"),
                        packagesObj.getString("modified_by"),
                        packagesObj.getString("enabled"),
                        packagesObj.getString("deleted"),
                        usersArr,
                        package_details,
                        packagesObj.getString("media_base"),
                        mediaArr
                );
                // Only the first details entry is shown; get(0) needs the array to hold at least
                // one entry.
                txtName.setText(package_data.getPackage_details().get(0).getPackage_name());
                txtDescription.setText(Html.fromHtml(package_data.getPackage_details().get(0).getHtmlStr()));
                // Groups thousands with the default locale's separator: price_tag 12500 gives "HKD
                // $12,500".
                txtPrice.setText("HKD $"+String.format("%,d", package_data.getPrice_tag()));

                // Any entry in users switches to the bookmarked icon; nothing here resets it to
                // the unmarked one.
                if (package_data.getUsers().length > 0) {
                    btnBookmark.setBackgroundResource(R.drawable.icon_bookmark_mo);
                }

                for (int i = 0; i < package_data.getMedia().length; i++) {
                    DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                    // Each slide loads media_base followed directly by the file name, with no
                    // separator added: base "B/" and "a.jpg" give "B/a.jpg".
                    defaultSliderView
                            .image(package_data.getMedia_base() + package_data.getMedia()[i])
                            .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);

                    // Slides are appended, and their auto-cycling is started and stopped in
                    // onStart and onStop.
                    sliderPackage.addSlider(defaultSliderView);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bookmarkPackageSuccessful(JSONObject result) {
        // No response (e.g. request failed)
        if (result == null) {
            return;
        }
        try {
            // The same request is sent on every tap; the reply's "data" boolean says whether the
            // package is now bookmarked (true) or removed (false), and the icon follows it. A
            // reply without a boolean "data" throws, and the exception is only logged.
            if (result.getBoolean("data")) {
                btnBookmark.setBackgroundResource(R.drawable.icon_bookmark_mo);
                setupPopupMsg(getString(R.string.addedToBookmark));
            } else {
                btnBookmark.setBackgroundResource(R.drawable.icon_bookmark);
                setupPopupMsg(getString(R.string.removedToBookmark));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in a popup below the navigation bar and dismisses it after 1500 ms. The Handler is
     * created on the calling thread, so this must be called from the main thread. A screen that is
     * closing shows nothing, since its window may already be gone.
     */
    public void setupPopupMsg(String msg) {
        if (isFinishing()) {
            return;
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView) popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);
        final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        // Anchored below the navigation view; the full-screen size comes from the MATCH_PARENT
        // arguments above.
        popupMsg.showAsDropDown(findViewById(R.id.package_detail_navigation), 0, 0);
        // Dismiss the message after a short delay
        Handler handler = new Handler();
        // Each call builds its own popup and timer, so messages shown in quick succession stack,
        // and each closes 1500 ms after it appeared.
        handler.postDelayed(new Runnable() {
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }

    /**
     * Builds the Weibo card: the first details entry supplies the title and, from its name, the
     * description; the app logo is the thumbnail and the package link is the action URL. It reads
     * package_data, so callers must check that it is non-null first.
     */
    private WebpageObject getWebpageObj() {
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call identifies this object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = package_data.getPackage_details().get(0).getPackage_title();
        mediaObject.description = package_data.getPackage_details().get(0).getPackage_name();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = serverUrl + "/packages?id=" + package_id;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * Posts package_id and token to /api/bookmarkPackage in the background and hands the reply,
     * which can be null, to bookmarkPackageSuccessful on the main thread.
     */
    private class bookmarkPackage extends AsyncTask<String, String, JSONObject> {

        /**
         * Field initializers run at construction, which happens only after onCreate has set
         * globalVariable.
         */
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/bookmarkPackage";
        private PackageDetailActivity _activity;

        public bookmarkPackage(PackageDetailActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... param) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("package_id", package_id);
                requestObject.put("token", token);
            } catch (JSONException e) {
                // A failed put is only logged; the request is still sent with the fields that were
                // added.
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread, so the handler can change the bookmark icon and show a
            // popup.
            _activity.bookmarkPackageSuccessful(result);
        }
    }

    /**
     * Posts package_id, locale_id and token to /api/getPackageDetails and passes the reply to
     * setPackage, which dismisses the progress dialog even when the reply is null.
     */
    private class getPackage extends AsyncTask<String, String, JSONObject> {

        /**
         * Read at construction in onCreate, after globalVariable has been assigned.
         */
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getPackageDetails";
        private PackageDetailActivity _activity;

        public getPackage(PackageDetailActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... param) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("package_id", package_id);
                requestObject.put("locale_id", locale_id);
                requestObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parser's result is passed on unchanged; setPackage treats null as no data.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread, so setPackage can update the views directly.
            _activity.setPackage(result);
        }
    }

}
