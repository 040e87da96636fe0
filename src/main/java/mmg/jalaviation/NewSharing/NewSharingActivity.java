/*
 * Lets the signed-in user compose a sharing post with a photo, a sharing type and a caption, then
 * send it. onCreate fills the type name arrays from the application's GlobalVariable, shows the
 * user's picture and name, and wires the buttons. The photo arrives through onActivityResult,
 * where it is rotated if needed, scaled to 600 pixels wide, compressed to JPEG and kept as Base64
 * in photoBase64. The chosen type is kept in selectedSortIndex. Confirm checks that both are set,
 * then addSharing posts them with the caption and the user's token in the background and opens
 * SharingActivity when a reply arrives.
 */
package mmg.jalaviation.NewSharing;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.SharingTypesDetails;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.PullDownRecyclerViewAdapter;
import mmg.jalaviation.R;
import mmg.jalaviation.RecyclerItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSharingActivity extends Activity {
	@Bind(R.id.new_sharing_back_btn) Button backButton;
	@Bind(R.id.new_sharing_photo) ImageView sharingPhoto;
	@Bind(R.id.new_sharing_select_photo_btn) Button selectPhotoButton;
	@Bind(R.id.new_sharing_sort_btn) Button selectSortButton;
	@Bind(R.id.new_sharing_user_icon) ImageView sharing_user_icon;
	@Bind(R.id.new_sharing_username) TextView sharing_username;
	@Bind(R.id.new_sharing_sort) TextView sharing_sort;
	@Bind(R.id.new_sharing_content) EditText sharing_content;
	@Bind(R.id.new_sharing_confrim_btn) Button confirmButton;
	@Bind(R.id.new_sharing_cancel_btn) Button cancelButton;
	
	/**
	 * Replaced on every call to setupPopupWindows; the item and cancel listeners dismiss whichever
	 * window this field holds at that moment.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The two arrays the popup lists. Callers point them at the photo arrays or the sort arrays
	 * just before setupPopupWindows, whose height listener reads menuEngName.length.
	 */
	protected String[] menuEngName;
	protected String[] menuCHIName;
	/**
	 * Filled in onCreate with one entry per sharing type, so popup positions match indexes into
	 * sharingTypes.
	 */
	protected String[] sortEngName;
	protected String[] sortCHIName;
	protected String[] takePhotoEngName={"Take photo","Choose existing"};
	protected String[] takePhotoCHIName={"拍照","選取相片"};
	PullDownRecyclerViewAdapter rcPullDownAdapter;
	List<SharingTypes> sharingTypes;
	/**
	 * Request codes that onActivityResult compares against to tell gallery results from camera
	 * results.
	 */
	int SELECT_IMAGE = 998;
	int CAMERA_REQUEST = 999;
	/**
	 * Base64 of the compressed photo; null means no photo has been chosen, and confirm rejects
	 * that case.
	 */
	String photoBase64;
	String sharingContent;
	/**
	 * Position of the chosen type in sharingTypes, or -1 when none is chosen; cancel resets it and
	 * addSharing reads it to get type_id.
	 */
	int selectedSortIndex;
	ProgressDialog mDialog;
	User user;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sharing);
        Resources res = getResources();
        // Applies a Configuration reset to defaults onto the resources after the layout is
        // inflated, so later lookups such as the getString messages resolve against those
        // defaults.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        ButterKnife.bind(this);
        selectedSortIndex=-1;
        
        backButton.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View view) {
    			finish();
    		}
    	});
        
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
        sharingTypes = globalVariable.sharingTypes;
        sortEngName = new String[sharingTypes.size()];
        sortCHIName = new String[sharingTypes.size()];
        for (int i= 0;i<sharingTypes.size();i++){
        	// Detail 0 of each type supplies the English name and detail 1 the Chinese name, so
        	// every type must carry at least two details.
        	sortEngName[i]=((SharingTypesDetails) sharingTypes.get(i).getSharing_type_details().get(0)).getName();
        	sortCHIName[i]=((SharingTypesDetails) sharingTypes.get(i).getSharing_type_details().get(1)).getName();
        }
        
        user = globalVariable.user;
        // skipMemoryCache(true) makes Glide skip its memory cache and load the picture again, and
        // dontAnimate shows it without a transition.
        Glide.with(this)
        	.load(user.getUserDetails().getPicture())
        	.skipMemoryCache(true)
        	.dontAnimate()
        	.into(sharing_user_icon);
        sharing_username.setText(user.getUserDetails().getUsername());
        
        selectPhotoButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Index 0 tells setupPopupWindows that position 0 means camera and position 1
				// means gallery.
				menuEngName = takePhotoEngName;
				menuCHIName = takePhotoCHIName;
				setupPopupWindows(0);
				// The popup must be rebuilt before it is shown, because setupPopupWindows reads
				// the menu arrays that were just assigned.
				mPopupWindow.showAtLocation((View) findViewById(R.id.new_sharing_navigation), Gravity.BOTTOM, 0, 0);
			}
        });
        
        selectSortButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Index 1 makes item clicks store a sort choice and highlights any earlier choice.
				menuEngName = sortEngName;
				menuCHIName = sortCHIName;
				setupPopupWindows(1);
				mPopupWindow.showAtLocation((View) findViewById(R.id.new_sharing_navigation), Gravity.BOTTOM, 0, 0);
			}
        });
        
        confirmButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The photo is checked before the type, so when neither is chosen only the photo
				// message appears.
				if(photoBase64 == null){
					setupPopupMsg(getString(R.string.pleaseSelectPhoto));
				} else if (selectedSortIndex == -1){
					setupPopupMsg(getString(R.string.pleaseSelectSort));
				} else{
					// The caption is copied into a field because the background task reads
					// sharingContent rather than the EditText.
					sharingContent=sharing_content.getText().toString();
					// The progress dialog stays up until onPostExecute dismisses it.
					mDialog.show();
					new addSharing(NewSharingActivity.this).execute();
				}
			}
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing these makes confirm reject again until a new photo and type are chosen.
				selectedSortIndex = -1;
				photoBase64 = null;
				sharingContent = null;
				sharing_sort.setText("");
				sharing_content.setText("");
				sharingPhoto.setImageBitmap(null);
				final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
				float d = getResources().getDisplayMetrics().density;
				// 0 dp times the density is always 0 pixels, which collapses the photo view. The
				// height is applied on the next layout pass by a listener that removes itself
				// first, so it runs only once.
				final int pixels = (int) (0 * d + 0.5f);
				ViewTreeObserver vto = sharingPhoto.getViewTreeObserver(); 
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				    public void onGlobalLayout() {
				    	sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				    	params.height = pixels;
				    	sharingPhoto.setLayoutParams(params);
				    }
				});
			}
        });
        mDialog = new ProgressDialog(this);
        // show() runs the dialog's own setup, which installs ProgressDialog's built-in layout.
        // Setting the custom layout afterwards stops it from being replaced. dismiss() keeps the
        // built dialog ready for the confirm button to show again.
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.dismiss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Gallery branch: the full-size bitmap is read from the returned content URI.
	        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
	        	try {
	        	    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
	 
	        	    Matrix matrix = new Matrix();

	                // The matrix is rotated only for a nonzero angle; createBitmap with filtering
	                // then returns a rotated copy of the image.
	                float rotation = rotationForImage(this, data.getData());
	                if (rotation != 0f) {
	                	matrix.preRotate(rotation);
	                }

	        	    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	 
	        	    // For example, a 3000x4000 photo becomes 600x800 here.
	        	    Bitmap zoomBitmap = zoomImage(rotatedBitmap,600.0f);
	        	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        	    // The image is compressed at JPEG quality 50. Base64.DEFAULT wraps the encoded
	        	    // text with line breaks.
	        	    zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	        	    byte[] b = baos.toByteArray();
	        	    photoBase64 = Base64.encodeToString(b, Base64.DEFAULT);
	        	    final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
					float d = getResources().getDisplayMetrics().density;
					// This converts 100 dp to pixels. At density 2.0, 100 * 2 + 0.5 = 200.5, which
					// truncates to 200; the +0.5 rounds to the nearest pixel.
					final int pixels = (int) (100 * d + 0.5f);
					ViewTreeObserver vto = sharingPhoto.getViewTreeObserver(); 
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					    public void onGlobalLayout() {
					    	sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					    	params.height = pixels;
					    	sharingPhoto.setLayoutParams(params);
					    }
					});
	        	    sharingPhoto.setImageBitmap(zoomBitmap);
	        	} catch (IOException e) {
	        	    e.printStackTrace();
	        	}
	        }
	        // Camera branch: ACTION_IMAGE_CAPTURE was started without an output URI, so the result
	        // carries a small bitmap in the "data" extra. That bitmap is scaled but not rotated.
	        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) { 
	        		Bitmap cameraPhoto = (Bitmap) data.getExtras().get("data"); 
	        		Bitmap zoomBitmap = zoomImage(cameraPhoto,600.0f);
	        	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        	    zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	        	    byte[] b = baos.toByteArray();
	        	    photoBase64 = Base64.encodeToString(b, Base64.DEFAULT);
	        	    final ViewGroup.LayoutParams params = sharingPhoto.getLayoutParams();
					float d = getResources().getDisplayMetrics().density;
					final int pixels = (int) (100 * d + 0.5f);
					ViewTreeObserver vto = sharingPhoto.getViewTreeObserver(); 
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					    public void onGlobalLayout() {
					    	sharingPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					    	params.height = pixels;
					    	sharingPhoto.setLayoutParams(params);
					    }
					});
	        	    sharingPhoto.setImageBitmap(zoomBitmap);
	        	}
	    
	}
	
	/**
	 * Scales both axes by newWidth / width, keeping the aspect ratio. For example, 1200x900 with
	 * newWidth 600 gives a scale of 0.5 and a 600x450 result, while a 300-wide image is enlarged
	 * by a factor of 2.
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth) {  
        // 获取这个图片的宽和高  
        float width = bgimage.getWidth();  
        float height = bgimage.getHeight();  
        // 创建操作图片用的matrix对象  
        Matrix matrix = new Matrix();   
        // 计算缩放率，新尺寸除原始尺寸  
        float scaleWidth= (float) newWidth / width;  
        // 缩放图片动作  
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,  
                (int) height, matrix, true);  
        return bitmap;  
    }
	
	 /**
	  * Builds a new full-screen popup listing menuEngName and menuCHIName; popUpIndex 0 means
	  * photo actions and 1 means sharing types. The caller shows it.
	  */
	 public void setupPopupWindows(final int popUpIndex) {
		 View popupView = getLayoutInflater().inflate(R.layout.pull_up_menu_layout, null);
		 RecyclerView pullDownRecyclerView = (RecyclerView)popupView.findViewById(R.id.rv_pull_up_menu);
		 final RecyclerView fPullDownRecyclerView = pullDownRecyclerView;
		 final ViewGroup.LayoutParams params =  fPullDownRecyclerView.getLayoutParams();
		 float d = getResources().getDisplayMetrics().density;
		 // Each row gets 70 dp. After the first layout the list height becomes rows times that, so
		 // two photo actions at density 3 give (int)(210.5) = 210, times 2 = 420 pixels.
		 final int pixels = (int) (70 * d + 0.5f);
		 ViewTreeObserver vto = fPullDownRecyclerView.getViewTreeObserver(); 
		 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    public void onGlobalLayout() {
			    	fPullDownRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    	params.height = pixels*(menuEngName.length);
			    	fPullDownRecyclerView.setLayoutParams(params);
			    }
			});
		 pullDownRecyclerView.setHasFixedSize(true);
		 StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
		 pullDownRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		 this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 int width = displaymetrics.widthPixels;
		 // The adapter receives both name arrays and the screen width in pixels.
		 rcPullDownAdapter = new PullDownRecyclerViewAdapter(this, menuEngName, menuCHIName, width);
		 pullDownRecyclerView.setAdapter(rcPullDownAdapter);
		 pullDownRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			    @Override 
			    public void onItemClick(View view, int position) {
			    	
			    	// Photo menu: position 0 opens the camera and position 1 opens a chooser over
			    	// image content; each result returns through onActivityResult.
			    	if(popUpIndex == 0){
			    		if(position == 0){
			    			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			    			startActivityForResult(cameraIntent, CAMERA_REQUEST); 

			    		}
			    		if(position == 1){
		        	        Intent intent = new Intent();
		        	        intent.setType("image/*");
		        	        intent.setAction(Intent.ACTION_GET_CONTENT);
		        	        startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_IMAGE);
				        }
			    	}else{
			    		// The position doubles as the index into sharingTypes. The label always
			    		// shows the English name from detail 0.
			    		selectedSortIndex = position;
			    		sharing_sort.setText(((SharingTypesDetails) sharingTypes.get(position).getSharing_type_details().get(0)).getName());
			    	}
			    	
		    		// After any item is picked, the popup closes and the adapter's selected index
		    		// is reset to -1.
		    		mPopupWindow.dismiss();
		    		rcPullDownAdapter.setSelectIndex(-1);
			    }
		 }));
		 final Button cancelButton = (Button)popupView.findViewById(R.id.rv_pull_up_cancel_btn);
		 cancelButton.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 mPopupWindow.dismiss(); 
		     }
		 });
		 // The popup fills the screen with no background drawable. Only the buttons inside it
		 // close it, since outside touches are turned off.
		 mPopupWindow = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
		 mPopupWindow.setTouchable(true);
		 mPopupWindow.setOutsideTouchable(false);
		 mPopupWindow.setBackgroundDrawable(null);
		 mPopupWindow.setFocusable(false);
		 mPopupWindow.getContentView().setFocusableInTouchMode(true);
		 // When the sort list is reopened after a choice, the adapter gets that index and is
		 // refreshed so the earlier choice is marked.
		 if(popUpIndex == 1){
			 if(selectedSortIndex != -1){
				 rcPullDownAdapter.setSelectIndex(selectedSortIndex);
				 rcPullDownAdapter.notifyDataSetChanged();
			 }
		 }
	 }
	 
	 /**
	  * For content URIs, returns the ORIENTATION column of the first row. For file URIs, returns
	  * the EXIF orientation mapped to degrees. Any other scheme, a null cursor or an empty result
	  * gives 0.
	  */
	 public static float rotationForImage(Context context, Uri uri) {
		    if (uri.getScheme().equals("content")) {
		        String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
		        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
		        if (c != null) {
		            try {
		                if (c.moveToFirst()) {
		                    return c.getInt(0);
		                }
		            } finally {
		                // The finally block closes the cursor even when the value is returned from
		                // inside the try.
		                c.close();
		            }
		        }
		    } else if (uri.getScheme().equals("file")) {
		        try {
		            ExifInterface exif = new ExifInterface(uri.getPath());
		            int rotation = (int)exifOrientationToDegrees(
		                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
		                            ExifInterface.ORIENTATION_NORMAL));
		            return rotation;
		        } catch (IOException e) {
		            // An unreadable EXIF block is treated as no rotation.
		            return 0f;
		        }
		    }
		    return 0f;
		}
	 
	 /**
	  * Only the 90, 180 and 270 rotation tags map to angles. Normal, flipped or unknown tags all
	  * give 0.
	  */
	 private static float exifOrientationToDegrees(int exifOrientation) {
		    if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
		        return 90;
		    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)  {
		        return 180;
		    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
		        return 270;
		    }
		    return 0;
		}
	 
	 /**
	  * Shows the message in a full-screen popup that drops below the navigation bar with the
	  * topbar animation. A Handler on the main thread dismisses it after 1500 ms.
	  */
	 public void setupPopupMsg(String msg){
		 View popupView = getLayoutInflater().inflate(R.layout.pull_up_message, null);
		 TextView popupMsgText = (TextView)popupView.findViewById(R.id.pull_up_message_text);
		 popupMsgText.setText(msg);
		 final PopupWindow popupMsg = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
		 popupMsg.setTouchable(true);
		 popupMsg.setOutsideTouchable(false);
		 popupMsg.setBackgroundDrawable(null);
		 popupMsg.setFocusable(false);
		 popupMsg.getContentView().setFocusableInTouchMode(true);
		 popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
		 popupMsg.showAsDropDown(findViewById(R.id.new_sharing_navigation), 0, 0);
		 Handler handler = new Handler();                
		 handler.postDelayed(new Runnable() {                                
		     public void run() {

		    	 popupMsg.dismiss();
		     }
		 }, 1500L);
	 }
	 
	 /**
	  * A non-static inner task, so it reads the activity's sharingTypes, selectedSortIndex,
	  * sharingContent, photoBase64, user and mDialog directly. Its field initialisers run on the
	  * main thread when the task is constructed.
	  */
	 private class addSharing extends AsyncTask<String, String, JSONObject>{
		 
		 GlobalVariable globalVariable = ((GlobalVariable)getApplicationContext());
		 String serverUrl = globalVariable.ServerUrl;
		 
		 /**
		  * The endpoint is built by appending the path to the configured ServerUrl.
		  */
		 String JsonStringUrl = serverUrl + "/api/addSharing";
		 private NewSharingActivity _activity;

		    public addSharing(NewSharingActivity activity) {
		        _activity = activity;
		    }
		    
		    @Override
		    public JSONObject doInBackground(String... arg0) {
		        JsonParser jParser = new JsonParser();
		        JSONObject requestObject = new JSONObject();
		        try {
		        	// This relies on confirm having checked that selectedSortIndex is not -1. A
		        	// JSONException is only logged, and the request is still sent with whatever
		        	// fields were already put.
		        	requestObject.put("type_id", sharingTypes.get(selectedSortIndex).getId());
					requestObject.put("caption", sharingContent);
					requestObject.put("image_base64", photoBase64);
					requestObject.put("image_type", "jpg");
					requestObject.put("token", user.getAccessToken().getToken_string());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        
		        // The parsed reply is passed to onPostExecute, where null is treated as failure.
		        JSONObject json = jParser.getJSONFromUrl(JsonStringUrl,requestObject);     
		        return json;
		    }
		    
		    @Override
		    protected void onPostExecute(JSONObject result){
		    	mDialog.dismiss();
		    	// No reply means the post failed: the form stays as it is for another try.
		    	if (result == null) {
		    		return;
		    	}
		    	// Any non-null reply opens SharingActivity and closes this screen without
		    	// inspecting the reply's content.
		    	Intent i = new Intent(_activity, SharingActivity.class);
		    	_activity.startActivity(i);
	        	_activity.finish();
		    }
	}
}
