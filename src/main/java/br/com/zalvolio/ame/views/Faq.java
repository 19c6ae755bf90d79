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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.FaqResultVO;
import br.com.zalvolio.ame.rest.adapters.FaqRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.EndlessRecyclerOnScrollListener;
import br.com.zalvolio.ame.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Perguntas frequentes; um toque na pergunta mostra a resposta.
 */
public class Faq extends AppCompatActivity {
    RecyclerView recyclerView;
    FaqRecyclerViewAdapter adapter;
    List<FaqResultVO.ResultsListItem> items;
    final int itemsPerPage = 10;
    int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Dúvidas Frequentes</font>"));

        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new FaqRecyclerViewAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                // Pede a próxima página enquanto o servidor disser que há mais
                int nextPage = (int) Math.ceil(items.size() / (float) itemsPerPage) + 1;
                if (nextPage <= totalPages) {
                    requestFaq(nextPage);
                }
            }
        });
        requestFaq(1);
    }

    public void requestFaq(int page) {
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().requestFaq(itemsPerPage, page, new Callback<FaqResultVO>() {
            @Override
            public void success(FaqResultVO result, Response response) {
                Log.d("resultFaq", "deu certo faq");
                Utils.removeLoader(Faq.this);
                totalPages = result.pagination.pages;
                Collections.addAll(items, result.data.results);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("resultFaq", "deu errado faq");
                Utils.removeLoader(Faq.this);
                Utils.showAlert(Faq.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
