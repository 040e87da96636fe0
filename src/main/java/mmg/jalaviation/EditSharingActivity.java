/*
 * Lets the user edit one of their own sharings (photo, sort and caption) and send the change to
 * the server. onCreate finds the sharing by the id in the launching intent within the shared
 * application state, fills the form, and encodes the current photo as base64 JPEG so that confirm
 * can resend it unchanged. The photo and sort buttons both reuse setupPopupWindows, which reads
 * menu name arrays that each click sets just before calling it. A newly picked photo arrives
 * through onActivityResult, and confirm runs addSharing in the background, which finishes the
 * activity when a reply comes.
 */
package mmg.jalaviation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.Object.User;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSharingActivity extends Activity {

    @Bind(R.id.edit_sharing_back_btn)
    Button backButton;

    @Bind(R.id.edit_sharing_photo)
    ImageView sharingPhoto;

    @Bind(R.id.edit_sharing_select_photo_btn)
    Button selectPhotoButton;

    @Bind(R.id.edit_sharing_sort_btn)
    Button selectSortButton;

    @Bind(R.id.edit_sharing_user_icon)
    ImageView sharing_user_icon;

    @Bind(R.id.edit_sharing_username)
    TextView sharing_username;

    @Bind(R.id.edit_sharing_sort)
    TextView sharing_sort;

    @Bind(R.id.edit_sharing_time)
    TextView sharing_time;

    @Bind(R.id.edit_sharing_content)
    EditText sharing_content;

    @Bind(R.id.edit_sharing_confrim_btn)
    Button confirmButton;

    @Bind(R.id.edit_sharing_cancel_btn)
    Button cancelButton;

    PullDownRecyclerViewAdapter rcPullDownAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Request codes for the gallery and camera results; onActivityResult tells the two photo
     * sources apart by them.
     */
    int SELECT_IMAGE = 998;
    int CAMERA_REQUEST = 999;

    /**
     * menuEngName and menuCHIName hold the rows of whichever pull-up menu is about to open.
     * setupPopupWindows reads them, and reads them again at layout time to size the list, so they
     * must be set before it is called.
     */
    protected String[] menuEngName,menuCHIName,sortEngName,sortCHIName;
    /**
     * Rows of the photo menu: position 0 opens the camera and position 1 opens the gallery picker
     * in setupPopupWindows.
     */
    protected String[] takePhotoEngName = {"Take photo","Choose existing"};
    protected String[] takePhotoCHIName = {"拍照","選取相片"};

    List<SharingTypes> sharingTypes;
    /**
     * photoBase64 holds the JPEG to upload and stays null until the existing photo loads or a new
     * one is picked. sharingContent is copied from the caption box on confirm so that the
     * background task can read it.
     */
    String photoBase64,sharingContent;
    User user;
    Sharings sharing;
    /**
     * selectedSortIndex is a position in sharingTypes, not a type id. The value -1 means no sort
     * is chosen, and confirm refuses to send in that case.
     */
    int sharing_id,selectedSortIndex;
    ProgressDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sharing);

        Resources res = getResources();
        // Replaces the resource configuration with default values, keeping the current display
        // metrics, so resources resolve against defaults rather than the device's current
        // settings.
        Configuration config1 = new Configuration();
        config1.setToDefaults();
        res.updateConfiguration(config1, res.getDisplayMetrics());

        ButterKnife.bind(this);
        // Starts as "no sort chosen"; the type lookup below overwrites it when the sharing's type
        // is found.
        selectedSortIndex = -1;

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //get data
        Intent i = getIntent();
        // The launching intent must carry a sharing_id extra; it selects which entry of mySharings
        // is edited and is sent back as "id" in the request.
        sharing_id = i.getExtras().getInt("sharing_id");
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        sharingTypes = globalVariable.sharingTypes;

        // Linear scan over the user's sharings; if several share the id, the last match wins.
        for(int z=0; z < globalVariable.mySharings.size(); z++) {
            if( globalVariable.mySharings.get(z).getId() == sharing_id ) {
                sharing = globalVariable.mySharings.get(z);
            }
        }
        sharing_content.setText(sharing.getCaption());
        // Records the position of the sharing's type and shows that type's first details name. For
        // example, a type_id matching the entry at position 2 sets selectedSortIndex to 2, which
        // later pre-highlights row 2 of the sort menu.
        for(int y=0; y < sharingTypes.size(); y++) {
            if( sharing.getType_id() == sharingTypes.get(y).getId() ){
                sharing_sort.setText( ((SharingTypesDetails) sharingTypes.get(y).getSharing_type_details().get(0)).getName() );
                selectedSortIndex = y;
            }
        }
        // Appending the modified value makes the URL change whenever the sharing is modified, so
        // Glide's URL-keyed cache does not return an older image.
        Glide.with(this)
                .load(sharing.getImage_url() + "?" + sharing.getModified())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        sharingPhoto.setImageBitmap(resource);
                        // get image to base64 string
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Quality 100 keeps the resent photo close to the loaded one. Until this
                        // callback runs, photoBase64 is null and confirm asks the user to select a
                        // photo.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream .toByteArray();
                        photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });


        // get sort types
        sortEngName = new String[sharingTypes.size()];
        sortCHIName = new String[sharingTypes.size()];
        // Both name arrays follow sharingTypes order, so a position in the sort menu equals an
        // index into sharingTypes. Each type needs at least two details entries: the first fills
        // sortEngName and the second fills sortCHIName.
        for(int x=0;x<sharingTypes.size();x++){
            sortEngName[x] = ((SharingTypesDetails) sharingTypes.get(x).getSharing_type_details().get(0)).getName();
            sortCHIName[x] = ((SharingTypesDetails) sharingTypes.get(x).getSharing_type_details().get(1)).getName();
        }

        // get user data
        user = globalVariable.user;

        // Skipping the memory cache makes the avatar reload rather than reuse a cached bitmap for
        // the same URL.
        Glide.with(this).load(user.getUserDetails().getPicture()).skipMemoryCache(true).dontAnimate().into(sharing_user_icon);
        sharing_username.setText( user.getUserDetails().getUsername() );
        sharing_time.setText( globalVariable.timeLeftSincDate(sharing.getCreated()));

        // ON CLICK BTN//

        selectPhotoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                menuEngName = takePhotoEngName;
                menuCHIName = takePhotoCHIName;

                // The menu arrays are assigned first because setupPopupWindows builds its adapter
                // and its list height from them.
                setupPopupWindows(0);
                mPopupWindow.showAtLocation((View) findViewById(R.id.edit_sharing_navigation), Gravity.BOTTOM, 0, 0);
            }
        });

        selectSortButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                menuEngName = sortEngName;
                menuCHIName = sortCHIName;

                setupPopupWindows(1);
                mPopupWindow.showAtLocation((View) findViewById(R.id.edit_sharing_navigation), Gravity.BOTTOM, 0, 0);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Checks the photo first, then the sort, and shows one message at a time. The
                // caption may be empty.
                if(photoBase64 == null){
                    setupPopupMsg(getString(R.string.pleaseSelectPhoto));
                }else if(selectedSortIndex == -1){
                    setupPopupMsg(getString(R.string.pleaseSelectSort));
                }else{
                    mDialog.show();
                    // The caption is read here on the UI thread; doInBackground only reads the
                    // copied field.
                    sharingContent = sharing_content.getText().toString();
                    new addSharing(EditSharingActivity.this).execute();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resets the form to the same "nothing chosen" state that confirm rejects, so a
                // photo and a sort must be chosen again before sending.
                selectedSortIndex = -1;
                photoBase64 = null;
                sharingContent = null;
                sharing_sort.setText("");
                sharing_content.setText("");
                sharingPhoto.setImageBitmap(null);
                final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
                float scale = getResources().getDisplayMetrics().density;
                // 0 dp converts to (int)(0 * density + 0.5) = 0 px, so the photo area collapses to
                // no height.
                final int pixels = (int) (0 * scale + 0.5f);

                final ViewTreeObserver vto2 = sharingPhoto.getViewTreeObserver();
                // The height change waits for the next layout pass. The listener removes itself
                // first, so it runs only once.
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        params.height = pixels;
                        sharingPhoto.setLayoutParams(params);
                    }
                });
            }
        });

        // Initialise mDialog
        mDialog = new ProgressDialog(EditSharingActivity.this);
        // ProgressDialog installs its own layout when first shown. The custom layout is therefore
        // set after show(), and the dialog is then dismissed until confirm.
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery path: the bitmap is rotated upright, scaled, compressed and encoded before being
        // shown.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                Matrix matrix = new Matrix();
                float rotation = rotationForImage(EditSharingActivity.this, data.getData());
                if (rotation != 0f) {matrix.preRotate(rotation);}
                // With no rotation the matrix is the identity and this only copies the bitmap.
                // Otherwise it produces the rotated image, with width and height swapped for 90 or
                // 270 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The image is scaled to 600 px wide. JPEG quality 50 then keeps the upload
                // smaller than the quality-100 encoding used for the existing photo.
                bitmap = zoomImage(bitmap, 600.0);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream .toByteArray();
                photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
                float scale = getResources().getDisplayMetrics().density;
                // The photo area becomes 100 dp tall; at a density of 2.0 that is (int)(200 + 0.5)
                // = 200 px.
                final int pixels = (int) (100 * scale + 0.5f);

                final ViewTreeObserver vto2 = sharingPhoto.getViewTreeObserver();
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        params.height = pixels;
                        sharingPhoto.setLayoutParams(params);
                    }
                });
                sharingPhoto.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera intent sets no output location, so the result is the small bitmap in the
            // "data" extra. Unlike the gallery path, no rotation is applied.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            Bitmap newBitmap = zoomImage(bitmap, 600.0);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
            float scale = getResources().getDisplayMetrics().density;
            final int pixels = (int) (100 * scale + 0.5f);

            final ViewTreeObserver vto2 = sharingPhoto.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    params.height = pixels;
                    sharingPhoto.setLayoutParams(params);
                }
            });
            sharingPhoto.setImageBitmap(newBitmap);
        }
    }

    /**
     * Scales both axes by newWidth / width, which keeps the aspect ratio. For example, 1200x900 at
     * 600 gives a scale of 0.5 and a 600x450 result, while a 300x200 image is enlarged by 2 to
     * 600x400.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth) {
        // 獲取這個圖片的寬和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 設置Matrix類的對象
        Matrix matrix = new Matrix();
        // 計算縮放比例
        float scaleWidth = ((float) newWidth) / width;

        // 設置縮放比例
        matrix.postScale(scaleWidth, scaleWidth);

        // 返回新的壓縮后的bitmap
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Builds a fresh pull-up menu and stores it in mPopupWindow, replacing any earlier one.
     * popUpIndex 0 is the photo menu and 1 is the sort menu; the rows come from menuEngName and
     * menuCHIName. The caller shows the window afterwards.
     */
    public void setupPopupWindows(final int popUpIndex) {

        // set view
        View popupView = getLayoutInflater().inflate(R.layout.pull_up_menu_layout, null);

        // setup recycler view
        final RecyclerView pullDownRecyclerView = (RecyclerView)popupView.findViewById(R.id.rv_pull_up_menu);

        // change height of recycler view
        final ViewGroup.LayoutParams params = pullDownRecyclerView.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;
        // Each row gets 70 dp, and the list height is rows times that value. At a density of 3.0,
        // (int)(210 + 0.5) = 210 px per row, so two photo options give 420 px.
        final int pixels = (int) (70 * scale + 0.5f);

        final ViewTreeObserver vto2 = pullDownRecyclerView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pullDownRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                params.height = pixels*menuEngName.length;
                pullDownRecyclerView.setLayoutParams(params);
            }
        });

        pullDownRecyclerView.setHasFixedSize(true);
        // use staggered grid layout manager
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        new DisplayMetrics();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen width in pixels is passed to the adapter together with both name arrays.
        int width = displaymetrics.widthPixels;

        // set adapter
        rcPullDownAdapter = new PullDownRecyclerViewAdapter(this, menuEngName, menuCHIName, width);
        pullDownRecyclerView.setAdapter(rcPullDownAdapter);

        // setup listener
        pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EditSharingActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(popUpIndex == 0){
                    if(position == 0) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                    if(position == 1) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
                    }
                }else {
                    // The position maps straight to sharingTypes because the sort rows were built
                    // in that order.
                    selectedSortIndex = position;
                    sharing_sort.setText(((SharingTypesDetails) sharingTypes.get(position).getSharing_type_details().get(0)).getName());
                }
                mPopupWindow.dismiss();
                // Clears the adapter's highlight after the window is dismissed.
                rcPullDownAdapter.setSelectIndex(-1);
            }
        }));

        // setup pop up window buttons
        Button cancelButton = (Button)popupView.findViewById(R.id.rv_pull_up_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The window fills the screen and ignores touches outside its content; only a row tap or
        // the cancel button closes it.
        mPopupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true );
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);

        // highlight the currently selected sort
        if(popUpIndex == 1){
            if(selectedSortIndex != -1) {
                rcPullDownAdapter.setSelectIndex(selectedSortIndex);
                rcPullDownAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a short message banner below the navigation bar and removes it after 1500 ms. Each
     * call creates its own window, so rapid calls can overlap.
     */
    public void setupPopupMsg(String msg) {

        View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);

        TextView popupMsgText = (TextView)popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true );
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);
        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        popupMsg.showAsDropDown(findViewById(R.id.edit_sharing_navigation), 0, 0);

        // The Handler posts to the looper of the calling thread, here the UI thread from a click,
        // so dismiss runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }

    //method to get rotation degree from photo library select image
    public static float rotationForImage(Context context, Uri uri) {
        if (uri.getScheme().equals("content")) {
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
            try {
                if (c.moveToFirst()) {
                    // The orientation column already holds degrees, so the value is returned
                    // without conversion.
                    return c.getInt(0);
                }
            } finally {
                c.close();
            }
        } else if (uri.getScheme().equals("file")) {
            try {
                ExifInterface exif = new ExifInterface(uri.getPath());
                int rotation = (int) exifOrientationToDegrees(
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL));
                return rotation;
            } catch (IOException e) {
            }
        }
        return 0f;
    }

    /**
     * Maps the three EXIF rotation codes to 90, 180 and 270 degrees. Any other code, including
     * normal or mirrored orientations, gives 0.
     */
    private static float exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { return 180; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { return 270; }
        return 0f;
    }

    // add sharing
    private class addSharing extends AsyncTask<String, String, JSONObject> {

        private EditSharingActivity _activity;

        public addSharing(EditSharingActivity activity) {
            this._activity = activity;
        }

        /**
         * These initializers run when the task is constructed in the confirm handler, so the URL
         * is fixed at that moment.
         */
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/addSharing";

        @Override
        public JSONObject doInBackground(String... params) {

            //request parameters
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                // selectedSortIndex is converted back to the type's real id here; confirm has
                // already ruled out -1.
                requestObject.put("type_id", sharingTypes.get(selectedSortIndex).getId());
                requestObject.put("caption", sharingContent);
                requestObject.put("image_base64", photoBase64);
                requestObject.put("image_type", "jpg");
                requestObject.put("token", user.getAccessToken().getToken_string());
                // Sending the existing id marks this request as an edit of that sharing.
                requestObject.put("id", sharing_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //get JSON from server
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The progress dialog shown by confirm is closed whatever the outcome.
            mDialog.dismiss();
            // No reply means the edit failed: the form stays as it is for another try.
            if (result == null) {
                return;
            }
            // Reports RESULT_OK with an empty intent to an activity that started this one for a
            // result, then closes the screen.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
