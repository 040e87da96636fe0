/*
 * Holds the two name labels and the background layout of one pull-down row for the adapter to
 * fill. The constructor registers the holder as the row's click listener, which shows a toast with
 * the row's position.
 */
package mmg.jalaviation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PullDownViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Public so the adapter can set the text and selection state directly.
     */
    public TextView engName;
    public TextView chiName;
    public RelativeLayout backgroungView;
    public PullDownViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        engName = (TextView)itemView.findViewById(R.id.pull_down_item_eng_name);
        chiName = (TextView)itemView.findViewById(R.id.pull_down_item_chi_name);
        backgroungView = (RelativeLayout) itemView.findViewById(R.id.pull_down_item_background_view);
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(v.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}
