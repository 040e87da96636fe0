/*
 * Displays one home-list row in one of two modes on the same inflated layout: renderVideoBanner
 * shows a video player with a thumbnail and a Learn more button, and render shows a titled
 * background image. Both methods first set the visibility of all four bound views, so a recycled
 * holder that switches modes shows nothing left over from the other mode. The option builder and
 * the thumbnail view are created once per holder and reused on every video bind. Both render
 * methods refresh context, and resolveFullBtn uses it later.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import mmg.jalaviation.Home.SampleCoverVideo;
import mmg.jalaviation.R;

public class HomeItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the same tag string HomeSectionAdapter declares, and it is handed to the player as
     * its play tag.
     */
    public static final String TAG = "ListMultiNormalAdapter";
    @Bind(R.id.background) ImageView backgroundImg;
    @Bind(R.id.title) TextView textView;
    @Bind(R.id.learn_more_btn) Button learnMoreBtn;
    @Bind(R.id.video_item_player) SampleCoverVideo gsyVideoPlayer;
    private String fullKey = "null";
    Boolean mute = false;
    Context context;
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    ImageView thumbImageView;
    public HomeItemViewHolder(Context context,View v) {
        super(v);
        ButterKnife.bind(this,itemView);
        this.context=context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        thumbImageView = new ImageView(context);
    }

    public void renderVideoBanner(String title,String background, String fullKey, Context context,int position) {
        this.context = context;
        backgroundImg.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        gsyVideoPlayer.setVisibility(View.VISIBLE);
        learnMoreBtn.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(background)
                .skipMemoryCache(true)
                .dontAnimate()//去除淡入淡出，在没有图片展示的时候没有闪白过渡
                .into(thumbImageView);

        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //防止错位问题多一次判断
        if (thumbImageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) thumbImageView.getParent();
            viewGroup.removeView(thumbImageView);
        }

        // build applies these options to the bound player. Here fullKey is the video URL, and the
        // play tag together with the row position identify which list row this player belongs to.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(thumbImageView)
                .setUrl(fullKey)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)//********** this line is important*********/
                .setSoundTouch(true)
                .build(gsyVideoPlayer);



        // Only the item bound at position 0 starts playback at once, and the adapter passes the
        // position within the ad section, so that is the first ad; the others are only set up.
        if(position==0){
            gsyVideoPlayer.startPlayLogic();
        };

        gsyVideoPlayer.getCurrentVideoHeight();
    }




    public void render(String title,String fullKey,Context context,int position) {
        this.context = context;
        backgroundImg.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        gsyVideoPlayer.setVisibility(View.GONE);
        learnMoreBtn.setVisibility(View.GONE);

        textView.setText(title);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(backgroundImg);
        // Here fullKey is the image URL, and loading through a target that wraps backgroundImg
        // puts the picture straight into the visible view.
        Glide.with(context)
                .load(fullKey)
                .skipMemoryCache(true)
                .dontAnimate()//去除淡入淡出，在没有图片展示的时候没有闪白过渡
                .into(imageViewTarget);

    }


    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
    }





}
