/*
 * main wraps a single JUnit run of Launcher between starting and stopping the backend, and turns
 * the result into the exit code, 0 only when the run passed. Inside Launcher, every step is driven
 * by settle, which advances the main looper's clock and sleeps briefly. The chain of screens ends
 * at the first screen that starts nothing within waitForNext's window.
 */
package com.meldetra.infomedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetra.infomedia.backend.Backend;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: starts the backend's replacement with the data file given, then launches the
 * manifest's launcher activity under Robolectric, the app's host here, follows the screens the app
 * opens by itself, prints the screen it reaches and saves a screenshot of it in target/.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // args[0] is the data file's path; with no argument this line throws before anything
        // starts.
        Backend backend = new Backend(Paths.get(args[0])).useAsProxy();
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Stopped before System.exit, since the exit would end the process without this step.
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {

        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = open(intent);
            // getNextStartedActivity consumes each intent, so the loop moves on from each screen
            // to the one it started and ends at the first screen that starts none.
            for (Intent next; (next = waitForNext(activity)) != null; ) {
                activity = open(next);
            }
            // Twenty more settles, about 2 s of looper time, let work started by the last screen,
            // such as its list request, post its results before anything is printed.
            for (int i = 0; i < 20; i++) {
                settle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            // Needs an explicit intent: an implicit one, such as an ACTION_VIEW of a link, has a
            // null component. setup drives the activity through create, start and resume.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        }

        /** Lets the app run for up to 10 s of its time; the next screen it starts, if any. */
        private static Intent waitForNext(Activity activity) throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                settle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
            }
            return null;
        }

        private static void settle() throws InterruptedException {
            // idleFor advances the paused main looper by 100 ms and runs everything due in that
            // span; the real 20 ms sleep gives other threads, such as a background request, wall
            // time to finish and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        private static void print(View view) {
            // Returning here also skips every child, so a visible view inside an invisible or gone
            // parent is not printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // EditText is tested first because it is also a TextView; it prints as [hint: text],
            // even when its text is empty.
            if (view instanceof EditText) {
                System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
