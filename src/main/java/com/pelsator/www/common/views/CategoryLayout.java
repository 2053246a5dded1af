/*
 * Builds a category block in code: a clickable name label and, only when the category has
 * children, a three-column grid of the children's names. The layout is its own click and
 * item-click listener. Both paths end in openDeals, which starts DealActivity with the chosen
 * category as an extra.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.DealActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Category;

/**
 * One category of the all-categories screen: its name, and a grid of its sub-categories. A tap on
 * the name or on a sub-category opens the deal list of that category.
 */
public class CategoryLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private Category category;

    public CategoryLayout(Context context, Category category) {
        super(context);
        this.context = context;
        this.category = category;
        populateViews();
    }

    private void populateViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView nameView = new TextView(context);
        nameView.setText(category.name);
        nameView.setOnClickListener(this);
        addView(nameView);

        // A category with null or empty children gets no grid, so onItemClick can only fire when
        // children has rows.
        if (category.children != null && category.children.size() > 0) {
            // Names are added in the order of children, so a grid position is also an index into
            // children.
            List<String> names = new ArrayList<String>();
            for (Category child : category.children) {
                names.add(child.name);
            }
            MyGridView gridView = new MyGridView(context);
            gridView.setNumColumns(3);
            gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
            gridView.setOnItemClickListener(this);
            addView(gridView);
        }
    }

    private void openDeals(Category selected) {
        Intent intent = new Intent(context, DealActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CATEGORY", selected);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        openDeals(category);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because of that shared order, position 0 opens the first child and position 2 opens the
        // third.
        openDeals(category.children.get(position));
    }
}
