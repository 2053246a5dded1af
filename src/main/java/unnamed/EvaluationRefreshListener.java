package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelsator.www.function.evaluation.EvaluationActivity;
import com.pelsator.www.function.evaluation.EvaluationActivity$1;

/**
 * 下拉刷新监听
 */
public class EvaluationRefreshListener implements
        OnRefreshListener<ListView> {
    final EvaluationActivity activity;

    private EvaluationRefreshListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    public EvaluationRefreshListener(EvaluationActivity activity, EvaluationActivity$1 ignored) {
        this(activity);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        EvaluationActivity.invokeLoadFirstPage(activity);
        EvaluationActivity.getListView(activity).setScrollingWhileRefreshingEnabled(false);
    }
}
