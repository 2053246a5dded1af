/*
 * Drives the floating section letter and the soft keyboard while the city list scrolls. onScroll
 * shows the section for the first visible row only while the activity reports filtering, the
 * search box lacks focus and scrollHintEnabled is true; otherwise it hides the float view.
 * onScrollStateChanged schedules hiding the float view once scrolling stops, and gives focus to
 * the list while it moves. On every state change it sets filtering to true and closes the
 * keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.pelsator.www.citylist.CityListActivity;

public class CityListScrollListener implements android.widget.AbsListView.OnScrollListener {
    private CityListActivity activity;
    /**
     * Starts true; after setScrollHintEnabled(false), onScroll always takes the hiding branch.
     */
    private boolean scrollHintEnabled;

    public CityListScrollListener(CityListActivity citylistactivity) {
        super();
        scrollHintEnabled = true;
        activity = citylistactivity;
    }

    public void setScrollHintEnabled(boolean enabled)
    {
        scrollHintEnabled = enabled;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(activity != null && activity.isFiltering() && !activity.getSearchInput().isFocused() && scrollHintEnabled)
        {
            // The int from getSectionForPosition is cast to a char and upper-cased, so a section
            // value of 97 shows "A".
            activity.getFloatView().setText((new StringBuilder(String.valueOf((char)activity.getAdapter().getSectionForPosition(firstVisibleItem)))).toString().toUpperCase());
            activity.getFloatView().setVisibility(android.view.View.VISIBLE);
        } else
        {
            activity.getFloatView().setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // When idle, the city loader is re-posted 500 ms later, and removing it first keeps
        // only one pending run.
        if(scrollState == SCROLL_STATE_IDLE)
        {
            if(activity != null)
            {
                // Removing the pending hide runnable before posting it again leaves one hide, 500
                // ms after the latest idle state.
                activity.getHandler().removeCallbacks(activity.getHideFloatViewRunnable());
                activity.getHandler().postDelayed(activity.getHideFloatViewRunnable(), 500L);
            }
        } else
        if(activity.getListView() != null)
        {
            activity.getListView().requestFocus();
        }
        activity.setFiltering(true);
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getSearchInput().getWindowToken(), 0);
    }
}
