/*
 * A FrameLayout that inflates the recommend layout as its child and keeps its recommend_layout
 * LinearLayout, which the static getRecommendLayout exposes. Each call to loadRecommend starts a
 * new RecommendLoadTask for the given deal id.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.RecommendLoadTask;

public class RecommendView extends FrameLayout {

    private LayoutInflater inflater;
    private LinearLayout recommendLayout;

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tempView = inflater.inflate(R.layout.fragment_deal_viewv4_recommend, null);
        recommendLayout = (LinearLayout) tempView.findViewById(R.id.recommend_layout);
        this.addView(tempView);

    }

    public void loadRecommend(Context context, String dealId) {
        RecommendLoadTask recommend = new RecommendLoadTask(this, context);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The deal id is sent as one name-value pair under the key pid, and the list is the only
        // argument passed to execute.
        params.add(new BasicNameValuePair("pid", dealId));
        recommend.execute(params);
    }

    public static LinearLayout getRecommendLayout(RecommendView view) {
        return view.recommendLayout;
    }
}
