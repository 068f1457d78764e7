/*
 * Shows Crosswords.ITEMS in a RecyclerView and forwards each item tap to the hosting activity.
 * onAttach casts the context to the listener and stores it, onCreateView hands that listener to
 * the adapter, and onDetach drops it. The view must therefore be created after attach, which the
 * fragment lifecycle provides.
 */
package se.melnevio.korsord2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.melnevio.korsord2.data.Crosswords;
import se.melnevio.korsord2.data.CrosswordsRecyclerViewAdapter;

/**
 * A list of {@link Crosswords#ITEMS}. The activity that holds it must implement
 * {@link OnListFragmentInteractionListener}.
 */
public class CrosswordsListFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // as is. attachToRoot is false because the fragment manager adds it to container.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_crosswords_list, container, false);
        recyclerView.setAdapter(new CrosswordsRecyclerViewAdapter(Crosswords.ITEMS, mListener));
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with ClassCastException when it
        // attaches.
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, but an adapter built earlier still holds the listener it was given.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Crosswords.CrosswordItem item);
    }
}
