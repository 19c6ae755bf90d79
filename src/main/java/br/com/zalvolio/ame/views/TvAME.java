/*
 * Shows a vertical list of the news items that carry a video link, each row labelled TV AME with
 * its title and publication date, and tapping a row hands the link to the system with ACTION_VIEW.
 * onCreateView sets up the RecyclerView, a divider and an anonymous adapter that reads the videos
 * list, then calls requestVideos. requestVideos shows the loader, asks RestClient for page 1 of
 * itemsPerPage news items, appends those with a video and refreshes the adapter. The loader is
 * removed on both success and failure.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.NovidadesResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * TV AME: as novidades que trazem vídeo; tocar numa abre o vídeo.
 */
public class TvAME extends Fragment {
    /**
     * Page size for the single request made: only page 1 is fetched, so at most 30 rows appear,
     * and fewer when some items have no video.
     */
    final int itemsPerPage = 30;
    List<NovidadesResultVO.ResultsListItem> videos = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is cast to RecyclerView, so fragment_tv_ame must have one as
        // its root view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_tv_ame, container, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; the row's views are
                // looked up again on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demo_01, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final NovidadesResultVO.ResultsListItem video = videos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.authorPost)).setText("TV AME");
                ((TextView) holder.itemView.findViewById(R.id.titulo)).setText(video.titulo);
                ((TextView) holder.itemView.findViewById(R.id.data)).setText(video.dataPublicacao);
                // The listener is set again on each bind, so a recycled row opens the video of the
                // item it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.video)));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        requestVideos();
        return recyclerView;
    }

    public void requestVideos() {
        Utils.showLoader(getActivity(), R.id.loadingContainer);
        RestClient.instance().getService().getNovidades(itemsPerPage, 1, new Callback<NovidadesResultVO>() {
            @Override
            public void success(NovidadesResultVO result, Response response) {
                Utils.removeLoader(getActivity());
                for (NovidadesResultVO.ResultsListItem item : result.data.results) {
                    // Items with a null or empty video are dropped: 30 results of which 12 have a
                    // link give 12 rows.
                    if (item.video != null && !item.video.isEmpty()) {
                        videos.add(item);
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "falha tv ame");
                Utils.removeLoader(getActivity());
            }
        });
    }
}
