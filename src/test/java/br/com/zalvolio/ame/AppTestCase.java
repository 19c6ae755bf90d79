package br.com.zalvolio.ame;

import android.os.Looper;

import com.parse.Parse;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric with MyApplication, and Parse's statics reset after each
 * test so that the next MyApplication.onCreate can initialise it again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetParse() throws Exception {
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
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
}
