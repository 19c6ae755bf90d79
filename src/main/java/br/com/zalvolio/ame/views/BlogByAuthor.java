/*
 * Shows one author's blog posts in a vertical list under a header with the author's name, photo
 * and four buttons, plus a pager of all blog authors grouped three per page. onCreate reads the
 * author's details from the launching intent, fills the header, asks for that author's first posts
 * and starts the author request. requestBlogPosts records the author id in autorId so the
 * endless-scroll listener asks again for the same author. updateAuthorHeader rewrites the title,
 * header text, photo and button handlers from an author object. Both photo paths crop the image to
 * a circle with a white ring, through Glide for GIFs and through Picasso otherwise.
 */
package br.com.zalvolio.ame.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.AuthorsResultVO;
import br.com.zalvolio.ame.rest.BlogResultVO;
import br.com.zalvolio.ame.rest.adapters.BlogRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.adapters.BlogbyAuthorsAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.EndlessRecyclerOnScrollListener;
import br.com.zalvolio.ame.utils.ProgressPageIndicator;
import br.com.zalvolio.ame.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlogByAuthor extends AppCompatActivity {
    /**
     * Backing list shared with postListAdapter: requestBlogPosts clears it or appends to it, and
     * getNextPageIndex counts it, so it must stay the same instance the adapter was built with.
     */
    List<BlogResultVO.ResultsListItem> blogPostsListItems;
    private TextView nameAuthor;
    private Button quem_sou_eu;
    private Button meu_diagnostico;
    private Button coisas_que_gosto;
    private Button contato;
    private ImageView image;



    RecyclerView recyclerView;
    BlogRecyclerViewAdapter postListAdapter;
    BlogbyAuthorsAdapter authors_adapter;

    /**
     * Paging limits. With totalPages at 1, isLastPage is true as soon as the list holds between 1
     * and 70 posts, so load-more only requests while the list is empty. itemsPerPage is both the
     * request size and the divisor for page numbers.
     */
    final int totalPages = 1;
    final int itemsPerPage = 70;
    /** The author whose posts the list shows; load-more asks for the same one. */
    int autorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views created afterwards take its
        // attributes.
        setTheme(R.style.defaultScreen);

        // setStatusBarColor exists only from API 21, hence the version check; the flag lets the
        // window draw the status bar background in the chosen color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blog_by_author);

        // Starts the author request early; its callback runs later and looks up the pager views
        // itself, which exist once setContentView above has run.
        requestBlogAuthors();

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        blogPostsListItems = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The adapter holds the same list object, so calling notifyDataSetChanged after the list
        // changes is what refreshes the rows.
        postListAdapter = new BlogRecyclerViewAdapter(this, blogPostsListItems);
        recyclerView.setAdapter(postListAdapter);

        // The endless-scroll listener calls onLoadMore near the end of the list; the isLastPage
        // guard stops further requests once a page of posts is present.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                Logger.d("load more "+String.valueOf(current_page));

                if (!isLastPage()) {
                    // Passes autorId, the author of the last requestBlogPosts call, and true, so
                    // the posts are appended and only the small progress bar shows.
                    requestBlogPosts(getNextPageIndex(), true, autorId);
                }
            }
        });


        //Como obter os dados para popular o header
        nameAuthor = (TextView) findViewById(R.id.nome);
        image = (ImageView) findViewById(R.id.pic_author);
        quem_sou_eu = (Button) findViewById(R.id.quem_sou_eu);
        meu_diagnostico = (Button) findViewById(R.id.meu_diagnostico);
        coisas_que_gosto = (Button) findViewById(R.id.coisas_que_gosto);
        contato = (Button) findViewById(R.id.contato);

        RelativeLayout toggle = (RelativeLayout) findViewById(R.id.buttons_author);


        // The header and the first post request depend on extras from the launching intent;
        // without extras the header stays empty and no posts are requested here.
        if (getIntent().getExtras() != null) {
            Intent in = getIntent();
            final String nome = in.getStringExtra("nome");
            String foto = in.getStringExtra("foto");
            String tituloBlog = in.getStringExtra("titulo");
            final String Quem_Sou = in.getStringExtra("quem_sou");
            final String MeuDiagnostico = in.getStringExtra("meu_diagnostico");
            final String Coisas_que_eu_gosto = in.getStringExtra("coisas_que_eu_gosto");
            String Contato = in.getStringExtra("contato");
            // A missing id falls back to 0.
            int AuthorId = in.getIntExtra("id_author", 0);


             // Line breaks are stripped from the contact so the mailto address built below stays
             // on one line.
             final String contato_ok = Contato.replaceAll("(\r\n|\n)","");

            // First page, not load-more: the full-screen loader shows and the list is cleared
            // before the results are added.
            requestBlogPosts(1, false, AuthorId);

            // The title is wrapped in a font tag and passed through Html.fromHtml to color it.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + tituloBlog + "</font>"));

            // GIF URLs go through Glide and all others through Picasso with a placeholder; both
            // crop to a ringed circle.
            if(foto.contains(".gif")){
                Glide.with(image.getContext())
                        .load(foto)
                        .bitmapTransform(new CircleTransformGif(this))
                        .into(image);
            } else {
                Picasso.with(image.getContext())
                        .load(foto)
                        .placeholder(R.drawable.placeholder)
                        .transform(new CircleTransform())
                        .into(image);
            }

            // Capitalizes the first letter of each space-separated word and rejoins the words with
            // single spaces; repeated spaces give empty tokens, which are skipped. For example
            // "abc  def" splits into "abc", "", "def" and becomes "Abc Def".
            StringBuffer res = new StringBuffer();
            String[] strArr = nome.split(" ");
            for (String str : strArr) {
                char[] stringArray = str.trim().toCharArray();
                if (stringArray.length == 0) {
                    continue;
                }
                stringArray[0] = Character.toUpperCase(stringArray[0]);
                str = new String(stringArray);
                res.append(str).append(" ");
            }

            // Html.fromHtml is concatenated as text, so the intro's markup is converted but its
            // styling does not survive the joined string. The scrolling movement method lets a
            // long intro scroll inside the view, which is reset to the top.
            nameAuthor.setText(res.toString().trim() + " - " + Html.fromHtml(Quem_Sou));
            nameAuthor.setMovementMethod(new ScrollingMovementMethod());
            nameAuthor.setScrollY(0);

            // Each button shows one of the intent's HTML texts in a dialog; the texts are captured
            // as final locals when the listener is built.
            quem_sou_eu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    Utils.showAlertfromHTML(BlogByAuthor.this, "Quem Sou", Html.fromHtml(Quem_Sou));
                }
            });

            meu_diagnostico.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Utils.showAlertfromHTML(BlogByAuthor.this, "Meu Diagnóstico", Html.fromHtml(MeuDiagnostico));
                }
            });

            coisas_que_gosto.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    Utils.showAlertfromHTML(BlogByAuthor.this, "Coisas que eu Gosto", Html.fromHtml(Coisas_que_eu_gosto));
                }
            });


            contato.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // SENDTO with a mailto URI limits the chooser to email apps; Uri.encode
                    // percent-encodes the address before it goes into the URI.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                        "mailto:" + Uri.encode(contato_ok))); //Email destination
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contato Via Aplicativo - App"); //Email subject

                    emailIntent.putExtra(Intent.EXTRA_TEXT, ""); //Email body is blank here
                    startActivity(Intent.createChooser(emailIntent, "Send email via..."));

                }
            });
        }

    }


    /**
     * Shows the full-screen loader, then fills the author pager. On failure the loader goes and
     * the user is told.
     */
    public void requestBlogAuthors() {

        Utils.showLoader(this, R.id.loadingContainer);

        RestClient.instance().getService().requestBlogAuthors(new Callback<AuthorsResultVO>() {
            @Override
            public void success(AuthorsResultVO result, Response response) {
                Utils.removeLoader(BlogByAuthor.this);
                Log.d("result", "deu certo autores");

                ViewPager viewAuthors = (ViewPager) findViewById(R.id.view_authors);

                // The loop packs the authors into three-slot arrays, one per pager page; the last
                // array keeps null slots when the count is not a multiple of three. For example, 7
                // authors give [0,1,2], [3,4,5] and [6, null, null].
                AuthorsResultVO.Author[] receivedAuthors = result.data;

                List<AuthorsResultVO.Author[]> groupList = new ArrayList<AuthorsResultVO.Author[]>();

                AuthorsResultVO.Author[] authorsArr = null;

                // group the authors three per page
                for (int i = 0, total = receivedAuthors.length; i < total; i += 3) {
                    if (i < receivedAuthors.length) {
                        authorsArr = new AuthorsResultVO.Author[3];
                        authorsArr[0] = receivedAuthors[i];
                        Logger.e(String.valueOf(total) + " - " + String.valueOf(i));
                        if (i+1 < total) {
                            authorsArr[1] = receivedAuthors[i + 1];
                        }
                        if (i+2 < total) {
                            authorsArr[2] = receivedAuthors[i + 2];
                        }
                        groupList.add(authorsArr);
                    }
                }


                authors_adapter = new BlogbyAuthorsAdapter(BlogByAuthor.this, groupList, BlogByAuthor.this);
                viewAuthors.setAdapter(authors_adapter);

                // Binds the page indicator to the pager that now holds the grouped authors.
                ProgressPageIndicator pagerIndicator = (ProgressPageIndicator) findViewById(R.id.pageIndicator);
                pagerIndicator.setViewPager(viewAuthors);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "falhou autores");
                Utils.removeLoader(BlogByAuthor.this);
                Utils.showAlert(BlogByAuthor.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });
    }

    /**
     * Switches the header to another author from the pager data: title, name with intro, the four
     * button handlers and the photo, each handler reading fields of auth when clicked. Unlike
     * onCreate, the name is shown as received, without per-word capitalization, and no posts are
     * requested here.
     */
    public void updateAuthorHeader(final AuthorsResultVO.Author auth){
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + auth.tituloblog + "</font>"));

        nameAuthor.setText(auth.nome + " - " + Html.fromHtml(auth.quemsoueu));

        quem_sou_eu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Utils.showAlertfromHTML(BlogByAuthor.this, "Quem Sou", Html.fromHtml(auth.quemsoueu));
            }
        });

        meu_diagnostico.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Utils.showAlertfromHTML(BlogByAuthor.this, "Meu Diagnóstico", Html.fromHtml(auth.meudiagnostico));
            }
        });

        coisas_que_gosto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Utils.showAlertfromHTML(BlogByAuthor.this, "Coisas que eu Gosto", Html.fromHtml(auth.coisasquegosto));
            }
        });


        contato.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // This contact button sends through ACTION_SEND with the rfc822 type. If no email
                // app is found, the ActivityNotFoundException is caught and reported with a toast.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{auth.contato});
                i.putExtra(Intent.EXTRA_SUBJECT, "Titulo do Email");
                i.putExtra(Intent.EXTRA_TEXT, "Corpo do Email");
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(BlogByAuthor.this, "Não há cliente de email instalado em seu Celular.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The photo URL is the blog host prefix joined to the author's imgPaginacao path; a ".gif"
        // anywhere in it selects Glide.
        String foto = "http://blog-host.example/"+auth.imgPaginacao;

        if(foto.contains(".gif")){
            Glide.with(image.getContext())
                    .load(foto)
                    .bitmapTransform(new CircleTransformGif(this))
                    .into(image);
        } else {
            Picasso.with(image.getContext())
                    .load(foto)
                    .placeholder(R.drawable.placeholder)
                    .transform(new CircleTransform())
                    .into(image);
        }

        Utils.removeLoader(this);
    }


    // RECER POSTS DE BLOG
    public void requestBlogPosts(int page, final Boolean loadMore, int autor_id) {
        autorId = autor_id;
        // loadMore picks the indicator: the small bar below the list when appending, or the
        // full-screen loader for a first load.
        if (loadMore) {
            findViewById(R.id.temas_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Utils.showLoader(this, R.id.loadingContainer);
        }


        // The page sent to the service comes from how many posts the adapter already shows,
        // floor(count / 70). An empty list asks for page 0; 70 posts would ask for page 1.
        int lastIndex = postListAdapter.getItemCount();
        int pageNumber = (int)Math.floor(lastIndex / (double)itemsPerPage);

        RestClient.instance().getService().getBlog(itemsPerPage, autor_id, pageNumber, new Callback<BlogResultVO>() {
            @Override
            public void success(BlogResultVO result, Response response) {

                Log.d("result", "deu certo BLOG");
                // A first load replaces the list; load-more appends to it.
                if (!loadMore) {
                    blogPostsListItems.clear();
                }

                Collections.addAll(blogPostsListItems, result.data.results);
                Utils.removeLoader(BlogByAuthor.this);
                // Both indicators are hidden on success and on failure, whichever one was shown.
                findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                postListAdapter.notifyDataSetChanged();
            }


            @Override
            public void failure(RetrofitError error) {
                Utils.removeLoader(BlogByAuthor.this);
                findViewById(R.id.temas_progress_bar).setVisibility(View.GONE);
                Log.d("result", "não deu certo");

                Logger.d(error.getKind()+ " failure");
            }
        });


    }

    /**
     * True once the next page would pass totalPages. With 0 posts the next index is 1, which is
     * not past 1, so more may load; with 1 to 70 posts it is 2, so loading stops.
     */
    public boolean isLastPage() {
        return getNextPageIndex() > totalPages;
    }

    /**
     * Counts the full or partial pages already held, rounding up, and adds one: 70 posts give
     * ceil(70/70)+1 = 2, and 71 give 3.
     */
    public int getNextPageIndex() {
        int actualPageIndex = (int) Math.ceil(blogPostsListItems.size() / (float)itemsPerPage);
        return actualPageIndex + 1;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        if (id == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
        } else if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    /**
     * Picasso transformation that crops the centre square of the photo and paints it as a circle
     * inset by BORDER_RADIUS pixels over a full white circle, so a 5-pixel white ring frames it.
     * For a 200×300 source, size is 200, the crop starts at y 50, r is 100 and the photo circle
     * has radius 95.
     */
    public class CircleTransform implements Transformation {

        private final int BORDER_COLOR = Color.WHITE;
        private final int BORDER_RADIUS = 5;

        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it. The source
            // is recycled only when a new bitmap was made, since Picasso expects a transformation
            // that returns a different bitmap to recycle its input.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The CLAMP shader paints the squared photo only where the inner circle is drawn,
            // leaving the corners unpainted.
            BitmapShader shader = new BitmapShader(squaredBitmap,  BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size/2f;
            // desenha um circulo da cor branca, para dar o efeito de contorno da imgem
            Paint paintBg = new Paint();
            paintBg.setColor(BORDER_COLOR);
            paintBg.setAntiAlias(true);
            canvas.drawCircle(r, r, r, paintBg);

            // desenha o circulo do tamanho do BORDER_RADIUS para dar a impressão de contorno
            canvas.drawCircle(r, r, r - BORDER_RADIUS, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        /**
         * The key sets this transformation's results apart from untransformed images in Picasso's
         * cache.
         */
        @Override
        public String key() {
            return "circle";
        }
    }

    //Transformar a imagem e gif em uma imagem redonda
    public static class CircleTransformGif extends BitmapTransformation {

        private static final int BORDER_COLOR = Color.WHITE;
        private static final int BORDER_RADIUS = 5;

        public CircleTransformGif(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        /**
         * Same crop and ring as CircleTransform, but the output bitmap is taken from Glide's pool
         * when one of the right size is there and is created otherwise. ARGB_8888 gives it an
         * alpha channel for the area outside the circle. A null source returns null.
         */
        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // TODO this could be acquired from the pool too
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size/2f;

            // desenha um circulo da cor branca, para dar o efeito de contorno da imgem
            Paint paintBg = new Paint();
            paintBg.setColor(BORDER_COLOR);
            paintBg.setAntiAlias(true);
            canvas.drawCircle(r, r, r, paintBg);

            // desenha o circulo do tamanho do BORDER_RADIUS para dar a impressão de contorno
            canvas.drawCircle(r, r, r - BORDER_RADIUS, paint);
            // Recycles only the intermediate square; the source bitmap is left alone.
            squared.recycle();
            return result;
        }

        /**
         * Glide uses this id in cache keys, so every instance counts as the same transformation.
         */
        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
