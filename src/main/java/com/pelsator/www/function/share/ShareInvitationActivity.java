/*
 * Builds an invitation screen as a single ListView. Its three header views hold the invite link
 * with its share and switch buttons, a tab grid and a caption row, and the invited users follow
 * them. Work is handed to separate task and listener classes, each given this activity, which
 * reach its state through the static accessors. loadTab and loadMore decide which page of which
 * tab to fetch, and userPage, tabType and loadComplete are the state they share with the list
 * task. onCreate starts the info task and then loads the first page of the first tab.
 */
package com.pelsator.www.function.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CacheHolder;
import unnamed.CommonUtils;
import unnamed.InvitationTab;
import unnamed.RebateInfo;
import unnamed.ShareInvitationInfoTask;
import unnamed.ShareInvitationItemClickListener;
import unnamed.ShareInvitationListTask;
import unnamed.ShareInvitationScrollListener;
import unnamed.ShareInvitationSwitchListener;
import unnamed.ShareInvitationTabClickListener;
import unnamed.UserPage;
import unnamed.ValueUtils;

/**
 * The user's invitation link and rebate rates, and in tabs the members and the sellers that the
 * user invited; one opens the rebates earned from that person.
 */
public class ShareInvitationActivity extends BaseActivity {

    private ListView listView;

    private TextView memberRebateText;

    private TextView merchantRebateText;

    private List<InvitationTab> tabs = new ArrayList<InvitationTab>();

    /**
     * The type of the tab being shown. It is set only when a tab starts from its first page, and
     * loadMore reuses it.
     */
    private String tabType;

    /**
     * Reset to null whenever a tab starts over; loadMore asks for more pages only once a page is
     * present.
     */
    private UserPage userPage;

    private UserAdapter adapter;

    /**
     * Starts true. loadMore fetches only while it is true, and outside classes change it through
     * setLoadComplete.
     */
    private boolean loadComplete = true;

    // Accessors used by the task and listener classes.
    public static TextView getMemberRebateText(ShareInvitationActivity activity) {
        return activity.memberRebateText;
    }

    public static TextView getMerchantRebateText(ShareInvitationActivity activity) {
        return activity.merchantRebateText;
    }

    public static UserPage getUserPage(ShareInvitationActivity activity) {
        return activity.userPage;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression;
     * setLoadComplete does the same.
     */
    public static UserPage setUserPage(ShareInvitationActivity activity, UserPage userPage) {
        activity.userPage = userPage;
        return userPage;
    }

    public static UserAdapter getAdapter(ShareInvitationActivity activity) {
        return activity.adapter;
    }

    public static boolean setLoadComplete(ShareInvitationActivity activity, boolean loadComplete) {
        activity.loadComplete = loadComplete;
        return loadComplete;
    }

    public static List<InvitationTab> getTabs(ShareInvitationActivity activity) {
        return activity.tabs;
    }

    public static ListView getListView(ShareInvitationActivity activity) {
        return activity.listView;
    }

    /**
     * A new tab starts from its first page; more adds the next page of the current tab.
     */
    public static void loadTab(ShareInvitationActivity activity, boolean more, String type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        // A more-load needs an existing page to know what comes next, so pageNow 1 asks for page
        // 2. With no page yet, the call falls back to a fresh start even when more was requested.
        if (more && activity.userPage != null) {
            params.add(new BasicNameValuePair("page", "" + (activity.userPage.pageNow + 1)));
        } else {
            // Starting over records the tab and empties the adapter at once, so the old tab's
            // users disappear before the new ones arrive.
            activity.tabType = type;
            activity.userPage = null;
            activity.adapter.setData(null);
            activity.adapter.notifyDataSetChanged();
        }
        new ShareInvitationListTask(activity, activity).execute(params);
    }

    public void loadMore() {
        // Three guards must all pass: the load-complete flag is true, a page exists, and fewer
        // users are loaded than the server's total. With 20 of 35 loaded more are fetched; with 35
        // of 35 nothing happens.
        if (loadComplete && userPage != null && userPage.users.size() < userPage.total) {
            loadTab(this, true, tabType);
        }
    }

    /**
     * link is final because the share button's handler builds the message text from it at tap
     * time.
     */
    private View createInfoHeader(final String link) {
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        TextView linkView = new TextView(this);
        linkView.setText("您的邀请链接: " + link);
        header.addView(linkView);
        Button shareButton = new Button(this);
        shareButton.setText("发送邀请");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "邀请您注册" + getString(com.pelsator.www.R.string.app_name) + ": " + link);
                startActivity(Intent.createChooser(intent, "发送邀请"));
            }
        });
        header.addView(shareButton);
        // The rebate texts start blank; other classes reach them through getMemberRebateText and
        // getMerchantRebateText.
        memberRebateText = new TextView(this);
        header.addView(memberRebateText);
        merchantRebateText = new TextView(this);
        header.addView(merchantRebateText);
        Button switchButton = new Button(this);
        switchButton.setText("查看我邀请的人");
        switchButton.setOnClickListener(new ShareInvitationSwitchListener(this));
        header.addView(switchButton);
        return header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle("邀请好友");

        // Without a cached user, the invite parameter is left empty.
        String link = "http://www.groupbuy.example/index.php?mod=wap&code=register&invite="
                + (CacheHolder.isSet(this) ? CacheHolder.getUser(this).uid : "");

        // The users follow three header rows: the invitation, the tabs and the captions.
        listView.addHeaderView(createInfoHeader(link));
        // Tab order matters: index 0 is the tab loaded first, and the grid gets one column per
        // tab.
        tabs.add(new InvitationTab("普通会员", "member"));
        tabs.add(new InvitationTab("商家", "seller"));
        GridView tabView = new GridView(this);
        tabView.setNumColumns(tabs.size());
        tabView.setAdapter(new ArrayAdapter<InvitationTab>(this, android.R.layout.simple_list_item_1, tabs));
        tabView.setOnItemClickListener(new ShareInvitationTabClickListener(this));
        listView.addHeaderView(tabView);
        TextView captions = new TextView(this);
        captions.setText("手机号    注册时间    累计返利");
        listView.addHeaderView(captions);

        // The adapter starts with no data, so it reports zero rows until a page is set.
        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareInvitationItemClickListener(this));
        listView.setOnScrollListener(new ShareInvitationScrollListener(this));

        // The info request and the first tab's list request are both started here, and neither is
        // started from the other's result.
        new ShareInvitationInfoTask(this, this).execute();
        loadTab(this, false, tabs.get(0).getType());
    }

    /**
     * One row an invited user: the phone, masked, then the time of registering and the rebate.
     */
    public static class UserAdapter extends BaseAdapter {
        private Context context;
        private UserPage data;

        UserAdapter(Context context) {
            this.context = context;
        }

        public void setData(UserPage data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Null data, as after a tab reset, counts as zero rows instead of failing.
            return data == null ? 0 : data.users.size();
        }

        @Override
        public Object getItem(int position) {
            return data.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // regTime is read as seconds, with 0 as the fallback, and multiplied by 1000 before
            // formatDashDate; the salary amount is shown as given.
            RebateInfo user = data.users.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(CommonUtils.maskMiddle(user.phone));
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    CommonUtils.formatDashDate(ValueUtils.toLong(user.regTime, 0L) * 1000) + "    " + user.salaryMoney + "元");
            return view;
        }
    }
}
