/*
 * Binds the fragment's previous and next buttons from its layout by resource id, where a missing
 * id makes findRequiredView throw, and clears both references on unbind.
 */
package mmg.jalaviation.Home.Button;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ButtonFragment$$ViewBinder<T extends ButtonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_prev_btn, "field 'prevButton'");
    target.prevButton = finder.castView(view, R.id.button_prev_btn, "field 'prevButton'");
    view = finder.findRequiredView(source, R.id.button_next_btn, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.button_next_btn, "field 'nextButton'");
  }

  /**
   * Drops both view references so the fragment keeps none once its view is torn down.
   */
  @Override public void unbind(T target) {
    target.prevButton = null;
    target.nextButton = null;
  }
}
