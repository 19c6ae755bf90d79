/*
 * Builds the carousel pages of author cells for a ViewPager: each page lays out one array from
 * groups side by side. A null entry keeps an empty slot. Each filled cell shows the author's name
 * and photo and sends taps to onAuthorClick. BlogbyAuthorsAdapter overrides onAuthorClick to
 * refresh its own screen instead of opening a new one.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.AuthorsResultVO;
import br.com.zalvolio.ame.views.BlogByAuthor;
import br.com.zalvolio.ame.views.fragments.Blog;

/**
 * Páginas do carrossel de autores, três por página (as posições vazias ficam invisíveis).
 * Tocar num autor abre o BlogByAuthor dele.
 */
public class BlogAuthorsAdapter extends PagerAdapter {

    protected Context context;
    /**
     * One array per page; a null element is an empty slot.
     */
    private List<AuthorsResultVO.Author[]> groups;
    protected Blog blog;

    public BlogAuthorsAdapter(Context context, List<AuthorsResultVO.Author[]> groups, Blog blog) {
        this.context = context;
        this.groups = groups;
        this.blog = blog;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem returns is the page view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is built anew on every instantiate and removed in destroyItem; no view is
        // reused.
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        for (final AuthorsResultVO.Author author : groups.get(position)) {
            // Inflated with the page as parent but not attached, so the cell gets layout params
            // from the page, and then it is added explicitly.
            View cell = LayoutInflater.from(context).inflate(R.layout.item_author, page, false);
            page.addView(cell);
            if (author == null) {
                // INVISIBLE rather than GONE, so the empty slot still takes its space and the
                // other cells keep their places.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            ((TextView) cell.findViewById(R.id.nomeAutor)).setText(author.nome);
            // Without an image URL no load is made, and the image view keeps what the layout gives
            // it.
            if (author.imgIndex != null && !author.imgIndex.isEmpty()) {
                Picasso.with(context).load(author.imgIndex).placeholder(R.drawable.placeholder).into((ImageView) cell.findViewById(R.id.imagem));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAuthorClick(author);
                }
            });
        }
        // The PagerAdapter contract: the page must be added to the container and returned as its
        // key.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Protected so that a subclass can replace the action; this version starts BlogByAuthor with
     * the author's profile fields and id as extras.
     */
    protected void onAuthorClick(AuthorsResultVO.Author author) {
        Intent intent = new Intent(context, BlogByAuthor.class);
        intent.putExtra("nome", author.nome);
        intent.putExtra("foto", author.imgIndex);
        intent.putExtra("titulo", author.tituloblog);
        intent.putExtra("quem_sou", author.quemsoueu);
        intent.putExtra("meu_diagnostico", author.meudiagnostico);
        intent.putExtra("coisas_que_eu_gosto", author.coisasquegosto);
        intent.putExtra("contato", author.contato);
        intent.putExtra("id_author", author.id);
        context.startActivity(intent);
    }
}
