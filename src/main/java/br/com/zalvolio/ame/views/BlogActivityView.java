/*
 * Displays one blog post whose title, HTML body, image link, category, source and link slug all
 * come from the launching Intent's extras. The category becomes the toolbar title, the body is
 * rendered as HTML, the image is loaded by Picasso, and the source line is filled only when one is
 * given. A share button sends the title and a link built from the post id and slug through the
 * system chooser. The options menu reacts to the emergency and home items.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.utils.Utils;

import com.squareup.picasso.Picasso;

public class BlogActivityView extends AppCompatActivity {
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.defaultScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));

        }
        setContentView(R.layout.activity_novidades_viewver);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        Intent in = getIntent();
        // Every value shown or shared is read from these string extras.
        final String titulo = in.getStringExtra("titulo");
        String conteudo = in.getStringExtra("conteudo");
        String imgPostUrl = in.getStringExtra("imagem");
        String typeBlog = in.getStringExtra("type_blog");
        final String urlAmigavel = in.getStringExtra("url_amigavel");
        final String id = in.getStringExtra("id");
        String fonte = in.getStringExtra("fonte");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The category name is wrapped in a font tag so the title renders in that fixed color.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + typeBlog + "</font>"));

        TextView text = (TextView) findViewById(R.id.titulo);
        text.setText(titulo);

        TextView text2 = (TextView) findViewById(R.id.conteudo);
        // The body is HTML, so it is rendered with its markup instead of shown as raw text.
        text2.setText(Html.fromHtml(conteudo));

        // With an empty source the fonte view is not touched at all.
        if (!fonte.equals("")) {
            TextView text3 = (TextView) findViewById(R.id.fonte);
            // The source text is parsed twice. The inner pass turns HTML entities into characters,
            // and the outer pass renders any markup that results, kept styled by concat.
            text3.setText(TextUtils.concat("Fonte: ", Html.fromHtml(Html.fromHtml(fonte).toString())));
        }

        // The image address is parsed into a Uri and Picasso loads it into imgPost without
        // blocking onCreate.
        Uri imgUri = Uri.parse(imgPostUrl);
        ImageView imgPost = (ImageView) findViewById(R.id.imgPost);
        Picasso.with(imgPost.getContext()).load(imgUri).into(imgPost);

        ImageButton share = (ImageButton) findViewById(R.id.icon_share);
        // The listener uses the final locals captured above, so the shared link is fixed when the
        // activity is created.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titulo);
                // The link is the site's base path followed by id and slug, so id "12" with slug
                // "post" gives ".../noticia/12/post".
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://news-site.example/noticia/"+ id +"/"+ urlAmigavel);
                // createChooser makes the user pick the receiving app each time, not a remembered
                // default.
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });

        // The same toolbar view is looked up again and installed a second time as the action bar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so each branch that handles an item reports it consumed; only the last
        // branch defers to the superclass.
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // settings item is consumed without any action
        } else if (id == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
        } else if (id == android.R.id.home) {
            // Up navigation just closes this screen and returns to whatever launched it.
            this.finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
