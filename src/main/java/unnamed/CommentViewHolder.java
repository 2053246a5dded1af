/*
 * Holds the views of one comment row so CommentListAdapter can rebind a recycled row without
 * searching its layout again; it is stored in the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder {
    TextView userName;
    RatingBar ratingBar;
    TextView comment;
    TextView bizReply;
    TextView feedbackTime;
    ImageView showAllIcon;
    ImageView image;
    final CommentListAdapter adapter;

    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

}
