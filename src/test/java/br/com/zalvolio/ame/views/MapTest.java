/*
 * Exercises the map screen, its tab fragments and the pager that builds them under Robolectric,
 * with a last known GPS fix and one geocodable address set before each test. The tests read the
 * map's plain view: in the R.id.map view, child 0 is a group whose first row is a header and whose
 * later rows each stand for one place. A count of 6 therefore means five places, and 1 means none.
 * The cases cover places loaded before and after the map is ready, failures once the API server is
 * stopped, category and address searches, expanding and collapsing the list, and opening a place
 * or the suggestion screen.
 */
package br.com.zalvolio.ame.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.GeocoderShadow;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.adapters.ViewPagerMapAdapter;
import br.com.zalvolio.ame.views.fragments.BuscaFragment;
import br.com.zalvolio.ame.views.fragments.CategoriasFragment;
import br.com.zalvolio.ame.views.fragments.LocalizacaoFragment;
import br.com.zalvolio.ame.views.fragments.MapFragment;
import br.com.zalvolio.ame.views.fragments.SugerirFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GeocoderShadow takes the Geocoder's place; locate() fills its address table, which the search
 * tests then type.
 */
@Config(shadows = GeocoderShadow.class)
public class MapTest extends AppTestCase {

    /** The device is in Campinas. */
    @Before
    public void locate() {
        // The permission is granted first so the screens may read the location; the GPS fix set
        // below is the last known one they find.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-22.9);
        here.setLongitude(-47.06);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // This address lies far from the device's fix, so searching it reorders the places around
        // a new point.
        GeocoderShadow.addresses.put("Avenida Atlântica, Rio", new double[]{-22.97, -43.18});
    }

    /** The rows of the map's plain view after its header: one a pin. */
    private static ViewGroup pins(View root) {
        // Child 0 of the map view is cast without a check, so a map view laid out differently
        // fails here with a ClassCastException.
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.map)).getChildAt(0);
    }

    private static String pin(View root, int index) {
        // index + 1 skips the header row, so pin(root, 0) is the text of the first place.
        return ((TextView) pins(root).getChildAt(index + 1)).getText().toString();
    }

    private static void chooseCategory(String name) {
        // Matches each item's text in the latest dialog; a name not in the list clicks nothing,
        // and the loop does not stop at a match.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getItemAtPosition(i).toString().equals(name)) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
    }

    /** Opens the search bar, types the address and presses Enter. */
    private static void search(android.app.Activity activity, View root, String address) {
        // The bar is opened only when hidden, as the search tab shows it already (see the last
        // test).
        if (root.findViewById(R.id.layout_busca).getVisibility() != View.VISIBLE) {
            root.findViewById(R.id.busca).performClick();
        }
        // Running the main looper lets the click's posted work show the field before it takes
        // focus.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) root.findViewById(R.id.busca_text);
        assertTrue(field.requestFocus());
        // The activity's current focus is set too, so getCurrentFocus returns the field while
        // Enter is handled.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(address);
        // Only a key-down Enter is sent; the search must start on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** With the server gone: the loader goes and the user is told. */
    static void toldOfTheFailure(android.app.Activity screen) throws Exception {
        // The loader must leave the view tree once the no-connection alert is up.
        waitForAlert("Sem conexão com a internet.");
        waitFor(() -> screen.findViewById(R.id.loader) == null);
        // The pause and idle let late callbacks run and show their dialogs; all shown dialogs are
        // then dismissed, so the next failure check starts with none open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void aFixBeforeTheMapAndFailedRequests() throws Exception {
        // This is the fix locate() set, read back so it can be handed to the screens directly.
        Location here = ((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // the device's fix comes before the map: the places still come
        ActivityMap early = Robolectric.buildActivity(ActivityMap.class).create().get();
        // The activity is only created, not started, when the fix arrives; the places must still
        // reach the loadingContainer's rows (header plus five).
        early.onLocationChanged(here);
        waitFor(() -> pins(early.findViewById(R.id.loadingContainer)).getChildCount() == 6);
        // A MapFragment alone in a bare activity, given the fix by hand, must reach the same six
        // rows.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MapFragment tab = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.onLocationChanged(here);
        waitFor(() -> pins(tab.getView()).getChildCount() == 6);

        // With the server stopped, every later request fails; each screen load, category click and
        // search below must show one failure alert and clear its loader.
        api.stop();
        ActivityMap screen = Robolectric.setupActivity(ActivityMap.class);
        toldOfTheFailure(screen);
        screen.findViewById(R.id.categorias).performClick();
        toldOfTheFailure(screen);
        // the tab, in a screen with the loader's container as the app's sections have
        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Before any click, the fragment's first load must already fail once it is attached.
        FrameLayout container = new FrameLayout(other);
        container.setId(R.id.loadingContainer);
        other.setContentView(container);
        MapFragment offline = new MapFragment();
        other.getSupportFragmentManager().beginTransaction().add(R.id.loadingContainer, offline).commitNow();
        toldOfTheFailure(other);
        // The categories request fails as well before any dialog opens.
        offline.getView().findViewById(R.id.categorias).performClick();
        toldOfTheFailure(other);
        // The address can still resolve through GeocoderShadow, but the places request that
        // follows must fail.
        search(other, offline.getView(), "Avenida Atlântica, Rio");
        toldOfTheFailure(other);
    }

    @Test
    public void mapShowsNearbyPlacesAsPinsAndList() throws Exception {
        // The list must hold five places and the map view six rows; the first pin and
        // lastResults[0] must be the same place.
        ActivityMap screen = Robolectric.setupActivity(ActivityMap.class);
        View root = screen.findViewById(R.id.loadingContainer);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        waitFor(() -> pins(root).getChildCount() == 6);
        assertTrue(pin(root, 0).startsWith("Cantina Campineira"));
        // lastResults is an untyped array here, hence the cast to the result item type.
        assertEquals("Cantina Campineira", ((PoiResultVO.ResultsListItem) screen.lastResults[0]).name);

        // the list opens to five rows and closes to one
        int row = list.getHeight();
        // Collapsed, the list is one row high, so its height is one row; open, it is five rows,
        // e.g. a 96-pixel row gives 480. Idling 500 ms of main looper time lets the resize
        // animation end before the layout params are read.
        screen.findViewById(R.id.expandList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(5 * row, list.getLayoutParams().height);
        screen.findViewById(R.id.expandList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(row, list.getLayoutParams().height);

        // a pin's info window and a row open the place
        pins(root).getChildAt(2).performClick();
        // Child 2 is the second place, as child 0 is the header; its click must open the viewer
        // and set the static PoiResultVO.selectedItem to that place.
        assertEquals(PoiActivityViewver.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Restaurante Sabor da Vila", PoiResultVO.selectedItem.name);
        // Laid out so the list's first row exists; its click replaces selectedItem, which is
        // static and so shared by every screen and test.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals(PoiActivityViewver.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cantina Campineira", PoiResultVO.selectedItem.name);

        // The suggest button must start PoiSuggest.
        screen.findViewById(R.id.sugerir).performClick();
        assertEquals(PoiSuggest.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryAndAddressSearchLoadTheirPlaces() throws Exception {
        ActivityMap screen = Robolectric.setupActivity(ActivityMap.class);
        View root = screen.findViewById(R.id.loadingContainer);
        // The places around the fix load first.
        waitFor(() -> pins(root).getChildCount() == 6);

        screen.findViewById(R.id.categorias).performClick();
        // The categories button must show an AlertDialog list to choose from.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        chooseCategory("Hotéis");
        // Three rows are the header and the category's two places; either place may come first, so
        // each assert accepts both.
        waitFor(() -> pins(root).getChildCount() == 3);
        assertTrue(pin(root, 0).startsWith("Pousada Beira Mar") || pin(root, 0).startsWith("Hotel Paulista"));
        assertTrue(pin(root, 1).startsWith("Pousada Beira Mar") || pin(root, 1).startsWith("Hotel Paulista"));

        View searchBar = screen.findViewById(R.id.layout_busca);
        search(screen, root, "Avenida Atlântica, Rio");
        // After the search there are six rows again, led by the place nearest the searched
        // address, and the bar has hidden itself.
        waitFor(() -> pins(root).getChildCount() == 6 && pin(root, 0).startsWith("Pousada Beira Mar"));
        assertEquals(View.GONE, searchBar.getVisibility());

        screen.findViewById(R.id.busca).performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // Back with the bar open must only close the bar and leave the screen running.
        screen.onBackPressed();
        assertEquals(View.GONE, searchBar.getVisibility());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void mapTabsOfThePagerAndOfTheNewsWorkWithoutTheList() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The four titles and the count of 4 give one tab per position; positions 0 to 3 must
        // yield these four fragment types.
        ViewPagerMapAdapter pager = new ViewPagerMapAdapter(host.getSupportFragmentManager(), host,
                new CharSequence[]{"Local", "Sugerir", "Categorias", "Busca"}, 4);
        assertTrue(pager.getItem(0) instanceof LocalizacaoFragment);
        assertTrue(pager.getItem(1) instanceof SugerirFragment);
        assertTrue(pager.getItem(2) instanceof CategoriasFragment);
        assertTrue(pager.getItem(3) instanceof BuscaFragment);

        // no fix known yet: the tab shows the places once the device gets one
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // With no last known fix, the tab must show only its header row until simulateLocation
        // delivers the saved fix as an update.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Fragment localizacao = pager.getItem(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, localizacao).commitNow();
        View root = localizacao.getView();
        // Idling runs the tab's start-up work, so the single row is checked after it, not before.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pins(root).getChildCount());
        shadowOf(manager).simulateLocation(here);
        waitFor(() -> pins(root).getChildCount() == 6);
        assertTrue(pin(root, 0).startsWith("Cantina Campineira"));
        // The search from inside the tab uses the host activity for focus.
        search(host, root, "Avenida Atlântica, Rio");
        waitFor(() -> pin(root, 0).startsWith("Pousada Beira Mar"));
        // Child 1, the first place after the header, must open the viewer from the host activity.
        pins(root).getChildAt(1).performClick();
        assertEquals(PoiActivityViewver.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Fragment categorias = pager.getItem(2);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, categorias).commitNow();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // the places around the fix (known, then its update) come first
        waitFor(() -> pins(categorias.getView()).getChildCount() == 6);
        // The known fix and its update can each start a load; the pause and idle let both finish
        // so they do not replace the category's places after the choice.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        chooseCategory("Saúde");
        // Two rows are the header and the one place of that category.
        waitFor(() -> pins(categorias.getView()).getChildCount() == 2);
        assertTrue(pin(categorias.getView(), 0).startsWith("Centro de Reabilitação Vida"));

        // The search tab must show the search bar as soon as it is added.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, pager.getItem(3)).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_busca).getVisibility());
        // The suggest tab must start PoiSuggest on being added, with no click.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, pager.getItem(1)).commitNow();
        assertEquals(PoiSuggest.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
