/*
 * Binds each Packages item to a package cell, using the views that PackageViewHolders looks up. It
 * sizes the photo to keep the image's aspect ratio at the list width, shows the name for the app's
 * locale and a type label taken from the application-wide type list, and loads the image with
 * Glide. Tapping a cell opens PackageDetailActivity with that package's id.
 */
package mmg.jalaviation.Home.Packages;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.Packages;
import mmg.jalaviation.Object.PackagesDetails;
import mmg.jalaviation.R;

public class PackageRecyclerViewAdapter extends RecyclerView.Adapter<PackageViewHolders> {

    private List<Packages> packages;
    private Context context;
    /**
     * Width in pixels that every photo is scaled to fill; the caller must pass the list's real
     * width or the photo heights come out wrong.
     */
    private int recyclerviewWidht;

    public PackageRecyclerViewAdapter(Context context, List<Packages> packages, int recyclerviewWidht){
        this.packages = packages;
        this.context = context;
        this.recyclerviewWidht = recyclerviewWidht;
    }

    @Override
    public PackageViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent; RecyclerView attaches it itself when the holder
        // is used.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_package, null);
        PackageViewHolders rcv = new PackageViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final PackageViewHolders holder, int position) {

        ViewGroup.LayoutParams params = holder.packagePhoto.getLayoutParams();
        // Height is the image's height-to-width ratio times the list width; for an 800×600 image
        // and a width of 1080 this gives 600/800 × 1080 = 810 px. The cast to double makes the
        // division fractional.
        int height = (int) ((packages.get(position).getImage_height() / ((double) packages.get(position).getImage_width())) * recyclerviewWidht);
        params.height = height;
        holder.packagePhoto.setLayoutParams(params);

        // The locale code comes from a string resource, so it follows the device language through
        // the resource system and is matched against each detail's locale_id.
        String locale = context.getString(R.string.locale);
        // If several details share the locale, the last one wins; if none match, the name is empty.
        holder.packageName.setText("");
        for (PackagesDetails temp : packages.get(position).getPackage_details()){
            if (temp.getLocale_id().equals(locale)){
                holder.packageName.setText(temp.getName());
            }
        }

        // Only works while the application class is GlobalVariable, which holds the shared package
        // types and the time formatter.
        GlobalVariable globalVariable = (GlobalVariable) this.context.getApplicationContext();
        List<PackageTypes> packageTypes = globalVariable.packageTypes;
        for (int i = 0; i < packageTypes.size(); i++ ){
            // The label joins the names of the matching type's first two details with "‧", so
            // every matching type needs at least two details.
            if (this.packages.get(position).getType_id() == packageTypes.get(i).getId()){
                String typeNamePair = packageTypes.get(i)
                                        .getPackage_type_details().get(0).getName()
                                        + "‧"
                                        + packageTypes.get(i)
                                        .getPackage_type_details().get(1).getName();
                holder.packageType.setText(typeNamePair);
            }
        }


        // The posted value is turned into display text by GlobalVariable.timeLeftSincDate.
        holder.packageTime.setText(globalVariable.timeLeftSincDate(packages.get(position).getPosted()));

        // skipMemoryCache makes each bind skip Glide's memory cache, and dontAnimate shows the
        // image without a transition.
        Glide.with(context)
                .load(packages.get(position).getImage_url())
                .skipMemoryCache(true)
                .dontAnimate()
                .into(holder.packagePhoto);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PackageDetailActivity.class);
                // The position is read at click time with getAdapterPosition, not the bound
                // position, because the holder is reused and items can move after binding.
                i.putExtra("package_id", packages.get(holder.getAdapterPosition()).getId());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.packages.size();
    }
}
