/*
 * Shows a list of Reasons in a RecyclerView as one section: a header image stretched to the list's
 * height, then one row per reason, with no footer. The sectioned base adapter asks for section and
 * item counts, creates holders by inflating one layout per row kind, and calls the bind methods.
 * Item binding reads the list held since construction, sets text from it and loads two images from
 * the server URL kept by the application object.
 */
package mmg.jalaviation.Home.ReasonsPageRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Object.Reasons;
import mmg.jalaviation.R;

public class ReasonsSectionAdapter extends SectionedRecyclerViewAdapter<ReasonsHeaderViewHolder, ReasonsItemViewHolder, ReasonsFooterViewHolder> {

    protected Context context = null;
    protected List<Reasons> reasons;

    RecyclerView recyclerView;

    /**
     * The RecyclerView is kept so the header can read its height after layout.
     */
    public ReasonsSectionAdapter(Context context, List<Reasons> reasons, RecyclerView recyclerView) {
        this.context = context;
        this.reasons = reasons;
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // With a single section every reason falls in section 0, so the count is the whole list
        // size.
        return reasons.size();
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Returns false for the one section, so it has no footer row.
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected ReasonsHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = this.getLayoutInflater().inflate(R.layout.recyclerview_cell_reasons_section_header, parent, false);

        return new ReasonsHeaderViewHolder(view);
    }

    @Override
    protected ReasonsFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = this.getLayoutInflater().inflate(R.layout.recyclerview_cell_reasons_section_footer, parent, false);

        return new ReasonsFooterViewHolder(view);
    }

    @Override
    protected ReasonsItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.getLayoutInflater().inflate(R.layout.recyclerview_cell_reasons, parent, false);

        return new ReasonsItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ReasonsHeaderViewHolder holder, int section) {
        final ViewGroup.LayoutParams params = holder.reasons_header_image.getLayoutParams();
        final ImageView headerImage = holder.reasons_header_image;

        // Stretch the header image to the full RecyclerView height once layout is done
        ViewTreeObserver viewTreeObserver = headerImage.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once per bind; left in place it would
                // reset the height on every later layout pass.
                headerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                params.height = recyclerView.getHeight(); //height is ready
                headerImage.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(ReasonsFooterViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ReasonsItemViewHolder holder, int section, int position) {
        // Only section 0 exists, so position indexes the reasons list directly.
        holder.artist_name.setText(reasons.get(position).getArtist_name());
        holder.artist_title.setText(reasons.get(position).getArtist_title());

        // Lets the content TextView scroll its own text when the text is taller than the view.
        holder.content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // For example, <span class=em>Fly</span> becomes <B><big>Fly</big></b>, which
        // Html.fromHtml renders bold and larger.
        String content = reasons.get(position).getContent().replace("<span class=em>", "<B><big>").replace("</span>", "</big></b>");
        holder.content.setText(Html.fromHtml(content));

        // The cast requires the app's Application class to be GlobalVariable; each image URL is
        // ServerUrl, then /img/reason/, then the file name taken from the reason.
        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
        String Server_ReasonImg_URL = globalVariable.ServerUrl + "/img/reason/";


        // skipMemoryCache(true) bypasses Glide's memory cache for each load, and dontAnimate shows
        // the image without a fade-in.
        Glide.with(context).load(Server_ReasonImg_URL + reasons.get(position).getImage_mobile_url()).skipMemoryCache(true).dontAnimate().into(holder.reasons_image);
        Glide.with(context).load(Server_ReasonImg_URL + reasons.get(position).getImage_autograph_url()).skipMemoryCache(true).dontAnimate().into(holder.autograph);
    }
}
