/*
 * Lists the deals of one topic, whose id and title come from intent extras, in a paged
 * pull-to-refresh list. Loaded items and paging values live in pageInfo, the object the
 * DealListAdapter is built over. fetchTopicPage adds the topic id to the request and runs a
 * TopicListLoadTask. Scrolling to the last row asks loadData for the next page. The public static
 * methods give outside code access to private state and to finishLoading and onDataLoaded.
 */
package com.pelsator.www.function.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CollectionList;
import unnamed.CommonUtils;
import unnamed.DealListAdapter;
import unnamed.Product;
import unnamed.TopicListLoadTask;

public class TopicListActivity extends com.pelsator.www.common.views.base.BaseListActivity {

    /**
     * Holds the loaded items plus the page and pageSize paging values; the adapter is created over
     * this same object.
     */
    private CollectionList pageInfo = new CollectionList();

    private String topicId;

    private DealListAdapter adapter; 

    private Context context = this;
    
    @Override
    protected void requestData() {
        
        // Gives the adapter a fresh, empty CollectionList instead of pageInfo.
        this.adapter.setData(new CollectionList());
    }

    @Override
    protected void onScroll(int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Paging starts only once more rows than one page are shown; a pageSize of 0 disables it.
        if (pageInfo != null && pageInfo.pageSize != 0 &&
            totalItemCount > pageInfo.pageSize) {

            // Fires when the last row is visible. Example: pageSize 20, 21 rows, first visible 11
            // and 10 visible gives 21 - 21 = 0, so page + 1 is requested with refresh false.
            if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("page", (pageInfo.page + 1) + ""));
                loadData(false, params);
            }
        }
    }

    @Override
    protected void fetchTopicPage(List<NameValuePair> requestParams) {
        // Without a topic id nothing is requested and an error toast is shown instead.
        if (topicId != null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id",
                topicId));
            // Caller parameters such as page are appended after the id.
            if (requestParams != null) {
                params.addAll(requestParams);
            }
            new TopicListLoadTask(this)
                    .execute(params);
        } else {
            CommonUtils.showToast(context, "专题异常，请稍后查看");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, title, topic id and pull list view are set up before super.onCreate; listView is
        // only used after it returns.
        super.setContentLayout(R.layout.deal_list);
        
        String title = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_TITLE");
        // Falls back to a fixed title when the extra is missing.
        super.setTitleText(title == null ? "专题" : title);
        
        topicId = getIntent().getStringExtra("com.pelsator.www.intent.extra.DID");
        
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        setPullListView(findViewById(R.id.deal_list));
        
        super.onCreate(savedInstanceState);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // List positions are shifted down by one to index the items, so position 1 opens
                // items[0].
                if (position <= pageInfo.items.size()) {
                    Product product = pageInfo.items.get(position - 1);
                    CommonUtils.openDealDetail(
                        getContext(TopicListActivity.this),
                        product, product.id);                    
                }
            }

        });
        
        // The adapter wraps pageInfo, so later changes to pageInfo show up after the adapter is
        // notified; the first load runs as a refresh.
        adapter = new DealListAdapter(context, pageInfo);
        this.bindAdapter(adapter);
        
        loadData(true, null);
    }
    
    public static CollectionList getPageInfo(TopicListActivity activity) {
        return activity.pageInfo;
    }

    public static Context getContext(TopicListActivity activity) {
        return activity.context;
    }

    
    public static void invokeFinishLoading(TopicListActivity activity) {
        activity.finishLoading();
    }

    public static boolean isLoading(TopicListActivity activity) {
        return activity.loading;
    }

    public static DealListAdapter getAdapter(TopicListActivity activity) {
        return activity.adapter;
    }
    
    public static void invokeOnDataLoaded(TopicListActivity activity) {
        activity.onDataLoaded();
    }

    /**
     * Calls the same onDataLoaded hook as invokeOnDataLoaded.
     */
    public static void invokeOnDataReset(TopicListActivity activity) {
        activity.onDataLoaded();
    }
    
}
