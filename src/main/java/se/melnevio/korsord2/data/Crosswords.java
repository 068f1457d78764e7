/*
 * Builds the fixed list of crossword entries the app shows. Each entry pairs header and
 * description string resources, an icon drawable and the page URL to open. The list is filled once
 * in the static initializer, and the order of the addItem calls is the order the entries appear
 * in.
 */
package se.melnevio.korsord2.data;

import java.util.ArrayList;
import java.util.List;

import se.melnevio.korsord2.R;

public class Crosswords {

    /**
     * All four URLs share the same base and query and differ only in the fragment after #.
     */
    private static final String PROFILEN_URL = "https://crosswords.example/kryss-start/index.html?themeID=THEME_ID&clientID=CLIENT_ID#profilen";

    private static final String DAGKRYSSET_URL = "https://crosswords.example/kryss-start/index.html?themeID=THEME_ID&clientID=CLIENT_ID#dagskrysset";

    private static final String LORDAGSKRYSSET_URL = "https://crosswords.example/kryss-start/index.html?themeID=THEME_ID&clientID=CLIENT_ID#l\u00f6rdagskrysset";

    private static final String KORS_TVARS_URL = "https://crosswords.example/kryss-start/index.html?themeID=THEME_ID&clientID=CLIENT_ID#kors%20&%20tv\u00e4rs";
    /**
     * The crosswords shown in the list.
     */
    public static final List<CrosswordItem> ITEMS = new ArrayList<CrosswordItem>();

    static {
        // Every entry reuses the same description string and icon, so only the header and URL tell
        // them apart.
        addItem(new CrosswordItem(R.string.dagskrysset, R.string.new_crossword_every_day, R.drawable.ic_crossword, DAGKRYSSET_URL));
        addItem(new CrosswordItem(R.string.lordagskrysset, R.string.new_crossword_every_day, R.drawable.ic_crossword, LORDAGSKRYSSET_URL));
        addItem(new CrosswordItem(R.string.profilen, R.string.new_crossword_every_day, R.drawable.ic_crossword, PROFILEN_URL));
        addItem(new CrosswordItem(R.string.korsotvars, R.string.new_crossword_every_day, R.drawable.ic_crossword, KORS_TVARS_URL));
    }

    private static void addItem(CrosswordItem item) {
        ITEMS.add(item);
    }

    public static class CrosswordItem {

        /**
         * Header and description hold string resource ids and image holds a drawable id, as the
         * static initializer passes them.
         */
        final int mHeader;
        final int mDescription;
        final int mImage;
        public final String mURL;

        CrosswordItem(int header, int description, int image, String url) {
            mHeader = header;
            mDescription = description;
            mImage = image;
            mURL = url;
        }
    }
}
