/*
 * Reloads the first comment page when the list is pulled down, and turns off scrolling while that
 * refresh runs.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelsator.www.function.evaluation.EvaluationActivity;

/**
 * 下拉刷新监听
 */
public class EvaluationRefreshListener implements
        OnRefreshListener<ListView> {
    final EvaluationActivity activity;

    public EvaluationRefreshListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        EvaluationActivity.invokeLoadFirstPage(activity);
        EvaluationActivity.getListView(activity).setScrollingWhileRefreshingEnabled(false);
    }
}
