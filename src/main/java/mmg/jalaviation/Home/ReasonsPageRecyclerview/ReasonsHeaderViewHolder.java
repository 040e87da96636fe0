/*
 * Wraps the section header row and binds its reasons_header_image ImageView in the constructor;
 * the adapter later resizes that image to the list's height.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsHeaderViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.reasons_header_image)
    ImageView reasons_header_image;

    public ReasonsHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


}
