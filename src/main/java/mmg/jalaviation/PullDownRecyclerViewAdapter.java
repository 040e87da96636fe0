/*
 * Binds two parallel name arrays into pull-down menu rows and tracks a single selected position,
 * shown through the row background's selected state. Tapping a row stores its position and redraws
 * every row, so the previous selection clears. Each row's background is sized to three quarters of
 * the width passed to the constructor.
 */
package mmg.jalaviation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class PullDownRecyclerViewAdapter extends RecyclerView.Adapter<PullDownViewHolders> {
    private String[] engName;
    private String[] chiName;
    private Context context;
    private int selectIndex = -1;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int recyclerViewWidht;

    public PullDownRecyclerViewAdapter(Context context, String[] engName, String[] chiName, int recyclerViewWidht) {
        this.engName = engName;
        this.chiName = chiName;
        this.context = context;
        this.recyclerViewWidht = recyclerViewWidht;
    }

    @Override
    public PullDownViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_pull_down_menu, null);
        PullDownViewHolders rcv = new PullDownViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final PullDownViewHolders holder, final int position) {
        final ViewGroup.LayoutParams params = holder.backgroungView.getLayoutParams();
        ViewTreeObserver vto2 = holder.backgroungView.getViewTreeObserver();
        final RelativeLayout backgroundView = holder.backgroungView;
        // The width is applied after the next layout pass, and the listener removes itself on its
        // first call, so each bind adds one short-lived listener. With recyclerViewWidht 400 the
        // background becomes (int)(400 * 0.75) = 300.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backgroundView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                params.width = (int) (recyclerViewWidht * 0.75);
                backgroundView.setLayoutParams(params);
            }
        });

        // chiName must have at least as many entries as engName, because getItemCount uses
        // engName's length for both arrays.
        holder.engName.setText(engName[position]);
        holder.chiName.setText(chiName[position]);
        if(selectIndex == position) {
            backgroundView.setSelected(true);
        } else {
            backgroundView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not notify the adapter, so notifyDataSetChanged must be called afterwards for the new
     * selection to show.
     */
    public void setSelectIndex (int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getItemCount() {
        return this.engName.length;
    }
}
