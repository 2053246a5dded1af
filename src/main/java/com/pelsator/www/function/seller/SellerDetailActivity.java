/*
 * Shows one seller's details. onCreate builds a hidden view tree in code, reads the seller passed
 * in the intent and asks DataRepository for that seller's full record on a background thread. When
 * the answer is ok and carries a shop, that shop replaces the passed-in seller and showSeller
 * fills the views and makes them visible. Any other answer only shows a toast. The address, phone,
 * branch and deal handlers read the seller field when tapped, so they act on whichever record is
 * current at that moment.
 */
package com.pelsator.www.function.seller;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.function.map.SellerLocationMap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.ErrorMessages;
import unnamed.Product;
import unnamed.Seller;
import unnamed.ShopDetailResponse;

/**
 * One seller from the server: name, address (its map and routes), phone, score, its deals, and
 * its branches.
 */
public class SellerDetailActivity extends BaseActivity {

    /**
     * Starts as the seller from the intent and is replaced by the server's shop on success; the
     * click handlers read it when tapped, not when they are built.
     */
    private Seller seller;

    private LinearLayout root;

    private TextView nameView;

    private TextView addressView;

    private TextView phoneView;

    private TextView scoreView;

    private LinearLayout dealContainer;

    /**
     * Appends a padded TextView to the end of parent and returns it, so the caller can keep a
     * reference and fill in the text later.
     */
    private TextView addText(LinearLayout parent) {
        TextView view = new TextView(this);
        view.setPadding(20, 20, 20, 20);
        parent.addView(view);
        return view;
    }

    private View createContent() {
        ScrollView scrollView = new ScrollView(this);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until showSeller runs, so the blank labels never show while loading or
        // after a failed load.
        root.setVisibility(View.GONE);
        scrollView.addView(root);

        nameView = addText(root);
        addressView = addText(root);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellerDetailActivity.this, SellerLocationMap.class);
                intent.putExtra("com.pelsator.www.intent.extra.ARG1", seller);
                startActivity(intent);
            }
        });
        phoneView = addText(root);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only a non-empty number; with a null or empty phone the tap does nothing.
                if (seller.sellerPhone != null && seller.sellerPhone.length() > 0) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.sellerPhone)));
                }
            }
        });
        scoreView = addText(root);

        Button branchButton = new Button(this);
        branchButton.setText("查看全部分店");
        branchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellerDetailActivity.this, BranchListActivity.class);
                // The branch list gets only the seller's id, while the address tap passes the
                // whole seller object.
                intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", seller.id);
                startActivity(intent);
            }
        });
        root.addView(branchButton);

        dealContainer = new LinearLayout(this);
        dealContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(dealContainer);
        return scrollView;
    }

    private void showSeller() {
        nameView.setText(seller.sellerName);
        addressView.setText("地址: " + seller.address);
        phoneView.setText("电话: " + seller.sellerPhone);
        scoreView.setText("评分: " + seller.commentScore + " (" + seller.commentNums + "人评价)");
        // Clearing first keeps deal rows from doubling if showSeller runs more than once.
        dealContainer.removeAllViews();
        // A seller with a null products list gets no deal rows at all.
        if (seller.products != null) {
            // deal is final so that each click handler captures its own product.
            for (final Product deal : seller.products) {
                TextView dealView = addText(dealContainer);
                dealView.setText(deal.type);
                dealView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openDealDetail(SellerDetailActivity.this, deal, deal.id);
                    }
                });
            }
        }
        root.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContent());
        setTitle("商家信息");

        seller = (Seller) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");
        showMessage("正在加载商家信息，请稍后");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The request needs the id from the intent's seller, because no server data exists yet at
        // this point.
        params.add(new BasicNameValuePair("id", seller.id));
        new AsyncTask<List<NameValuePair>, Void, ShopDetailResponse>() {
            @Override
            protected ShopDetailResponse doInBackground(List<NameValuePair>... p) {
                return DataRepository.getInstance(SellerDetailActivity.this).fetchSellerInfo(p[0]);
            }

            @Override
            protected void onPostExecute(ShopDetailResponse result) {
                dismissProgress();
                // Success needs both an ok status and a non-null shop; an ok status with no shop
                // falls through to the last branch and shows the message for result.errorCode.
                if (result.status.equals("ok") && result.shop != null) {
                    seller = result.shop;
                    showSeller();
                } else if (result.status.equals("server.netover")) {
                    CommonUtils.showToast(SellerDetailActivity.this, R.string.error_netover, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(SellerDetailActivity.this,
                            new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
                }
            }
        }.execute(params);
    }
}
