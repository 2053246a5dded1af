/*
 * Turns each endpoint call into one blocking HTTP exchange and a typed answer. Every public
 * endpoint method picks an address, either a full one from ApiUrls or a route wrapped by api. It
 * passes that address, with an optional parameter list, to send. send runs request and lets a
 * freshly made response object parse the body in place. request rewrites the host through
 * serverAddress, sends a GET or a form POST, and returns the body text or a fixed failure code.
 * Session data goes through LocalDataStore instead of the network. Because calls block, Android
 * requires them to run off the main thread, as CreateOrderTask does in doInBackground.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the app's requests to the server (the addresses of ApiUrls) and parses each answer with
 * the response type its caller reads; also keeps the session token and account in LocalDataStore.
 * The system property "shop.server" (e.g. http://127.0.0.1:8765) replaces the host
 * http://api.shop.example of every address when it is set, and the hosts of the web pages too.
 */
public class DataRepository {
	/**
	 * Serves both as the prefix that api builds addresses on and as the first entry that
	 * serverAddress can replace.
	 */
	private static final String HOST = "http://api.shop.example";

	/**
	 * Each prefix is matched with startsWith and the first match wins. None of these entries is a
	 * prefix of another, so their order does not change the result.
	 */
	private static final String[] HOSTS = {HOST, "http://www.groupbuy.example", "http://www.shop.example",
			"https://www.groupbuy.example", "https://www.shop.example"};

	/**
	 * Cached repository, replaced whenever getInstance is called with a different application
	 * context.
	 */
	private static DataRepository instance;

	/**
	 * Only getInstance calls the constructor, and it always passes the application context, so
	 * this field never holds an activity.
	 */
	private Context context;

	private ApiUrls urls;

	private LocalDataStore localStore;

	private DataRepository(Context context) {
		this.context = context;
		this.urls = new ApiUrls(context);
		this.localStore = new LocalDataStore(context);
	}

	/**
	 * One instance per Application: a new Application (as in each test) gets a new one.
	 */
	public static DataRepository getInstance(Context context) {
		Context application = context.getApplicationContext();
		// The check compares contexts by identity, so a second Application object yields a fresh
		// repository with its own ApiUrls and LocalDataStore.
		if (instance == null || instance.context != application) {
			instance = new DataRepository(application);
		}
		return instance;
	}

	/**
	 * Alias for getInstance.
	 */
	public static DataRepository of(Context context) {
		return getInstance(context);
	}

	/**
	 * The address on the host that "shop.server" names, when it is set; also for the addresses
	 * that the image loader fetches (the picture code) and the web pages that the app shows.
	 */
	public static String serverAddress(String url) {
		// Read on every call, so setting the property at run time affects the next request without
		// rebuilding the repository.
		String server = System.getProperty("shop.server");
		for (String host : HOSTS) {
			// With the property unset, every host fails this test and the url is returned
			// unchanged. With it set to S, an address made of a listed host plus "/api.php?r=x"
			// becomes S plus "/api.php?r=x".
			if (server != null && url.startsWith(host)) {
				return server + url.substring(host.length());
			}
		}
		return url;
	}

	/**
	 * GET when params is null, else POST of params form-encoded in UTF-8. The body of the answer,
	 * or "600" when the server cannot be reached (BaseResponse.parse reads that as
	 * "server.netover").
	 */
	private String request(String url, List<NameValuePair> params) {
		// Rewriting here, before the connection opens, makes the override apply to every endpoint
		// method at once.
		url = serverAddress(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 15 seconds to connect and 30 seconds between reads.
			// Either one running out raises an IOException and ends in the failure branch.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// A null list means GET, the connection's default method. An empty but non-null list
			// still sends a POST, with a zero-length body.
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					// A pair whose value is null is written as "name=" with nothing after it. For
					// example, a="x y" followed by b=null encodes to "a=x+y&b=".
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body must be written before getInputStream, because reading the answer
				// completes the request.
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// For HTTP error statuses HttpURLConnection throws an IOException here, so such
			// answers also end in the catch below instead of returning an error body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies the stream to its end in 4 KB chunks; the whole body is kept in memory before
			// it is decoded.
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			// Timeouts, unreachable hosts and HTTP error statuses all give this same text, so
			// callers cannot tell them apart.
			return String.valueOf(600);
		} finally {
			// Runs after the return value has been computed, on both the success path and the
			// failure path.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Fills the caller's new response object in place and returns that same object, so the generic
	 * type gives each endpoint its own result class without casts.
	 */
	private <T extends BaseResponse> T send(T response, String url, List<NameValuePair> params) {
		response.parse(request(url, params));
		return response;
	}

	/**
	 * The address of a route that ApiUrls gives as a path, built the way its full getters are.
	 */
	private String api(String route) {
		// The route is inserted without URL encoding. The token is read from the application
		// object at every call, not from LocalDataStore.
		return HOST + "/api.php?r=" + route + "&appcode=YOUR_APP_CODE&token="
				+ ValueUtils.getApplication2(context).getUserToken();
	}

	/**
	 * Names and values alternate, so the count must be even; an odd count reads past the end of
	 * the array on the last step. pairs("phone", p) yields one pair.
	 */
	private List<NameValuePair> pairs(String... namesAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return params;
	}

	/* ---- session kept on the device ---- */

	public String getAuthToken() {
		return localStore.loadToken();
	}

	/**
	 * Same value as getAuthToken, read from the local store.
	 */
	public String getToken() {
		return getAuthToken();
	}

	public void saveToken(String token) {
		localStore.saveToken(token);
	}

	public void saveUser(MemberInfo user) {
		localStore.saveAccount(user);
	}

	MemberInfo loadUser() {
		return localStore.loadAccount();
	}

	/**
	 * Only clears the stored account through LocalDataStore; no request is sent.
	 */
	public void clearSession() {
		localStore.clearAccount();
	}

	/**
	 * Only closes the local store and sends nothing to the server; requestLogout is the call that
	 * reaches the server.
	 */
	public void logout() {
		localStore.close();
	}

	/* ---- client and account: /token, /account, /member ---- */

	public TokenResponse getCurrentUser() {
		// Null parameters make this and the other null-body calls GET requests, with any data
		// carried in the address.
		return send(new TokenResponse(), urls.getTokenUrl(), null);
	}

	public LoginResponse login(String username, String password) {
		return send(new LoginResponse(), urls.getLoginUrl(), pairs("username", username, "password", password));
	}

	public LoginResponse tencentLogin(List<NameValuePair> params) {
		return send(new LoginResponse(), urls.getTencentLoginUrl(), params);
	}

	public LoginResponse quickSignIn(List<NameValuePair> params) {
		// Methods that wrap a route in api POST their params. Passing null to one of them turns it
		// into a GET of the same route.
		return send(new LoginResponse(), api(urls.getQuickSignInPath()), params);
	}

	public UserIdResponse register(String username, String password, String phone, String email, String invitation) {
		// Any argument that is null is still sent, as an empty value such as "invitation=".
		return send(new UserIdResponse(), urls.getRegisterUrl(), pairs("username", username, "password", password,
				"phone", phone, "email", email, "invitation", invitation));
	}

	public UserIdResponse registerPhone(List<NameValuePair> params) {
		return send(new UserIdResponse(), api(urls.getRegisterPhonePath()), params);
	}

	public ResultResponse sendVerifyCode(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getSendVerifyPath()), params);
	}

	public LogoutResponse requestLogout() {
		return send(new LogoutResponse(), urls.getLogoutUrl(), null);
	}

	public UserInfoParser getUserProfile() {
		return send(new UserInfoParser(), urls.getMemberInfoUrl(), null);
	}

	public ResultResponse updatePassword(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getUpdatePasswordPath()), params);
	}

	public EmptyResponse4 bindPhone(String phone) {
		return send(new EmptyResponse4(), urls.getPhoneUrl(), pairs("phone", phone));
	}

	public ResultResponse signIn(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getSigninPath()), params);
	}

	public ProductListResponse fetchFavoriteList() {
		// The no-argument form GETs the same route, because params is null.
		return fetchFavoriteList(null);
	}

	public ProductListResponse fetchFavoriteList(List<NameValuePair> params) {
		return send(new ProductListResponse(), api(urls.getFavoriteListPath()), params);
	}

	public ResultResponse addFavorite(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getAddFavoritePath()), params);
	}

	public ResultResponse cancelCollect(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getDelFavoritePath()), params);
	}

	/* ---- app settings and lookup lists ---- */

	public ContactInfoResponse fetchContactInfo() {
		return send(new ContactInfoResponse(), urls.getContactInfoUrl(), null);
	}

	public VersionResponse queryVersion() {
		return send(new VersionResponse(), urls.getVersionQueryUrl(), null);
	}

	public CityResponse fetchCities() {
		return send(new CityResponse(), urls.getCitiesUrl(), null);
	}

	public DistrictResponse fetchDistricts() {
		return send(new DistrictResponse(), urls.getGeoUrl(), null);
	}

	public CategoryListResponse fetchSortKeys() {
		return send(new CategoryListResponse(), urls.getSortKeysUrl(), null);
	}

	public CategoryResponse fetchCatalog() {
		// Apart from the address, the two catalog calls differ only in the CategoryResponse
		// constructor argument: 0 here and 1 for the hot catalog.
		return send(new CategoryResponse(0), urls.getCatalogMixedUrl(), null);
	}

	public CategoryResponse fetchHotCatalog(List<NameValuePair> params) {
		return send(new CategoryResponse(1), api(urls.getHotCatalogPath()), params);
	}

	public BannerResponse fetchAdverts(List<NameValuePair> params) {
		return send(new BannerResponse(), api(urls.getAdPath()), params);
	}

	public ResultResponse sendFeedback(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getFeedbackPath()), params);
	}

	/* ---- deals, comments, topics ---- */

	public ProductListResponse fetchProductList(List<NameValuePair> params) {
		// params is used twice: to build the address through ApiUrls and again as the POST body.
		return send(new ProductListResponse(), urls.getProductListUrl(params), params);
	}

	public ProductListResponse fetchHotProducts(List<NameValuePair> params) {
		return send(new ProductListResponse(), api(urls.getHotProductPath()), params);
	}

	public ProductListResponse fetchRecommendProducts(List<NameValuePair> params) {
		return send(new ProductListResponse(), api(urls.getRecommendProductPath()), params);
	}

	public ProductDetailResponse fetchProduct(List<NameValuePair> params) {
		return send(new ProductDetailResponse(), api(urls.getProductInfoPath()), params);
	}

	public DealDetailResponse fetchSpecial(List<NameValuePair> params) {
		return send(new DealDetailResponse(), api(urls.getSpecialOnePath()), params);
	}

	public DealListResponse fetchSpecials(List<NameValuePair> params) {
		return send(new DealListResponse(), api(urls.getSpecialListPath()), params);
	}

	public CommentListResponse fetchCommentList(List<NameValuePair> params) {
		return send(new CommentListResponse(), api(urls.getCommentListPath()), params);
	}

	public ResultResponse saveComment(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getCommentSavePath()), params);
	}

	/* ---- sellers and branches ---- */

	public SellerListResponse fetchSellerList(List<NameValuePair> params) {
		return send(new SellerListResponse(), api(urls.getSellerListPath()), params);
	}

	public ShopDetailResponse fetchSellerInfo(List<NameValuePair> params) {
		return send(new ShopDetailResponse(), api(urls.getSellerInfoPath()), params);
	}

	public SellerListResponse fetchBranchList(List<NameValuePair> params) {
		return send(new SellerListResponse(), api(urls.getBranchListPath()), params);
	}

	/* ---- cart ---- */

	public ResultResponse addCart(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getAddCartPath()), params);
	}

	public ResultResponse deleteCart(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getDelCartPath()), params);
	}

	public GoodsResponse fetchCartList(List<NameValuePair> params) {
		return send(new GoodsResponse(), api(urls.getCartListPath()), params);
	}

	public OrderDetailResponse createCartOrder(List<NameValuePair> params) {
		return send(new OrderDetailResponse(), api(urls.getCreateCartOrderPath()), params);
	}

	public EmptyResponse3 putCartOrder(List<NameValuePair> params) {
		return send(new EmptyResponse3(), api(urls.getCartPutPath()), params);
	}

	/* ---- orders ---- */

	public OrderDetailResponse createOrder(List<NameValuePair> params) {
		// Here params only build the address. Because null is passed as the body, the request is a
		// GET; putOrder, fetchOrderList and fetchPaymentGateway follow the same pattern.
		return send(new OrderDetailResponse(), urls.getCreateOrderUrl(params), null);
	}

	public EmptyResponse3 putOrder(List<NameValuePair> params) {
		return send(new EmptyResponse3(), urls.getOrderPutUrl(params), null);
	}

	public OrderListResponse fetchOrderList(List<NameValuePair> params) {
		return send(new OrderListResponse(), urls.getMyOrdersUrl(params), null);
	}

	public OrderDetailResponse fetchOrderDetail(List<NameValuePair> params) {
		// fetchOrderDetail and fetchOrderInfo send the same request and parse it into the same
		// response type.
		return send(new OrderDetailResponse(), api(urls.getOrderInfoPath()), params);
	}

	public OrderDetailResponse fetchOrderInfo(List<NameValuePair> params) {
		return send(new OrderDetailResponse(), api(urls.getOrderInfoPath()), params);
	}

	/* ---- payment and recharge ---- */

	public PaymentListResponse fetchPaymentList(List<NameValuePair> params) {
		return send(new PaymentListResponse(), api(urls.getPaymentListPath()), params);
	}

	public LinkerResponse fetchPaymentGateway(List<NameValuePair> params) {
		return send(new LinkerResponse(), urls.getPaymentGatewayUrl(params), null);
	}

	public StatusResponse payByWallet(String orderId) {
		// The order id goes only into the address built by ApiUrls, and the request is a GET.
		return send(new StatusResponse(), urls.getWalletPaymentUrl(orderId), null);
	}

	public StatusResponse payOnDelivery(List<NameValuePair> params) {
		return send(new StatusResponse(), api(urls.getCodPaymentPath()), params);
	}

	public OrderInfoResponse payByKuaibill(List<NameValuePair> params) {
		return send(new OrderInfoResponse(), api(urls.getKuaibillPaymentPath()), params);
	}

	public StringResponse payByYeepay(List<NameValuePair> params) {
		return send(new StringResponse(), api(urls.getYeepayPath()), params);
	}

	public PaymentResultResponse fetchPaymentResult(List<NameValuePair> params) {
		// Unlike most payment calls, this one posts its params to a full address from ApiUrls
		// rather than to an api route.
		return send(new PaymentResultResponse(), urls.getVerifyPaymentUrl(), params);
	}

	public RechargeOrderResponse createRechargeOrder(List<NameValuePair> params) {
		return send(new RechargeOrderResponse(), api(urls.getCreateRechargeOrderPath()), params);
	}

	public EmptyResponse3 putRechargeOrder(List<NameValuePair> params) {
		return send(new EmptyResponse3(), api(urls.getRechargeOrderPutPath()), params);
	}

	/* ---- addresses and express ---- */

	public ConsigneeListResponse fetchConsignees(List<NameValuePair> params) {
		return send(new ConsigneeListResponse(), api(urls.getAddressListPath()), params);
	}

	public ConsigneeResponse fetchAddressInfo(List<NameValuePair> params) {
		return send(new ConsigneeResponse(), api(urls.getAddressInfoPath()), params);
	}

	public AddressIdResponse saveAddress(List<NameValuePair> params) {
		return send(new AddressIdResponse(), api(urls.getAddressSavePath()), params);
	}

	public AddressResponse deleteAddress(List<NameValuePair> params) {
		return send(new AddressResponse(), api(urls.getAddressDeletePath()), params);
	}

	public ExpressListResponse fetchExpressList(List<NameValuePair> params) {
		return send(new ExpressListResponse(), api(urls.getExpressListPath()), params);
	}

	/* ---- coupons ---- */

	public TicketListResponse fetchCoupons(List<NameValuePair> params) {
		return send(new TicketListResponse(), api(urls.getCouponListPath()), params);
	}

	public TicketResponse fetchCouponInfo(List<NameValuePair> params) {
		return send(new TicketResponse(), api(urls.getCouponInfoPath()), params);
	}

	public BuyResultResponse checkCoupon(String number, String password) {
		return send(new BuyResultResponse(), urls.getCheckCouponUrl(), pairs("number", number, "password", password));
	}

	/* ---- lottery and one-yuan buying ---- */

	public EmptyResponse2 requestVerifyCode(String phone) {
		return send(new EmptyResponse2(), urls.getVerifyCodeUrl(), pairs("phone", phone));
	}

	public EmptyResponse checkVerifyCode(String phone, String code) {
		return send(new EmptyResponse(), urls.getCheckVerifyCodeUrl(), pairs("phone", phone, "code", code));
	}

	public PrizeResponse initPrize(String dealId) {
		return send(new PrizeResponse(), urls.getPrizeInitUrl(), pairs("id", dealId));
	}

	public PrizeDrawResponse fetchPrizeResult(List<NameValuePair> params) {
		return send(new PrizeDrawResponse(), urls.getPrizeResultUrl(), params);
	}

	public RecordListResponse fetchPrizeList(List<NameValuePair> params) {
		return send(new RecordListResponse(), urls.getPrizeListUrl(), params);
	}

	public ResultResponse fetchLottery(List<NameValuePair> params) {
		return send(new ResultResponse(), api(urls.getLotteryPath()), params);
	}

	public YungouListResponse fetchYungouList(List<NameValuePair> params) {
		return send(new YungouListResponse(), api(urls.getYungouListPath()), params);
	}

	public WinnerResponse fetchYungouResult(List<NameValuePair> params) {
		return send(new WinnerResponse(), api(urls.getYungouResultPath()), params);
	}

	/* ---- rebates ---- */

	public PrePayResponse fetchRebatePercent(List<NameValuePair> params) {
		return send(new PrePayResponse(), api(urls.getRebatePercentPath()), params);
	}

	public UserListResponse fetchRebateSumList(List<NameValuePair> params) {
		return send(new UserListResponse(), api(urls.getRebateSumListPath()), params);
	}

	public SalaryRecordListResponse fetchRebateRecords(List<NameValuePair> params) {
		return send(new SalaryRecordListResponse(), api(urls.getRebateAnybodyListPath()), params);
	}
}
