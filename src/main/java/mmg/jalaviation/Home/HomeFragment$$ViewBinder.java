/*
 * Fills a HomeFragment's two menu Button fields from a view tree and clears them again. bind finds
 * each id with findRequiredView, which fails naming the quoted field if the view is missing, then
 * casts it; unbind sets both fields to null.
 */
package mmg.jalaviation.Home;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class HomeFragment$$ViewBinder<T extends mmg.jalaviation.Home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_menu_btn, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.home_menu_btn, "field 'menuButton'");
    view = finder.findRequiredView(source, R.id.home_menu_finish_btn, "field 'menuFinishButton'");
    target.menuFinishButton = finder.castView(view, R.id.home_menu_finish_btn, "field 'menuFinishButton'");
  }

  @Override
  public void unbind(T target) {
    target.menuButton = null;
    target.menuFinishButton = null;
  }
}
