/*
 * Starts the app for a person to look at rather than checking anything. It runs ApiServer on a
 * free port and points the app at it through the ame.api.url property. It then grants the location
 * and phone permissions, launches LoginActivity and prints the visible texts of the view tree.
 * Last, it saves a PNG of the window, which NATIVE graphics mode lets it draw with real pixels.
 */
package br.com.zalvolio.ame;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ameapi.ApiServer;
import br.com.zalvolio.ame.views.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: the API replacement on 127.0.0.1, then the app's launcher
 * activity under Robolectric; prints the texts on screen and saves target/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one actually used.
        ApiServer api = new ApiServer(0).start();
        // The property is set before the activity is created.
        System.setProperty("ame.api.url", api.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Activity screen = Robolectric.setupActivity(LoginActivity.class);
        View decor = screen.getWindow().getDecorView();
        System.out.println("API replacement on " + api.url());
        System.out.println("On screen (" + screen.getClass().getSimpleName() + "):");
        print(decor);
        // The bitmap takes the size of the decor view that setupActivity has laid out; a zero
        // width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must exist there;
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        api.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets instead, e.g. an empty field with hint Senha
            // prints [Senha], and a null hint prints [null].
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
