/*
 * Shows one event. It reads an event id from the launching intent, fetches that event from the
 * server on a background task, and fills the name, an HTML body, the posted month and year, and an
 * image slider from the reply. The share button opens the login screen when the application has no
 * user. Otherwise it shows a full-screen menu, built once in onCreate, with Facebook, Weibo and
 * copy-link entries. Those entries read the event field that setEvent fills, and each builds the
 * same link from the server URL and the event id. Weibo replies reach onResponse through onCreate
 * and onNewIntent.
 */
package mmg.jalaviation.Events;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.LoginActivity;
import mmg.jalaviation.Object.Event;
import mmg.jalaviation.Object.EventDetails;
import mmg.jalaviation.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Weibo response callback so that handleWeiboResponse can pass replies back to this
 * activity.
 */
public class EventDetailActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Created in onCreate after the Facebook SDK is initialized, and kept for the Facebook SDK's
     * callbacks.
     */
    CallbackManager callbackManager;
    /**
     * The dialog that the Facebook share entry opens in web mode.
     */
    ShareDialog shareDialog;
    /**
     * The share menu. setupPopupWindows builds it in onCreate, so it exists before the share
     * button can be tapped, and each share entry dismisses it after acting.
     */
    private PopupWindow mPopupWindow;

    /**
     * Assigned by ButterKnife.bind in onCreate.
     */
    @Bind(R.id.event_detail_name)TextView txtName;
    @Bind(R.id.event_detail_web_view)WebView webView;
    @Bind(R.id.event_detail_month)TextView txtMonth;
    @Bind(R.id.event_detail_year)TextView txtYear;
    @Bind(R.id.event_detail_back_btn)Button btnBack;
    @Bind(R.id.event_detail_slider)SliderLayout sliderPackage;
    @Bind(R.id.event_detail_share_btn)Button btnShare;

    /**
     * Id of the event to show. It is sent in the request and used in every share link.
     */
    int event_id;
    /**
     * Locale code from a string resource, sent to the server with the event id to choose the
     * translation.
     */
    String locale_id;
    /**
     * Null until setEvent parses a reply, and read by the share entries.
     */
    Event event;

    /**
     * Shown while the request runs and dismissed at the start of setEvent.
     */
    ProgressDialog mDialog;

    /** 微博分享接口实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        Resources res = getResources();

        //====== Set locale ======
        Configuration config = new Configuration();
        // Applies a Configuration reset to defaults to the app's Resources. It runs after
        // setContentView, so only lookups made afterwards, such as the locale string below, can
        // see the change.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        //====== Set locale ======

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the extra is missing, so the request would then ask for
        // event 0.
        event_id = intent.getExtras().getInt("event_id");

        locale_id = getString(R.string.locale);

        sliderPackage.setDuration(3L);

        webView.setHorizontalScrollBarEnabled(false);

        btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(); // close this activity and return to the previous activity (if there is any)
                }
            });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user field on the application object decides whether the share menu may
                // open.
                final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();

                if(globalVariable.user == null){
                    // Start your Login Activity
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // With no user, only the login screen opens, under request code 2, and the
                    // menu is not shown on this tap.
                    startActivityForResult(intent, 2);
                }
                else{
                    // Anchors the full-screen menu at the bottom, relative to the navigation view.
                    mPopupWindow.showAtLocation((View) findViewById(R.id.event_detail_navigation), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        // Create & Progress dialog
        mDialog = new ProgressDialog(this);

        // Show Progress dialog
        mDialog.show();

        // To change layout of Progress dialog
        mDialog.setContentView(R.layout.layout_progress);

        // To make Progress dialog transparent background
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Created after event_id and locale_id are set, because doInBackground reads both from
        // this activity.
        getEvent asyncTask = new getEvent(this);

        // to excute CallAPI
        asyncTask.execute();

        // Support for FaceBook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The SDK is initialized before the callback manager and the share dialog are created, and
        // before setupPopupWindows checks for a Facebook access token.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // The menu is built once, here, so the Facebook entry appears only if a Facebook access
        // token exists at this moment.
        setupPopupWindows();

        // 创建微博分享接口对象
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 注册微博
        mWeiboShareAPI.registerApp();
        // When the activity is recreated, the launching intent is handed to the Weibo API so that
        // a reply it carries reaches onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    // When finish API include setEvent
    public void setEvent(JSONObject result){
        // Runs on the main thread with the server response. A null result only dismisses the
        // progress dialog and leaves the views empty. A missing key or wrong type stops parsing and
        // rendering at that point and logs the exception.
        try{
            // To dismiss Progress dialog
            mDialog.dismiss();

            if(result!=null){
                // The data object holds the event's scalar fields plus two arrays, event_details
                // and media.
                JSONObject eventObj = result.getJSONObject("data");
                JSONArray EventDetailsArr = eventObj.getJSONArray("event_details");
                List<EventDetails> event_details = new ArrayList<EventDetails>();

                for(int z=0; z<EventDetailsArr.length(); z++){
                    JSONObject EventDetailsArrObj = EventDetailsArr.getJSONObject(z);
                    int eventId = EventDetailsArrObj.getInt("event_id");
                    String localeId = EventDetailsArrObj.getString("locale_id");
                    String name = EventDetailsArrObj.getString("name");
                    String title = EventDetailsArrObj.getString("title");
                    String description = EventDetailsArrObj.getString("description");
                    String html = EventDetailsArrObj.getString("html");
                    // Keeps every detail entry in the order returned, but only the first entry is
                    // ever displayed or shared.
                    event_details.add(new EventDetails(eventId, localeId, name, title, description, html));
                }

                JSONArray mediaArrJson = eventObj.getJSONArray("media");
                // Media file names are kept in reply order, and each one is appended to media_base
                // to form an image URL.
                String[] mediaArr = new String[mediaArrJson.length()];
                for(int index=0; index<mediaArrJson.length(); index++){
                    mediaArr[index] = mediaArrJson.getString(index);
                }

                int id = eventObj.getInt("id");
                String typeId = eventObj.getString("type_id");
                String categoryId = eventObj.getString("category_id");
                String code = eventObj.getString("code");
                String sortOrder = eventObj.getString("sort_order");
                String externalUrl = eventObj.getString("external_url");
                String posted = eventObj.getString("posted");
                String created = eventObj.getString("created");
                String modified = eventObj.getString("modified");
                String createdBy = eventObj.getString("created_by");
                String modifiedBy = eventObj.getString("modified_by");
                String enabled = eventObj.getString("enabled");
                String deleted = eventObj.getString("deleted");
                String mediaBase = eventObj.getString("media_base");

                // Stored in the field so the share entries can read it once loading is done.
                event = new Event(id, typeId, categoryId, code, sortOrder, externalUrl, posted, created, modified, createdBy, modifiedBy, enabled, deleted, event_details, mediaBase, mediaArr);

                // Uses the first detail entry, as the Facebook and Weibo share entries also do.
                txtName.setText(event.getEvent_details().get(0).getEvent_name());

                WebSettings settings = webView.getSettings();
                // Overview mode together with a wide viewport fits the page to the screen width.
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);

                //======= Set WebView HTML=======
                webView.loadData("<html><head><style>a {color:#00ffc5; }</style></head><body style='font-family:HelveticaNeue;background:#1f1f1f; color:#e9e9e9;font-size:40px;'>" + event.getEvent_details().get(0).getHtmlStr() + "</body></html>", "text/html; charset=utf-8", "UTF-8");

                String time = event.getPosted();

                // Parses posted strings with an RFC 822 offset, for example
                // 2016-12-31T20:00:00+0000.
                SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));

                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                yearFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));

                //======= Set Locale =======
                String setting_language = PreferenceUtil.getString("language", "zh");
                Locale locale_en = Locale.US;
                Locale locale_cn = Locale.CHINESE;
                // Any stored language other than en, including the default zh, gives Chinese month
                // names.
                Locale locale = (setting_language.equals("en"))?locale_en:locale_cn;
                //======= Set Locale =======

                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", locale);
                monthFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));

                Date date = null;
                try {
                    // If posted does not match the pattern, the ParseException is caught and the
                    // month and year views keep the text they had.
                    date = formatter.parse(time);

                    // Example: 2016-12-31T20:00:00+0000 is 04:00 on 1 January 2017 in Hong Kong,
                    // so the year shows 2017 and the month shows Jan in English.
                    String year = yearFormat.format(date);
                    String month = monthFormat.format(date);

                    txtMonth.setText(month);
                    txtYear.setText(year);

                } catch (ParseException e) {

                }

                // Adds one slider page per media entry in reply order, and none when media is
                // empty.
                for(int j = 0; j < event.getMedia().length; j ++){
                    DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                    String url = event.getMedia_base() + event.getMedia()[j];

                    // Spaces become %20, so "event 1.jpg" becomes "event%201.jpg". No other
                    // character is escaped.
                    defaultSliderView
                            .image(url.replace(" ", "%20"))
                            .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
                    sliderPackage.addSlider(defaultSliderView);
                }
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 当触发用户操作，将调用 onNewIntent 接口，当前 Activity 从后台切换至前台时，
        // 为了及时获取微博客户端的回执消息，必须在 onNewIntent 接口中添加消息处理代码
        // 接收微博客户端请求的数据。详情请查看 onResponse 接口。
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Automatic paging runs again whenever the activity becomes visible.
        sliderPackage.startAutoCycle();
    }

    @Override
    protected void onStop() {
        // Paging stops before super.onStop, pairing with the start in onStart so the slider does
        // not cycle while the activity is hidden.
        sliderPackage.stopAutoCycle();
        super.onStop();
    }

    /**
     * Posts the event id and locale to getEventDetails off the main thread, then hands the reply
     * to setEvent on the main thread.
     */
    private class getEvent extends AsyncTask<String, String, JSONObject> {

        /**
         * These initializers run when the task is constructed on the main thread, so the URL is
         * fixed from the server URL at that moment.
         */
        final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getEventDetails";
        private EventDetailActivity _activity;

        public getEvent (EventDetailActivity activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... params){
            JsonParser jParser = new JsonParser();

            // Prepare data
            JSONObject requestObject = new JSONObject ();

            try {
                // Reads event_id and locale_id from the enclosing activity, on the worker thread.
                requestObject.put("event_id", event_id);
                requestObject.put("locale_id", locale_id);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Whatever the parser returns is passed unchanged to onPostExecute, and setEvent
            // handles a null result.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setEvent(result);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response is skipped, and the switch has only a default branch, so no error code
        // is acted upon.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                default:
                    break;
            }
        }
    }
    /**
     * Builds the share menu as a row of 50dp icons in this order: Facebook (only when a Facebook
     * token exists), Weibo, then link. It also wires a cancel button, and finally wraps the view
     * in a full-screen PopupWindow stored in mPopupWindow.
     */
    public void setupPopupWindows() {
        LayoutInflater inflater = this.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pull_up_share_layout, null);
        LinearLayout shareView = (LinearLayout)popupView.findViewById(R.id.rv_pull_up_share_menu);

        // Convert for postion and size of ImageView
        float scale = getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels, rounded to the nearest pixel. At density 2.0, 50*2+0.5 = 100.5
        // gives 100. At 1.5, 75.5 gives 75.
        int pixels = (int) (50 * scale + 0.5f);

        // Set the lauout_width and height of image
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(pixels, pixels);

        // If User login Facebook
        // To generate sharing facebook icon
        if(AccessToken.getCurrentAccessToken() != null) {
            ImageView facebookSharing = new ImageView(EventDetailActivity.this);
            facebookSharing.setPadding(5, 5, 5, 5);
            facebookSharing.setLayoutParams(imgViewParams);
            facebookSharing.setImageResource(R.drawable.share_fb);
            facebookSharing.setScaleType(ImageView.ScaleType.FIT_XY);

            shareView.addView(facebookSharing);

            // Image Button Events
            facebookSharing.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    String serverUrl = globalVariable.ServerUrl;
                    // Shares the first media image, the first detail's title and the highlights
                    // link. It needs setEvent to have run with at least one media entry.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setImageUrl(Uri.parse(event.getMedia_base() + event.getMedia()[0]))
                            .setContentDescription(event.getEvent_details().get(0).getEvent_title())
                            .setContentUrl(Uri.parse(serverUrl + "/highlights?id=" + event_id))
                            .build();
                    // Web mode shows Facebook's web share dialog.
                    shareDialog.show(content, ShareDialog.Mode.WEB);
                    mPopupWindow.dismiss();
                }
            });

        }

        // Weibo Sharing Icon
        ImageView weiboShare = new ImageView(EventDetailActivity.this);
        weiboShare.setPadding(5, 5, 5, 5);
        weiboShare.setLayoutParams(imgViewParams);
        weiboShare.setImageResource(R.drawable.share_wb);
        weiboShare.setScaleType(ImageView.ScaleType.FIT_XY);

        shareView.addView(weiboShare);

        // Image Button Events
        weiboShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // Check Weibo App is install or not
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                    // setup pull up msg window
                    setupPopupMsg(getString(R.string.downloadWeiboApp));
                    // Nothing is sent to Weibo in this branch; the user only sees the download
                    // message.
                    mPopupWindow.dismiss();
                } else {
                    WeiboMessage weiboMsg = new WeiboMessage();

                    WebpageObject weiboWebOp = getWebpageObj();
                    weiboMsg.mediaObject = weiboWebOp;

                    // 初始化从第三方到微博的消息请求
                    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                    // 用transaction唯一标识一个请求
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = weiboMsg;

                    // Hands the request to the Weibo client, whose reply comes back through
                    // onNewIntent to onResponse.
                    mWeiboShareAPI.sendRequest(EventDetailActivity.this, request);
                    mPopupWindow.dismiss();
                }
            }
        });

        // link sharing icon
        ImageView linkShare = new ImageView(EventDetailActivity.this);
        linkShare.setPadding(5, 5, 5, 5);
        linkShare.setLayoutParams(imgViewParams);
        linkShare.setImageResource(R.drawable.share_link);
        linkShare.setScaleType(ImageView.ScaleType.FIT_XY);

        shareView.addView(linkShare);

        // Image Button Events
        linkShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // To copy your link to clipboard
                final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                String serverUrl = globalVariable.ServerUrl;
                // For event 42 this copies <server>/highlights?id=42, and copyToClipboard then
                // shows its own confirmation popup.
                copyToClipboard(serverUrl + "/highlights?id=" + event_id);
                mPopupWindow.dismiss();
            }
        });


        Button cancelButton = (Button)popupView.findViewById(R.id.rv_pull_up_share_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // MATCH_PARENT in both directions, so the menu covers the whole window. It is created only
        // after every entry has been added to popupView.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true); // if not then cannot return to activity
        mPopupWindow.setOutsideTouchable(false); // if true, we can'not reach on the the activity
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
    }

    private void copyToClipboard(String link) {
        // API levels below 11 use the text ClipboardManager's setText. Level 11 and up put a
        // plain-text ClipData on the primary clip.
        int sdk = Build.VERSION.SDK_INT;
        if(sdk < 11) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(link);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label",link);
            clipboard.setPrimaryClip(clip);
        }
        setupPopupMsg(getString(R.string.copyingLinkToTheClipboard));
    }

    /**
     * Shows msg in a new full-screen popup dropped below the navigation view, then closes it 1500
     * ms later through a Handler on the calling thread. Each call makes a separate popup, so quick
     * repeated calls stack them.
     */
    public void setupPopupMsg(String msg) {
        // Setup popup windows
        LayoutInflater inflater = EventDetailActivity.this.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pull_up_message, null);
        TextView popupMsgText = (TextView)popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);
        final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupMsg.setTouchable(true); // if not then cannot return to activity
        popupMsg.setOutsideTouchable(false); // if true, we can'not reach on the the activity
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        popupMsg.showAsDropDown(findViewById(R.id.event_detail_navigation), 0, 0);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                popupMsg.dismiss();
            }
        }, 1500);
    }

    // setup text and picture when sharing
    private WebpageObject getWebpageObj() {
        // Builds the Weibo page card: a fresh GUID on each call, the first detail's name as the
        // title, the navigation logo as the thumbnail, and the highlights link as the action URL.
        // It needs event to be set.
        final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = event.getEvent_details().get(0).getEvent_name();
        mediaObject.description = "";

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = serverUrl + "/highlights?id=" + event_id;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
}
