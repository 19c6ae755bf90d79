/*
 * Shows a travel blog list that loads 10 more at a time as the user scrolls. A map fragment sits
 * above the list unless isMenu is set, and a button opens a PDF guide in an outside viewer.
 * onCreateView sets up the list and adapter, chooses between the map and a full-height list, then
 * sends the first request. requestViajanteBlog appends each reply to the shared items list and
 * notifies the adapter. isMenu is read only in onCreateView, so it has to be set before the view
 * is created.
 */
package br.com.zalvolio.ame.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.BlogViajanteResultVO;
import br.com.zalvolio.ame.rest.adapters.BlogViajanteRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.EndlessRecyclerOnScrollListener;
import br.com.zalvolio.ame.utils.Utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlogdoViajanteFragment extends Fragment {
    Fragment fragment;
    View rootView;
    BlogViajanteRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Set by the caller before onCreateView. False adds the map layout; true stretches the list to
     * fill its parent instead.
     */
    public boolean isMenu = false;
    List<BlogViajanteResultVO.ResultsListItem> items;
    final int totalPages = 1;
    /**
     * Page size sent with every request and used by getNextPageIndex.
     */
    final int itemsPerPage = 10;
    private static String TAB_ID = "blog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viajante_blog, container, false);
        items = new ArrayList<BlogViajanteResultVO.ResultsListItem>();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        if (isMenu == false) {
            addMapLayout();
        } else {
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adapter = new BlogViajanteRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                Logger.d("load more " + String.valueOf(currentPage));
                // Requests only when the list already holds a row, so load-more never runs before
                // the first page arrives.
                if (isLastPage()) {
                    requestViajanteBlog(getNextPageIndex(), true);
                }
            }
        });

        requestViajanteBlog(1, false);

        Button download_guide = (Button) rootView.findViewById(R.id.download_guide);
        download_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdf = "http://guides.example/aprovacao/ame/Guia_Viajante_Esclerosado_Oficial.pdf";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setDataAndType sets both values in one call, because calling setData or setType
                // alone would clear the other.
                intent.setDataAndType(Uri.parse(pdf), "application/pdf");
                startActivity(intent);
            }

        });

        return rootView;
    }

    private void addMapLayout() {

        // The activity's fragment manager is used, so the tag lookup finds a map left there by an
        // earlier instance of this fragment.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fragment = fm.findFragmentByTag("myFragmentTagBlog");
        FragmentTransaction ft = fm.beginTransaction();
        // A map left from an earlier view is removed, so only one sits in contentBlog. isBlog is
        // set on the new MapFragment before the transaction adds it under the tag
        // "myFragmentTagBlog".
        if (fragment != null) {
            ft.remove(fragment);
        }
        fragment = new MapFragment();
        ((MapFragment)fragment).isBlog = true;
        ft.add(R.id.contentBlog, fragment, "myFragmentTagBlog");
        // commit schedules the transaction; it does not run it at once.
        ft.commit();

    }

    /**
     * True once items holds at least one row. 0 rows give a next index of 1; 1 to 10 rows give 2.
     */
    public boolean isLastPage() {
        return (getNextPageIndex())>1;
    }

    /**
     * Example: 25 rows give ceil(2.5) = 3, so the next index is 4.
     */
    public int getNextPageIndex() {
        //calcula o index da pagina atual dividindo o total de items da lista pelo numero de items por pagina (itemsPerPage). Valor arredondando para cima (ceiling)
        int currentPage = (int) Math.ceil(items.size() / (float)itemsPerPage);
        //retorna o proximo index de pagina da lista
        return currentPage + 1;
    }

    public void requestViajanteBlog(int currentPage, final Boolean isLoadMore) {

        // Load-more shows the small bar, while a first load shows the full loader. Success and
        // failure both hide both.
        if (isLoadMore) {
            rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Utils.showLoader(getActivity(), R.id.loadingContainer);
        }

        // Offset is ceil(count / 10) of the rows already shown, the page after the last one held;
        // 25 rows ask for 3.
        RestClient.instance().getService().getBlogViajante(itemsPerPage, (int) Math.ceil(adapter.getItemCount() / ((double) itemsPerPage)), new Callback<BlogViajanteResultVO>() {

            @Override
            public void success(BlogViajanteResultVO result, Response response) {

                Log.d("result", "deu certo");
                // Replies are always appended and never replace earlier rows.
                Collections.addAll(items, result.data.results);
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void failure(RetrofitError error) {

                // On failure the indicators are hidden and the error kind is logged. No alert is
                // shown.
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);

                Log.d("result", "não deu certo");
                Logger.d(error.getKind() + " failure");
            }
        });
    }
}
