/*
 * Caches the child views of one row in a RecyclerView list of chosen packages, so an adapter can
 * fill them without searching the layout again. The constructor finds each view once and makes the
 * holder the row's click listener. A click shows a short toast with the row's position.
 */
package mmg.jalaviation.User.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;

import mmg.jalaviation.R;

public class MyChoicesViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView packageName;
    public ImageView packagePhoto;
    public TextView packagePrice;
    public SwipeLayout swipeLayout;
    public TextView packageDelete;
    public TextView packageType;
    public TextView packageTime;


    public MyChoicesViewHolders(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        packageName = (TextView) itemView.findViewById(R.id.mychoices_name);
        packagePhoto = (ImageView) itemView.findViewById(R.id.mychoices_photo);
        packagePrice = (TextView) itemView.findViewById(R.id.mychoices_price);
        // The swipe layout wraps the row so the delete view can be revealed by swiping. No
        // listener is set on the delete view here.
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.mychoice_swipe);
        packageDelete = (TextView) itemView.findViewById(R.id.mychoices_swipe_view_delete);
        packageType = (TextView) itemView.findViewById(R.id.mychoices_type);
        packageTime = (TextView) itemView.findViewById(R.id.mychoices_time);
    }

    @Override
    public void onClick(View view) {
        // getPosition is read at click time, so the number shown matches the row's current place
        // even after the holder is recycled.
        Toast.makeText(view.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }

}
