/*
 * Connects the seven view fields of EventDetailActivity to views in its layout and lets them go
 * again. bind looks up each id in the given source, casts the view to the field's type and assigns
 * it, and unbind sets every one of those fields back to null. bind must run after the layout has
 * been set, because a required view that is absent makes its lookup fail.
 */
package mmg.jalaviation.Events;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import mmg.jalaviation.R;

public class EventDetailActivity$$ViewBinder<T extends EventDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast carries a label that names its field, so a failure reports which field it
   * was for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_detail_back_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.event_detail_back_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.event_detail_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.event_detail_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.event_detail_web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.event_detail_web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.event_detail_month, "field 'txtMonth'");
    target.txtMonth = finder.castView(view, R.id.event_detail_month, "field 'txtMonth'");
    view = finder.findRequiredView(source, R.id.event_detail_year, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.event_detail_year, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.event_detail_slider, "field 'sliderPackage'");
    target.sliderPackage = finder.castView(view, R.id.event_detail_slider, "field 'sliderPackage'");
    view = finder.findRequiredView(source, R.id.event_detail_share_btn, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.event_detail_share_btn, "field 'btnShare'");
  }

  /**
   * Clears the same seven fields that bind assigns, so a field added to one method needs the same
   * line in the other.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.txtName = null;
    target.webView = null;
    target.txtMonth = null;
    target.txtYear = null;
    target.sliderPackage = null;
    target.btnShare = null;
  }
}
