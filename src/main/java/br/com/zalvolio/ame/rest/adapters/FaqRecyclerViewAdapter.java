/*
 * Shows FAQ questions in a list and opens an alert with the answer when a question is tapped,
 * through Utils.showAlert. The row index is stored as the question view's tag at bind time and
 * read back in the listener to fetch the item.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.FaqResultVO;
import br.com.zalvolio.ame.utils.Utils;

import java.util.List;

public class FaqRecyclerViewAdapter extends RecyclerView.Adapter<FaqRecyclerViewAdapter.ListItemViewHolder> {

    private List<FaqResultVO.ResultsListItem> items;
    private Context context;
    /**
     * Holds the item last bound or tapped. The click listener reloads it from items so that the
     * alert shows the tapped row's answer.
     */
    FaqResultVO.ResultsListItem tema;

    public FaqRecyclerViewAdapter(Context context, List<FaqResultVO.ResultsListItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_faq, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {
        tema = items.get(i);
        holder.question.setText(tema.question);
        // The tag is the index the listener uses to choose which answer to show; a recycled holder
        // gets a new tag and a new listener on each bind.
        holder.question.setTag(i);

        holder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                tema = items.get(position);

                Utils.showAlert(context, "", tema.answer);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView question;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Only the question view is looked up, since the answer appears in the alert and not
            // in the row.
            question = (TextView) itemView.findViewById(R.id.question);
        }
    }
}
