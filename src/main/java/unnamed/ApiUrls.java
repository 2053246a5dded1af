/*
 * Builds the request URLs and route strings that the app uses to call the shop API. ApiUrls is
 * held as one shared instance, and its Context is used to read the current user token and city id
 * when each URL is built. Full-URL getters fix the host, the app code and the token, and some add
 * the city, caller parameters or a pass through DataRepository.serverAddress. Path getters return
 * only the route value. getTokenUrl is the one builder that signs a request with a time-based hash
 * instead of sending the token.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import desire.MD5Util;

import java.util.List;

import org.apache.http.NameValuePair;

public class ApiUrls {
	/**
	 * Shared instance created on the first getInstance call. Later calls return it and ignore
	 * whatever context they pass.
	 */
	private static ApiUrls instance;
	/**
	 * Kept for the life of the instance and read again by getToken and getCity on every URL build,
	 * so each URL carries the values current at call time.
	 */
	private Context context;

	public ApiUrls(Context context){
		this.context = context;
	}

	/**
	 * Lazily creates the instance on the first call. The constructor is public, so callers can
	 * still make separate instances that do not share this one.
	 */
	public static ApiUrls getInstance(Context context){
		if(instance == null){
			instance = new ApiUrls(context);
		}
		return instance;
	}

	/**
	 * Read fresh on each call rather than cached, so a URL built after login or logout picks up
	 * the new token.
	 */
	private String getToken(){
		return ValueUtils.getApplication2(context).getUserToken();
	}

	private String getCity(){
		return ValueUtils.getApplication2(context).getCityId();
	}

	public String getRegisterUrl(){
		return "http://api.shop.example/api.php?r=/account/register&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getLogoutUrl(){
		return "http://api.shop.example/api.php?r=/account/logout&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getLoginUrl(){
		return "http://api.shop.example/api.php?r=/account/login&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getTencentLoginUrl(){
		return "http://api.shop.example/api.php?r=/account/tencentlogin&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	/**
	 * Path getters return only the route, with no host, app code or token. Whatever consumes them
	 * must add those itself.
	 */
	public String getSigninPath(){
		return "/signin/signin";
	}

	public String getQuickSignInPath(){
		return "/account/quickSignIn";
	}

	public String getRegisterPhonePath(){
		return "/account/register_phone";
	}

	public String getPhoneUrl(){
		return "http://api.shop.example/api.php?r=/account/phone&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getAddressListPath(){
		return "/address/mine";
	}

	public String getAddressInfoPath(){
		return "/address/info";
	}

	public String getAddressSavePath(){
		return "/address/save";
	}

	public String getAddressDeletePath(){
		return "/address/delete";
	}

	public String getExpressListPath(){
		return "/express/all";
	}

	public String getCouponListPath(){
		return "/coupon/mine";
	}

	public String getCouponInfoPath(){
		return "/coupon/info";
	}

	public String getCheckCouponUrl(){
		return "http://api.shop.example/api.php?r=/coupon/ckcoupon&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getVerifyCodeUrl(){
		return "http://api.shop.example/api.php?r=/prize/getvcode&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getSendVerifyPath(){
		return "/account/vfsend";
	}

	public String getCheckVerifyCodeUrl(){
		return "http://api.shop.example/api.php?r=/prize/checkvcode&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getPrizeInitUrl(){
		return "http://api.shop.example/api.php?r=/prize/iniz&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getPrizeResultUrl(){
		return "http://api.shop.example/api.php?r=/prize/presult&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getYungouResultPath(){
		return "/yungou/getResult";
	}

	public String getPrizeListUrl(){
		return "http://api.shop.example/api.php?r=/prize/plist&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getCreateCartOrderPath(){
		return "/mycart/createCartOrder";
	}

	public String getCreateRechargeOrderPath(){
		return "/recharge/order_create";
	}

	public String getPaymentListPath(){
		return "/payment/all";
	}

	public String getCartPutPath(){
		return "/order/cart_put";
	}

	public String getRechargeOrderPutPath(){
		return "/recharge/order_put";
	}

	public String getCodPaymentPath(){
		return "/payment/cod";
	}

	public String getKuaibillPaymentPath(){
		return "/payment/kuaibillmobile";
	}

	/**
	 * Signs the request instead of sending a user token. The timestamp is in whole seconds, and
	 * the sign is the lowercased MD5 of the timestamp, a colon, then the app code and secret
	 * string. For example, at time 1441500000 the hashed input is "1441500000:" followed by that
	 * string, and the same number also goes into the time parameter.
	 */
	public String getTokenUrl(){
		long timestamp = System.currentTimeMillis() / 1000;
		return "http://api.shop.example/api.php?r=/token/get&appcode=YOUR_APP_CODE&time=" + timestamp +
				"&sign=" +
				MD5Util.md5(timestamp + ":YOUR_APP_CODE/YOUR_APP_SECRET").toLowerCase();
	}

	/**
	 * The order value is concatenated without encoding, so it must already be safe to place in a
	 * query string.
	 */
	public String getWalletPaymentUrl(String order){
		return "http://api.shop.example/api.php?r=/payment/wallet&appcode=YOUR_APP_CODE&token=" + getToken() + "&order=" + order;
	}

	/**
	 * The rps-fields list names the product fields requested in the response, and the current city
	 * id is always appended last.
	 */
	public String getProductListUrl(List<NameValuePair> params){
		String url = "http://api.shop.example/api.php?r=/product/all&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,yungou,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown";
		return url + "&city=" + getCity();
	}

	public String getAddCartPath(){
		return "/mycart/addCart";
	}

	public String getDelCartPath(){
		return "/mycart/delCart";
	}

	public String getCartListPath(){
		return "/mycart/listCart";
	}

	public String getYeepayPath(){
		return "/payment/yeepay";
	}

	public String getAdPath(){
		return "/ad/d0";
	}

	public String getVerifyPaymentUrl(){
		return "http://api.shop.example/api.php?r=/payment/verify&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getOrderInfoPath(){
		return "/order/info";
	}

	public String getYungouListPath(){
		return "/yungou/getYunGouList";
	}

	public String getSeccodeUrl(){
		// The assembled URL is passed through DataRepository.serverAddress, and its return value
		// is what callers get.
		return DataRepository.serverAddress("http://api.shop.example/api.php?r=/seccode/display&appcode=YOUR_APP_CODE&token=" + getToken());
	}

	public String getUpdatePasswordPath(){
		return "/member/updatepassword";
	}

	public String getMemberInfoUrl(){
		return "http://api.shop.example/api.php?r=/member/info&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getVersionQueryUrl(){
		// The build value is a fixed literal in the query string and does not change at runtime.
		return "http://api.shop.example/api.php?r=/version/query&appcode=YOUR_APP_CODE&token=" + getToken() + "&build=20150906";
	}

	public String getFeedbackPath(){
		return "/feedback/dofeedback";
	}

	public String getContactInfoUrl(){
		return "http://api.shop.example/api.php?r=/contact/info&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getPaymentHelpUrl(){
		return DataRepository.serverAddress("http://api.shop.example/api.php?r=/payment/help&appcode=YOUR_APP_CODE&token=" + getToken());
	}

	public String getRebatePercentPath(){
		return "/rebate/getpercent";
	}

	public String getRebateSumListPath(){
		return "/rebate/getsumlist";
	}

	public String getRebateAnybodyListPath(){
		return  "/rebate/getanybodylist";
	}

	public String getCatalogMixedUrl(){
		return "http://api.shop.example/api.php?r=/catalog/mixed&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	/**
	 * Requests the image at 450 by 268, while getSmallImageUrl uses 265 by 160. The id is appended
	 * unencoded.
	 */
	public String getLargeImageUrl(String id){
		return DataRepository.serverAddress("http://api.shop.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=450&height=268&view=image&id=" + id);
	}

	/**
	 * Caller parameters are appended after the token through appendParams, in list order.
	 */
	public String getCreateOrderUrl(List<NameValuePair> params){
		String url = "http://api.shop.example/api.php?r=/order/create&appcode=YOUR_APP_CODE&token=" + getToken();
		return appendParams(params, url);
	}

	public String getHotCatalogPath(){
		return "/catalog/hot";
	}

	public String getSmallImageUrl(String id){
		return DataRepository.serverAddress("http://api.shop.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=265&height=160&view=image&id=" + id);
	}

	public String getOrderPutUrl(List<NameValuePair> params){
		String url = "http://api.shop.example/api.php?r=/order/put&appcode=YOUR_APP_CODE&token=" + getToken();
		return appendParams(params, url);
	}

	public String getSpecialListPath(){
		return "/special/all";
	}

	public String getPaymentGatewayUrl(List<NameValuePair> params){
		String url = "http://api.shop.example/api.php?r=/payment/gateway&appcode=YOUR_APP_CODE&token=" + getToken();
		return appendParams(params, url);
	}

	public String getSpecialOnePath(){
		return "/special/one";
	}

	public String getMyOrdersUrl(List<NameValuePair> params){
		// The rps-join value is written already percent-encoded in the literal, because
		// appendParams encodes only the values it adds and never the base URL.
		String url = "http://api.shop.example/api.php?r=/order/mine&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]";
		return appendParams(params, url);
	}

	public String getSortKeysUrl(){
		return "http://api.shop.example/api.php?r=/sort/keys&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getCitiesUrl(){
		return "http://api.shop.example/api.php?r=/place/citys&appcode=YOUR_APP_CODE&token=" + getToken();
	}

	public String getGeoUrl(){
		// Adds the current city id from getCity, as getProductListUrl does.
		return "http://api.shop.example/api.php?r=/place/geo&appcode=YOUR_APP_CODE&token=" + getToken() + "&city=" + getCity();
	}

	public String getHotProductPath(){
		return "/product/hot";
	}

	public String getRecommendProductPath(){
		return "/product/recommend";
	}

	public String getCommentListPath(){
		return "/comment/all";
	}

	public String getCommentSavePath(){
		return "/comment/save";
	}

	public String getSellerListPath(){
		return "/seller/all";
	}

	public String getSellerInfoPath(){
		return "/seller/info";
	}

	public String getBranchListPath(){
		return "/product/branchlist";
	}

	public String getProductInfoPath(){
		return "/product/info";
	}

	public String getFavoriteListPath(){
		return "/member/favoritelist";
	}

	public String getAddFavoritePath(){
		return "/member/addfavorite";
	}

	public String getLotteryPath(){
		return "/hongbao/lottery";
	}

	public String getDelFavoritePath(){
		return "/member/delfavorite";
	}

	/**
	 * Returns the URL unchanged when params is null or empty. Otherwise each pair becomes
	 * "&name=value" in list order, with only the value passed through Uri.encode and the name kept
	 * as given. For example, [("page","2"),("q","a b")] appends "&page=2&q=a%20b". Duplicate names
	 * are appended once per occurrence.
	 */
	private String appendParams(List<NameValuePair> params, String url){
		if(params != null && !params.isEmpty()) {
			String argString = "";
			for (int i = 0; i < params.size(); i++) {
				argString += "&" + params.get(i).getName() + "=" + Uri.encode(params.get(i).getValue());
			}
			// Joined only after the loop, so the base URL stays untouched when there are no pairs.
			url += argString;
		}
		return url;
	}

}
