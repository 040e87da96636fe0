/*
 * Looks up the required R.id.reasons_header_image view in the source, casts it into the header
 * holder's ImageView field, and clears that field on unbind.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsHeaderViewHolder$$ViewBinder<T extends ReasonsHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reasons_header_image, "field 'reasons_header_image'");
    // castView fails if the view found under this id is not an ImageView.
    target.reasons_header_image = finder.castView(view, R.id.reasons_header_image, "field 'reasons_header_image'");
  }

  @Override public void unbind(T target) {
    target.reasons_header_image = null;
  }
}
