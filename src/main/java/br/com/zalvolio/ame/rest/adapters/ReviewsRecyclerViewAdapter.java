/*
 * Fills a list with reviews of a place, with each row showing the reviewer's name and the review
 * text from a PoiResultVO.Review. Rows have no click handling, and binding only copies the two
 * strings into the views the holder found.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;

import java.util.List;

public class ReviewsRecyclerViewAdapter extends RecyclerView.Adapter<ReviewsRecyclerViewAdapter.ListItemViewHolder> {

    private List<PoiResultVO.Review> items;
    private Context context;
    /**
     * Holds the last bound review; nothing reads it outside onBindViewHolder.
     */
    PoiResultVO.Review tema;

    public ReviewsRecyclerViewAdapter(Context context, List<PoiResultVO.Review> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_review, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {

        tema = items.get(i);


        holder.nomeReview.setText(tema.name);
        holder.msgReview.setText(tema.review);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView nomeReview;
        TextView msgReview;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's context with the row's context, although nothing in this
            // adapter reads it.
            context = itemView.getContext();
            nomeReview = (TextView) itemView.findViewById(R.id.nomeReview);
            msgReview = (TextView) itemView.findViewById(R.id.msg_review);


        }
    }
}
