/*
 * Keeps the header's name, rating and average-score views so CommentListAdapter can rebind a
 * recycled header row directly.
 */
package unnamed;

import android.widget.RatingBar;
import android.widget.TextView;

public class HeaderViewHolder {
    TextView nameView;
    RatingBar ratingBar;
    TextView averageScoreView;
    final CommentListAdapter adapter;

    public HeaderViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
