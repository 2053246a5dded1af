package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Single entry point that hands each request to the matching API or local store object.
 */
public class ApiClient {
	private static ApiClient instance = null;

	private Context context;

	private ApiBase apiBase;

	private BalanceApi balanceApi;

	private CoreApi coreApi;

	private ExchangeApi exchangeApi;

	private LocalDataStore localStore;

	private OrderApi orderApi;

	private ProductApi productApi;

	private RecordApi recordApi;

	private UserApi userApi;

	/**
	 * Each helper gets the same context; the singleton is given the application context.
	 */
	public ApiClient(Context paramContext) {
		this.context = paramContext;
		this.balanceApi = new BalanceApi(paramContext);
		this.recordApi = new RecordApi(paramContext);
		this.apiBase = new ApiBase(paramContext);
		this.localStore = new LocalDataStore(paramContext);
		this.coreApi = new CoreApi(paramContext);
		this.productApi = new ProductApi(paramContext);
		this.userApi = new UserApi(paramContext);
		this.exchangeApi = new ExchangeApi(paramContext);
		this.orderApi = new OrderApi(paramContext);

	}

	/**
	 * Lazy and unsynchronized: calls from two threads at once may build two instances.
	 */
	public static ApiClient getInstance(Context paramContext) {
		if (instance == null)
			instance = new ApiClient(paramContext.getApplicationContext());
		return instance;
	}

	/**
	 * Goes to the exchange API despite the method name.
	 */
	public ResultResponse fetchCoupons(List<NameValuePair> paramList) {
		return this.exchangeApi.fetchExchange(paramList);
	}

	/**
	 * Method names and return types do not match here; go by the return type.
	 */
	public UserListResponse fetchOrderDetail(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderDetail(paramList);
	}

	public PrePayResponse fetchOrderList(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderList(paramList);
	}

	public SalaryRecordListResponse fetchOrderStatus(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderStatus(paramList);
	}

	/**
	 * Login, registration and session data go through the local store.
	 */
	public LoginResponse login(String paramString1, String paramString2) {
		return this.localStore.loadAccountQuery(paramString1, paramString2);
	}

	public ResultResponse fetchFavorites(List<NameValuePair> paramList) {
		return this.localStore.fetchOrders(paramList);
	}

	public UserIdResponse register(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5) {
		return this.localStore.fetchRecord(paramString1, paramString2,
				paramString3, paramString4, paramString5);
	}

	/**
	 * Clears the stored account.
	 */
	public void clearSession() {
		this.localStore.clearAccount();
	}

	public void saveToken(String paramString) {
		this.localStore.saveToken(paramString);
	}

	public void saveUser(MemberInfo paramUser) {
		this.localStore.saveAccount(paramUser);
	}

	/**
	 * Verification codes, SMS and password change go through the user API.
	 */
	public EmptyResponse requestVerifyCode(String paramString1,
			String paramString2) {
		return this.userApi.fetchLogin(paramString1, paramString2);
	}

	public LoginResponse loginWithParams(List<NameValuePair> paramList) {
		return this.localStore.fetchList(paramList);
	}

	public EmptyResponse4 resetPassword(String paramString) {
		return this.localStore.fetchUser(paramString);
	}

	public TokenResponse getSettings() {
		return this.localStore.fetchBalance();
	}

	/**
	 * The token comes from local storage; no request is made.
	 */
	public String getAuthToken() {
		return this.localStore.loadToken();
	}

	public EmptyResponse2 sendSms(String paramString) {
		return this.userApi.fetchUserInfo(paramString);
	}

	public ConsigneeListResponse fetchHistory(List<NameValuePair> paramList) {
		return this.localStore.fetchHistory(paramList);
	}

	public BuyResultResponse bindAccount(String paramString1,
			String paramString2) {
		return this.coreApi.fetchBinding(paramString1, paramString2);
	}

	public LogoutResponse getListItems() {
		return this.localStore.fetchStatus();
	}

	public ResultResponse fetchPurchases(List<NameValuePair> paramList) {
		return this.localStore.fetchDetail(paramList);
	}

	public PrizeResponse changePassword(String paramString) {
		return this.userApi.fetchToken(paramString);
	}

	public ResultResponse fetchAccount(List<NameValuePair> paramList) {
		return this.localStore.fetchSummary(paramList);
	}

	public StatusResponse fetchProductInfo(String paramString) {
		return this.productApi.fetchStatus(paramString);
	}

	/**
	 * Logout only closes the local store.
	 */
	public void logout() {
		this.localStore.close();
	}

	public UserInfoParser getUserProfile() {
		return this.localStore.fetchConfig();
	}

	public OrderListResponse fetchBanners(List<NameValuePair> paramList) {
		return this.localStore.fetchBanner(paramList);
	}

	public ProductListResponse getCachedDeals() {
		return this.localStore.fetchSettings();
	}

	public AddressIdResponse fetchShops(List<NameValuePair> paramList) {
		return this.localStore.fetchGoods(paramList);
	}

	public CategoryResponse getBalance() {
		return this.balanceApi.fetchBalance();
	}

	public AddressIdResponse fetchNearbyShops(List<NameValuePair> paramList) {
		return this.localStore.fetchPage(paramList);
	}

	/**
	 * Location, sort keys, cities, categories and contact settings come straight from DataRepository.
	 */
	public DistrictResponse getCityInfo() {
		return DataRepository.getInstance(this.context).getCityInfo();
	}

	public OrderInfoResponse fetchRanking(List<NameValuePair> paramList) {
		return this.productApi.fetchRanking(paramList);
	}

	/**
	 * Home data and categories both go through the record API.
	 */
	public ProductListResponse fetchHomeData(List<NameValuePair> paramList) {
		return this.recordApi.fetchRecords(paramList);
	}

	public CategoryListResponse getLocation() {
		return DataRepository.getInstance(this.context).fetchSortKeys();
	}

	public ProductListResponse fetchCategories(List<NameValuePair> paramList) {
		return this.recordApi.fetchDetail(paramList);
	}

	public CityResponse getDeviceInfo() {
		return DataRepository.getInstance(this.context).fetchCities();
	}

	public CommentListResponse fetchRecordList(List<NameValuePair> paramList) {
		return this.recordApi.fetchWinners(paramList);
	}

	public CategoryResponse getAppConfig() {
		return DataRepository.getInstance(this.context).fetchCatalog();
	}

	public UserResponse getChannels() {
		return DataRepository.getInstance(this.context).fetchContactInfo();
	}

	public ProductDetailResponse fetchNews(List<NameValuePair> paramList) {
		return this.recordApi.fetchSummary(paramList);
	}

	public ResultResponse fetchRecordDeals(List<NameValuePair> paramList) {
		return this.recordApi.fetchOrders(paramList);
	}

	public OrderDetailResponse fetchReviews(List<NameValuePair> paramList) {
		return this.productApi.fetchProducts(paramList);
	}

	public BindingResponse fetchProfile(List<NameValuePair> paramList) {
		return this.userApi.fetchProfile(paramList);
	}

	public RecordListResponse fetchCities(List<NameValuePair> paramList) {
		return this.userApi.fetchAddress(paramList);
	}

	public LinkerResponse fetchCart(List<NameValuePair> paramList) {
		return this.productApi.fetchCart(paramList);
	}

	public PriceRuleListResponse fetchTags(List<NameValuePair> paramList) {
		return this.productApi.fetchTags(paramList);
	}

	public OrderDetailResponse fetchWinners(List<NameValuePair> paramList) {
		return this.productApi.fetchAll(paramList);
	}

	public EmptyResponse3 fetchRecords(List<NameValuePair> paramList) {
		return this.productApi.fetchDetail(paramList);
	}

	public StringResponse fetchNotices(List<NameValuePair> paramList) {
		return this.productApi.fetchResult(paramList);
	}

	public PaymentResultResponse fetchStock(List<NameValuePair> paramList) {
		return this.productApi.fetchNews(paramList);
	}

	public PaymentResultResponse fetchMoreReviews(List<NameValuePair> paramList) {
		return this.productApi.fetchQuery(paramList);
	}

	/**
	 * Coupon lookup and check go through the core API.
	 */
	public TicketResponse fetchCouponInfo(List<NameValuePair> paramList) {
		return this.coreApi.fetchLogs(paramList);
	}

	public TicketListResponse checkCoupon(List<NameValuePair> paramList) {
		return this.coreApi.fetchInfo(paramList);
	}
}
