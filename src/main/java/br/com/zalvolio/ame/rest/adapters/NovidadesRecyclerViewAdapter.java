/*
 * Feeds a RecyclerView from the Novidades posts, using the shared item_demo_01 row, and shows each
 * post's source where the other lists show an author or category. A tap on a row's item view
 * starts BlogActivityView with the post's fields and the label "Novidades". The adapter keeps the
 * caller's list, not a copy, and counts it on each getItemCount.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.NovidadesResultVO;
import br.com.zalvolio.ame.views.BlogActivityView;

/**
 * Lista os posts (Novidades). Tocar num post abre o BlogActivityView.
 */
public class NovidadesRecyclerViewAdapter extends RecyclerView.Adapter<NovidadesRecyclerViewAdapter.ListItemViewHolder> {

    private List<NovidadesResultVO.ResultsListItem> items;
    private Context context;

    public NovidadesRecyclerViewAdapter(Context context, List<NovidadesResultVO.ResultsListItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_demo_01, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {
        NovidadesResultVO.ResultsListItem tema = items.get(i);
        // The source field fills the author slot; a null source leaves that view empty.
        holder.autor.setText(tema.fonte);
        holder.titulo.setText(tema.titulo);
        holder.data.setText(tema.dataPublicacao);
        // A load is started only for a non-empty URL, with the placeholder shown meanwhile.
        if (tema.imagemPost != null && !tema.imagemPost.isEmpty()) {
            Picasso.with(holder.imagem.getContext()).load(tema.imagemPost).placeholder(R.drawable.placeholder).into(holder.imagem);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner, so that the holder reads the current items list when clicked.
     */
    class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView autor;
        TextView titulo;
        TextView data;
        ImageView imagem;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            autor = (TextView) itemView.findViewById(R.id.authorPost);
            titulo = (TextView) itemView.findViewById(R.id.titulo);
            data = (TextView) itemView.findViewById(R.id.data);
            imagem = (ImageView) itemView.findViewById(R.id.imagem);
            // Only the item view inside the row is clickable.
            itemView.findViewById(R.id.item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken when the tap happens, so it follows any moves made since
            // binding.
            NovidadesResultVO.ResultsListItem tema = items.get(getAdapterPosition());
            Intent intent = new Intent(context, BlogActivityView.class);
            intent.putExtra("titulo", tema.titulo);
            intent.putExtra("conteudo", tema.conteudo);
            intent.putExtra("imagem", tema.imagemPost);
            // The same key as in the other post adapters, with this list's own label.
            intent.putExtra("type_blog", "Novidades");
            intent.putExtra("url_amigavel", tema.linkAmigavel);
            intent.putExtra("id", tema.id);
            // The source is sent here too, and a null one becomes "".
            intent.putExtra("fonte", tema.fonte == null ? "" : tema.fonte);
            context.startActivity(intent);
        }
    }
}
