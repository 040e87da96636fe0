package mmg.jalaviation.Home.Button;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mmg.jalaviation.R;

/**
 * An Adapter used for filling the answer list of a question with its options
 *
 * <p>
 * <ul>
 * <li> {@link #answer} answer list</li>
 * </ul>
 * <ul>
 * <li> {@link #onCreateViewHolder} prepares a {@link ButtonQuestionViewHolders} for proper binding with data</li>
 * </ul>
 * <ul>
 * <li> {@link #onBindViewHolder} binds the answer text and selection state to the {@link ButtonQuestionViewHolders}</li>
 * </ul>
 * </p>
 *
 * @see RecyclerView.Adapter
 */
public class ButtonQuestionRecyclerViewAdapter extends RecyclerView.Adapter<ButtonQuestionViewHolders> {
    private String[] answer;
    private Context context;
    /**
     * -1 means no option is highlighted. Only one row at a time can be highlighted.
     */
    private int selectIndex = -1;
    private SparseBooleanArray selectedItems;

    public ButtonQuestionRecyclerViewAdapter(Context context, String[] answer) {
        selectedItems = new SparseBooleanArray();
        this.answer = answer;
        this.context = context;
    }

    /*
        Inflate the recyclerview cell with its created xml
         */
    @Override
    public ButtonQuestionViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_* attributes on the cell's root.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_button_question, null);
        ButtonQuestionViewHolders rcv = new ButtonQuestionViewHolders(layoutView);
        return rcv;
    }

    /*
        Cell itemView for the ButtonQuestionViewHolders
         */
    @Override
    public void onBindViewHolder(ButtonQuestionViewHolders holder, final int position) {

        holder.answer.setText(answer[position]);

        // Both the row background and the text take the selected state, so the drawables can show
        // it.
        if(selectIndex == position){
            holder.selector.setSelected(true);
            holder.answer.setSelected(true);
        }else{
            holder.selector.setSelected(false);
            holder.answer.setSelected(false);
        }

        // A tap selects the position captured at bind time and redraws every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = position;

                notifyDataSetChanged();
            }
        });
    }

    /**
     * This only stores the index. The caller has to call notifyDataSetChanged to update the rows.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }



    @Override
    public int getItemCount() {
        // The row count is the number of options after the split.
        return answer.length;
    }


}
