/*
 * Connects the eight view fields of PackageDetailActivity to the views in its layout and clears
 * them again. bind looks up each layout id in source through the finder and casts the view to the
 * field's type; the quoted string names the field when a lookup or cast fails. unbind sets the
 * same eight fields back to null, so the activity stops holding its views.
 */
package mmg.jalaviation.Home.Packages;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import mmg.jalaviation.R;

public class PackageDetailActivity$$ViewBinder<T extends PackageDetailActivity> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.package_detail_back_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.package_detail_back_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.package_detail_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.package_detail_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.package_detail_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.package_detail_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.package_detail_price, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.package_detail_price, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.package_detail_slider, "field 'sliderPackage'");
    target.sliderPackage = finder.castView(view, R.id.package_detail_slider, "field 'sliderPackage'");
    view = finder.findRequiredView(source, R.id.package_detail_bookmark_btn, "field 'btnBookmark'");
    target.btnBookmark = finder.castView(view, R.id.package_detail_bookmark_btn, "field 'btnBookmark'");
    view = finder.findRequiredView(source, R.id.package_detail_share_btn, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.package_detail_share_btn, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.package_detail_bookNowBtn, "field 'btnBookNow'");
    target.btnBookNow = finder.castView(view, R.id.package_detail_bookNowBtn, "field 'btnBookNow'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.txtName = null;
    target.txtDescription = null;
    target.txtPrice = null;
    target.sliderPackage = null;
    target.btnBookmark = null;
    target.btnShare = null;
    target.btnBookNow = null;
  }
}
