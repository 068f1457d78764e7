/*
 * Binds the crossword list to a RecyclerView. Each row is inflated from crossword_list_item and
 * filled from the CrosswordItem at its position. A tap reports that item to the listener given at
 * construction. The adapter keeps the caller's list reference, not a copy, so its size and
 * contents are read again on every call.
 */
package se.melnevio.korsord2.data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import se.melnevio.korsord2.CrosswordsListFragment;
import se.melnevio.korsord2.R;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Crosswords.CrosswordItem} and makes a call to the
 * specified {@link CrosswordsListFragment.OnListFragmentInteractionListener}.
 */
public class CrosswordsRecyclerViewAdapter extends RecyclerView.Adapter<CrosswordsRecyclerViewAdapter.ViewHolder> {

    private final List<Crosswords.CrosswordItem> mValues;
    private final CrosswordsListFragment.OnListFragmentInteractionListener mListener;

    public CrosswordsRecyclerViewAdapter(List<Crosswords.CrosswordItem> items, CrosswordsListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crossword_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Crosswords.CrosswordItem crosswordItem = mValues.get(position);
        // The click handler reads the item from the holder at click time, so it reports whatever
        // the row is bound to when tapped.
        holder.mCrossword = crosswordItem;
        holder.mImageView.setImageResource(crosswordItem.mImage);
        holder.mHeaderView.setText(crosswordItem.mHeader);
        holder.mDescriptionView.setText(crosswordItem.mDescription);

        holder.mRootView.setOnClickListener(view -> {
            // With a null listener, taps are ignored.
            if(mListener != null){
                mListener.onListFragmentInteraction(holder.mCrossword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mRootView;
        public final TextView mHeaderView;
        public final TextView mDescriptionView;
        public final ImageView mImageView;
        public Crosswords.CrosswordItem mCrossword;

        public ViewHolder(View view) {
            super(view);
            mRootView = view;
            mHeaderView = view.findViewById(R.id.header);
            mDescriptionView = view.findViewById(R.id.description);
            mImageView = view.findViewById(R.id.image);
        }

        @Override
        public String toString() {
            // Adds the description text to the default string for debugging output.
            return super.toString() + " '" + mDescriptionView.getText() + "'";
        }
    }
}
