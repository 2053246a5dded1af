/*
 * Fills the all-categories screen from the category list held by the application object, adding
 * one CategoryLayout per category and then a "more deals" row that opens DealActivity. A null list
 * and an empty list each get their own toast instead of rows.
 */
package com.pelsator.www.function.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.DealActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.common.views.CategoryLayout;

import java.util.ArrayList;

import unnamed.Category;
import unnamed.CommonUtils;

public class AllCategoryActivity extends BaseActivity {
    private LinearLayout container;


    private void loadCategories() {
        container = (LinearLayout) findViewById(R.id.ll_content);

        ArrayList<Category> categories = ((TTtuangouApplication) this.getApplication()).getCategories();
        if (categories == null) {
            CommonUtils.showToast(this, "获取分类数据中,请稍后！", Toast.LENGTH_SHORT);
        } else if (categories.size() < 1) {
            CommonUtils.showToast(this, "暂无分类", Toast.LENGTH_SHORT);
        } else {
            // Index 0 and any category whose id is "0" are skipped, so ids ["0","5","0","7"] give
            // rows only for 5 and 7.
            for (int i = 0; i < categories.size(); i++) {
                if (i != 0) {//跳过第一项
                    if (categories.get(i).id.equals("0")) {
                        continue;
                    } else {
                        CategoryLayout categoryLayout = new CategoryLayout(this, categories.get(i));
                        container.addView(categoryLayout);
                    }
                }
            }
        }
        // Added in every case, even when the list is null or empty, so the screen always offers
        // the link to DealActivity.
        View indexMoreDealView = LayoutInflater.from(this).inflate(R.layout.index_more_deal, null);
        indexMoreDealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllCategoryActivity.this, DealActivity.class));
            }
        });

        container.addView(indexMoreDealView);
    }


    @Override
    protected void onHeaderButtonClick(int action) {
        // Only 4 is handled; other actions are ignored and not passed to super.
        if (action == 4) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadCategories looks up ll_content.
        super.setContentLayout(R.layout.category_layout);
        setTitleText(getString(R.string.all_catalog));
        loadCategories();
    }
}
