/*
 * Shows a list of blog posts that loads 70 more at a time as the user scrolls, a pager of author
 * cards in groups of three, and a category picker that narrows the list. onCreateView sets up the
 * list, the scroll listener and the category button, then starts the first post request and the
 * author request together. Every post callback changes the shared items list and then calls
 * notifyDataSetChanged. categoriaSelecionada is set only from the category dialog, and it decides
 * whether load-more goes to requestPerCategory or to requestBlog. Category labels and ids are kept
 * in two parallel caches after the first successful fetch.
 */
package br.com.zalvolio.ame.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.AuthorsResultVO;
import br.com.zalvolio.ame.rest.BlogCategoriesResultVO;
import br.com.zalvolio.ame.rest.BlogResultVO;
import br.com.zalvolio.ame.rest.adapters.BlogAuthorsAdapter;
import br.com.zalvolio.ame.rest.adapters.BlogRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.EndlessRecyclerOnScrollListener;
import br.com.zalvolio.ame.utils.ProgressPageIndicator;
import br.com.zalvolio.ame.utils.Utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Blog extends Fragment {
    Fragment fragment;
    View rootView;
    /**
     * Built over items. Every callback that changes items must call notifyDataSetChanged on it, or
     * the rows will not match the list.
     */
    BlogRecyclerViewAdapter adapter;
    BlogAuthorsAdapter authors_adapter;
    RecyclerView recyclerView;
    List<BlogResultVO.ResultsListItem> items;
    /**
     * Labels shown in the category dialog, kept in the same order as positionCache, which holds
     * each category's id. Both stay null until a category request succeeds. After that, the button
     * reuses them and makes no new request.
     */
    private String[] categoryCache;
    private int[] positionCache;
    final int totalPages = 1;
    /**
     * Page size for both post requests and for getNextPageIndex. Changing it changes every page
     * offset the requests send.
     */
    final int itemsPerPage = 70;
    /** The category the list shows, 0 for all posts; load-more keeps to it. */
    int categoriaSelecionada = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blog, container, false);
        items = new ArrayList<BlogResultVO.ResultsListItem>();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new BlogRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        // Fires on scroll, but only requests when the list already holds at least one item,
        // because isLastPage is true exactly then. A chosen category pages that category.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                Logger.d("load more " + String.valueOf(currentPage));
                if (isLastPage()) {
                    if (categoriaSelecionada > 0) {
                        requestPerCategory(categoriaSelecionada, getNextPageIndex(), true);
                    } else {
                        requestBlog(getNextPageIndex(), true, 0);
                    }
                }
            }
        });

        Button category = (Button) rootView.findViewById(R.id.categoria);
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a cache, the dialog opens at once. Otherwise the request opens it from its
                // success callback. A failed request leaves the cache null, so the next click
                // tries again.
                if(categoryCache!=null){
                    showCategoryDialog(categoryCache, positionCache);
                }else{
                    requestCategories();
                }

            }

        });


        // Both requests start together, and each one calls showLoader and removeLoader on its own.
        requestBlog(1, false, 0);
        requestBlogAuthors();
        return rootView;
    }


    /**
     * True once items holds at least one row. 0 rows give a next index of 1, so false; 1 to 70
     * rows give 2, so true.
     */
    public boolean isLastPage() {
        return (getNextPageIndex())>1;
    }

    /**
     * Example: 71 rows give ceil(71 / 70) = 2, so the next index is 3.
     */
    public int getNextPageIndex() {
        //calcula o index da pagina atual dividindo o total de items da lista pelo numero de items por pagina (itemsPerPage). Valor arredondando para cima (ceiling)
        int currentPage = (int) Math.ceil(items.size() / (float)itemsPerPage);
        //retorna o proximo index de pagina da lista
        return currentPage + 1;
    }

    // REQUISITA AS CARTEGORIAS
    private void requestCategories() {
        Utils.showLoader(getActivity(), R.id.loadingContainer);
        RestClient.instance().getService().requestBlogCategorys(new Callback<BlogCategoriesResultVO>() {
            @Override
            public void success(final BlogCategoriesResultVO result, Response response) {
                Utils.removeLoader(getActivity());
                final BlogCategoriesResultVO.PostCategories[] results = result.data;
                categoryCache = new String[results.length];
                positionCache = new int[results.length];

                for (int i = 0; i < results.length; i++) {
                    String categorias = results[i].categoria;
                    String categoriasLower = categorias.toLowerCase();
                    // Each name is lower-cased and then its first letter is upper-cased, so "NEWS"
                    // is shown as "News".
                    String cap = categoriasLower.substring(0, 1).toUpperCase() + categoriasLower.substring(1);
                    categoryCache[i] = cap;
                    positionCache[i] = results[i].id;

                }
                Log.d("ok", "sucesso");
                // The dialog is built from the newly filled cache, the same path a later click
                // takes.
                showCategoryDialog(categoryCache, positionCache);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.removeLoader(getActivity());
                // The fragment may be detached by the time the reply arrives, and getString needs
                // an attached activity, so the alert is skipped then.
                if (getActivity() != null) {
                    Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
                }
            }
        });

    }

    public void requestBlogAuthors(){
        Utils.showLoader(getActivity(), R.id.loadingContainer);

        RestClient.instance().getService().requestBlogAuthors(new Callback<AuthorsResultVO>() {

            @Override
            public void success(final AuthorsResultVO result, Response response) {
                Utils.removeLoader(getActivity());
                Log.d("result", "deu certo autores");


                final ViewPager viewAuthors= (ViewPager) rootView.findViewById(R.id.view_authors);
                AuthorsResultVO.Author[] receivedAuthors  = result.data;
                List<AuthorsResultVO.Author[]> groupList = new ArrayList<>();
                int totalAuthors = receivedAuthors.length;

                // Authors are split into pages of three, and a short last page leaves null slots.
                // For example, 7 authors give the pages [0,1,2], [3,4,5] and [6,null,null], which
                // is three pager pages.
                for(int i=0;i< totalAuthors;i+=3){
                    if(i<receivedAuthors.length){
                        AuthorsResultVO.Author[] group = new AuthorsResultVO.Author[3];
                        group[0] = receivedAuthors[i];
                        Logger.e(String.valueOf(totalAuthors) + " - " + String.valueOf(i));
                        if(i+1<totalAuthors) group[1] = receivedAuthors[i+1];
                        if(i+2<totalAuthors) group[2] = receivedAuthors[i+2];
                        groupList.add(group);
                    }

                }

                // The adapter receives this fragment as well as the pages. The indicator is bound
                // to the pager only after the pager has its adapter.
                authors_adapter= new BlogAuthorsAdapter(getActivity(),groupList, Blog.this);
                viewAuthors.setAdapter(authors_adapter);
                ProgressPageIndicator pagerIndicator=(ProgressPageIndicator)rootView.findViewById(R.id.pageIndicator);
                pagerIndicator.setViewPager(viewAuthors);
            }


            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "falhou autores");
            }
        });
    }


    // MOSTRA DIALOG DAS CATEGORIAS PARA SELEÇÃO
    private void showCategoryDialog(final String[] categoryArr, final int[] positionsArr) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Escolha a categoria")
                .setItems(categoryArr, new DialogInterface.OnClickListener() {
                    // selectedIndex is a row in categoryArr. positionsArr maps that row to the
                    // category id, which is used by this request and by every later load-more
                    // call.
                    public void onClick(DialogInterface dialog, int selectedIndex) {

                        int positionSelectedLabel = positionsArr[selectedIndex];
                        categoriaSelecionada = positionSelectedLabel;
                        requestPerCategory(positionSelectedLabel, 1, false);
                    }

                });
        builder.create();
        builder.show();

    }


    // REQUISITA PELA ESCOLHA DA CATEGORIA
    public void requestPerCategory(int positionSelectedLabel, int currentPage, final Boolean isLoadMore) {

        // Load-more shows the small bar at the end of the list, while a first load covers the
        // screen with the loader. Success and failure both hide both.
        if (isLoadMore) {
            rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Utils.showLoader(getActivity(), R.id.loadingContainer);
        }

        // request blog por categoria
        RestClient.instance().getService().requestBlogPerCategory(positionSelectedLabel, itemsPerPage, isLoadMore ? (int) Math.ceil(adapter.getItemCount() / ((double) itemsPerPage)) : 0, new Callback<BlogResultVO>() {

            // A new category asks for its page 0. Load-more asks for the page after the rows
            // already shown, ceil(count / 70); for example 140 rows ask for 2.
            @Override
            public void success(BlogResultVO result, Response response) {

                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                // A new category's result replaces the list; load-more appends to it.
                if (!isLoadMore) {
                    items.clear();
                }
                Collections.addAll(items, result.data.results);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("categoria", "falou");
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
                }
            }
        });


    }


    /**
     * Success always appends to items and never clears it. Every call in this class passes
     * idAuthor 0.
     */
    public void requestBlog(int currentPage, final Boolean isLoadMore, int idAuthor) {

        if (isLoadMore) {
            rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Utils.showLoader(getActivity(), R.id.loadingContainer);
        }

        // Page offset comes from the rows already shown, ceil(count / 70), the page after the last
        // one held: 0 rows ask for 0, 140 rows ask for 2, 141 ask for 3.
        RestClient.instance().getService().getBlog(itemsPerPage, idAuthor, (int) Math.ceil(adapter.getItemCount() / ((double) itemsPerPage)), new Callback<BlogResultVO>() {

            @Override
            public void success(BlogResultVO result, Response response) {

                Log.d("result", "deu certo BLOG");
                Collections.addAll(items, result.data.results);
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

            }

            // A failure hides both indicators and only logs the error kind. Unlike
            // requestPerCategory, it shows no alert.
            @Override
            public void failure(RetrofitError error) {

                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);

                Log.d("result", "não deu certo");
                Logger.d(error.getKind() + " failure");
            }
        });
    }

}
