/*
 * Resolves the launcher activity through the package manager, builds it with that launch intent
 * through resume, and lets the main looper settle. It then walks the decor view tree and prints
 * each visible view that has an id or text. Finally it draws the decor view into an ARGB bitmap
 * and writes it as target/screen.png. NATIVE graphics mode lets Canvas drawing produce real
 * pixels.
 */
package se.melnevio.korsord2;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric the way a device does: the activity that the manifest's
 * MAIN/LAUNCHER intent resolves to, with CrosswordApplication as the application. Prints each shown
 * view's id and text and writes a PNG of the screen. The README's start command runs it; the normal
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Context application = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity handles MAIN/LAUNCHER, and the
        // next line would then throw NullPointerException.
        final Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class named by the intent is loaded by reflection and narrowed with asSubclass,
        // which throws ClassCastException if it is not an Activity.
        final Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(getMainLooper()).idle();

        final View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(screen);
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there.
        // The quality of 100 has no effect on lossless PNG.
        final File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png);
    }

    private static void print(final View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = "(no id)";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry falls back to hex; for example, id 4660 prints as
                // 1234.
                line = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line = Integer.toHexString(view.getId());
            }
        }
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            line += ": \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " hint \"" + textView.getHint() + "\"");
        }
        // A view with neither id nor text prints nothing but is still walked into. Every printed
        // line gets the same two-space indent, whatever its depth.
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            System.out.println("  " + line + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
