/*
 * Fills HomeHeaderViewHolder's textView from the view tree when ButterKnife binds it, and clears
 * it on unbind; if the layout has no title id, the lookup fails and names textView.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class HomeHeaderViewHolder$$ViewBinder<T extends HomeHeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = finder.castView(view, R.id.title, "field 'textView'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
    }
}
