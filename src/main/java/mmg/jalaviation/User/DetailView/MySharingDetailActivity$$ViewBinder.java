/*
 * Connects the detail screen's ten annotated view fields to the views in its layout. bind looks up
 * each id in the source through the Finder and casts the view into the matching field on the
 * target; unbind clears those same fields. ButterKnife.bind(this) in the activity reaches this
 * binder, so bind runs only after the layout has been set.
 */
package mmg.jalaviation.User.DetailView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class MySharingDetailActivity$$ViewBinder<T extends MySharingDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the quoted field when an id is absent from the source,
   * so every id here must exist in the layout. castView then converts the found view to the
   * field's declared type: Button, TextView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_sharing_detail_back_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.my_sharing_detail_back_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_user, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.my_sharing_detail_user, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_caption, "field 'txtCaption'");
    target.txtCaption = finder.castView(view, R.id.my_sharing_detail_caption, "field 'txtCaption'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.my_sharing_detail_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.my_sharing_detail_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.my_sharing_detail_like, "field 'txtLike'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_img, "field 'imgSharingImage'");
    target.imgSharingImage = finder.castView(view, R.id.my_sharing_detail_img, "field 'imgSharingImage'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_user_icon, "field 'imgSharingUserIcon'");
    target.imgSharingUserIcon = finder.castView(view, R.id.my_sharing_detail_user_icon, "field 'imgSharingUserIcon'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_edit_btn, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.my_sharing_detail_edit_btn, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.my_sharing_detail_share_btn, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.my_sharing_detail_share_btn, "field 'btnShare'");
  }

  /**
   * Sets each field assigned in bind back to null, so the target keeps no view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.txtUsername = null;
    target.txtCaption = null;
    target.txtTime = null;
    target.txtType = null;
    target.txtLike = null;
    target.imgSharingImage = null;
    target.imgSharingUserIcon = null;
    target.btnEdit = null;
    target.btnShare = null;
  }
}
