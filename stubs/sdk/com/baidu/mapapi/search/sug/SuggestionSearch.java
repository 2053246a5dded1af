package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's SuggestionSearch. It has no place list: it suggests the typed text
 * itself in the given city, and the device's address (from the location setting) when that holds the
 * text. Answers come on the main thread.
 */
public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
        result.suggestions.add(info(option.keyword, option.city));
        String address = LocationClient.deviceLocation().getAddrStr();
        if (!address.equals(option.keyword) && address.contains(option.keyword)) {
            result.suggestions.add(info(address, option.city));
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    private static SuggestionResult.SuggestionInfo info(String key, String city) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = key;
        info.city = city;
        return info;
    }

    /** Answers that are still to come are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
