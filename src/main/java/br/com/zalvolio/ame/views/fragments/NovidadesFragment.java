/*
 * Shows a scrolling list of news items fetched page by page from the REST service, 30 items per
 * page. The first page is requested when the view is created, behind a full-screen loader. Later
 * pages are requested from the scroll listener and show a small progress bar in this view instead.
 * Each reply is appended to items and the adapter is notified, while a network failure shows an
 * alert. Unless isMenu is set before the view is created, the fragment also puts a MapFragment
 * into the host's R.id.content; with isMenu set, the list fills its parent instead.
 */
package br.com.zalvolio.ame.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.NovidadesResultVO;
import br.com.zalvolio.ame.rest.adapters.NovidadesRecyclerViewAdapter;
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

public class NovidadesFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    NovidadesRecyclerViewAdapter adapter;
    /**
     * isLastPage compares the next page index against this count.
     */
    final int totalPages = 1;
    final int itemsPerPage = 30;
    List<NovidadesResultVO.ResultsListItem> items;
    Fragment fragment;
    /**
     * Read only in onCreateView, so it must be set before the fragment's view is created.
     */
    public boolean isMenu = false;

    @Override public View
    onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_novidades, container, false);

        items = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The LinearLayout params assume the list's parent in fragment_novidades is a
        // LinearLayout.
        if (!isMenu) addMapLayout(); else recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adapter = new NovidadesRecyclerViewAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener( new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                Logger.d("retrofit load more " + String.valueOf(currentPage) );
                if (isLastPage()) {
                    requestNovidades(getNextPageIndex(), true);
                }
            }
        });
        // The first request passes false, so it shows the full-screen loader rather than the small
        // bar.
        requestNovidades(1, false);
        return rootView;
    }

    /**
     * Each call adds a new MapFragment to R.id.content under the tag "myFragmentTag", in place of
     * the one an earlier view left.
     */
    private void addMapLayout() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fragment = fm.findFragmentByTag("myFragmentTag");

        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null) {
            ft.remove(fragment);
        }
        fragment = new MapFragment();
        ft.add(R.id.content, fragment, "myFragmentTag");
        // commit only schedules the transaction; the fragment manager applies it later on the main
        // thread, not before this method returns.
        ft.commit();
    }

    public boolean isLastPage() {
        return getNextPageIndex() > totalPages;
    }
    public int getNextPageIndex() {
        // A partial page counts as a whole one: 0 items give 0 + 1 = 1, 30 give 1 + 1 = 2, and 31
        // give ceil(1.03) + 1 = 3.
        int currentPage = (int) Math.ceil(items.size() / (float) itemsPerPage);
        return currentPage + 1;
    }
    /**
     * isLoadMore picks the progress indicator: the small bar inside this view for later pages, or
     * the full-screen loader in R.id.loadingContainer for the first.
     */
    public void requestNovidades(int currentPage, Boolean isLoadMore){
        if (isLoadMore) {
            rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Utils.showLoader(getActivity(), R.id.loadingContainer);
        }
        // The page sent is the one after the pages held, a partial page counting as held: 0 items
        // gives page 1, 30 gives 2, and 45 gives 3.
        RestClient.instance().getService().getNovidades(itemsPerPage, (int) Math.ceil(adapter.getItemCount() / ((double) itemsPerPage)) + 1, new Callback<NovidadesResultVO>() {
            @Override
            public void success(NovidadesResultVO result, Response response) {
                Log.d("result", "deu certo");
                // Results are appended with no duplicate check, so items grows by the size of each
                // reply.
                Collections.addAll(items, result.data.results);
                adapter.notifyDataSetChanged();
                // Both indicators are cleared whichever one was shown, so the same cleanup serves
                // first loads and later pages.
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "não deu certo");
                Utils.removeLoader(getActivity());
                rootView.findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                Logger.d(error.getKind() + " failure");
                // Only network failures reach the user; every other kind is just logged.
                switch (error.getKind()) {
                    case NETWORK:
                        showAlert("Erro", "Falha de conexão com a internet.");
                        break;
                    default:

                }
            }
        });
    }
    public void showAlert(String title, String message){
        // A reply that comes after the user left has no screen to show it on.
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
