/*
 * Shows one package's details from the server and lets the user open its external booking link or
 * share it to Facebook, Weibo or the clipboard. onCreate reads package_id from the launching
 * intent, registers with the Weibo SDK, starts the getPackage task, wires the buttons, builds the
 * share popup and shows a progress dialog. The task posts package_id, locale and token to the
 * server and passes the JSON back to setPackage on the main thread. setPackage dismisses the
 * dialog, builds package_data and fills the views and image slider. package_data stays null until
 * that parse succeeds, so handlers that read it check for null first. Weibo share results arrive
 * through onNewIntent and onResponse.
 */
package mmg.jalaviation.User.DetailView;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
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
 * Implements the Weibo response interface so handleWeiboResponse can deliver share results to
 * onResponse.
 */
public class MyChoicesDetailActivity extends Activity implements IWeiboHandler.Response {
    @Bind(R.id.my_choices_detail_back_btn) Button btnBack;
    @Bind(R.id.my_choices_detail_name) TextView txtName;
    @Bind(R.id.my_choices_detail_description) TextView txtDescription;
    @Bind(R.id.my_choices_detail_price) TextView txtPrice;
    @Bind(R.id.my_choices_detail_share_btn) Button btnShare;
    @Bind(R.id.my_choices_detail_bookNowBtn) TextView btnBookNow;
    @Bind(R.id.my_choices_detail_slider) SliderLayout sliderPackage;

    /**
     * Built once in setupPopupWindows during onCreate, before any share click can reach it.
     */
    private PopupWindow mPopupWindow;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * Read from the intent extras; getInt yields 0 when the extras hold no "package_id" key.
     */
    int package_id;
    String locale_id;
    String token;
    ProgressDialog mDialog;

    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Null until setPackage finishes parsing a non-null response, and stays null if that parse
     * throws.
     */
    mmg.jalaviation.Object.Package package_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_choices_detail);
        ButterKnife.bind(this);

        Intent i = getIntent();
        // Also used to build every share link, so the links do not depend on package_data having
        // loaded.
        package_id = i.getExtras().getInt("package_id");
        locale_id = getString(R.string.locale);
        token = "";

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // When the activity is recreated from saved state, the launching intent is checked for a
        // pending Weibo response.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        // The task's onPostExecute runs on the main thread only after onCreate returns, so mDialog
        // is already set when setPackage dismisses it.
        new getPackage(this).execute();

        txtDescription.setMovementMethod(new ScrollingMovementMethod());
        // This call replaces the scrolling method set just above, so links inside the HTML
        // description are clickable.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //条目显示持续时间
        sliderPackage.setDuration(3L);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user means nobody is logged in, so the login screen is opened with
                // request code 2 instead of showing the share menu.
                GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();

                if(globalVariable.user == null){
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(i, 2);
                }else {
                    // Shows the full-screen share popup anchored at the bottom of the navigation
                    // bar view.
                    mPopupWindow.showAtLocation((View) findViewById(R.id.my_choices_detail_navigation), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs package_data, which is only set once setPackage has parsed the server
                // response, so it does nothing before that.
                if (package_data != null) {
                    // Opens external_url in whatever app handles ACTION_VIEW for that URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(package_data.getExternal_url()));
                    startActivity(browserIntent);
                }
            }
        });

        // Runs before the callback manager and share dialog are created. setupPopupWindows below
        // also reads the current Facebook access token, so it must come after this.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        setupPopupWindows();

        mDialog = new ProgressDialog(this);
        mDialog.show();
        // setContentView is called after show, so the dialog's window exists and its default
        // content is replaced by the custom progress layout. The transparent background leaves
        // only that layout visible.
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * Field initialisers run when the task is constructed on the main thread, so the server URL is
     * read from the application object then, not in the background.
     */
    private class getPackage extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        private MyChoicesDetailActivity _activity;

        String JsonStringUrl = serverUrl + "/api/getPackageDetails";

        public getPackage(MyChoicesDetailActivity activity) {
            _activity = activity;
        }


        /**
         * Runs off the main thread. A JSONException while building the request is only printed,
         * and the request is still sent with whatever keys were added. The parser's result,
         * possibly null, is returned unchanged.
         */
        @Override
        public JSONObject doInBackground(String... args) {
            JsonParser jParser = new JsonParser();

            JSONObject requestObject = new JSONObject();

            try {
                requestObject.put("package_id", package_id);
                requestObject.put("locale_id", locale_id);
                requestObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setPackage(result);
        }

    }

    /**
     * Parses the package JSON and fills the views. The dialog is dismissed first, so it goes away
     * even when the result is null or parsing fails. Any missing required key throws JSONException
     * and nothing after it is shown.
     */
    public void setPackage(JSONObject result){
        JSONObject packagesObj;
        try {
            mDialog.dismiss();

            if (result != null){
                // Every key read with a get method here is required. The first missing one throws,
                // is caught below and leaves package_data null.
                packagesObj = result.getJSONObject("data");

                JSONArray PackagesDetailsArr = packagesObj.getJSONArray("package_details");
                List<PackageDetails> package_details = new ArrayList<PackageDetails>();
                // Each details entry needs all six keys. The list keeps the server's order.
                for(int z = 0; z < PackagesDetailsArr.length(); z++){
                    JSONObject PackagesDetailsArrObj = PackagesDetailsArr.getJSONObject(z);
                    package_details.add(new PackageDetails(PackagesDetailsArrObj.getInt("package_id"),
                            PackagesDetailsArrObj.getString("locale_id"),
                            PackagesDetailsArrObj.getString("name"),
                            PackagesDetailsArrObj.getString("title"),
                            PackagesDetailsArrObj.getString("description"),
                            PackagesDetailsArrObj.getString("html")));
                }

                String[] usersArr;
                // "users" is optional and becomes an empty array when absent. "media" below has no
                // such fallback and is required.
                if(packagesObj.has("users")){
                    JSONArray usersArrJson = packagesObj.getJSONArray("users");
                    usersArr = new String[usersArrJson.length()];
                    for(int y = 0; y < usersArrJson.length(); y++){
                        usersArr[y] = usersArrJson.getString(y);
                    }
                }else{
                    usersArr = new String[0];
                }

                JSONArray mediaArrJson = packagesObj.getJSONArray("media");
                String[] mediaArr = new String[mediaArrJson.length()];
                for(int y = 0; y < mediaArrJson.length(); y++){
                    mediaArr[y] = mediaArrJson.getString(y);
                }

                // In org.json, getInt also accepts numeric strings such as "42", and getString
                // turns numbers into their text. Type mismatches that cannot be converted throw
                // JSONException.
                package_data = new mmg.jalaviation.Object.Package(packagesObj.getInt("id"),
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
                        mediaArr);

                // Name and description come from the first details entry only, so package_details
                // must hold at least one entry.
                txtName.setText(package_data.getPackage_details().get(0).getPackage_name());

                txtDescription.setText(Html.fromHtml(package_data.getPackage_details().get(0).getHtmlStr()));

                // "%,d" adds grouping separators for the default locale; for example, a price_tag
                // of 12500 shows as "HKD $12,500" in an English locale.
                txtPrice.setText("HKD $"+String.format("%,d", package_data.getPrice_tag()));

                // Each slide URL is media_base and the media entry joined with no separator added,
                // one slide per entry, in array order.
                for(int i=0; i< package_data.getMedia().length; i++) {
                    DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                    defaultSliderView.image(package_data.getMedia_base() + package_data.getMedia()[i]).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
                    sliderPackage.addSlider(defaultSliderView);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp!= null) {
            switch (baseResp.errCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Builds the share menu once, adding icons in this order: Facebook (conditional), Weibo, then
     * copy link. Each icon handler dismisses the popup when its action runs.
     */
    public void setupPopupWindows(){
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_share_layout, null);

        LinearLayout shareView = (LinearLayout)popupView.findViewById(R.id.rv_pull_up_share_menu);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels, rounding to nearest; for example, at density 2.0 this is 100.5,
        // truncated to 100.
        int pixels = (int) (50 * scale + 0.5f);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(pixels, pixels);
        //Facebook share
        if(AccessToken.getCurrentAccessToken() != null) {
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

                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(serverUrl+"/packages?id=" + package_id))
                            .build();

                    // WEB mode shows the share dialog as a web page.
                    shareDialog.show(linkContent, ShareDialog.Mode.WEB);

                    mPopupWindow.dismiss();
                }
            });
        }
        //sina weibo
        ImageView weiboShare = new ImageView(this);
        weiboShare.setPadding(5, 5, 5, 5);
        weiboShare.setLayoutParams(params);
        weiboShare.setImageResource(R.drawable.share_wb);
        weiboShare.setScaleType(ImageView.ScaleType.FIT_XY);
        shareView.addView(weiboShare);
        weiboShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the Weibo app, a short message is shown and the menu closes. Otherwise
                // the menu stays open until package_data has loaded.
                if(!mWeiboShareAPI.isWeiboAppInstalled()){
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    mPopupWindow.dismiss();
                }else if (package_data != null) {
                    // getWebpageObj reads package_data, so this waits until the package has loaded.
                    WeiboMessage weiboMessage = new WeiboMessage();
                    weiboMessage.mediaObject = getWebpageObj();
                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // The current time in milliseconds serves as the request's transaction id.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMessage;
                    mWeiboShareAPI.sendRequest(MyChoicesDetailActivity.this, request);

                    mPopupWindow.dismiss();
                }
            }
        });
        //link coping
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
                // Copies the same package link used for Facebook and Weibo sharing; it needs only
                // package_id, so it works before the package loads.
                copyToClipboard(serverUrl+"/packages?id=" + package_id);

                mPopupWindow.dismiss();
            }
        });
        //cancel button
        Button cancelButton = (Button)popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Full-screen popup. The focusable flag passed here is turned off again by
        // setFocusable(false) below.
        mPopupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    /**
     * Callers must ensure package_data is non-null. Title and description come from the first
     * details entry, and the action URL is the same package link as the other share options.
     */
    private WebpageObject getWebpageObj() {
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = package_data.getPackage_details().get(0).getPackage_title();
        mediaObject.description = package_data.getPackage_details().get(0).getPackage_name();

        // The thumbnail is always the app's navigation logo, not a package image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);

        mediaObject.actionUrl = serverUrl + "/packages?id=" + package_id;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(String text){
        int sdk = Build.VERSION.SDK_INT;
        // Below API 11 only the older text ClipboardManager exists; newer versions store a
        // ClipData with an empty label.
        if(sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
        }

        // Shows a confirmation popup after the copy, whichever clipboard path ran.
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));
    }

    /**
     * Creates a new popup on every call, drops it below the navigation bar and dismisses it after
     * 1500 ms. The Handler is created on the calling thread's looper, which is the main thread for
     * the click handlers that call this.
     */
    public void setupPopupMsg(String msg){
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView)popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        popupMsg.showAsDropDown(findViewById(R.id.my_choices_detail_navigation), 0, 0);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                popupMsg.dismiss();
            }
        }, 1500);
    }
}
