/*
 * Drives the user-centre screen, switching between a logged-in and a logged-out layout depending
 * on whether CacheHolder holds a member, and hiding feature rows according to AppConstants
 * switches. Taps on the menu rows go through one handler that first sends logged-out users to the
 * login screen, then opens the matching screen or web page. initViews runs once the views are
 * bound and calls updateUserInfo, which shows progress spinners in place of the counts until
 * showLoadedCounts swaps them back. After a successful login result, favorites kept in the local
 * cache while logged out are uploaded one request per item, and then the cache entry is deleted.
 */
package com.pelsator.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsator.www.function.cart.CartListActivity;
import com.pelsator.www.function.game.shake.ShakeRedActivity;
import com.pelsator.www.function.order.OrderListTabActivity;
import com.pelsator.www.function.verify.VerifyCouponActivity;
import com.pelsator.www.function.yungou.MyYungouActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AccountInfoTask;
import unnamed.CheckInTask;
import unnamed.MyActivityRequestTask;
import unnamed.AppConstants;
import unnamed.DataCacheManager;
import unnamed.CacheHolder;
import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.MemberInfo;
import unnamed.CollectionList;

@EActivity
public class MyActivity extends BaseActivity {

    /**
     * Non-cancelable dialog whose single confirm button cancels it; it is built in initViews, so
     * it stays null until the views are bound.
     */
    public AlertDialog loginDialog;

    @ViewById(R.id.login)
    Button loginButton;

    @ViewById(R.id.has_not_login_container)
    LinearLayout notLoggedInContainer;
    @ViewById(R.id.logined_container)
    LinearLayout loggedInContainer;
	
	@ViewById(R.id.group_my_seller)
    LinearLayout sellerContainer;
	@ViewById(R.id.seller_receipt)
	View sellerReceipt;
    
    @ViewById(R.id.username)
    TextView usernameView;
    @ViewById(R.id.balance)
    public TextView balance;

    @ViewById(R.id.coupon)
    LinearLayout couponContainer;
    @ViewById(R.id.coupon_count_container)
    FrameLayout couponCountContainer;
    @ViewById(R.id.coupon_progress)
    ProgressBar couponProgress;

    @ViewById(R.id.favorite_container)
    LinearLayout favoriteContainer;
    @ViewById(R.id.favorite_count)
    public TextView favoriteCount;
    @ViewById(R.id.coupon_count)
    public TextView couponCount;
    @ViewById(R.id.favorite_progress)
    ProgressBar favoriteProgress;
    @ViewById(R.id.paid_order_count)
    public TextView paidOrderCount;
	
    @ViewById(R.id.qr_scanning)
    LinearLayout qrScanningContainer;
	@ViewById(R.id.wap_scanning)
    LinearLayout wapScanningContainer;

	@ViewById(R.id.group_order_container)
    LinearLayout groupOrderContainer;
	@ViewById(R.id.group_cart_container)
    LinearLayout groupCartContainer;
	@ViewById(R.id.group_sign_container)
	LinearLayout groupSignContainer;
	
	@ViewById(R.id.group_scoremall_container)
	LinearLayout groupScoremallContainer;
	
    /**
     * Shared handler for every id listed above; no branch runs unless a member is cached, because
     * the login gate returns early.
     */
    @Click({R.id.yungou_container, R.id.group_cart_container, R.id.logined_container,
    		R.id.coupon, R.id.group_sign_container, R.id.group_shank_container, R.id.seller_receipt,
    		R.id.group_scoremall_container,R.id.group_order_container, R.id.qr_scanning, R.id.wap_scanning,
    		R.id.lottery})
    public void myClick(View v) {
        // True means the login screen was just opened, so the tap is consumed without opening the
        // requested screen.
        if (checkLoginAndRedirect()) {
            return;
        }
        switch (v.getId()) {
            case R.id.yungou_container:
                CommonUtils.openActivity(this, MyYungouActivity.class);
                break;
            case R.id.group_cart_container:
            	startActivity(new Intent(this, CartListActivity.class));
            	break;	
            case R.id.logined_container:
                CommonUtils.openMyAccount(this);
                break;
            case R.id.coupon:
                CommonUtils.openCouponList(this);
                break;
            case R.id.group_sign_container:
	        	// Check-in sends the cached member's uid as the "id" parameter; CacheHolder.get is
	        	// only reached here when the login gate above found a member.
	        	CheckInTask checkInTask = new CheckInTask(this);
	        	List<NameValuePair> params = new ArrayList<NameValuePair>();
	        	MemberInfo userInfo = CacheHolder.get(this);
	        	params.add(new BasicNameValuePair("id", userInfo.uid));
	        	checkInTask.execute(params);
	        	break;
            case R.id.group_scoremall_container:
            	// The score mall opens in a web view whose URL ends with the auth token read at
            	// tap time, so a token obtained by a later login is picked up on the next tap.
            	Intent scoreMallIntent = new Intent(this, GeneralWebView.class);
            	scoreMallIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", getString(R.string.score_mall));
            	scoreMallIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", "https://www.groupbuy.example/index.php?mod=creditmall&code=goods&op=list&3g=1&appcode=YOUR_APP_CODE&token=" + DataRepository.getInstance(this).getAuthToken());
            	startActivity(scoreMallIntent);
            	break;
            case R.id.group_shank_container:
                CommonUtils.openActivity(this, ShakeRedActivity.class);
                break;
            case R.id.group_order_container:
            	CommonUtils.openActivity(this, OrderListTabActivity.class);
            	break;
            case R.id.qr_scanning:
            	CommonUtils.openCouponScan(this);
            	break;
            case R.id.wap_scanning:
            	CommonUtils.openActivity(this, VerifyCouponActivity.class);
            	break;
            case R.id.lottery:
                CommonUtils.openPrizeList(this);	
            	break;
            case R.id.seller_receipt:
            	// Same web-view pattern as the score mall, with the seller receipt title and the
            	// current auth token appended to the URL.
            	Intent receiptIntent = new Intent(this, GeneralWebView.class);
            	receiptIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE",getResources().getString(R.string.seller_receipt));
            	receiptIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL","https://www.groupbuy.example/index.php?mod=wap&code=proceeds&appcode=YOUR_APP_CODE&token=" + DataRepository.getInstance(this).getAuthToken());
            	startActivity(receiptIntent);
            	break;
        }
    }
    
    /**
     * Static bridges let code outside this class reach the private refresh and count-display
     * methods through an instance.
     */
    public static void refreshUserAndUploadFavoritesOf(MyActivity activity){
    	activity.refreshUserAndUploadFavorites();
    }
    
    public static void showCounts(MyActivity activity){
    	activity.showLoadedCounts();
    }

    @Click(R.id.favorite_container)
    void onFavoriteContainerClick() {
        CommonUtils.openCollectionList(this);
    }

    @Click(R.id.login)
    void onLoginClick() {
        CommonUtils.openLogin(this);
    }

    /**
     * Runs after the views are bound; it must precede any use of loginDialog and sets the first
     * logged-in or logged-out state.
     */
    @AfterViews
    void initViews(){
    	// A switch value of "0" sets the row to GONE, so the rows below it close up.
    	if(AppConstants.sellerReceiptSwitch.equals("0")) {//卖家时显示
    		sellerReceipt.setVisibility(View.GONE);
    	}
		if(AppConstants.scoreSwitch.equals("0")) {//是否显示签到
			findViewById(R.id.group_my_score).setVisibility(View.GONE);
		}
		if(AppConstants.shakeSwitch.equals("0")) {//是否显示摇红包
			findViewById(R.id.group_shank_container).setVisibility(View.GONE);
		}
        // The cart row is only ever made visible here, when cartSwitch is "1"; for any other value
        // it keeps the visibility the layout gives it.
        if(AppConstants.cartSwitch != null && AppConstants.cartSwitch.equals("1")) {//是否显示购物车
        	groupCartContainer.setVisibility(View.VISIBLE);
        }
		
        loginDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginDialog.cancel();
                    }
                }).create();
        // Called last so that the switches have already hidden their rows and the dialog exists.
        updateUserInfo();
    }
    
    @ViewById(R.id.lottery)
    LinearLayout lotteryContainer;
    @ViewById(R.id.lottery_count)
    public TextView lotteryCount;
    
    

    /**
     * Only resultCode is examined; requestCode is ignored, so any child screen returning RESULT_OK
     * (-1) triggers the refresh and upload, and a result of 5 triggers refreshUserState.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (CacheHolder.isSet(this)) {
                    new AccountInfoTask(this).execute();
                }
                            		
                // Runs whether or not a member is cached; when none is, updateUserInfo shows the
                // logged-out layout but any cached favorites are still sent and cleared.
                refreshUserAndUploadFavorites();
                break;
            case 5:
                refreshUserState();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true after opening the login screen, false when a member is already cached.
     */
    private boolean checkLoginAndRedirect() {
        boolean redirected = false;
        if (!CacheHolder.isSet(this)) {
            CommonUtils.openLogin(this);
            redirected = true;
        }
        return redirected;
    }

    /**
     * Does nothing while logged out; otherwise it redraws from the cache and starts a fresh
     * account-info request.
     */
    public void refreshUserState() {
        if (!CacheHolder.isSet(this)) {
            return;
        }
        updateUserInfo();
        new AccountInfoTask(this).execute();
    }

    /**
     * Reads the cached member before checking isSet, but uses it only in the logged-in branch.
     */
    private void updateUserInfo() {
        MemberInfo userInfo = CacheHolder.get(this);
        if (CacheHolder.isSet(this)) {
        	// The seller row appears when roleType is "seller" or roleId is "6", and only when
        	// roleId is non-null.
        	if(userInfo.roleId != null && (userInfo.roleType.equals("seller") || userInfo.roleId.equals("6"))) {//商家用户显示卖家栏
        		sellerContainer.setVisibility(View.VISIBLE);
        	} else {
        		sellerContainer.setVisibility(View.GONE);
        	}
        	
        	// Spinners replace the coupon and favorite counts until showLoadedCounts reverses
        	// these visibilities.
        	couponProgress.setVisibility(View.VISIBLE);
        	favoriteProgress.setVisibility(View.VISIBLE);
       	 	favoriteCount.setVisibility(View.GONE);
       	 	couponCount.setVisibility(View.GONE);
       	 	couponCountContainer.setVisibility(View.VISIBLE);
            usernameView.setText(userInfo.name);
            if (userInfo.level != null) {
                setUserLevel(userInfo.level);
            }
            // The balance text is built from a formatted string resource, and the same trimmed
            // balance is passed again as the part to highlight within that text.
            CommonUtils.highlightText(this, balance,
                    String.format(getResources().getString(R.string.account_balance), CommonUtils.trimTrailingZeros(userInfo.balance)),
                    CommonUtils.trimTrailingZeros(userInfo.balance));
            loggedInContainer.setVisibility(View.VISIBLE);
            notLoggedInContainer.setVisibility(View.GONE);
			paidOrderCount.setVisibility(View.GONE);

        } else {
        	// A logged-out user sees the number of locally cached favorites, e.g. three stored
        	// items show "3".
        	favoriteCount.setText("" + getCollection().items.size());
        	sellerContainer.setVisibility(View.GONE);
            notLoggedInContainer.setVisibility(View.VISIBLE);
            loggedInContainer.setVisibility(View.GONE);
        	couponCountContainer.setVisibility(View.GONE);
        	favoriteProgress.setVisibility(View.INVISIBLE);
			paidOrderCount.setVisibility(View.GONE);
			lotteryCount.setVisibility(View.GONE);
        }
    }
    
    /**
     * Redraws the user state, then starts one MyActivityRequestTask per cached favorite with its
     * id as "pid"; three items start three tasks.
     */
    private void refreshUserAndUploadFavorites() {
    	updateUserInfo();
    	if(getCollection().items.size()>0){
	    	for (int i = 0; i < getCollection().items.size(); i++) {
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("pid", getCollection().items.get(i).id));
	            new MyActivityRequestTask(this).execute(params);
	        }
	    	// The cache entry is deleted right after the tasks are started, not after they finish,
	    	// so the same items are not sent again on the next call.
	    	clearCollection();
    	}
    	
    }
    
    /**
     * Loads the favorites from the data cache on every call and falls back to a new
     * CollectionList, so callers always get a non-null object.
     */
    private CollectionList getCollection(){
    	String cacheKey = "DataCache.collection";
    	CollectionList favorites = null;
    	if (cacheKey != null && !TextUtils.isEmpty(cacheKey)) {
			favorites = (CollectionList) DataCacheManager.getInstance(this)
					.load(cacheKey);
		}

		if (favorites == null) {
			favorites = new CollectionList();
		}
		return favorites;
    }
    
    /**
     * Deletes the same key that getCollection reads, so the next getCollection returns a fresh
     * empty list.
     */
    private void clearCollection(){
    	String cacheKey = "DataCache.collection";
    	DataCacheManager.getInstance(this).delete(cacheKey);
    }
    
    /**
     * Reverses the loading state set in updateUserInfo: the spinners go away and the count views,
     * including the lottery and paid-order counts, become visible.
     */
    private void showLoadedCounts(){
    	lotteryCount.setVisibility(View.VISIBLE);
    	
    	couponProgress.setVisibility(View.GONE);
    	favoriteProgress.setVisibility(View.GONE);
   	 	couponCount.setVisibility(View.VISIBLE);
   	 	paidOrderCount.setVisibility(View.VISIBLE); 
		favoriteCount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through the base class helper; the view fields are populated only
        // after it is in place.
        super.setContentLayout(R.layout.fragment_user_main);
        setTopbarTitle(R.string.menu_user);
    }
    
    /**
     * The level icon is looked up by name, e.g. level 3 becomes ic_user_lv3; if no such drawable
     * exists, getIdentifier returns 0 and no icon is drawn.
     */
    private void setUserLevel(int levelNum){
        usernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources().getIdentifier("ic_user_lv"+levelNum, "drawable", getPackageName()), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // Back exits the whole app instead of only finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
                CommonUtils.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session for this screen; onResume starts it again.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
