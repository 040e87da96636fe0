/*
 * Holds the child views of one row in a list of liked sharing entries. Each view is found once
 * when the row is inflated, so an adapter can bind data straight into the public fields. The
 * holder listens for clicks on the whole row and answers with a short toast giving the row's
 * position.
 */
package mmg.jalaviation.User.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;

import mmg.jalaviation.R;

public class MyLikedViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView sharingUser;
    public ImageView sharingPhoto;
    public TextView sharingCaption;
    public TextView sharingType;
    public TextView sharingTime;
    public ImageView sharingUserIcon;
    public TextView sharingLike;
    public SwipeLayout swipeLayout;
    public TextView sharingDelete;

    public MyLikedViewHolders(View itemView) {
        super(itemView);

        // The whole row is the click target, so a tap anywhere on it that no child view handles
        // reaches onClick.
        itemView.setOnClickListener(this);

        sharingUser = (TextView) itemView.findViewById(R.id.liked_sharing_user);
        sharingPhoto = (ImageView) itemView.findViewById(R.id.liked_photo);
        sharingCaption = (TextView) itemView.findViewById(R.id.liked_sharing_caption);
        sharingType = (TextView) itemView.findViewById(R.id.liked_sharing_type);
        sharingTime = (TextView) itemView.findViewById(R.id.liked_sharing_time);
        sharingUserIcon = (ImageView) itemView.findViewById(R.id.liked_sharing_user_icon);
        sharingLike = (TextView) itemView.findViewById(R.id.liked_sharing_like);
        // findViewById returns null if an id is missing from the inflated layout. The layout for
        // this holder must contain every one of these ids with a matching view type, or binding
        // will fail later.
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.liked_swipe);
        sharingDelete = (TextView) itemView.findViewById(R.id.myliked_swipe_view_delete);
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }

}
