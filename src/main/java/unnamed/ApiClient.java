/*
 * Gives the app one entry point for its data calls, and each public method forwards straight to a
 * helper object or to the DataRepository singleton. Catalog, product-list, order, rebate, user,
 * coupon and payment calls go to the matching helper field. Account, session, token, favorite,
 * address, comment and order-list calls go to localStore. District, sort-key, city, catalog and
 * contact lookups go to DataRepository. No method adds logic, so return values and failures are
 * whatever the helper produces, and getInstance keeps one shared client in a static field.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class ApiClient {
	/**
	 * Created lazily by getInstance and never reset, so the first caller's application context is
	 * the one every helper is built with.
	 */
	private static ApiClient instance = null;

	/**
	 * Used only to look up DataRepository in the district, sort-key, city, catalog and contact
	 * calls.
	 */
	private Context context;

	private ApiBase apiBase;

	/**
	 * Holds a CatalogApi, which requestCatalog reads from, while fetchCatalog goes to
	 * DataRepository, so the two catalog calls use different sources.
	 */
	private CatalogApi balanceApi;

	private CoreApi coreApi;

	/**
	 * Holds a SignInApi and is used only by signIn.
	 */
	private SignInApi exchangeApi;

	/**
	 * Backs the login, registration, token, account, favorites-list, address, comment, password
	 * and order-list calls.
	 */
	private LocalDataStore localStore;

	private OrderApi orderApi;

	private ProductApi productApi;

	/**
	 * Holds a RecordApi serving product lists, recommendations, comments, product detail and
	 * addFavorite.
	 */
	private RecordApi recordApi;

	private UserApi userApi;

	/**
	 * Each helper gets the same context; the singleton is given the application context.
	 */
	public ApiClient(Context context) {
		// All nine helpers are built here, so creating the client constructs every one of them
		// even if only one call is ever used.
		this.context = context;
		this.balanceApi = new CatalogApi(context);
		this.recordApi = new RecordApi(context);
		this.apiBase = new ApiBase(context);
		this.localStore = new LocalDataStore(context);
		this.coreApi = new CoreApi(context);
		this.productApi = new ProductApi(context);
		this.userApi = new UserApi(context);
		this.exchangeApi = new SignInApi(context);
		this.orderApi = new OrderApi(context);

	}

	public static ApiClient getInstance(Context context) {
		// Storing the application context instead of the caller's keeps the long-lived singleton
		// from holding an Activity; the context argument of every later call is ignored.
		if (instance == null)
			instance = new ApiClient(context.getApplicationContext());
		return instance;
	}

	/**
	 * Check-in goes through the exchange API.
	 */
	public ResultResponse signIn(List<NameValuePair> params) {
		return this.exchangeApi.signIn(params);
	}

	/**
	 * Rebate requests go through the order API.
	 */
	public UserListResponse fetchRebateSumList(List<NameValuePair> params) {
		return this.orderApi.fetchRebateSumList(params);
	}

	public PrePayResponse fetchRebatePercent(List<NameValuePair> params) {
		return this.orderApi.fetchRebatePercent(params);
	}

	public SalaryRecordListResponse fetchRebateRecords(List<NameValuePair> params) {
		return this.orderApi.fetchRebateRecords(params);
	}

	public LoginResponse login(String username, String password) {
		// Login, registration, third-party login and phone binding are all delegated to
		// localStore.
		return this.localStore.login(username, password);
	}

	/**
	 * Two favorite entry points exist: this one uses localStore.addFavorite, while addFavorite
	 * further down uses recordApi.addFavorite.
	 */
	public ResultResponse addToFavorites(List<NameValuePair> params) {
		return this.localStore.addFavorite(params);
	}

	public UserIdResponse register(String username, String password,
			String phone, String email, String invitation) {
		return this.localStore.register(username, password,
				phone, email, invitation);
	}

	public void clearSession() {
		this.localStore.clearAccount();
	}

	public void saveToken(String token) {
		this.localStore.saveToken(token);
	}

	public void saveUser(MemberInfo user) {
		this.localStore.saveAccount(user);
	}

	/**
	 * Verification codes and prizes go through the user API.
	 */
	public EmptyResponse checkVerifyCode(String phone,
			String code) {
		return this.userApi.checkVerifyCode(phone, code);
	}

	public LoginResponse tencentLogin(List<NameValuePair> params) {
		return this.localStore.tencentLogin(params);
	}

	public EmptyResponse4 bindPhone(String phone) {
		return this.localStore.bindPhone(phone);
	}

	public TokenResponse getCurrentUser() {
		return this.localStore.getCurrentUser();
	}

	/**
	 * Reads back the token string that saveToken stored through localStore.
	 */
	public String getAuthToken() {
		return this.localStore.loadToken();
	}

	public EmptyResponse2 requestVerifyCode(String phone) {
		return this.userApi.requestVerifyCode(phone);
	}

	public ConsigneeListResponse fetchConsignees(List<NameValuePair> params) {
		return this.localStore.fetchConsignees(params);
	}

	public BuyResultResponse checkCoupon(String number,
			String password) {
		return this.coreApi.checkCoupon(number, password);
	}

	public LogoutResponse requestLogout() {
		return this.localStore.requestLogout();
	}

	public ResultResponse saveComment(List<NameValuePair> params) {
		return this.localStore.saveComment(params);
	}

	public PrizeResponse initPrize(String dealId) {
		return this.userApi.initPrize(dealId);
	}

	public ResultResponse updatePassword(List<NameValuePair> params) {
		return this.localStore.updatePassword(params);
	}

	public StatusResponse payByWallet(String orderId) {
		return this.productApi.payByWallet(orderId);
	}

	public void logout() {
		// Only calls close on localStore; requestLogout is the separate call that returns a
		// LogoutResponse, and clearSession clears the stored account.
		this.localStore.close();
	}

	public UserInfoParser getUserProfile() {
		return this.localStore.getUserProfile();
	}

	public OrderListResponse fetchOrderList(List<NameValuePair> params) {
		return this.localStore.fetchOrderList(params);
	}

	public ProductListResponse fetchFavoriteList() {
		return this.localStore.fetchFavoriteList();
	}

	public AddressIdResponse saveAddress(List<NameValuePair> params) {
		return this.localStore.saveAddress(params);
	}

	/**
	 * Uses the CatalogApi field, unlike fetchCatalog, which asks DataRepository.
	 */
	public CategoryResponse requestCatalog() {
		return this.balanceApi.fetchCatalog();
	}

	public AddressIdResponse submitAddress(List<NameValuePair> params) {
		return this.localStore.submitAddress(params);
	}

	/**
	 * Location, sort keys, cities, categories and contact settings come straight from DataRepository.
	 */
	public DistrictResponse fetchDistricts() {
		// Looks up the DataRepository singleton on every call instead of keeping it in a field.
		return DataRepository.getInstance(this.context).fetchDistricts();
	}

	public OrderInfoResponse payByKuaibill(List<NameValuePair> params) {
		return this.productApi.payByKuaibill(params);
	}

	/**
	 * Product lists go through the record API.
	 */
	public ProductListResponse fetchProductList(List<NameValuePair> params) {
		return this.recordApi.fetchProductList(params);
	}

	public CategoryListResponse fetchSortKeys() {
		return DataRepository.getInstance(this.context).fetchSortKeys();
	}

	public ProductListResponse fetchRecommendProducts(List<NameValuePair> params) {
		return this.recordApi.fetchRecommendProducts(params);
	}

	public CityResponse fetchCities() {
		return DataRepository.getInstance(this.context).fetchCities();
	}

	public CommentListResponse fetchCommentList(List<NameValuePair> params) {
		return this.recordApi.fetchCommentList(params);
	}

	public CategoryResponse fetchCatalog() {
		return DataRepository.getInstance(this.context).fetchCatalog();
	}

	public ContactInfoResponse fetchContactInfo() {
		return DataRepository.getInstance(this.context).fetchContactInfo();
	}

	public ProductDetailResponse fetchProduct(List<NameValuePair> params) {
		return this.recordApi.fetchProduct(params);
	}

	public ResultResponse addFavorite(List<NameValuePair> params) {
		return this.recordApi.addFavorite(params);
	}

	/**
	 * Order creation, order detail, shipping, payment gateway and payment result calls are all
	 * handled by productApi.
	 */
	public OrderDetailResponse createOrder(List<NameValuePair> params) {
		return this.productApi.createOrder(params);
	}

	public PrizeDrawResponse fetchPrizeResult(List<NameValuePair> params) {
		return this.userApi.fetchPrizeResult(params);
	}

	public RecordListResponse fetchPrizeList(List<NameValuePair> params) {
		return this.userApi.fetchPrizeList(params);
	}

	public LinkerResponse fetchPaymentGateway(List<NameValuePair> params) {
		return this.productApi.fetchPaymentGateway(params);
	}

	public ExpressListResponse fetchExpressList(List<NameValuePair> params) {
		return this.productApi.fetchExpressList(params);
	}

	public OrderDetailResponse fetchOrderDetail(List<NameValuePair> params) {
		return this.productApi.fetchOrderDetail(params);
	}

	public EmptyResponse3 putOrder(List<NameValuePair> params) {
		return this.productApi.putOrder(params);
	}

	public StringResponse payByYeepay(List<NameValuePair> params) {
		return this.productApi.payByYeepay(params);
	}

	public PaymentResultResponse fetchPaymentResult(List<NameValuePair> params) {
		return this.productApi.fetchPaymentResult(params);
	}

	public PaymentResultResponse verifyPayment(List<NameValuePair> params) {
		return this.productApi.verifyPayment(params);
	}

	/**
	 * Coupon lookups, like checkCoupon, go through coreApi.
	 */
	public TicketResponse fetchCouponInfo(List<NameValuePair> params) {
		return this.coreApi.fetchCouponInfo(params);
	}

	public TicketListResponse fetchCoupons(List<NameValuePair> params) {
		return this.coreApi.fetchCoupons(params);
	}
}
