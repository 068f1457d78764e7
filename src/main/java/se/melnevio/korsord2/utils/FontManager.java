package se.melnevio.korsord2.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Loads the app's fonts from its assets, once per process.
 */
public final class FontManager {
    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    private static Typeface sTypeface;

    private FontManager() {
        // Hide default constructor
    }

    public static synchronized void init(AssetManager assetManager) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(assetManager, FONT_PATH);
        }
    }
}
