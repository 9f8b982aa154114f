/*
 * Runs the Robolectric runner on its own single test from a plain main method, so the app starts
 * in the simulated Android environment without a test framework harness. The test starts the local
 * API server and points the app at it. It finds the launcher activity through the package manager,
 * runs it to the resumed state and idles the main looper. It then renders the decor view into a
 * bitmap with native graphics and walks the view tree for visible text. The server is stopped at
 * the end.
 */
package com.valriren.hondapartner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import partnerapi.PartnerApi;

/**
 * The start (not a test): starts the stand-in backend, points the app at it, launches the
 * manifest's launcher activity under Robolectric, saves a screenshot of its window to
 * target/start.png and prints the screen's visible texts. Run: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore makes RunWith apply, so the Android environment
        // exists before start() runs.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status reports the outcome: 0 when the run passed, 1 with each failure's trace
        // on stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PartnerApi api = AppTest.pointAppAt(new PartnerApi());
        System.out.println("Stand-in backend at " + api.base());
        // The activity class is taken from the manifest's launcher intent, not named in code, so
        // it follows whatever the manifest declares.
        android.content.Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends android.app.Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(android.app.Activity.class);
        // setup() takes the activity through create, start, resume and visible, which lays out the
        // decor view so that its width and height are non-zero for the bitmap.
        View root = Robolectric.buildActivity(type, launcher).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(root);
        api.stop();
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets, e.g. an empty field hinted "Mobile"
            // prints "[Mobile]"; with no hint it prints "[null]".
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
