/*
 * Fills the seven view fields of LoginActivity from its layout and clears them again. bind looks
 * up each id in source, stops with the quoted field description if the view is missing, and casts
 * it to the field's type. unbind sets the same seven fields to null.
 */
package mmg.jalaviation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends mmg.jalaviation.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Called through ButterKnife.bind(this) in LoginActivity.onCreate, after setContentView, so
     * every id below must exist in activity_login. A required view that is absent fails
     * immediately rather than leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.login_back_btn, "field 'btnBack'");
        // castView assigns the view to the field's declared type, such as Button or ImageView, so
        // a layout element of another class fails here.
        target.btnBack = finder.castView(view, R.id.login_back_btn, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.login_setting_btn, "field 'btnSetting'");
        target.btnSetting = finder.castView(view, R.id.login_setting_btn, "field 'btnSetting'");
        view = finder.findRequiredView(source, R.id.login_facebook_btn, "field 'btnFacebookLogin'");
        target.btnFacebookLogin = finder.castView(view, R.id.login_facebook_btn, "field 'btnFacebookLogin'");
        view = finder.findRequiredView(source, R.id.login_weibo_btn, "field 'btnWeiboLogin'");
        target.btnWeiboLogin = finder.castView(view, R.id.login_weibo_btn, "field 'btnWeiboLogin'");
        view = finder.findRequiredView(source, R.id.login_agree_btn, "field 'btnAgreePolicy'");
        target.btnAgreePolicy = finder.castView(view, R.id.login_agree_btn, "field 'btnAgreePolicy'");
        view = finder.findRequiredView(source, R.id.login_policy_eng_text, "field 'txtPolicyEng'");
        target.txtPolicyEng = finder.castView(view, R.id.login_policy_eng_text, "field 'txtPolicyEng'");
        view = finder.findRequiredView(source, R.id.login_policy_chi_text, "field 'txtPolicyChi'");
        target.txtPolicyChi = finder.castView(view, R.id.login_policy_chi_text, "field 'txtPolicyChi'");
    }

    /**
     * Nulls exactly the fields set in bind so the target no longer holds its views.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.btnSetting = null;
        target.btnFacebookLogin = null;
        target.btnWeiboLogin = null;
        target.btnAgreePolicy = null;
        target.txtPolicyEng = null;
        target.txtPolicyChi = null;
    }
}
