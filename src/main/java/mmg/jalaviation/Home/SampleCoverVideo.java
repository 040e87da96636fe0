/*
 * Video player built on StandardGSYVideoPlayer with its own cover layout, a play button and a
 * sound button. init first lets the base class set up, then finds the buttons and wires their
 * listeners. The play button's action depends on getCurrentState, while setStateAndUi keeps the
 * play button's icon matching each state change the base class reports. The sound button toggles
 * the music stream between silent and audible. Double-tap play/pause and drag gestures for
 * seeking, volume and brightness are turned off. loadCoverImage only records the cover address and
 * default image.
 */
package mmg.jalaviation.Home;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import mmg.jalaviation.R;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;
    Button playVideoBtn;
    Button soundBtn;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The view lookups come after super.init so they search the view the base class has just
        // set up from getLayoutId.
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        playVideoBtn = (Button)findViewById(R.id.play_video_btn) ;
        soundBtn = (Button)findViewById(R.id.sound_btn) ;

        // The thumbnail layer is shown only in states -1, 0 and 7.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1|| mCurrentState ==0
                        ||mCurrentState == 7 )) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        playVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = getCurrentState();
                // check volumn state and set button background icon
                if( mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
                    soundBtn.setBackgroundResource(R.drawable.icon_mute);
                }else {
                    soundBtn.setBackgroundResource(R.drawable.icon_volume_up);
                }

                // States 0 and 7 start playback, 1 and 5 resume, 2 pauses and shows the play icon,
                // and 6 resets before starting; any other state leaves the press without effect.
                if( state == 0) {
                    startPlayLogic();

                } else if (state == 1){
                    onVideoResume();
                } else if (state == 2) {
                    onVideoPause();
                    playVideoBtn.setBackgroundResource(R.drawable.icon_play);
                } else if (state == 5) {
                    onVideoResume();
                } else if (state == 7) {
                    startPlayLogic();
                } else if (state == 6) {
                    onVideoReset();
                    startPlayLogic();
                }

            }
        });

        soundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // Muted goes up, anything else goes down, with flags 0 so no system volume panel
                // appears; the icon is set to the expected result rather than read back.
                if(volume == 0){
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,100,0);
                    soundBtn.setBackgroundResource(R.drawable.icon_volume_up);
                } else {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,-100,0);
                    soundBtn.setBackgroundResource(R.drawable.icon_mute);
                }

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }


    /**
     * 记录封面地址和默认图片
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
    }

    /**
     * 双击暂停/开始，设置为不生效
     */
    @Override
    protected void touchDoubleUp() {

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The three flags are cleared after super runs, so whatever it decided from this drag is
        // overridden and no seek, volume or brightness change follows.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    protected void setStateAndUi(int state) {

        // The base class updates its own UI first; then the icon shows pause in states 1 and 2,
        // play in 0, 5, 6 and 7, and stays unchanged in any other state.
        super.setStateAndUi(state);
        Log.e("test", ""+ state);
        if (state == 0) {
            playVideoBtn.setBackgroundResource(R.drawable.icon_play);
        } else if (state == 1){
            playVideoBtn.setBackgroundResource(R.drawable.icon_pause);
        } else if (state == 2) {
            playVideoBtn.setBackgroundResource(R.drawable.icon_pause);
        } else if (state == 5) {
            playVideoBtn.setBackgroundResource(R.drawable.icon_play);
        } else if (state == 7) {
            playVideoBtn.setBackgroundResource(R.drawable.icon_play);
        } else if (state == 6) {
            playVideoBtn.setBackgroundResource(R.drawable.icon_play);
        }
    }
}
