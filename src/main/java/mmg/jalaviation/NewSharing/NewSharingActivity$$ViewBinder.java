/*
 * Looks up each of ten required views in the source by resource id, casts it to the type of the
 * matching field, and stores it in that field of the target activity. unbind clears the same
 * fields back to null. findRequiredView fails, naming the quoted field, when a view is missing, so
 * the layout must contain every id listed here.
 */
package mmg.jalaviation.NewSharing;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class NewSharingActivity$$ViewBinder<T extends mmg.jalaviation.NewSharing.NewSharingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field for the error raised when the view cannot be found;
    // each later pair of lines follows the same find, cast and assign pattern.
    view = finder.findRequiredView(source, R.id.new_sharing_back_btn, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.new_sharing_back_btn, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.new_sharing_photo, "field 'sharingPhoto'");
    target.sharingPhoto = finder.castView(view, R.id.new_sharing_photo, "field 'sharingPhoto'");
    view = finder.findRequiredView(source, R.id.new_sharing_select_photo_btn, "field 'selectPhotoButton'");
    target.selectPhotoButton = finder.castView(view, R.id.new_sharing_select_photo_btn, "field 'selectPhotoButton'");
    view = finder.findRequiredView(source, R.id.new_sharing_sort_btn, "field 'selectSortButton'");
    target.selectSortButton = finder.castView(view, R.id.new_sharing_sort_btn, "field 'selectSortButton'");
    view = finder.findRequiredView(source, R.id.new_sharing_user_icon, "field 'sharing_user_icon'");
    target.sharing_user_icon = finder.castView(view, R.id.new_sharing_user_icon, "field 'sharing_user_icon'");
    view = finder.findRequiredView(source, R.id.new_sharing_username, "field 'sharing_username'");
    target.sharing_username = finder.castView(view, R.id.new_sharing_username, "field 'sharing_username'");
    view = finder.findRequiredView(source, R.id.new_sharing_sort, "field 'sharing_sort'");
    target.sharing_sort = finder.castView(view, R.id.new_sharing_sort, "field 'sharing_sort'");
    view = finder.findRequiredView(source, R.id.new_sharing_content, "field 'sharing_content'");
    target.sharing_content = finder.castView(view, R.id.new_sharing_content, "field 'sharing_content'");
    view = finder.findRequiredView(source, R.id.new_sharing_confrim_btn, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.new_sharing_confrim_btn, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.new_sharing_cancel_btn, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.new_sharing_cancel_btn, "field 'cancelButton'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references after unbinding.
   * This list must stay in step with bind whenever a field is added or removed.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.sharingPhoto = null;
    target.selectPhotoButton = null;
    target.selectSortButton = null;
    target.sharing_user_icon = null;
    target.sharing_username = null;
    target.sharing_sort = null;
    target.sharing_content = null;
    target.confirmButton = null;
    target.cancelButton = null;
  }
}
