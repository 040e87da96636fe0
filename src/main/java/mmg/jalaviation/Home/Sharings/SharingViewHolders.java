/*
 * Holds the views of one sharing cell, found by id once when the holder is built, so
 * SharingRecyclerViewAdapter can set text, images and sizes on each bind without searching the
 * view tree again.
 */
package mmg.jalaviation.Home.Sharings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mmg.jalaviation.R;

public class SharingViewHolders extends RecyclerView.ViewHolder{
    public TextView sharingUser;
    public ImageView sharingPhoto;
    public TextView sharingCaption;
    public ImageView sharingUserIcon;
    public TextView sharingType;
    public TextView sharingTime;
    public TextView sharingLikes;

    /**
     * A field stays null if the inflated layout lacks its id.
     */
    public SharingViewHolders(View itemView) {
        super(itemView);
        sharingUser = (TextView) itemView.findViewById(R.id.sharing_user);
        sharingPhoto = (ImageView) itemView.findViewById(R.id.sharing_photo);
        sharingCaption = (TextView) itemView.findViewById(R.id.sharing_caption);
        sharingUserIcon = (ImageView) itemView.findViewById(R.id.sharing_user_icon);
        sharingType = (TextView) itemView.findViewById(R.id.sharing_type);
        sharingTime = (TextView) itemView.findViewById(R.id.sharing_time);
        sharingLikes = (TextView) itemView.findViewById(R.id.sharing_like);
    }
}
