/*
 * Keeps references to the child views of a single sharing row in a RecyclerView, so the adapter
 * can set text and images without searching the layout each time. All lookups happen once in the
 * constructor, which also makes the holder the row's click listener. A click shows a brief toast
 * with the position.
 */
package mmg.jalaviation.User.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;

import mmg.jalaviation.R;

public class MySharingViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView sharingUser;
    public ImageView sharingPhoto;
    public TextView sharingCaption;
    public TextView sharingType;
    public TextView sharingTime;
    public TextView sharingLike;
    public SwipeLayout swipeLayout;
    public TextView sharingDelete;

    public MySharingViewHolders(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        // The swipe layout is looked up first. The order does not matter, because each lookup
        // searches the same inflated row on its own.
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.myshare_swipe);
        sharingUser = (TextView) itemView.findViewById(R.id.mysharing_user);
        sharingPhoto = (ImageView) itemView.findViewById(R.id.mysharing_photo);
        sharingCaption = (TextView) itemView.findViewById(R.id.mysharing_caption);
        sharingType = (TextView) itemView.findViewById(R.id.mysharing_type);
        sharingTime = (TextView) itemView.findViewById(R.id.mysharing_time);
        sharingDelete = (TextView) itemView.findViewById(R.id.mysharing_swipe_view_delete);
        sharingLike = (TextView) itemView.findViewById(R.id.mysharing_like);
    }

    @Override
    public void onClick(View view) {
        // The toast takes its context from the clicked view, so the holder does not need to keep
        // an Activity reference.
        Toast.makeText(view.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}
