/*
 * Connects the layout's views to the eleven view fields of an EditSharingActivity and later
 * releases them. bind looks up each view by its resource id in the given source and stores it,
 * cast to the field's declared type, on the target. unbind sets the same fields back to null. bind
 * must run before any code on the target reads those fields, and after unbind each of them is null
 * again.
 */
package mmg.jalaviation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EditSharingActivity$$ViewBinder<T extends mmg.jalaviation.EditSharingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids stops binding with an
   * error that names the field from the quoted description. castView then casts the found view to
   * the field's type, and a type mismatch fails with that same description. The order of the pairs
   * does not matter, because each pair writes a separate field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_sharing_back_btn, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.edit_sharing_back_btn, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.edit_sharing_photo, "field 'sharingPhoto'");
    target.sharingPhoto = finder.castView(view, R.id.edit_sharing_photo, "field 'sharingPhoto'");
    view = finder.findRequiredView(source, R.id.edit_sharing_select_photo_btn, "field 'selectPhotoButton'");
    target.selectPhotoButton = finder.castView(view, R.id.edit_sharing_select_photo_btn, "field 'selectPhotoButton'");
    view = finder.findRequiredView(source, R.id.edit_sharing_sort_btn, "field 'selectSortButton'");
    target.selectSortButton = finder.castView(view, R.id.edit_sharing_sort_btn, "field 'selectSortButton'");
    view = finder.findRequiredView(source, R.id.edit_sharing_user_icon, "field 'sharing_user_icon'");
    target.sharing_user_icon = finder.castView(view, R.id.edit_sharing_user_icon, "field 'sharing_user_icon'");
    view = finder.findRequiredView(source, R.id.edit_sharing_username, "field 'sharing_username'");
    target.sharing_username = finder.castView(view, R.id.edit_sharing_username, "field 'sharing_username'");
    view = finder.findRequiredView(source, R.id.edit_sharing_sort, "field 'sharing_sort'");
    target.sharing_sort = finder.castView(view, R.id.edit_sharing_sort, "field 'sharing_sort'");
    view = finder.findRequiredView(source, R.id.edit_sharing_time, "field 'sharing_time'");
    target.sharing_time = finder.castView(view, R.id.edit_sharing_time, "field 'sharing_time'");
    view = finder.findRequiredView(source, R.id.edit_sharing_content, "field 'sharing_content'");
    target.sharing_content = finder.castView(view, R.id.edit_sharing_content, "field 'sharing_content'");
    view = finder.findRequiredView(source, R.id.edit_sharing_confrim_btn, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.edit_sharing_confrim_btn, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.edit_sharing_cancel_btn, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.edit_sharing_cancel_btn, "field 'cancelButton'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds views after its layout
   * goes away.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.sharingPhoto = null;
    target.selectPhotoButton = null;
    target.selectSortButton = null;
    target.sharing_user_icon = null;
    target.sharing_username = null;
    target.sharing_sort = null;
    target.sharing_time = null;
    target.sharing_content = null;
    target.confirmButton = null;
    target.cancelButton = null;
  }
}
