package br.com.zalvolio.ame.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.adapters.ReviewsRecyclerViewAdapter;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.fragments.writeReviewFragment;

/**
 * Detalhes do local escolhido no mapa ou na lista (PoiResultVO.selectedItem), com as resenhas.
 */
public class PoiActivityViewver extends AppCompatActivity {
    PoiResultVO.ResultsListItem poi;
    List<PoiResultVO.Review> reviews;
    ReviewsRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_viewver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        poi = PoiResultVO.selectedItem;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + poi.category + "</font>"));

        ((TextView) findViewById(R.id.namePoi)).setText(poi.name);
        ((TextView) findViewById(R.id.addressPoi)).setText(poi.address.name + " - " + poi.address.city + "/" + poi.address.state);
        ((TextView) findViewById(R.id.infoPoi)).setText(poi.contact);
        ((TextView) findViewById(R.id.descriptionPoi)).setText(poi.descriptions);
        if (poi.photos.length > 0) {
            ImageView photo = (ImageView) findViewById(R.id.imgPoi);
            Picasso.with(this).load(poi.photos[0].url).placeholder(R.drawable.placeholder).into(photo);
        }

        reviews = new ArrayList<>();
        Collections.addAll(reviews, poi.reviews);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReviewsRecyclerViewAdapter(this, reviews);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.writeReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeReviewFragment dialog = writeReviewFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("idPoi", poi.id);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "writeReview");
            }
        });
    }

    /**
     * Chamado pelo writeReviewFragment quando a resenha foi enviada.
     */
    public void addReview(PoiResultVO.Review review) {
        reviews.add(review);
        adapter.notifyDataSetChanged();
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
