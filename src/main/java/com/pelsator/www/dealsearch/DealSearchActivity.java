/*
 * Keeps a keyword history in the default shared preferences as one newline-joined string, which
 * readHistory, saveHistory and addToHistory read and rewrite, and shows it in a list whose extra
 * last row clears it. A background request fetches the city's hot deals once into suggestions. The
 * listener classes reach the input, clear button, grid, suggestions and adapter through the static
 * accessors. Picking a suggestion or a history row opens the search list, then startSearch moves
 * that keyword to the front.
 */
package com.pelsator.www.dealsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ClearSearchClickListener;
import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.Product;
import unnamed.ProductListResponse;
import unnamed.SearchFocusClickListener;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchSubmitClickListener;
import unnamed.SearchTextWatcher;

/**
 * Search box with the city's hot deals as suggestions and the keywords searched before, kept on the
 * device and cleared by the footer of the history list.
 */
public class DealSearchActivity extends BaseActivity {

    /**
     * Preference key whose value holds every saved keyword, each followed by a newline, for
     * example "shoes\ncake\n".
     */
    private static final String HISTORY_KEY = "com.pelsator.www.intent.setting.SEARCH_HISTORY";

    private EditText searchInput;

    private View clearButton;

    private GridView suggestionLayout;

    /**
     * Written by the listener classes through setSuggestionsShown; nothing in this class reads it.
     */
    private boolean suggestionsShown = false;

    /**
     * Stays null until the hot-deals request succeeds; refreshSuggestions treats that null as a
     * load still being needed.
     */
    private List<Product> suggestions;

    private SuggestAdapter suggestAdapter;

    /**
     * The same list the history adapter shows; the footer position is computed from its size, so
     * it must be swapped together with the adapter's items.
     */
    private ArrayList<String> history;

    private SearchHistoryAdapter historyAdapter;

    /**
     * True only while a hot-deals request is in flight, so a second refreshSuggestions call cannot
     * start another one.
     */
    private boolean suggestionsLoading = false;

    // Accessors used by the listener classes.
    public static EditText getSearchInput(DealSearchActivity activity) {
        return activity.searchInput;
    }

    public static View getClearButton(DealSearchActivity activity) {
        return activity.clearButton;
    }

    public static View getSuggestionLayout(DealSearchActivity activity) {
        return activity.suggestionLayout;
    }

    public static boolean setSuggestionsShown(DealSearchActivity activity, boolean shown) {
        activity.suggestionsShown = shown;
        return shown;
    }

    public static List<Product> getSuggestions(DealSearchActivity activity) {
        return activity.suggestions;
    }

    public static SuggestAdapter getSuggestAdapter(DealSearchActivity activity) {
        return activity.suggestAdapter;
    }

    /**
     * Reads the keywords searched before, the latest first.
     */
    static ArrayList<String> readHistory(Context context) {
        ArrayList<String> items = new ArrayList<String>();
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(HISTORY_KEY, "");
        // Splitting "a\nb\n" yields "a" and "b", since split drops trailing empty pieces; an unset
        // key gives "", whose single empty piece the length check skips, so the result is an empty
        // list.
        for (String keyword : saved.split("\n")) {
            if (keyword.length() > 0) {
                items.add(keyword);
            }
        }
        return items;
    }

    /**
     * Puts the keyword first in the saved history; an empty list clears it.
     */
    static void saveHistory(Context context, ArrayList<String> items) {
        // Joins the list in the order it is given, each keyword followed by a newline; an empty
        // list stores an empty string, which readHistory turns back into no items.
        StringBuilder sb = new StringBuilder();
        for (String keyword : items) {
            sb.append(keyword).append("\n");
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(HISTORY_KEY, sb.toString());
        // commit writes synchronously, so a readHistory right after it sees the new value.
        editor.commit();
    }

    /**
     * Reads the stored list rather than the shown one, so both activities that call it work on
     * what is saved.
     */
    static ArrayList<String> addToHistory(Context context, String keyword) {
        ArrayList<String> items = readHistory(context);
        // remove(Object) drops the first equal entry, so a repeated keyword moves instead of
        // appearing twice: with [b, a, c] and keyword a the list becomes [a, b, c]. The list has
        // no length cap.
        items.remove(keyword);
        items.add(0, keyword);
        saveHistory(context, items);
        return items;
    }

    /**
     * With save set, the keyword goes to the front of the history, which is shown again.
     */
    public void startSearch(boolean save, String keyword) {
        // Null, empty and blank keywords are ignored, and the saved form is trimmed, so " cake "
        // and "cake" count as one entry. This only records the keyword; the callers open the
        // result screen themselves.
        if (save && keyword != null && keyword.trim().length() > 0) {
            history = addToHistory(this, keyword.trim());
            historyAdapter.setItems(history);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the city's hot deals once as suggestions; they show on a later tap of the search box.
     */
    public void refreshSuggestions() {
        // Once suggestions are loaded, or while a load runs, this returns at once; after a failed
        // response suggestions stay null and a later call tries again.
        if (suggestions != null || suggestionsLoading) {
            return;
        }
        suggestionsLoading = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String cityId = ((TTtuangouApplication) getApplication()).getCityId();
        // Without a chosen city the request goes out with no parameters.
        if (cityId != null) {
            params.add(new BasicNameValuePair("city", cityId));
        }
        new AsyncTask<List<NameValuePair>, Void, ProductListResponse>() {
            @Override
            protected ProductListResponse doInBackground(List<NameValuePair>... p) {
                return DataRepository.getInstance(DealSearchActivity.this).fetchHotProducts(p[0]);
            }

            @Override
            protected void onPostExecute(ProductListResponse result) {
                // onPostExecute runs on the main thread, so the flag and the list are written
                // there; the adapter is not updated here.
                suggestionsLoading = false;
                if (result.status.equals("ok") && result.productList != null) {
                    suggestions = result.productList.items;
                }
            }
        }.execute(params);
    }

    private void initViews() {
        // The shared city-list layout is reused, so its index bar and loading view are hidden.
        findViewById(R.id.citylist_alpha_bar).setVisibility(View.GONE);
        findViewById(R.id.data_load).setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.citylist_search);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnClickListener(new SearchFocusClickListener(this));

        clearButton = findViewById(R.id.btn);
        // INVISIBLE keeps the clear button's space in the layout while the box is empty.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        findViewById(R.id.submit).setOnClickListener(new SearchSubmitClickListener(this));

        suggestAdapter = new SuggestAdapter(this);
        suggestionLayout = (GridView) findViewById(R.id.gridView);
        suggestionLayout.setVisibility(View.GONE);
        suggestionLayout.setAdapter(suggestAdapter);
        suggestionLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product's salesNum field serves as the suggestion's keyword, the same text
                // its grid cell shows.
                String keyword = ((Product) suggestAdapter.getItem(position)).salesNum;
                CommonUtils.openSearchList(DealSearchActivity.this, keyword);
                startSearch(true, keyword);
            }
        });

        history = readHistory(this);
        historyAdapter = new SearchHistoryAdapter(this, history);
        ListView historyList = (ListView) findViewById(R.id.citylist_list);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row is the footer that clears the history.
                if (position == history.size()) {
                    // A fresh empty list is saved and given to the adapter, so the footer's
                    // position becomes 0.
                    history = new ArrayList<String>();
                    saveHistory(DealSearchActivity.this, history);
                    historyAdapter.setItems(history);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // position is below history.size() here, so it indexes a stored keyword
                    // directly.
                    String keyword = history.get(position);
                    CommonUtils.openSearchList(DealSearchActivity.this, keyword);
                    startSearch(true, keyword);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        super.setContentLayout(R.layout.citylist);
        super.setHeaderTitle("搜索");
        initViews();
        // Runs after initViews so the adapter exists before any result arrives.
        refreshSuggestions();
    }

    /**
     * Suggested deals, one short name a row.
     */
    public static class SuggestAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts empty so getCount is 0 until setDeals hands over a list; setDeals keeps the given
         * list itself, and the grid redraws only after notifyDataSetChanged.
         */
        private List<Product> deals = new ArrayList<Product>();

        SuggestAdapter(Context context) {
            this.context = context;
        }

        public void setDeals(List<Product> deals) {
            this.deals = deals;
        }

        @Override
        public int getCount() {
            return deals.size();
        }

        @Override
        public Object getItem(int position) {
            return deals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused and only their text is reset; new rows use the history row
            // layout, so suggestions look like history entries.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
            }
            ((TextView) view.findViewById(R.id.history)).setText(deals.get(position).salesNum);
            return view;
        }
    }
}
