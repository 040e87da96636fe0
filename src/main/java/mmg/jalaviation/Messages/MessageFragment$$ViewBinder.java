/*
 * Binds MessageFragment's read-all button: bind looks the view up by id, failing if it is missing,
 * and casts it into the field, while unbind clears the field again.
 */
package mmg.jalaviation.Messages;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_read_all, "field 'ReadAllButton'");
    target.ReadAllButton = finder.castView(view, R.id.message_read_all, "field 'ReadAllButton'");
  }

  @Override public void unbind(T target) {
    target.ReadAllButton = null;
  }
}
