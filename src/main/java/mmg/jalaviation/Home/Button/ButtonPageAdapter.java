/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each position adds its list view to the
 * container, and that same view is the page object, so pages are matched by identity.
 */
package mmg.jalaviation.Home.Button;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the pages of the button form, one view per page, in list order.
 */
public class ButtonPageAdapter extends PagerAdapter {
    private List<View> viewList;

    public ButtonPageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view. The list keeps it, so the same view is added again when its
        // page returns.
        container.removeView((View) object);
    }
}
