package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;

import java.util.List;

import br.com.zalvolio.ame.rest.AuthorsResultVO;
import br.com.zalvolio.ame.views.BlogByAuthor;

/**
 * O carrossel de autores dentro do BlogByAuthor: tocar noutro autor troca o cabeçalho e os posts.
 */
public class BlogbyAuthorsAdapter extends BlogAuthorsAdapter {

    private BlogByAuthor blogByAuthor;

    public BlogbyAuthorsAdapter(Context context, List<AuthorsResultVO.Author[]> groups, BlogByAuthor blogByAuthor) {
        super(context, groups, null);
        this.blogByAuthor = blogByAuthor;
    }

    @Override
    protected void onAuthorClick(AuthorsResultVO.Author author) {
        blogByAuthor.updateAuthorHeader(author);
        blogByAuthor.requestBlogPosts(1, false, author.id);
    }
}
