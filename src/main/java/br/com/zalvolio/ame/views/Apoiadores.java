/*
 * Shows a scrolling list of supporters fetched page by page from the REST service. onCreate wires
 * a RecyclerView to an adapter built on the items list and requests page 1; an endless-scroll
 * listener asks for later pages as the user scrolls. The next page number is never stored: it is
 * worked out from how many items are already loaded, and paging stops after totalPages. Each
 * successful response appends its results to items and refreshes the adapter.
 */
package br.com.zalvolio.ame.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.SupporterResultVO;
import br.com.zalvolio.ame.rest.adapters.SupporterRecyclerViewAdapter;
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

/**
 * Items, adapter and the paging constants are shared by onCreate, the scroll callback and the
 * network callback.
 */
public class Apoiadores extends AppCompatActivity {
    RecyclerView recyclerView;
    SupporterRecyclerViewAdapter adapter;
    List<SupporterResultVO.ResultsListItem> items;
    /**
     * Upper bound on pages; together with itemsPerPage this caps the list at 9 items.
     */
    final int totalPages = 3;
    /**
     * Sent to the service as the page size and also used to turn the item count back into a page
     * number, so both uses must agree.
     */
    final int itemsPerPage = 3;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.defaultScreen);
        setContentView(R.layout.activity_apoiadores);
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));

        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Apoiadores</font>"));

        this.items = new ArrayList<>();
        this.recyclerView = (RecyclerView) this.findViewById(R.id.myList);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        this.recyclerView.addItemDecoration(itemDecoration);

        this.recyclerView.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(llm);

        // The adapter is given the items list that the success callback later appends to before
        // calling notifyDataSetChanged.
        this.adapter = new SupporterRecyclerViewAdapter(this, items);

        recyclerView.setAdapter(adapter);


        this.recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(final int currentPage) {
                Logger.d("load more " + String.valueOf(currentPage));
                // Fetches only while the computed next page is within totalPages.
                if (!isLastPage()) {
                    requestApoiadores(getNextPageIndex());
                }
            }
        });

        // Page 1 is requested at creation; later pages come only through onLoadMore.
        this.requestApoiadores(1);
    }

    /**
     * With 7 items loaded, the next page is 4, which exceeds 3, so this returns true.
     */
    public boolean isLastPage() {

        return this.getNextPageIndex() > totalPages;
    }

    // Page number following the pages already loaded into items.
    public int getNextPageIndex() {
        // Rounding up counts a short last page as a whole one: 7 items give ceil(7/3) = 3, so the
        // next page is 4; an empty list gives 0, so the next is 1.
        int currentPage = (int) Math.ceil(this.items.size() / (float) itemsPerPage);
        return currentPage + 1;
    }

    /**
     * Shows the loader, then asks the service for the given page with itemsPerPage rows; both
     * callbacks remove the loader.
     */
    public void requestApoiadores(int currentPage) {
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().requestSupporters(itemsPerPage, currentPage, new Callback<SupporterResultVO>() {
            @Override
            public void success(SupporterResultVO result, Response response) {
                Log.d("resultApoiadores", "deu certo Apoiadores");
                Utils.removeLoader(Apoiadores.this);
                SupporterResultVO.ResultsListItem[] results = result.data.results;
                // Appending grows items, which moves the value returned by getNextPageIndex
                // forward for the next scroll.
                Collections.addAll(items, results);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure items is left as it was, so the next onLoadMore asks for the same
                // page again.
                Log.d("resultApoiadores", "deu errado Apoiadores");
                Utils.removeLoader(Apoiadores.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; anything else returns what the superclass decides.
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        } else if (id == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


}
