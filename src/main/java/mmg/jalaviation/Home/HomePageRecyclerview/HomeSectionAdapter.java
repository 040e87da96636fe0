/*
 * Feeds the home screen's sectioned list: an optional section of mobile ads, then package types,
 * then sharing types, all read from the three lists passed to the constructor. Every call checks
 * mobileAds.size() > 0 again to decide whether the ad section exists. When ads are present, the
 * count, header and item methods shift section numbers by one, so packages are section 1 with ads
 * and section 0 without. Package and sharing headers show a title that opens the matching list
 * screen. Items render through HomeItemViewHolder and on tap open a browser, a detail screen or a
 * list screen. The lists are held by reference, so click handlers read whatever they hold at tap
 * time.
 */
package mmg.jalaviation.Home.HomePageRecyclerview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

import mmg.jalaviation.Events.EventDetailActivity;
import mmg.jalaviation.Home.Packages.PackageActivity;
import mmg.jalaviation.Home.Packages.PackageDetailActivity;
import mmg.jalaviation.Home.Sharings.SharingActivity;
import mmg.jalaviation.Object.MobileAds;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.R;

public class HomeSectionAdapter extends SectionedRecyclerViewAdapter<HomeHeaderViewHolder, HomeItemViewHolder, HomeFooterViewHolder> {

    public static final String TAG = "ListMultiNormalAdapter";
    protected Context context = null;

    protected List<PackageTypes> packageTypes;
    protected List<SharingTypes> sharingTypes;
    /**
     * These are the titles for the package and sharing headers, indexed 0 and 1; the ad section
     * has no entry here and gets an empty, zero-height header.
     */
    protected String[] sectionNameArray = new String[]{
            "d-eScape choices　旅遊精選", "d-eScape sharing　渴・分享"
    };
    protected List<MobileAds> mobileAds;
    public HomeSectionAdapter(Context context,List<MobileAds> mobileAds,List<PackageTypes> package_Type,List<SharingTypes> sharingTypes) {

        this.context=context;
        this.packageTypes=package_Type;
        this.sharingTypes=sharingTypes;
        this.mobileAds=mobileAds;

    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: 3 ads, 4 package types and 2 sharing types give counts 3, 4 and 2 for sections
        // 0 to 2, and with no ads the same lists give 4 and 2 for sections 0 and 1. Any other
        // section number returns 0.
        int count=0;
        if(mobileAds.size()>0){
            switch (section){
                case 0:
                    count=mobileAds.size();
                    break;
                case 1:
                    count=packageTypes.size();
                    break;
                case 2:
                    count=sharingTypes.size();
                    break;
            }

        }else{
            switch (section){
                case 0:
                    count=packageTypes.size();
                    break;
                case 1:
                    count=sharingTypes.size();
                    break;
            }
        }
        return count;
    }

    @Override
    protected int getSectionCount() {
        // This must agree with the section mapping in getItemCountForSection and in the bind
        // methods: 3 sections with ads, 2 without.
        return mobileAds.size()>0?3:2;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected HomeHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
        view =getLayoutInflater().inflate(R.layout.recyclerview_cell_home_section_header, parent, false);

        return new HomeHeaderViewHolder(view);
    }

    @Override
    protected HomeFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view;
        view =getLayoutInflater().inflate(R.layout.recyclerview_cell_home_section_footer, parent, false);

        return new HomeFooterViewHolder(view);
    }

    @Override
    protected HomeItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        view =getLayoutInflater().inflate(R.layout.recyclerview_cell_home, parent, false);

        // The adapter's context is passed in so the holder's constructor can create its thumbnail
        // ImageView.
        return new HomeItemViewHolder(context,view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HomeHeaderViewHolder holder, final int section) {
        if(mobileAds.size()>0){
            if(section==0){
                // An empty title with height 0 collapses the ad section's header, so the ads sit
                // at the top with no title bar.
                holder.render("",0);
            }else if(section==1){
                // 32 dp is converted to pixels with rounding: at density 2.0, 32 * 2.0 + 0.5 =
                // 64.5, cast down to 64 px; at 1.5 it gives 48.5, so 48 px.
                float dpValue = 32;
                final float scale = context.getResources().getDisplayMetrics().density;
                int size = (int) (dpValue * scale + 0.5f);
                holder.render(sectionNameArray[0],size);
                // Tapping the header opens the package list with no id extra, unlike item taps,
                // which pass one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PackageActivity.class);
                        context.startActivity(i);
                    }
                });
            }else if(section==2){
                float dpValue = 32;
                final float scale = context.getResources().getDisplayMetrics().density;
                int size = (int) (dpValue * scale + 0.5f);
                holder.render(sectionNameArray[1],size);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, SharingActivity.class);
                        context.startActivity(i);
                    }
                });
            }
        }else{
            // Without ads the section number indexes sectionNameArray directly, so only sections 0
            // and 1 are valid here.
            float dpValue = 32;
            final float scale = context.getResources().getDisplayMetrics().density;
            int size = (int) (dpValue * scale + 0.5f);
            holder.render(sectionNameArray[section],size);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // section is captured as final at bind time, so the screen this header opens
                    // is fixed for this binding.
                    if(section==0){
                        Intent i = new Intent(context, PackageActivity.class);
                        context.startActivity(i);
                    }else{
                        Intent i = new Intent(context, SharingActivity.class);
                        context.startActivity(i);
                    }

                }
            });
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(HomeFooterViewHolder holder, int section) {
        // Labels are one-based, so section 1 is shown as "Footer 2".
        holder.render("Footer " + (section + 1));
    }

    @Override
    protected void onBindItemViewHolder(HomeItemViewHolder holder, final int section, final int position) {
        if(mobileAds.size()>0){
            if(section==0){
                // The literal string "null" marks an ad without video and sends it to the image
                // branch; any other value, a Java null included, is treated as a video URL.
                if(!"null".equals(mobileAds.get(position).getVideo_url())){
                    // The image URL gets "?" plus the modified value appended, so it changes
                    // whenever the ad is modified and Glide loads the new picture instead of a
                    // cached one; for example, a URL ending in a.jpg with modified value 5 becomes
                    // a.jpg?5.
                    holder.renderVideoBanner("",mobileAds.get(position).getImage_url()+"?"+mobileAds.get(position).getModified(),mobileAds.get(position).getVideo_url(),context,position);
                    // Video ads respond through the Learn more button. Image ads make the whole
                    // row clickable instead, so a row reused from one loses that click.
                    holder.itemView.setOnClickListener(null);
                    holder.learnMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The hyperlink type picks the target: "external" opens the link in a
                            // browser, "highlights" opens an event and "choices" a package, with
                            // the value parsed as the numeric id. Any other type does nothing, and
                            // a non-numeric value throws NumberFormatException on tap.
                            if(mobileAds.get(position).getHyperlink_type().equals("external")){
                                String urlStr = mobileAds.get(position).getHyperlink_value().replace("HTTPS", "https");
                                Intent  browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                                context.startActivity(browserIntent);
                            }else if(mobileAds.get(position).getHyperlink_type().equals("highlights")){
                                Intent i = new Intent(context, EventDetailActivity.class);
                                i.putExtra("event_id",Integer.parseInt(mobileAds.get(position).getHyperlink_value()));
                                context.startActivity(i);
                            }else if(mobileAds.get(position).getHyperlink_type().equals("choices")) {
                                Intent i = new Intent(context, PackageDetailActivity.class);
                                i.putExtra("package_id",Integer.parseInt(mobileAds.get(position).getHyperlink_value()));
                                context.startActivity(i);
                            }

                        }
                    });
                }else {
                    holder.render("",mobileAds.get(position).getImage_url()+"?"+mobileAds.get(position).getModified()
                            ,context,position);
                    // Image ads make the whole row the tap target and route by hyperlink type
                    // exactly as the video button does.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mobileAds.get(position).getHyperlink_type().equals("external")){
                                String urlStr = mobileAds.get(position).getHyperlink_value().replace("HTTPS", "https");
                                Intent  browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                                context.startActivity(browserIntent);
                            }else if(mobileAds.get(position).getHyperlink_type().equals("highlights")){
                                Intent i = new Intent(context, EventDetailActivity.class);
                                i.putExtra("event_id",Integer.parseInt(mobileAds.get(position).getHyperlink_value()));
                                context.startActivity(i);
                            }else if(mobileAds.get(position).getHyperlink_type().equals("choices")) {
                                Intent i = new Intent(context, PackageDetailActivity.class);
                                i.putExtra("package_id",Integer.parseInt(mobileAds.get(position).getHyperlink_value()));
                                context.startActivity(i);
                            }
                        }
                    });
                }
            }
            if(section==1){
                // Each package type needs at least two detail entries, because the first two names
                // are joined on separate lines as the row title; with fewer entries the bind
                // throws IndexOutOfBoundsException.
                holder.render(packageTypes.get(position).getPackage_type_details().get(0).getName()+"\n"+packageTypes.get(position).getPackage_type_details().get(1).getName()
                        ,packageTypes.get(position).getImage_url(),context,position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PackageActivity.class);
                        // Item taps pass the type's id under "id", which the header tap leaves
                        // out.
                        i.putExtra("id",packageTypes.get(position).getId());
                        context.startActivity(i);
                    }
                });
            }
            if(section==2){
                // Sharing types follow the same two-name rule as package types.
                holder.render(sharingTypes.get(position).getSharing_type_details().get(0).getName()+"\n"+sharingTypes.get(position).getSharing_type_details().get(1).getName()
                        ,sharingTypes.get(position).getImage_url(),context,position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, SharingActivity.class);
                        i.putExtra("id",sharingTypes.get(position).getId());
                        context.startActivity(i);
                    }
                });
            }
        }else{
            // Without ads, the package and sharing sections move up to 0 and 1; otherwise their
            // binding is the same as for sections 1 and 2 above.
            if(section==0){
                holder.render(packageTypes.get(position).getPackage_type_details().get(0).getName()+"\n"+packageTypes.get(position).getPackage_type_details().get(1).getName()
                        ,packageTypes.get(position).getImage_url(),context,position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PackageActivity.class);

                        i.putExtra("id",packageTypes.get(position).getId());

                        context.startActivity(i);
                    }
                });
            }
            if(section==1){
                holder.render(sharingTypes.get(position).getSharing_type_details().get(0).getName()+"\n"+sharingTypes.get(position).getSharing_type_details().get(1).getName()
                        ,sharingTypes.get(position).getImage_url(),context,position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, SharingActivity.class);
                        i.putExtra("id",sharingTypes.get(position).getId());
                        context.startActivity(i);
                    }
                });
            }
        }


    }




}
