/*
 * Runs the supporters, FAQ and about screens under Robolectric against the test API and checks
 * what a user sees. The supporters list must load more rows on each scroll, and a tapped supporter
 * must open a web page. A tapped FAQ question must show its answer, and the about screens must
 * show their fragment and linked text. scrollDown and laidOut do by hand what the framework does
 * on a device: fire the list's scroll listener and give the list a size so its rows exist as child
 * views.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.views.fragments.InstitucionalFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTestCase {

    /** What a user's scroll down the list tells its scroll listener. */
    static void scrollDown(RecyclerView list) throws Exception {
        // This field holds only the listener given through setOnScrollListener; if the screen set
        // none, the cast yields null and onScrolled below throws a NullPointerException.
        Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
        listener.setAccessible(true);
        ((RecyclerView.OnScrollListener) listener.get(list)).onScrolled(list, 0, 40);
    }

    /**
     * Without measure and layout a RecyclerView has no child views, so getChildAt would give null;
     * the 480 by 1600 pixel box gives the rows room to be created.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void supportersLoadThreePagesOfThreeAndOpenTheirSite() throws Exception {
        Apoiadores screen = Robolectric.setupActivity(Apoiadores.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myList);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each scroll asks for the next page: three rows, then six, then seven, so the last page
        // holds a single row.
        scrollDown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrollDown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        scrollDown(list);
        // A fourth scroll must add nothing; the pause gives a page loaded by mistake time to
        // arrive before the count of seven is checked again.
        Thread.sleep(200);
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // Child 1 is the second row; its cell must start an ACTION_VIEW intent for /apoiadores/2
        // under the API's base URL.
        laidOut(list).getChildAt(1).findViewById(R.id.all_cell).performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(api.url() + "/apoiadores/2", site.getDataString());
        assertEquals("Clínica Movimento", ((TextView) list.getChildAt(1).findViewById(R.id.name_logo)).getText().toString());
    }

    @Test
    public void faqShowsTheAnswerOfATappedQuestion() throws Exception {
        Faq screen = Robolectric.setupActivity(Faq.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myList);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        TextView question = (TextView) laidOut(list).getChildAt(1).findViewById(R.id.question);
        assertEquals("EM é contagiosa?", question.getText().toString());
        question.performClick();
        waitForAlert("Não. A esclerose múltipla não passa de uma pessoa para outra.");
    }

    @Test
    public void aboutScreensShowTheirTexts() {
        Sobre sobre = Robolectric.setupActivity(Sobre.class);
        // The about screen only has to host the institutional fragment in its R.id.institucional
        // slot.
        assertTrue(sobre.getSupportFragmentManager().findFragmentById(R.id.institucional) instanceof InstitucionalFragment);

        SobreAEsclerose esclerose = Robolectric.setupActivity(SobreAEsclerose.class);
        TextView text = (TextView) esclerose.findViewById(R.id.txt_conteudo);
        assertTrue(text.getText().toString().startsWith("O que é a esclerose múltipla?"));
        // The text must be a Spanned; getSpans over its whole length collects its links, and the
        // first one must carry the expected URL.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://www.gov.br/saude", links[0].getURL());
    }
}
