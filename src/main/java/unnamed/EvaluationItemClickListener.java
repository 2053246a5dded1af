/*
 * Toggles a long comment between folded and full text when its row is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.evaluation.EvaluationActivity;

/**
 * 评论点击事件，展开或收起长评论
 */
public class EvaluationItemClickListener implements AdapterView.OnItemClickListener {
    final EvaluationActivity activity;

    public EvaluationItemClickListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 is the header, so row p is comments[p-1]; this bound excludes the footer row at
        // size + 1.
        if (position <= EvaluationActivity.getPageInfo(activity).comments.size()) {
            // Uses the same 140-character limit CommentListAdapter folds at, so taps on shorter
            // comments change nothing.
            if (EvaluationActivity.getPageInfo(activity).comments.get(position - 1).content.length() > 140) {
                EvaluationActivity.getPageInfo(activity).comments.get(position - 1).expanded = !EvaluationActivity.getPageInfo(activity).comments
                        .get(position - 1).expanded;
                // The adapter gets the page again and is notified so getView redraws the row with
                // the new expanded state.
                EvaluationActivity.getAdapter(activity).setCommentPage(
                        EvaluationActivity.getPageInfo(activity));
                EvaluationActivity.getAdapter(activity).notifyDataSetChanged();
            }

        }
    }
}
