/*
 * Wires the four views HomeItemViewHolder uses into its package-private fields when
 * ButterKnife.bind(this, itemView) runs in its constructor, and nulls them again on unbind. Each
 * id must be in the row layout, because a missing one makes findRequiredView fail with the quoted
 * field name. castView casts to the field's declared type, so video_item_player must be a
 * SampleCoverVideo.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.Home.SampleCoverVideo;
import mmg.jalaviation.R;

public class HomeItemViewHolder$$ViewBinder<T extends HomeItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = finder.castView(view, R.id.title, "field 'textView'");
        view = finder.findRequiredView(source, R.id.background, "field 'backgroundImg'");
        target.backgroundImg = finder.castView(view, R.id.background, "field 'backgroundImg'");
        view = finder.findRequiredView(source, R.id.learn_more_btn, "field 'learnMoreBtn'");
        target.learnMoreBtn = finder.castView(view, R.id.learn_more_btn, "field 'learnMoreBtn'");
        view = finder.findRequiredView(source, R.id.video_item_player, "field 'gsyVideoPlayer'");
        target.gsyVideoPlayer = finder.castView(view, R.id.video_item_player, "field 'gsyVideoPlayer'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
        target.backgroundImg = null;
        target.learnMoreBtn = null;
        target.gsyVideoPlayer = null;
    }
}
