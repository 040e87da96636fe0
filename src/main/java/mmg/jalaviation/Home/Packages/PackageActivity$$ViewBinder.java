/*
 * Looks up the menu, back and finish buttons in the given source by their ids and stores them in
 * the matching PackageActivity fields. findRequiredView fails with the quoted field name when an
 * id is absent from the layout.
 */
package mmg.jalaviation.Home.Packages;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class PackageActivity$$ViewBinder<T extends mmg.jalaviation.Home.Packages.PackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.package_menu_btn, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.package_menu_btn, "field 'menuButton'");
    view = finder.findRequiredView(source, R.id.package_back_btn, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.package_back_btn, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.package_finish_btn, "field 'menuFinishButton'");
    target.menuFinishButton = finder.castView(view, R.id.package_finish_btn, "field 'menuFinishButton'");
  }

  /**
   * Drops the three button references so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.menuButton = null;
    target.backButton = null;
    target.menuFinishButton = null;
  }
}
