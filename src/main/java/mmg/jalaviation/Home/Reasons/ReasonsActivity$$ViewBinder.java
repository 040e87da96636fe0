package mmg.jalaviation.Home.Reasons;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

/** This class uses the name$$ViewBinder.java for reflection. DO NOT CHANGE NAME*/
public class ReasonsActivity$$ViewBinder<T extends ReasonsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required view is looked up by id, then cast. A missing id or wrong view type fails
        // here, and the field name appears in the message.
        View view;
        view = (View) finder.findRequiredView(source, R.id.reasons_menu_btn, "field 'menuButton'");
        target.menuButton = (Button) finder.castView(view, R.id.reasons_menu_btn, "field 'menuButton'");

        view = (View) finder.findRequiredView(source, R.id.reasons_menu_finish_btn, "field 'menuFinishButton'");
        target.menuFinishButton = (Button) finder.castView(view, R.id.reasons_menu_finish_btn, "field 'menuFinishButton'");

        view = (View) finder.findRequiredView(source, R.id.reasons_back_btn, "field 'backButton'");
        target.backButton = (Button) finder.castView(view, R.id.reasons_back_btn, "field 'backButton'");

        view = (View) finder.findRequiredView(source, R.id.ll_reasons, "field 'linearLayout'");
        target.linearLayout = (LinearLayout) finder.castView(view, R.id.ll_reasons, "field 'linearLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from holding its views after unbinding.
        target.menuButton = null;
        target.menuFinishButton = null;
        target.backButton = null;
        target.linearLayout = null;
    }
}
