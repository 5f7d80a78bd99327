package app.ui.listener;

import android.view.View;

/**
 * A click on a list row (or on a view inside it) at an adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
