/*
 * Stand-in for the swipe-row library (com.daimajia.swipe), which no registry serves: a
 * RecyclerView adapter whose item manager keeps at most one row open.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter whose item manager gives each SwipeLayout one listener and records open rows; starting
 * to open a row closes every other recorded row, and bindView closes a row found open that is not
 * recorded.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public class ItemManager {
        private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();
        private final Set<SwipeLayout> tracked = new HashSet<SwipeLayout>();

        public void bindView(View itemView, int position) {
            final SwipeLayout layout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
            // A recycled row that was left open comes back closed.
            if (layout.isOpen() && !shownLayouts.contains(layout)) {
                layout.close();
            }
            if (tracked.add(layout)) {
                layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout swiped) {
                        for (SwipeLayout other : new ArrayList<SwipeLayout>(shownLayouts)) {
                            if (other != swiped) {
                                other.close();
                            }
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout swiped) {
                        shownLayouts.add(swiped);
                    }

                    @Override
                    public void onStartClose(SwipeLayout swiped) {
                    }

                    @Override
                    public void onClose(SwipeLayout swiped) {
                        shownLayouts.remove(swiped);
                    }

                    @Override
                    public void onUpdate(SwipeLayout swiped, int leftOffset, int topOffset) {
                    }

                    @Override
                    public void onHandRelease(SwipeLayout swiped, float xvel, float yvel) {
                    }
                });
            }
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            for (SwipeLayout layout : new ArrayList<SwipeLayout>(shownLayouts)) {
                layout.close();
            }
        }
    }
}
