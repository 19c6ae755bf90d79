/*
 * Robolectric tests that drive the app's content sections (news, the travel blog, the blog with
 * its authors and categories, TV AME, and the section picker) against the test server from
 * AppTestCase. Each test lays lists out by hand, reads their rows, clicks them and builds the next
 * activity from the intent the click started. The static helpers open a section through
 * ActivityGeneric's "nameAc" extra, wait for a list to reach an exact row count, and scroll to the
 * end to prove paging stops. Stopping the server with api.stop() moves a test onto the failure
 * paths, which are checked through MapTest.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.views.fragments.Blog;
import br.com.zalvolio.ame.views.fragments.BlogdoViajanteFragment;
import br.com.zalvolio.ame.views.fragments.DoacoesFragment;
import br.com.zalvolio.ame.views.fragments.MapFragment;
import br.com.zalvolio.ame.views.fragments.NovidadesFragment;
import br.com.zalvolio.ame.views.fragments.SoliciteCarteirinhaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTestCase {

    /**
     * The name passed in the "nameAc" extra picks both the fragment and the action bar title, as
     * everySectionOpensItsFragment checks. The activity is taken through its whole setup before it
     * is returned.
     */
    static ActivityGeneric section(String nameAc) {
        return Robolectric.buildActivity(ActivityGeneric.class,
                new Intent(app(), ActivityGeneric.class).putExtra("nameAc", nameAc)).setup().get();
    }

    static RecyclerView rows(View root, int count) throws Exception {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.myList);
        // The test waits for an exact count, not a minimum. For example, a count of 5 for
        // Novidades means the first page has arrived and nothing beyond it.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // The list is measured and laid out by hand at 480 x 2000 so that getChildAt has bound
        // rows to read. The tests read children up to index 4.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Scrolls to the end twice: the page after the last one held is asked for (the seed has no
     * more), and no row is added again.
     */
    static void scrollToTheEnd(View root, RecyclerView list) throws Exception {
        // The count is taken before scrolling so that the last assertion can prove neither scroll
        // appended rows.
        int count = list.getAdapter().getItemCount();
        View loading = root.findViewById(R.id.temas_progress_bar);
        InfoScreensTest.scrollDown(list);
        // The bar must show right after the first scroll, which proves the next page was asked
        // for.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        InfoScreensTest.scrollDown(list);
        // The pause gives the second scroll time to start a load, so a bar that shows late is
        // still waited out and not missed.
        Thread.sleep(200);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The author cells of the pager's current page. */
    static ViewGroup authors(View root) throws Exception {
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_authors);
        // The pager has no page views until its adapter is set and a child is added. The layout at
        // 480 x 200 then sizes the first page so that its cells can be read and clicked.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 200);
        return (ViewGroup) pager.getChildAt(0);
    }

    @Test
    public void newsFillTheSectionAndARowOpensThePost() throws Exception {
        ActivityGeneric screen = section("Novidades");
        // Inside ActivityGeneric the news list fills the section, and unlike the tab hosted alone,
        // it adds no map tagged "myFragmentTag".
        RecyclerView list = rows(screen.findViewById(R.id.container), 5);
        scrollToTheEnd(screen.findViewById(R.id.container), list);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, list.getLayoutParams().height);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("myFragmentTag"));
        assertEquals("Entrevista com neurologista", text(list.getChildAt(1), R.id.titulo));

        // The third row opens BlogActivityView. The started intent is handed unchanged to a newly
        // built activity, so everything the post shows comes from that intent's extras.
        list.getChildAt(2).findViewById(R.id.item).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        BlogActivityView post = Robolectric.buildActivity(BlogActivityView.class, open).setup().get();
        assertEquals("Exercícios na água ajudam na fadiga", text(post.getWindow().getDecorView(), R.id.titulo));
        assertTrue(text(post.getWindow().getDecorView(), R.id.conteudo).startsWith("Pesquisadores observaram"));
        assertEquals("Fonte: Revista Saúde", text(post.getWindow().getDecorView(), R.id.fonte));
        assertEquals("Novidades", post.getSupportActionBar().getTitle().toString());
        // the post's image, the seed's placeholder (160 x 90) from the server; Picasso hands its
        // images over in batches, 200 ms apart on the clock
        ImageView image = (ImageView) post.findViewById(R.id.imgPost);
        // Each poll moves the main looper's clock on by 50 ms so that Picasso's batch can be
        // delivered. Without advancing the clock the drawable never becomes a BitmapDrawable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // A width of 160 shows that the server's image reached the view.
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        post.findViewById(R.id.icon_share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent travels inside its EXTRA_INTENT.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Exercícios na água ajudam na fadiga", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link ends in the post id and a slug of the title. For example, "Exercícios na água
        // ajudam na fadiga" with id 3 gives "/3/exercícios-na-água-ajudam-na-fadiga", lower case
        // with hyphens and with the accents kept.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/3/exercícios-na-água-ajudam-na-fadiga"));

        // a post without a source
        list.getChildAt(4).findViewById(R.id.item).performClick();
        // With no source, the fonte field is empty rather than showing the "Fonte:" prefix.
        BlogActivityView other = Robolectric.buildActivity(BlogActivityView.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("", text(other.getWindow().getDecorView(), R.id.fonte));
    }

    /** Makes the tab's view again, as a return from the back stack does: one map stays. */
    static void viewMadeAgain(AppCompatActivity host, Fragment tab) throws Exception {
        // Detaching and attaching the tab destroys its view and makes it again. The count of one
        // means the tab must not add a second MapFragment when its view comes back.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MapFragment).count());
    }

    @Test
    public void newsAndTravelTabsPutTheMapOnTop() throws Exception {
        // The tab is hosted in a bare activity here. In this case the news tab adds a MapFragment
        // tagged "myFragmentTag", which it does not do inside ActivityGeneric.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NovidadesFragment news = new NovidadesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("myFragmentTag") instanceof MapFragment);
        viewMadeAgain(host, news);
        View map = host.getSupportFragmentManager().findFragmentByTag("myFragmentTag").getView();
        // The news map sits in the app's own R.id.content container, not in android.R.id.content.
        // Its tab buttons are shown, while the travel map at the end of the test hides them.
        assertTrue(((View) map.getParent()).getId() == R.id.content);
        assertEquals(View.VISIBLE, map.findViewById(R.id.tab_buttons).getVisibility());

        BlogdoViajanteFragment travelTab = new BlogdoViajanteFragment();
        // Replacing the tab leaves the news map in place, because that map lives in the activity's
        // fragment manager.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, travelTab).commitNow();
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("myFragmentTagBlog") instanceof MapFragment);
        rows(host.findViewById(android.R.id.content), 3);
        // The news map is removed here so that the count of one in viewMadeAgain stands for the
        // travel map alone.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().findFragmentByTag("myFragmentTag")).commitNow();
        viewMadeAgain(host, travelTab);
        View blogMap = host.getSupportFragmentManager().findFragmentByTag("myFragmentTagBlog").getView();
        assertEquals(R.id.contentBlog, ((View) blogMap.getParent()).getId());
        assertEquals(View.GONE, blogMap.findViewById(R.id.tab_buttons).getVisibility());
        // The rows are looked up again because the list found before belonged to the destroyed
        // view.
        RecyclerView travel = rows(host.findViewById(android.R.id.content), 3);
        scrollToTheEnd(host.findViewById(android.R.id.content), travel);
        assertEquals("Praias acessíveis no Nordeste", text(travel.getChildAt(0), R.id.titulo));

        // The guide button opens the PDF with ACTION_VIEW.
        host.findViewById(R.id.download_guide).performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertTrue(guide.getDataString().endsWith("Guia_Viajante_Esclerosado_Oficial.pdf"));
    }

    @Test
    public void blogShowsPostsAuthorsAndCategories() throws Exception {
        ActivityGeneric screen = section("Blog");
        View root = screen.findViewById(R.id.container);
        // The blog's first page holds six rows, and scrolling to the end must add none.
        RecyclerView list = rows(root, 6);
        scrollToTheEnd(root, list);
        assertEquals("carla dias", text(list.getChildAt(3), R.id.authorPost));
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_authors);
        ViewGroup page = authors(root);
        // The author pager has two pages, and the first page holds three author cells.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, page.getChildCount());
        assertEquals("bruno costa", text(page.getChildAt(1), R.id.nomeAutor));

        screen.findViewById(R.id.categoria).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Receitas", dialog.getListView().getItemAtPosition(2).toString());
        // Position and id are both 2, which picks "Receitas". The list then reloads to that
        // category's two posts.
        dialog.getListView().performItemClick(null, 2, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The third author cell starts BlogByAuthor with the author's id, 3, and that blog's title
        // in "titulo".
        page.getChildAt(2).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlogByAuthor.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id_author", 0));
        assertEquals("Cozinha leve", open.getStringExtra("titulo"));

        // a category's list pages within that category
        ActivityGeneric other = section("Blog");
        // A fresh screen is used so that paging is checked from the category's first page: after
        // the end is reached, no further rows come from the category.
        View otherRoot = other.findViewById(R.id.container);
        RecyclerView recipes = rows(otherRoot, 6);
        chooseCategory(other, 2);
        waitFor(() -> recipes.getAdapter().getItemCount() == 2);
        scrollToTheEnd(otherRoot, recipes);

        // without the server: the loader goes and the user is told
        api.stop();
        chooseCategory(other, 2);
        MapTest.toldOfTheFailure(other);
        ActivityGeneric offline = section("Blog");
        offline.findViewById(R.id.categoria).performClick();
        MapTest.toldOfTheFailure(offline);
    }

    /** Opens the category dialog and picks the category at this row. */
    static void chooseCategory(ActivityGeneric screen, int row) throws Exception {
        screen.findViewById(R.id.categoria).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    @Test
    public void newsAnswerAfterTheUserLeftIsDropped() throws Exception {
        // The server is stopped and the fragment, with isMenu set, is removed straight after it is
        // added. answersArrive then delivers the failing answer to a fragment that has left, and
        // the test passes if nothing is thrown.
        api.stop();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NovidadesFragment news = new NovidadesFragment();
        news.isMenu = true;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(news).commitNow();
        answersArrive();
    }

    @Test
    public void authorPageShowsHeaderPostsDialogsAndSwapsAuthor() throws Exception {
        ActivityGeneric blog = section("Blog");
        authors(blog.findViewById(R.id.container)).getChildAt(2).performClick();
        BlogByAuthor screen = Robolectric.buildActivity(BlogByAuthor.class, shadowOf(blog).getNextStartedActivity()).setup().get();
        View root = screen.findViewById(R.id.loadingContainer);
        // The header joins the author's name and description with " - ".
        assertEquals("Carla Dias - Sou nutricionista.", text(root, R.id.nome).trim());
        assertEquals("Cozinha leve", screen.getSupportActionBar().getTitle().toString());
        RecyclerView posts = rows(root, 2);
        assertEquals("Bolo de banana sem açúcar", text(posts.getChildAt(0), R.id.titulo));

        screen.findViewById(R.id.meu_diagnostico).performClick();
        assertEquals("Convivo com a EM há 8 anos.", alertMessage().trim());
        // Contato starts a chooser around a mailto intent, with "@" encoded as %40.
        screen.findViewById(R.id.contato).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:carla%40example.com", mail.getDataString());

        ViewGroup page = authors(root);
        // Choosing another author swaps the title, header and posts within the same activity,
        // without starting a new one.
        page.getChildAt(0).performClick();
        assertEquals("Diário da Ana", screen.getSupportActionBar().getTitle().toString());
        assertTrue(text(root, R.id.nome).startsWith("ana lima - Sou jornalista e mãe."));
        // The rows rebind only after the new posts arrive, so each poll lays the list out again
        // through firstTitle.
        waitFor(() -> "Minha primeira consulta".equals(firstTitle(posts)));
        screen.findViewById(R.id.quem_sou_eu).performClick();
        assertEquals("Sou jornalista e mãe.", alertMessage().trim());
    }

    /** The title of the first row, the list laid out again. */
    static String firstTitle(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // An empty string while the list has no children lets the wait's equals check run without
        // failing.
        return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), R.id.titulo);
    }

    @Test
    public void tvAmeListsOnlyTheNewsWithAVideo() throws Exception {
        ActivityGeneric screen = section("TV AME");
        // Only the two news items with a video are listed.
        RecyclerView videos = rows(screen.findViewById(R.id.container), 2);
        assertEquals("Depoimento: vivendo bem com EM", text(videos.getChildAt(1), R.id.titulo));
        videos.getChildAt(1).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The row opens the video's address on the test server through ACTION_VIEW.
        assertEquals(api.url() + "/videos/depoimento", watch.getDataString());
    }

    @Test
    public void everySectionOpensItsFragment() {
        // The names and fragment classes are matched by index.
        String[] names = {"Novidades", "TV AME", "Viajante Esclerosado", "Solicite sua Carteirinha", "Doações", "Blog"};
        Class<?>[] fragments = {NovidadesFragment.class, TvAME.class, BlogdoViajanteFragment.class,
                SoliciteCarteirinhaFragment.class, DoacoesFragment.class, Blog.class};
        for (int i = 0; i < names.length; i++) {
            ActivityGeneric screen = section(names[i]);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(fragments[i], shown.getClass());
            assertEquals(names[i], screen.getSupportActionBar().getTitle().toString());
        }
        // An unknown section name leaves the container with no fragment.
        assertFalse(section("Outra").getSupportFragmentManager().findFragmentById(R.id.container) != null);
    }
}
