/*
 * Builds the tab's scrolling column in code, then loadData starts four loads at once. The advert,
 * hot-category and city tasks write back through the static accessors and flags, and the inner
 * TopicLoadTask fills the topic block. refreshViews ends the refreshing state only once all three
 * flags are true again; the topic load has no flag. A receiver for the city-switch broadcast lives
 * from onCreate to onDestroy, and reloadData repeats the loads with useCache false. BannerAdapter
 * turns banner items into pictures that open a deal or a web page.
 */
package com.pelsator.www.function.deal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.GeneralWebView;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.common.views.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AdvertLoadTask;
import unnamed.ApiUrls;
import unnamed.Category;
import unnamed.CityLoadTask;
import unnamed.CommonUtils;
import unnamed.DataCacheManager;
import unnamed.DataRepository;
import unnamed.DealRowAdapter;
import unnamed.DealListResponse;
import unnamed.HotCategoryLoadTask;
import unnamed.ItemPage;
import unnamed.Product;
import unnamed.ProductListResponse;
import unnamed.ProductPage;
import unnamed.TextItem;
import unnamed.WeekRecommendReceiver;

/**
 * The deals tab: the search entry, banners, the hot categories in grid pages, the topics and the
 * deals of the chosen city; switching the city reloads the last four.
 */
public class WeekRecommendActivity extends BaseActivity {

    /**
     * Shows the chosen city's name, set again at each load.
     */
    private Button cityButton;

    private AutoScrollViewPager bannerPager;

    private BannerAdapter bannerAdapter = new BannerAdapter();

    private ViewPager categoryPager;

    /**
     * Public, unlike the other views, and placed under the category pager.
     */
    public CirclePageIndicator pageIndicator;

    private List<Category> categoryList = new ArrayList<Category>();

    private LinearLayout cityDealContainer;

    private LinearLayout topicContainer;

    /**
     * Each flag is false while its load runs.
     */
    private boolean advertLoaded = true;

    private boolean categoryLoaded = true;

    private boolean cityLoaded = true;

    /**
     * Set at the start of each load and cleared by refreshViews or setRefreshing.
     */
    private boolean refreshing = false;

    /**
     * Held so onDestroy can unregister the same instance.
     */
    private WeekRecommendReceiver cityReceiver;

    // Accessors used by the load tasks and the receiver.
    public static Object getCachedAdvert(WeekRecommendActivity activity, String key) {
        // Reads whatever DataCacheManager holds under the key; getCachedCategories does the same
        // and differs only in its callers.
        return DataCacheManager.getInstance(activity).load(key);
    }

    public static void cacheAdvert(WeekRecommendActivity activity, boolean force, Object data, String key) {
        // force is passed straight on to DataCacheManager.save.
        DataCacheManager.getInstance(activity).save(key, data, force);
    }

    public static Object getCachedCategories(WeekRecommendActivity activity, String key) {
        return DataCacheManager.getInstance(activity).load(key);
    }

    public static void cacheCategories(WeekRecommendActivity activity, boolean force, Object data, String key) {
        DataCacheManager.getInstance(activity).save(key, data, force);
    }

    public static boolean setAdvertLoaded(WeekRecommendActivity activity, boolean loaded) {
        activity.advertLoaded = loaded;
        return loaded;
    }

    public static boolean setCategoryLoaded(WeekRecommendActivity activity, boolean loaded) {
        activity.categoryLoaded = loaded;
        return loaded;
    }

    public static boolean setCityLoaded(WeekRecommendActivity activity, boolean loaded) {
        activity.cityLoaded = loaded;
        return loaded;
    }

    public static boolean setRefreshing(WeekRecommendActivity activity, boolean refreshing) {
        activity.refreshing = refreshing;
        return refreshing;
    }

    /**
     * Once all three loads have ended, the pull state ends too.
     */
    public static void refreshViews(WeekRecommendActivity activity) {
        // With the advert and category loads done but the city load still running, refreshing
        // stays true until a later call finds the city flag true as well.
        if (activity.advertLoaded && activity.categoryLoaded && activity.cityLoaded) {
            activity.refreshing = false;
        }
    }

    public static void setBanners(WeekRecommendActivity activity, ItemPage banners) {
        // Only the adapter's list is replaced; showBanners then sets the adapter on the pager so
        // it builds its pages from the new list.
        activity.bannerAdapter.items = banners.items;
    }

    public static BannerAdapter getBannerAdapter(WeekRecommendActivity activity) {
        return activity.bannerAdapter;
    }

    public static void showBanners(WeekRecommendActivity activity, BannerAdapter adapter) {
        activity.bannerPager.setAdapter(adapter);
    }

    public static void setCategories(WeekRecommendActivity activity, List<Category> categories) {
        // Stores the given list itself, not a copy.
        activity.categoryList = categories;
    }

    public static List<Category> getCategoryList(WeekRecommendActivity activity) {
        return activity.categoryList;
    }

    public static ViewPager getCategoryPager(WeekRecommendActivity activity) {
        return activity.categoryPager;
    }

    public static ViewGroup getCityDealContainer(WeekRecommendActivity activity) {
        return activity.cityDealContainer;
    }

    /**
     * One row a deal of the city; a row opens its deal.
     */
    public static void setProducts(WeekRecommendActivity activity, ProductListResponse result) {
        // Old rows go first, so a reload for a new city does not append to the last city's deals.
        activity.cityDealContainer.removeAllViews();
        // The adapter is used only to build rows, which are added to a plain LinearLayout inside
        // the ScrollView.
        DealRowAdapter adapter = new DealRowAdapter(activity, result.productList);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, activity.cityDealContainer);
            // Final per row, so each click opens its own deal, passed along with its id.
            final Product deal = adapter.getDeal(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openDealDetail(v.getContext(), deal, deal.id);
                }
            });
            activity.cityDealContainer.addView(row);
        }
    }

    public static void reloadData(WeekRecommendActivity activity) {
        // false is the useCache argument that loadData hands to the advert and category tasks.
        activity.loadData(false);
    }

    private void loadData(boolean useCache) {
        // Set before the tasks start, so the refreshing state covers all of them.
        refreshing = true;
        // The button text follows the application's current city on every load, so it shows the
        // new name after a switch.
        cityButton.setText(((TTtuangouApplication) getApplication()).getCityName());
        new AdvertLoadTask(this, useCache).execute();
        new HotCategoryLoadTask(this, useCache).execute();
        new CityLoadTask(this).execute();
        // The topic task takes the city id as its only argument and sets no flag, so refreshViews
        // does not wait for it.
        new TopicLoadTask().execute(((TTtuangouApplication) getApplication()).getCityId());
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels and truncates: at density 2.0, dp(150) is
        // 300 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View createContent() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one child, so every block goes into this vertical column.
        scrollView.addView(content);

        // The chosen city; a tap opens the city list.
        cityButton = new Button(this);
        cityButton.setId(R.id.city);
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openCityList(WeekRecommendActivity.this);
            }
        });
        content.addView(cityButton);

        Button searchButton = new Button(this);
        searchButton.setId(R.id.search);
        searchButton.setText("搜索团购");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openDealSearch(WeekRecommendActivity.this);
            }
        });
        content.addView(searchButton);

        // Banners; AdvertLoadTask shows or hides the block by its id.
        FrameLayout bannerRoot = new FrameLayout(this);
        bannerRoot.setId(R.id.root_view);
        // Hidden until its task has banners to show.
        bannerRoot.setVisibility(View.GONE);
        bannerPager = new AutoScrollViewPager(this);
        bannerRoot.addView(bannerPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(150)));
        content.addView(bannerRoot);

        // Hot categories; HotCategoryLoadTask shows or hides the block by its id.
        LinearLayout categoryRoot = new LinearLayout(this);
        categoryRoot.setId(R.id.cate_root);
        categoryRoot.setOrientation(LinearLayout.VERTICAL);
        // Hidden until its task has categories to show.
        categoryRoot.setVisibility(View.GONE);
        categoryPager = new ViewPager(this);
        categoryRoot.addView(categoryPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(170)));
        pageIndicator = new CirclePageIndicator(this);
        categoryRoot.addView(pageIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(categoryRoot);

        // The city's topics; TopicLoadTask fills the block.
        topicContainer = new LinearLayout(this);
        topicContainer.setId(R.id.topic_layout);
        topicContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(topicContainer);

        // The city's deals.
        cityDealContainer = new LinearLayout(this);
        cityDealContainer.setOrientation(LinearLayout.VERTICAL);
        // Filled by setProducts with one row per deal.
        content.addView(cityDealContainer);
        return scrollView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContent());

        cityReceiver = new WeekRecommendReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("tg_cityswich_ok");
        // Registered before the first load, so the city-switch broadcast is received from the
        // start.
        registerReceiver(cityReceiver, filter);

        // true lets the first display use cached adverts and categories.
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; a receiver left registered after destroy makes the
        // system report a leak.
        unregisterReceiver(cityReceiver);
        super.onDestroy();
    }

    /**
     * Fetches the topics of the city it is given; a row a topic, which opens the topic's deals.
     */
    private class TopicLoadTask extends AsyncTask<String, Void, DealListResponse> {
        @Override
        protected DealListResponse doInBackground(String... city) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The only request parameter is the city id given to execute.
            params.add(new BasicNameValuePair("city", city[0]));
            // Runs off the main thread; the response goes on to onPostExecute.
            return DataRepository.getInstance(WeekRecommendActivity.this).fetchSpecials(params);
        }

        @Override
        protected void onPostExecute(DealListResponse result) {
            // Cleared first, so a reload replaces the previous city's topics.
            topicContainer.removeAllViews();
            // One plain text row per topic, in the order the response lists them.
            for (final ProductPage topic : result.deals) {
                TextView row = new TextView(WeekRecommendActivity.this);
                row.setText(topic.title);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WeekRecommendActivity.this, TopicListActivity.class);
                        // The topic's id and title are passed on to TopicListActivity.
                        intent.putExtra("com.pelsator.www.intent.extra.DID", topic.id);
                        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", topic.title);
                        startActivity(intent);
                    }
                });
                topicContainer.addView(row);
            }
        }
    }

    /**
     * Banner pages: the picture of each item; an item names a deal (note) or a link (value).
     */
    public class BannerAdapter extends PagerAdapter {
        /**
         * Replaced as a whole by setBanners; an empty list gives a pager with no pages.
         */
        public List<TextItem> items = new ArrayList<TextItem>();

        /**
         * Unlike the album screens, banners are cached in memory as well as on disc.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true).cacheOnDisc(true).build();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final TextItem item = items.get(position);
            ImageView imageView = new ImageView(WeekRecommendActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture address is built from the item's title through getLargeImageUrl.
            ImageLoader.getInstance().displayImage(ApiUrls.getInstance(WeekRecommendActivity.this).getLargeImageUrl(item.title),
                    imageView, options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty note wins and opens that deal by id with no product object.
                    // Otherwise a non-empty value opens in the web view, titled with the item's
                    // url field. With both empty, the tap does nothing.
                    if (item.note != null && item.note.length() > 0) {
                        CommonUtils.openDealDetail(WeekRecommendActivity.this, null, item.note);
                    } else if (item.value != null && item.value.length() > 0) {
                        Intent intent = new Intent(WeekRecommendActivity.this, GeneralWebView.class);
                        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", item.url);
                        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", item.value);
                        startActivity(intent);
                    }
                }
            });
            // The view is added to the container and returned as the page's key, which destroyItem
            // removes again.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
