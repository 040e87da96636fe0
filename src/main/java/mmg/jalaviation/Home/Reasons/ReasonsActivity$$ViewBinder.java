/*
 * Assigns ReasonsActivity's @Bind fields from the inflated layout when ButterKnife.bind is called,
 * and clears them again in unbind. The fields are set directly, so they must stay non-private in
 * the same package.
 */
package mmg.jalaviation.Home.Reasons;

import android.view.View;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

/** This class uses the name$$ViewBinder.java for reflection. DO NOT CHANGE NAME*/
public class ReasonsActivity$$ViewBinder<T extends ReasonsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is absent from the source, naming the field in its message;
     * castView then casts the view to the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reasons_menu_btn, "field 'menuButton'");
        target.menuButton = finder.castView(view, R.id.reasons_menu_btn, "field 'menuButton'");

        view = finder.findRequiredView(source, R.id.reasons_menu_finish_btn, "field 'menuFinishButton'");
        target.menuFinishButton = finder.castView(view, R.id.reasons_menu_finish_btn, "field 'menuFinishButton'");

        view = finder.findRequiredView(source, R.id.reasons_back_btn, "field 'backButton'");
        target.backButton = finder.castView(view, R.id.reasons_back_btn, "field 'backButton'");

        view = finder.findRequiredView(source, R.id.ll_reasons, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.ll_reasons, "field 'linearLayout'");
    }

    /**
     * Nulls every bound field so the target no longer holds references to its views.
     */
    @Override
    public void unbind(T target) {
        target.menuButton = null;
        target.menuFinishButton = null;
        target.backButton = null;
        target.linearLayout = null;
    }
}
