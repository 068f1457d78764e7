/*
 * Hosts the crossword list screen and routes its two user actions. A tapped list item opens
 * WebActivity on that item's URL. The logout menu entry calls the inherited logout() and then
 * restarts at LoginActivity. The list comes from the layout's fragment, which calls back here
 * through OnListFragmentInteractionListener once it is attached.
 */
package se.melnevio.korsord2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import se.melnevio.korsord2.data.Crosswords;

public class CrosswordsListActivity extends BaseActivity implements CrosswordsListFragment.OnListFragmentInteractionListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosswords_list);
    }

    @Override
    public void onListFragmentInteraction(final Crosswords.CrosswordItem item) {
        final Intent webActivityIntent = new Intent(getApplicationContext(), WebActivity.class);
        // The item's mURL is passed as the WebActivity.URL_KEY extra, which WebActivity reads to
        // choose what to load.
        webActivityIntent.putExtra(WebActivity.URL_KEY, item.mURL);
        startActivity(webActivityIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.crosswords_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other menu item goes to the superclass, so inherited menu handling keeps working.
        if (item.getItemId() != R.id.logout) {
            return super.onOptionsItemSelected(item);
        }
        logout();
        final Intent loginActivityIntent = new Intent(getApplicationContext(), LoginActivity.class);
        // The login screen becomes the task root, so back does not return to the list.
        loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginActivityIntent);
        // finish() ends this activity at once, which the logout test checks with isFinishing().
        finish();
        return true;
    }
}
