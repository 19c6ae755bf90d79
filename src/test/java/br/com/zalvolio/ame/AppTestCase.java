package br.com.zalvolio.ame;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.parse.Parse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import ameapi.ApiServer;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.SignupInfo;
import br.com.zalvolio.ame.utils.SessionManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric with MyApplication, the API replacement on 127.0.0.1 for
 * the app's RestClient, and Parse's statics reset after each test so that the next
 * MyApplication.onCreate can initialise it again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ApiServer api;

    /** A fresh API replacement for each test; RestClient is made again for its URL. */
    @Before
    public void startApi() throws Exception {
        api = new ApiServer(0).start();
        System.setProperty("ame.api.url", api.url());
        Field client = RestClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void reset() throws Exception {
        api.stop();
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Saves the seed user (Maria) in the session, as a login does. */
    protected static void login() {
        SignupInfo maria = new SignupInfo();
        maria.name = "Maria Souza";
        maria.email = "maria@example.com";
        maria.birthday = "1980-05-20";
        maria.category = "patient";
        maria.city = 49;
        maria.token = "seed-token-maria";
        SessionManager.instance().saveUserData(RuntimeEnvironment.getApplication(), maria, 25, false);
    }

    /**
     * Runs the main looper until the condition holds (Retrofit answers there), for 10 s at most.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the answers to the calls sent so far reach the app: the server is local and quick. */
    protected static void answersArrive() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, "" when there is none. */
    protected static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null || !dialog.isShowing() ? "" : message.getText().toString();
    }

    /** Waits for an alert with this message. */
    protected static void waitForAlert(String message) throws InterruptedException {
        waitFor(() -> alertMessage().equals(message));
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void clickPositive() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
