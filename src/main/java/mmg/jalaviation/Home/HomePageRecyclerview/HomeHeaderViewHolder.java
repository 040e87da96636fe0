/*
 * Holds one section header row: the constructor binds textView through ButterKnife, and render
 * sets the text and forces the row's height.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class HomeHeaderViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.title) TextView textView;

    public HomeHeaderViewHolder(View v) {
        super(v);
        ButterKnife.bind(this,itemView);
    }

    public void render(String title,int size) {
        textView.setText(title);
        // The height is in pixels, not dp, and the adapter passes 0 to collapse a header it wants
        // hidden.
        itemView.getLayoutParams().height = size;
    }

}
