/*
 * Assigns SharingActivity's eight view fields from the views with matching ids in source, and
 * clears them again on unbind. bind must run before any code reads those fields, and after unbind
 * every one of them is null.
 */
package mmg.jalaviation.Home.Sharings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class SharingActivity$$ViewBinder<T extends mmg.jalaviation.Home.Sharings.SharingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView and then cast to the field's declared type. The
   * quoted text names the field in the error that findRequiredView raises when no view with that
   * id exists in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharing_menu_btn, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.sharing_menu_btn, "field 'menuButton'");
    view = finder.findRequiredView(source, R.id.sharings_search_bar, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.sharings_search_bar, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.sharings_search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.sharings_search_text, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.sharing_search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.sharing_search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.sharing_no_result_found, "field 'noResultFound'");
    target.noResultFound = finder.castView(view, R.id.sharing_no_result_found, "field 'noResultFound'");
    view = finder.findRequiredView(source, R.id.sharing_show_all, "field 'showAllButton'");
    target.showAllButton = finder.castView(view, R.id.sharing_show_all, "field 'showAllButton'");
    view = finder.findRequiredView(source, R.id.sharing_back_btn, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.sharing_back_btn, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.sharing_finish_btn, "field 'menuFinishButton'");
    target.menuFinishButton = finder.castView(view, R.id.sharing_finish_btn, "field 'menuFinishButton'");
  }

  /**
   * Nulls exactly the eight fields that bind set, dropping this object's references to the views.
   */
  @Override public void unbind(T target) {
    target.menuButton = null;
    target.searchLayout = null;
    target.searchText = null;
    target.searchButton = null;
    target.noResultFound = null;
    target.showAllButton = null;
    target.backButton = null;
    target.menuFinishButton = null;
  }
}
