/*
 * Shows the rebate records earned from one invited user, who is identified by the uid, phone and
 * role in the intent. onCreate builds the list, shows the loading view and fetches the records
 * once in an AsyncTask. onPostExecute swaps in the returned page and refreshes RecordAdapter,
 * which reads that page field directly. There is no refresh or paging, so this single request
 * decides the whole list. On an error the initial page stays and a toast is shown.
 */
package com.pelsator.www.function.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.ErrorMessages;
import unnamed.PageList;
import unnamed.SalaryRecord;
import unnamed.SalaryRecordListResponse;
import unnamed.ValueUtils;

/**
 * The rebates earned from one invited user, as the server lists them.
 */
public class RebateDetailActivity extends BaseActivity {

    /**
     * Starts as a fresh PageList so the adapter has a page to read before the response arrives; it
     * is replaced whole on success.
     */
    private PageList page = new PageList();

    private RecordAdapter adapter;

    private LinearLayout loadingView;

    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.order_list);

        String uid = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_UID");
        String phone = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_PHONE");
        String role = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_ROLE");
        // The title shows the phone through CommonUtils.maskMiddle rather than in full.
        setHeaderTitle(CommonUtils.maskMiddle(phone) + " 的返利");

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("暂无返利记录");
        emptyView.setVisibility(View.GONE);
        adapter = new RecordAdapter(this);
        ((PullToRefreshListView) findViewById(R.id.order_list)).setAdapter(adapter);

        // Stays visible until onPostExecute hides it, whatever the status turns out to be.
        loadingView.setVisibility(View.VISIBLE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // uid and role are passed to the server exactly as they came in the intent; nothing here
        // checks them.
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("role", role));
        new AsyncTask<List<NameValuePair>, Void, SalaryRecordListResponse>() {
            @Override
            protected SalaryRecordListResponse doInBackground(List<NameValuePair>... p) {
                return DataRepository.getInstance(RebateDetailActivity.this).fetchRebateRecords(p[0]);
            }

            @Override
            protected void onPostExecute(SalaryRecordListResponse result) {
                // Hidden before the status check so that every outcome ends the loading state.
                loadingView.setVisibility(View.GONE);
                if (result.status.equals("ok")) {
                    page = result.page;
                    adapter.notifyDataSetChanged();
                    // The empty notice appears only for a successful answer with zero records; a
                    // failed answer shows a toast instead.
                    emptyView.setVisibility(page.list.size() < 1 ? View.VISIBLE : View.GONE);
                } else if (result.status.equals("server.netover")) {
                    CommonUtils.showToast(RebateDetailActivity.this, R.string.error_netover, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(RebateDetailActivity.this,
                            new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
                }
            }
        }.execute(params);
    }

    /**
     * One row a rebate: the amount and rate, then the time and the deal amount it came from.
     */
    private class RecordAdapter extends BaseAdapter {
        private Context context;

        RecordAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return page.list.size();
        }

        @Override
        public Object getItem(int position) {
            return page.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only missing rows are inflated from the two-line platform
            // layout.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // Each item is cast to SalaryRecord because the list is read without that element
            // type. addTime is treated as seconds: ValueUtils.toLong with a fallback of 0, then
            // times 1000 for milliseconds, so 60 becomes 60000 before formatDashDate.
            SalaryRecord record = (SalaryRecord) page.list.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText("返利 " + record.salaryMoney + "元 (" + record.salaryPre + "%)");
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    CommonUtils.formatDashDate(ValueUtils.toLong(record.addTime, 0L) * 1000) + "  消费 " + record.dealMoney + "元");
            return view;
        }
    }
}
