/*
 * Shows sharing posts in a staggered grid, sizing each photo to the grid width by its own aspect
 * ratio and turning null list entries into a full-width progress row. The constructor hooks a
 * scroll listener onto the given RecyclerView. When the furthest visible position across all spans
 * nears the end of the list, it calls the load-more listener once and sets isLoading, and the
 * caller must call setLoaded before the next call can fire. The list is kept by reference, so the
 * caller changes it in place and notifies. Tapping a post opens SharingDetailActivity with that
 * post's id.
 */
package mmg.jalaviation.Home.Sharings;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.OnLoadMoreListener;
import mmg.jalaviation.R;

public class SharingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private int recyclerviewWidht;
    private List<Sharings> sharings;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    /**
     * With a threshold of 1 the load fires once the last item shows: with 20 items and position 19
     * visible, 20 <= 19 + 1 holds.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private int[] lastPositions;

    public SharingRecyclerViewAdapter(Context context, List<Sharings> sharings, int recyclerviewWidht, RecyclerView recyclerView){
        this.sharings = sharings;
        this.context = context;
        this.recyclerviewWidht = recyclerviewWidht;

        // The RecyclerView must already have a StaggeredGridLayoutManager set before this adapter
        // is built, or the cast throws.
        final StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();

                // Allocated on the first scroll with one slot per span, then reused on every later
                // scroll.
                if (lastPositions == null){
                    lastPositions = new int[linearLayoutManager.getSpanCount()];
                }

                linearLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span ends at its own position, so the largest one is taken: spans reporting
                // 17 and 18 give 18.
                lastVisibleItem = 0;
                for (int i = 0; i < lastPositions.length; i++) {
                    if (lastPositions[i] > lastVisibleItem) {
                        lastVisibleItem = lastPositions[i];
                    }
                }

                // isLoading blocks further calls while a load runs; it is set even when no
                // listener is registered, and only setLoaded clears it.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_sharing, null);
            holder = new SharingViewHolders(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SharingViewHolders){
            ViewGroup.LayoutParams params = ((SharingViewHolders) holder).sharingPhoto.getLayoutParams();
            // Height follows the image's aspect ratio at the full width passed in: an 800-wide,
            // 600-high image at width 400 gives 0.75 * 400 = 300.
            params.height = (int) ((double)sharings.get(position).getImage_height() / (double)sharings.get(position).getImage_width() * recyclerviewWidht);
            ((SharingViewHolders) holder).sharingPhoto.setLayoutParams(params);

            GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
            RelativeLayout.LayoutParams userIconParams = (RelativeLayout.LayoutParams) ((SharingViewHolders) holder).sharingUserIcon.getLayoutParams();
            // Puts the user icon's top edge 19 above the photo's bottom, so with a 300 photo the
            // margin is 281 and the icon overlaps the photo.
            userIconParams.topMargin = (int) ((double)sharings.get(position).getImage_height() / (double)sharings.get(position).getImage_width() * recyclerviewWidht) - 4 - 15;
            ((SharingViewHolders) holder).sharingUserIcon.setLayoutParams(userIconParams);

            Glide.with(context).load(sharings.get(position).getCreate_user().getPictureURL()).skipMemoryCache(true).dontAnimate().into(((SharingViewHolders) holder).sharingUserIcon);
            ((SharingViewHolders) holder).sharingUser.setText(sharings.get(position).getCreate_user().getUsername());
            ((SharingViewHolders) holder).sharingCaption.setText(sharings.get(position).getCaption());
            // The type label is cleared first so a recycled cell shows nothing when no type id
            // matches; a match needs at least two detail entries, joined by a dot, and a later
            // match overwrites an earlier one.
            List<SharingTypes> sharingTypes = globalVariable.sharingTypes;
            ((SharingViewHolders) holder).sharingType.setText("");
            for (int i = 0; i < sharingTypes.size(); i++){
                if (sharings.get(position).getType_id() == sharingTypes.get(i).getId()){
                    ((SharingViewHolders) holder).sharingType.setText(sharingTypes.get(i).getSharing_type_details().get(0).getName() + "‧" + sharingTypes.get(i).getSharing_type_details().get(1).getName());
                }
            }
            ((SharingViewHolders) holder).sharingTime.setText(globalVariable.timeLeftSincDate(sharings.get(position).getPosted()));

            // A count of zero leaves the text empty; 1 gives "1 like" and 3 gives "3 likes".
            String likeString = "";
            if (sharings.get(position).getUsers_count() == 1){
                likeString = sharings.get(position).getUsers_count() + " like";
            } else if (sharings.get(position).getUsers_count() > 1){
                likeString = sharings.get(position).getUsers_count() + " likes";
            }

            ((SharingViewHolders) holder).sharingLikes.setText(likeString);

            // The modified value is appended as a query string, so an edited image gets a new URL
            // and is not served from an older cached load.
            Glide.with(context).load(sharings.get(position).getImage_url() + "?" + sharings.get(position).getModified()).skipMemoryCache(true).dontAnimate().into(((SharingViewHolders) holder).sharingPhoto);

            holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row that is being removed has no position and opens nothing.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent i = new Intent(context, SharingDetailActivity.class);
                        // Reads the position at click time rather than the bound one, so the right
                        // post opens after items shift.
                        i.putExtra("sharing_id", sharings.get(holder.getAdapterPosition()).getId());
                        context.startActivity(i);
                    }
                }
            );
        } else {
            // Loading row: full span stretches the progress bar across every column instead of one
            // cell.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ((LoadingViewHolder) holder).itemView.getLayoutParams();
            layoutParams.setFullSpan(true);

            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return sharings.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row, so the caller adds null to show the spinner and
        // removes it when the data arrives.
        return sharings.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Lets the scroll listener fire the next load; call it after the new page is in the list.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
