/*
 * Shows supporters as rows with a name and a logo that Picasso loads from each item's logo
 * address. A tapped row opens the supporter's url in an app that can view it. Unlike the other
 * lists here, the holder itself is the click listener and finds its item through
 * getAdapterPosition, so bind stores no index tag.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.SupporterResultVO;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SupporterRecyclerViewAdapter extends RecyclerView.Adapter<SupporterRecyclerViewAdapter.ListItemViewHolder> {

    private List<SupporterResultVO.ResultsListItem> items;
    private Context context;
    /**
     * Written on every bind; the click path reads from items instead.
     */
    SupporterResultVO.ResultsListItem tema;

    public SupporterRecyclerViewAdapter(Context context, List<SupporterResultVO.ResultsListItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_supporter, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {

        tema = items.get(i);
        // The logo string is parsed as a URI and handed straight to Picasso, which fetches it into
        // the row's ImageView.
        Uri imgUri = Uri.parse(tema.logo);

        holder.name_logo.setText(tema.name);
        Picasso.with(holder.logo.getContext()).load(imgUri).into(holder.logo);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Index Table
        TextView name_logo;
        ImageView logo;

        //Options Table
        RelativeLayout all_cell;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            name_logo = (TextView) itemView.findViewById(R.id.name_logo);
            logo = (ImageView) itemView.findViewById(R.id.logo);

            all_cell = (RelativeLayout) itemView.findViewById(R.id.all_cell);
            // One listener per holder, set when the holder is created, covers the whole cell and
            // keeps working after recycling.
            all_cell.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (v.equals(all_cell)) {
                // getAdapterPosition gives the row's current position. It returns NO_POSITION
                // while the layout is changing, and then the tap opens nothing.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SupporterResultVO.ResultsListItem clicked = items.get(position);
                String url = clicked.url;
                // ACTION_VIEW with the parsed url lets the system choose an app that handles it,
                // such as a browser for an http address.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        }
    }
}
