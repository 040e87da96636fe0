/*
 * Holds one reason row and binds its content text, artist name and title, autograph image and main
 * image from the row layout when constructed; the adapter fills them on each bind.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mmg.jalaviation.R;

public class ReasonsItemViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.reasons_content)
    TextView content;
    @Bind(R.id.reasons_artist_name)
    TextView artist_name;
    @Bind(R.id.reasons_artist_title)
    TextView artist_title;
    @Bind(R.id.reasons_autograph)
    ImageView autograph;
    @Bind(R.id.reasons_image)
    ImageView reasons_image;

    Context context;



    /**
     * ButterKnife.bind must run here, before the adapter reads any of the bound fields.
     */
    public ReasonsItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
