/*
 * Connects the five views of a reason row, three TextViews and two ImageViews, to the matching
 * fields of the item holder: each id is looked up as required and cast to its field's type.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsItemViewHolder$$ViewBinder<T extends ReasonsItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines repeats the same lookup-then-cast step; a layout missing any of these ids
    // fails the bind, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.reasons_content, "field 'content'");
    target.content = finder.castView(view, R.id.reasons_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.reasons_artist_name, "field 'artist_name'");
    target.artist_name = finder.castView(view, R.id.reasons_artist_name, "field 'artist_name'");
    view = finder.findRequiredView(source, R.id.reasons_artist_title, "field 'artist_title'");
    target.artist_title = finder.castView(view, R.id.reasons_artist_title, "field 'artist_title'");
    view = finder.findRequiredView(source, R.id.reasons_autograph, "field 'autograph'");
    target.autograph = finder.castView(view, R.id.reasons_autograph, "field 'autograph'");
    view = finder.findRequiredView(source, R.id.reasons_image, "field 'reasons_image'");
    target.reasons_image = finder.castView(view, R.id.reasons_image, "field 'reasons_image'");
  }

  /**
   * Nulls all five fields so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.artist_name = null;
    target.artist_title = null;
    target.autograph = null;
    target.reasons_image = null;
  }
}
