/*
 * The title view is found once when the holder is built, and render only changes its text, so a
 * reused holder can show any footer title.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import mmg.jalaviation.R;

/**
 * Holds the footer cell's title view.
 */
public class HomeFooterViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public HomeFooterViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.title);
    }

    public void render(String title) {
        textView.setText(title);
    }
}
