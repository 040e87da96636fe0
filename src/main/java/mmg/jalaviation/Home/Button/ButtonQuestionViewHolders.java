package mmg.jalaviation.Home.Button;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mmg.jalaviation.R;

/**
 * A View Holder for the RecyclerView to set up the instances for the answer list.
 *
 * <p>
 * <ul>
 * <li> {@link #ButtonQuestionViewHolders} takes a cell view and finds its child views</li>
 * </ul>
 * <ul>
 * <li> {@link #answer} shows the answer text</li>
 * </ul>
 * <ul>
 * <li> {@link #selector} shows which option has been chosen</li>
 * </ul>
 * <ul>
 * <li> {@link #onClick} shows the position of the clicked cell</li>
 * </ul>
 * </p>
 *
 * @see RecyclerView.ViewHolder
 */

public class ButtonQuestionViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Holds the option text for one row.
     */
    public TextView answer;
    /**
     * The background view whose selected state marks the chosen option.
     */
    public RelativeLayout selector;

    public ButtonQuestionViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        // Both ids must exist in recyclerview_cell_button_question, otherwise the fields are null.
        selector = (RelativeLayout) itemView.findViewById(R.id.button_question_select_view);
        answer = (TextView) itemView.findViewById(R.id.button_question_answer);
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}
