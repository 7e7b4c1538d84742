/*
 * Base for Robolectric screen tests. startBackend writes a test's JSON to a temporary file and
 * starts a Backend on it with useAsProxy, and the After hook stops it. Helpers read and type into
 * views and remember a signed-in member in shared preferences. Waiting is done by polling: await
 * runs the main looper's queued tasks, then sleeps so background threads can finish. next checks
 * which screen an activity started and launches it. Tests usually call startBackend, then
 * remember, launch, type, click, and await or next.
 */
package com.meldetra.infomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetra.infomedia.backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens against the backend's replacement, started with data the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * JUnit makes a new folder for each test; newFile refuses a name that already exists, so
     * startBackend can run only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The field stays null until startBackend; a test may stop the backend and set it back to
     * null.
     */
    protected Backend backend;

    protected void startBackend(String data) throws Exception {
        File file = folder.newFile("data.json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        backend = new Backend(file.toPath()).useAsProxy();
    }

    @After
    public void stopBackend() throws Exception {
        // The check skips tests that never started a backend and tests that stopped it and cleared
        // the field.
        if (backend != null) {
            backend.stop();
        }
    }

    /** Remembers a signed-in member, as sign-in does. */
    protected static void remember(int memId, String name, String advertisingId) {
        // commit writes synchronously, so a screen launched right after this call reads the member
        // id, name and device id.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, 0).edit()
                .putInt(AppConstant.MEM_ID, memId).putString(AppConstant.USER_NAME, name)
                .putString(AppConstant.ANDROID_ID, advertisingId).commit();
    }

    /** Fails if the app sent a request to endpoint in plain http, not through TLS. */
    protected void assertSentOverTls(String endpoint) {
        // The whole plain-http record is the failure message, so a failing test shows every
        // request that went out in plain http.
        String cleartext = backend.cleartext().toString();
        assertFalse(cleartext, cleartext.contains(endpoint));
    }

    protected static String text(View root, int id) {
        // A missing id throws a NullPointerException and a view that is not a TextView throws a
        // ClassCastException, rather than returning null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the main looper, with the background tasks on their own threads, until done holds. */
    protected static void await(BooleanSupplier done) {
        // 500 polls with a 20 ms sleep each give about 10 seconds of sleeping before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks queued on the main looper, which is where results from the
            // background threads reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after idling, so a condition that already holds
            // returns without sleeping.
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static void awaitToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced is
        // never seen.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void awaitVisible(View view) {
        await(() -> view.getVisibility() == View.VISIBLE);
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that from starts, checks it is screen and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peeking leaves the intent queued; getNextStartedActivity then removes it, so a later
        // call returns the next one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name its component explicitly, or the class-name check below
        // could not run.
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }
}
