/*
 * Robolectric tests of the main screen, each run with the seed session saved first. The first test
 * checks the six tabs: their titles, their icons, the fragment each page holds and the two map
 * fragments added by tag, and that the emergency menu item shows a dialog with a list. The second
 * taps every drawer row in turn and checks which activity each one starts and with which extras.
 * It then taps the last row and checks that the session is gone, the login screen opens and the
 * main screen finishes.
 */
package br.com.zalvolio.ame;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.views.ActivityGeneric;
import br.com.zalvolio.ame.views.ActivityMap;
import br.com.zalvolio.ame.views.Apoiadores;
import br.com.zalvolio.ame.views.EmergencyContacts;
import br.com.zalvolio.ame.views.Faq;
import br.com.zalvolio.ame.views.LoginActivity;
import br.com.zalvolio.ame.views.SendQuestionActivity;
import br.com.zalvolio.ame.views.SignupActivity;
import br.com.zalvolio.ame.views.Sobre;
import br.com.zalvolio.ame.views.SobreAEsclerose;
import br.com.zalvolio.ame.views.TvAME;
import br.com.zalvolio.ame.views.fragments.Blog;
import br.com.zalvolio.ame.views.fragments.BlogdoViajanteFragment;
import br.com.zalvolio.ame.views.fragments.DoacoesFragment;
import br.com.zalvolio.ame.views.fragments.FeelingRatingFragment;
import br.com.zalvolio.ame.views.fragments.MapFragment;
import br.com.zalvolio.ame.views.fragments.NovidadesFragment;
import br.com.zalvolio.ame.views.fragments.SoliciteCarteirinhaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns the drawable resource the tab's icon was created from, so icons are compared by
     * resource id. The icons change with selection: at start tab 0 shows ic_doacoes and tab 1
     * shows ic_novidades_pb, and after the loop has selected tab 5 last, tab 5 shows ic_solicite
     * and tab 0 shows ic_doacoes_pb.
     */
    private static int icon(TabLayout tabs, int position) {
        return shadowOf(tabs.getTabAt(position).getIcon()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheirSectionsAndIcons() throws Exception {
        login();
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Doações", tabs.getTabAt(0).getText().toString());
        assertEquals(R.drawable.ic_doacoes, icon(tabs, 0));
        assertEquals(R.drawable.ic_novidades_pb, icon(tabs, 1));

        Class<?>[] sections = {DoacoesFragment.class, NovidadesFragment.class, BlogdoViajanteFragment.class,
                Blog.class, TvAME.class, SoliciteCarteirinhaFragment.class};
        for (int i = 0; i < sections.length; i++) {
            tabs.getTabAt(i).select();
            // Runs the queued selection work before the page is checked.
            ShadowLooper.idleMainLooper();
            // instantiateItem hands back the fragment the adapter keeps for position i, so its
            // class shows what the tab displays.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertEquals(sections[i], page.getClass());
        }
        assertEquals(R.drawable.ic_solicite, icon(tabs, 5));
        assertEquals(R.drawable.ic_doacoes_pb, icon(tabs, 0));
        // Both tagged map fragments are added later than setup, so waitFor polls the main looper
        // for up to 10 s until each is present.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("myFragmentTag") instanceof MapFragment);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("myFragmentTagBlog") instanceof MapFragment);

        shadowOf(screen).clickMenuItem(R.id.callEmergency);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.myList) != null);
    }

    @Test
    public void drawerOpensEveryScreenAndLogsOut() {
        login();
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        ListView drawer = (ListView) screen.findViewById(R.id.drawer_list);
        // Expected target for each drawer row in order. The null at position 13 means that row
        // starts no activity, and row 15, the logout, is checked after the loop.
        Class<?>[] screens = {ActivityGeneric.class, ActivityGeneric.class, ActivityGeneric.class, ActivityGeneric.class,
                ActivityGeneric.class, ActivityGeneric.class, ActivityMap.class, Sobre.class, SobreAEsclerose.class,
                Apoiadores.class, EmergencyContacts.class, Faq.class, SendQuestionActivity.class, null, SignupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view is enough here; the position and the id are both i.
            drawer.performItemClick(null, i, i);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
                continue;
            }
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The first six rows open ActivityGeneric with nameAc set to the row's own text.
            if (i < 6) {
                assertEquals(drawer.getItemAtPosition(i), next.getStringExtra("nameAc"));
            }
            // Row 14 reopens signup in edit mode.
            if (i == 14) {
                assertTrue(next.getBooleanExtra("isEditAccount", false));
            }
        }
        // Pending transactions are run so that the fragment added by the row that started no
        // activity is attached and can be found under the tag feeling.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("feeling") instanceof FeelingRatingFragment);

        // The logout row must clear the saved user, start LoginActivity and finish the main
        // screen.
        drawer.performItemClick(null, 15, 15);
        assertNull(SessionManager.instance().getUserData(app()));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
