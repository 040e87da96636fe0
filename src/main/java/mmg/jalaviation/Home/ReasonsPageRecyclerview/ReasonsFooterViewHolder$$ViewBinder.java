/*
 * Looks up the view with id R.id.title in the source, casts it into the footer holder's textView
 * field, and sets that field back to null on unbind.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsFooterViewHolder$$ViewBinder<T extends ReasonsFooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without R.id.title makes this lookup fail, and the quoted text names textView in
    // the error.
    view = finder.findRequiredView(source, R.id.title, "field 'textView'");
    target.textView = finder.castView(view, R.id.title, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
