/*
 * Binds the event screen's three buttons by resource id into the target activity's fields, and
 * unbind clears those fields.
 */
package mmg.jalaviation.Events;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class EventActivity$$ViewBinder<T extends mmg.jalaviation.Events.EventActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a quoted field description, which names the field when its view is
    // missing from the layout; castView takes the same description.
    view = finder.findRequiredView(source, R.id.event_menu_btn, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.event_menu_btn, "field 'menuButton'");
    view = finder.findRequiredView(source, R.id.event_finish_btn, "field 'menuFinishButton'");
    target.menuFinishButton = finder.castView(view, R.id.event_finish_btn, "field 'menuFinishButton'");
    view = finder.findRequiredView(source, R.id.event_back_btn, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.event_back_btn, "field 'backButton'");
  }

  @Override
  public void unbind(T target) {
    // These are the same three fields that bind set, so the target keeps no references to the
    // views after unbinding.
    target.menuButton = null;
    target.menuFinishButton = null;
    target.backButton = null;
  }
}
