/*
 * Checks the two actions that send a user's content to the API: writing a review on a place's
 * viewer, and suggesting a new place with a photo. Both tests log in first. openFirstPlace reaches
 * the viewer through the map, as a user does. place() reads the API's place list straight over
 * HTTP, so the test sees what the server kept rather than what the app shows. The suggestion test
 * then checks each field the server received, including the reformatted phone, the geocoded
 * latitude and the uploaded photo's URL and bytes.
 */
package br.com.zalvolio.ame.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.GeocoderShadow;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.model.CityInfo;
import br.com.zalvolio.ame.views.fragments.writeReviewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GeocoderShadow gives the suggested address the coordinates put into its table in the test.
 */
@Config(shadows = GeocoderShadow.class)
public class PlacesTest extends AppTestCase {

    /** Opens the map at the device's place and taps the first pin, as a user reaches a place. */
    private PoiActivityViewver openFirstPlace() throws Exception {
        // The permission and a last known GPS fix must be set before the map starts, as it reads
        // them on creation.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.556);
        here.setLongitude(-46.662);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The map view's child 0 holds a header row and then one row per place, so six rows means
        // five places.
        ActivityMap map = Robolectric.setupActivity(ActivityMap.class);
        ViewGroup pins = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(0);
        waitFor(() -> pins.getChildCount() == 6);
        // Child 1 is the first place after the header; Robolectric only records the intent the map
        // started, so that intent is used to build and start the viewer here.
        pins.getChildAt(1).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        return Robolectric.buildActivity(PoiActivityViewver.class, open).setup().get();
    }

    private JsonObject place(String id) throws Exception {
        // The app is bypassed: the place list is fetched directly and parsed with Gson to read the
        // server's stored reviews.
        JsonObject answer = new JsonParser().parse(new InputStreamReader(
                new URL(api.url() + "/api/poi?latitude=0&longitude=0").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement place : answer.getAsJsonObject("data").getAsJsonArray("results")) {
            if (place.getAsJsonObject().get("id").getAsString().equals(id)) {
                return place.getAsJsonObject();
            }
        }
        // An id missing from the list fails the test instead of returning null.
        throw new AssertionError("no place " + id);
    }

    @Test
    public void reviewIsWrittenSentAndShown() throws Exception {
        login();
        PoiActivityViewver screen = openFirstPlace();
        assertEquals("Restaurante Sabor da Vila", ((TextView) screen.findViewById(R.id.namePoi)).getText().toString());
        RecyclerView reviews = (RecyclerView) screen.findViewById(R.id.myList);
        // The place starts with a single review.
        assertEquals(1, reviews.getAdapter().getItemCount());

        screen.findViewById(R.id.writeReview).performClick();
        // executePendingTransactions makes the dialog fragment's show take effect, so
        // findFragmentByTag finds it.
        screen.getSupportFragmentManager().executePendingTransactions();
        writeReviewFragment dialog = (writeReviewFragment) screen.getSupportFragmentManager().findFragmentByTag("writeReview");
        // Sending with an empty field must be refused in the app with an alert.
        dialog.getView().findViewById(R.id.sendReview).performClick();
        waitForAlert("Escreva a resenha antes de enviar.");

        ((EditText) dialog.getView().findViewById(R.id.FieldWriteReview)).setText("Mesas altas, ótimo para cadeirantes.");
        dialog.getView().findViewById(R.id.sendReview).performClick();
        // The new review comes after the existing one, so the list grows to two and row 1 shows
        // the logged-in user's name.
        waitFor(() -> reviews.getAdapter().getItemCount() == 2);
        assertEquals("Sua resenha foi enviada com sucesso", ShadowToast.getTextOfLatestToast());
        // Laid out so row 1 exists as a child view.
        reviews.measure(0, 0);
        reviews.layout(0, 0, 480, 800);
        assertEquals("Maria Souza", ((TextView) reviews.getChildAt(1).findViewById(R.id.nomeReview)).getText().toString());
        // The server keeps the review as the second entry of place 1's reviews.
        JsonArray kept = place("1").getAsJsonArray("reviews");
        assertEquals("Mesas altas, ótimo para cadeirantes.", kept.get(1).getAsJsonObject().get("review").getAsString());

        // closed before the answer comes (the server holds it back)
        screen.findViewById(R.id.writeReview).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        writeReviewFragment closed = (writeReviewFragment) screen.getSupportFragmentManager().findFragmentByTag("writeReview");
        ((EditText) closed.getView().findViewById(R.id.FieldWriteReview)).setText("Boa rampa.");
        // The server answers each request inside a block synchronized on itself, so holding this
        // monitor keeps the reply waiting while the dialog is closed and the looper idled.
        synchronized (api) {
            closed.getView().findViewById(R.id.sendReview).performClick();
            closed.getView().findViewById(R.id.cancel_action).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Released, the request still reaches the server: place 1 ends with three reviews, though
        // the closed dialog got no answer.
        answersArrive();
        assertEquals(3, place("1").getAsJsonArray("reviews").size());
    }

    @Test
    public void placeIsSuggestedWithAPhoto() throws Exception {
        login();
        // The address typed below resolves to this point, whose latitude the suggestion must
        // carry.
        GeocoderShadow.addresses.put("Rua das Flores, 10", new double[]{-22.91, -47.05});
        PoiSuggest screen = Robolectric.setupActivity(PoiSuggest.class);
        // Sending an empty form must stop at the missing-name alert.
        screen.findViewById(R.id.sendSuggestion).performClick();
        waitForAlert("O campo nome é obrigatório.");

        ((EditText) screen.findViewById(R.id.nameField)).setText("Café Acessível");
        ((EditText) screen.findViewById(R.id.addressField)).setText("Rua das Flores, 10");
        ((EditText) screen.findViewById(R.id.phoneField)).setText("19933334444");
        ((EditText) screen.findViewById(R.id.descriptionField)).setText("Rampa e banheiro adaptado.");
        ((RatingBar) screen.findViewById(R.id.accessibilityRating)).setRating(5);
        ((RatingBar) screen.findViewById(R.id.wifiRating)).setRating(2);
        ((Spinner) screen.findViewById(R.id.stateSpinner)).setSelection(25);
        Spinner cities = (Spinner) screen.findViewById(R.id.cities);
        // Choosing a state loads its cities; the spinner must hold three.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // the spinner may report the state twice: let the second list of cities arrive too
        Thread.sleep(300);
        // The pause and idle let a second city list arrive, so the selection below is not undone
        // by it.
        ShadowLooper.idleMainLooper();
        // Position 1 is the city checked below; the suggestion sends its id, not its name.
        cities.setSelection(1);
        Spinner categories = (Spinner) screen.findViewById(R.id.categorySpinner);
        waitFor(() -> categories.getAdapter() != null);
        // The category spinner fills once the categories arrive; its choice is sent as an id in
        // the category field.
        categories.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Campinas", ((CityInfo) cities.getSelectedItem()).name);

        // the photo, a 16 x 32 PNG, picked on the device
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // ImageIO writes an all-black 16 by 32 PNG; the content resolver will return these bytes
        // for the picked URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The photo button must ask for content with ACTION_GET_CONTENT.
        screen.findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result comes back as if the picker had returned the registered URI.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        screen.findViewById(R.id.sendSuggestion).performClick();
        waitForAlert("Obrigado! Sua sugestão foi enviada e será avaliada.");
        // The server reads width, height and format from the PNG header, so 16, 32 and png show
        // the image was sent at its own size.
        JsonObject upload = api.stored("uploads").get(0);
        assertEquals(16, upload.get("width").getAsInt());
        assertEquals(32, upload.get("height").getAsInt());
        assertEquals("png", upload.get("format").getAsString());
        JsonObject suggestion = api.stored("suggestions").get(0);
        assertEquals("Café Acessível", suggestion.get("name").getAsString());
        assertEquals("50", suggestion.get("city").getAsString());
        assertEquals("5", suggestion.get("category").getAsString());
        // The phone typed as 11 digits arrives with its first two in parentheses: 19933334444
        // becomes (19)933334444.
        assertEquals("(19)933334444", suggestion.get("phone").getAsString());
        assertEquals("5", suggestion.get("accessibility").getAsString());
        assertEquals("2", suggestion.get("wifi").getAsString());
        // The latitude arrives as text and is compared within 1e-9.
        assertEquals(-22.91, Double.parseDouble(suggestion.get("latitude").getAsString()), 1e-9);
        assertEquals(upload.get("url").getAsString(), suggestion.get("photo").getAsString());
        // social_id is the id of the user login() signed in.
        assertEquals(1, suggestion.get("social_id").getAsInt());
        // Fetching the upload's URL must give back exactly the bytes that were picked.
        assertTrue(Arrays.equals(png.toByteArray(), new URL(upload.get("url").getAsString()).openStream().readAllBytes()));
    }
}
