/*
 * Wraps one footer row view and binds its title TextView through ButterKnife in the constructor,
 * so textView is set before the holder is used.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsFooterViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.title)
    TextView textView;

    public ReasonsFooterViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


}
