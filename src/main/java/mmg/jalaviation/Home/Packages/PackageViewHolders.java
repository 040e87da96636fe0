/*
 * Looks up one package cell's name, photo, type and time views once, when the holder is created,
 * so that PackageRecyclerViewAdapter can fill them on every bind without searching again.
 */
package mmg.jalaviation.Home.Packages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mmg.jalaviation.R;

public class PackageViewHolders extends RecyclerView.ViewHolder{

    public TextView packageName;
    public ImageView packagePhoto;
    public TextView packageType;
    public TextView packageTime;

    /**
     * Each casted view must exist in recyclerview_cell_package with a matching type, or the
     * adapter fails when it first binds the cell.
     */
    public PackageViewHolders(View itemView) {
        super(itemView);

        packageName = (TextView) itemView.findViewById(R.id.package_name);
        packagePhoto = (ImageView) itemView.findViewById(R.id.package_photo);
        packageType = (TextView) itemView.findViewById(R.id.package_type);
        packageTime = (TextView) itemView.findViewById(R.id.package_time);
    }

}
