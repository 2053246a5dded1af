/*
 * Shows the deals matching the keyword passed in the intent, a page at a time, through
 * SearchResultLoadTask. That task reaches the loading view, empty view, result data, keyword,
 * adapter and preferences through the static accessors. The loading view's visibility doubles as
 * the in-flight flag: onCreate shows it before the first page, and onScroll asks for the next page
 * only while it is hidden. startSearch writes the keyword into the history kept by
 * DealSearchActivity.
 */
package com.pelsator.www.dealsearch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CollectionList;
import unnamed.DealRowAdapter;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchResultLoadTask;

/**
 * Deals that match a keyword, a page at a time; a result opens its deal.
 */
public class SearchResultActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private String keyword;

    /**
     * Starts empty so the adapter and onScroll have an object before the first page arrives;
     * setResults can replace it.
     */
    private CollectionList resultData = new CollectionList();

    private DealRowAdapter adapter;

    private LinearLayout loadingView;

    private LinearLayout emptyView;

    private SharedPreferences preferences;

    // Accessors used by the task and listener classes.
    public static LinearLayout getLoadingView(SearchResultActivity activity) {
        return activity.loadingView;
    }

    public static LinearLayout getEmptyView(SearchResultActivity activity) {
        return activity.emptyView;
    }

    public static CollectionList getResultData(SearchResultActivity activity) {
        return activity.resultData;
    }

    /**
     * Only the field is reassigned here; the adapter is not touched.
     */
    public static CollectionList setResults(SearchResultActivity activity, CollectionList results) {
        activity.resultData = results;
        return results;
    }

    public static String getKeyword(SearchResultActivity activity) {
        return activity.keyword;
    }

    public static DealRowAdapter getAdapter(SearchResultActivity activity) {
        return activity.adapter;
    }

    public static SharedPreferences getPreferences(SearchResultActivity activity) {
        return activity.preferences;
    }

    /**
     * With save set, a keyword that found deals goes to the front of the search history.
     */
    public void startSearch(boolean save, String keyword) {
        if (save && keyword != null && keyword.trim().length() > 0) {
            // Unlike DealSearchActivity.startSearch, no list is refreshed, because this screen
            // shows no history.
            DealSearchActivity.addToHistory(this, keyword.trim());
        }
    }

    private void loadPage(List<NameValuePair> extra) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The keyword always goes first; extra pairs such as "page" follow it, and a null extra
        // sends the keyword alone.
        params.add(new BasicNameValuePair("kw", keyword));
        if (extra != null) {
            params.addAll(extra);
        }
        // The raw array fills the task's varargs parameter with the one parameter list.
        new SearchResultLoadTask(this, this).execute(new List[]{params});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.defalut_list_activity);
        keyword = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_SEARCH_NAME");
        // A missing extra gives a blank title rather than a null one.
        super.setHeaderTitle(keyword == null ? "" : keyword);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("没有找到相关的团购");
        emptyView.setVisibility(View.GONE);

        adapter = new DealRowAdapter(this, resultData);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));

        // Shown before the request so onScroll cannot start a second load while the first page is
        // still coming.
        loadingView.setVisibility(View.VISIBLE);
        loadPage(null);
    }

    /**
     * Example: on page 1 of 3 with 20 rows, 12 scrolled past and 8 visible, 20 - (12 + 8) is 0, so
     * page 2 is asked for; totalItemCount > 0 keeps an empty list from triggering a load.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is asked for once the last row shows and the server has more.
        if (resultData != null && resultData.page < resultData.pageAll && totalItemCount > 0
                && totalItemCount - (firstVisibleItem + visibleItemCount) == 0
                && loadingView.getVisibility() != View.VISIBLE) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The page asked for is the last one received plus one, sent as a decimal string.
            params.add(new BasicNameValuePair("page", "" + (resultData.page + 1)));
            // Set before the request, so the scroll events that follow see a load running and ask
            // for nothing more.
            loadingView.setVisibility(View.VISIBLE);
            loadPage(params);
        }
    }

    /**
     * Required by OnScrollListener; changes of scroll state need no handling here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
