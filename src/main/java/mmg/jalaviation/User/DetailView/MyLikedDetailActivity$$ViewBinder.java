/*
 * Connects nine fields of the liked-detail activity to their views in the inflated layout, and
 * releases them again. bind looks up each view by resource id through the Finder and casts it to
 * the field's type. unbind sets the same nine fields to null. bind must run after the activity's
 * layout is set and before any field is read.
 */
package mmg.jalaviation.User.DetailView;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class MyLikedDetailActivity$$ViewBinder<T extends MyLikedDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the target field, so that the Finder's
   * error for a missing required view says which field failed. castView checks the view's class
   * against the field's declared widget type at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liked_detail_back_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.liked_detail_back_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.liked_detail_user, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.liked_detail_user, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.liked_detail_caption, "field 'txtCaption'");
    target.txtCaption = finder.castView(view, R.id.liked_detail_caption, "field 'txtCaption'");
    view = finder.findRequiredView(source, R.id.liked_detail_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.liked_detail_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.liked_detail_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.liked_detail_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.liked_detail_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.liked_detail_like, "field 'txtLike'");
    view = finder.findRequiredView(source, R.id.liked_detail_img, "field 'imgSharingImage'");
    target.imgSharingImage = finder.castView(view, R.id.liked_detail_img, "field 'imgSharingImage'");
    view = finder.findRequiredView(source, R.id.liked_detail_user_icon, "field 'imgSharingUserIcon'");
    target.imgSharingUserIcon = finder.castView(view, R.id.liked_detail_user_icon, "field 'imgSharingUserIcon'");
    view = finder.findRequiredView(source, R.id.liked_detail_share_btn, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.liked_detail_share_btn, "field 'btnShare'");
  }

  /**
   * Once this runs, every bound field reads as null, and the activity no longer keeps references
   * to its views.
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
    target.btnShare = null;
  }
}
