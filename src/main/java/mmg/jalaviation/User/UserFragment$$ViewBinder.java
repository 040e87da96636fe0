/*
 * Fills the eleven view fields of a UserFragment from a source view, looking each one up by
 * resource id and casting it to the field's declared type, and clears the same fields on unbind.
 * It must run after the fragment's layout exists, and unbind leaves the fragment holding no
 * references to those views.
 */
package mmg.jalaviation.User;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

// Generated code from Butter Knife. Do not modify!
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes the same two steps: findRequiredView locates the view under source, and
   * castView converts it to the field's type. The quoted field name is used only in the error
   * raised when a view is absent or of the wrong type. A layout lacking any of these ids therefore
   * makes binding fail rather than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mysharing_button_view, "field 'rl_mysharing'");
    target.rl_mysharing = finder.castView(view, R.id.mysharing_button_view, "field 'rl_mysharing'");
    view = finder.findRequiredView(source, R.id.mychoices_button_view, "field 'rl_mychoices'");
    target.rl_mychoices = finder.castView(view, R.id.mychoices_button_view, "field 'rl_mychoices'");
    view = finder.findRequiredView(source, R.id.liked_button_view, "field 'rl_liked'");
    target.rl_liked = finder.castView(view, R.id.liked_button_view, "field 'rl_liked'");
    view = finder.findRequiredView(source, R.id.mysharing_button_num, "field 'mysharing_num'");
    target.mysharing_num = finder.castView(view, R.id.mysharing_button_num, "field 'mysharing_num'");
    view = finder.findRequiredView(source, R.id.mychoices_button_num, "field 'mychoices_num'");
    target.mychoices_num = finder.castView(view, R.id.mychoices_button_num, "field 'mychoices_num'");
    view = finder.findRequiredView(source, R.id.liked_button_num, "field 'liked_num'");
    target.liked_num = finder.castView(view, R.id.liked_button_num, "field 'liked_num'");
    view = finder.findRequiredView(source, R.id.bookmark_icon, "field 'img_bookmark'");
    target.img_bookmark = finder.castView(view, R.id.bookmark_icon, "field 'img_bookmark'");
    view = finder.findRequiredView(source, R.id.liked_icon, "field 'img_liked'");
    target.img_liked = finder.castView(view, R.id.liked_icon, "field 'img_liked'");
    view = finder.findRequiredView(source, R.id.user_setting_btn, "field 'settingButton'");
    target.settingButton = finder.castView(view, R.id.user_setting_btn, "field 'settingButton'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'user_icon'");
    target.user_icon = finder.castView(view, R.id.user_icon, "field 'user_icon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
  }

  /**
   * Sets each field assigned in bind back to null, one for one, so a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.rl_mysharing = null;
    target.rl_mychoices = null;
    target.rl_liked = null;
    target.mysharing_num = null;
    target.mychoices_num = null;
    target.liked_num = null;
    target.img_bookmark = null;
    target.img_liked = null;
    target.settingButton = null;
    target.user_icon = null;
    target.user_name = null;
  }
}
