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
	 * Each helper gets the same context; a singleton keeps the first context it was given.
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
			instance = new ApiClient(paramContext);
		return instance;
	}

	/**
	 * Goes to the exchange API despite the method name.
	 */
	public DealResult fetchCoupons(List<NameValuePair> paramList) {
		return this.exchangeApi.fetchExchange(paramList);
	}

	/**
	 * Method names and return types do not match here; callers depend on the return type.
	 */
	public CouponListResponse fetchOrderDetail(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderDetail(paramList);
	}

	public InvitationResponse fetchOrderList(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderList(paramList);
	}

	public MessageResponse fetchOrderStatus(List<NameValuePair> paramList) {
		return this.orderApi.fetchOrderStatus(paramList);
	}

	/**
	 * Login, registration and session data go through the local store.
	 */
	public LoginResponse login(String paramString1, String paramString2) {
		return this.localStore.login(paramString1, paramString2);
	}

	public DealResult fetchFavorites(List<NameValuePair> paramList) {
		return this.localStore.fetchFavorites(paramList);
	}

	public RegisterResponse register(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5) {
		return this.localStore.register(paramString1, paramString2,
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

	public void saveUser(ApiCache paramUser) {
		this.localStore.saveAccount(paramUser);
	}

	/**
	 * Verification codes, SMS and password change go through the user API.
	 */
	public VerifyCodeResponse requestVerifyCode(String paramString1,
			String paramString2) {
		return this.userApi.requestVerifyCode(paramString1, paramString2);
	}

	public LoginResponse loginWithParams(List<NameValuePair> paramList) {
		return this.localStore.loginWithParams(paramList);
	}

	public ResetPasswordResponse resetPassword(String paramString) {
		return this.localStore.resetPassword(paramString);
	}

	public SettingsResponse getSettings() {
		return this.localStore.loadSettings();
	}

	/**
	 * The token comes from local storage; no request is made.
	 */
	public String getAuthToken() {
		return this.localStore.loadToken();
	}

	public SmsResponse sendSms(String paramString) {
		return this.userApi.sendSms(paramString);
	}

	public DealResult fetchHistory(List<NameValuePair> paramList) {
		return this.localStore.fetchHistory(paramList);
	}

	public BindAccountResponse bindAccount(String paramString1,
			String paramString2) {
		return this.coreApi.bindAccount(paramString1, paramString2);
	}

	public ListItemsResponse getListItems() {
		return this.localStore.loadListItems();
	}

	public DealResult fetchPurchases(List<NameValuePair> paramList) {
		return this.localStore.fetchPurchases(paramList);
	}

	public PasswordChangeResponse changePassword(String paramString) {
		return this.userApi.changePassword(paramString);
	}

	public AccountResponse fetchAccount(List<NameValuePair> paramList) {
		return this.localStore.fetchAccount(paramList);
	}

	public ProductInfoResponse fetchProductInfo(String paramString) {
		return this.productApi.fetchProductInfo(paramString);
	}

	/**
	 * Logout only closes the local store.
	 */
	public void logout() {
		this.localStore.close();
	}

	public LoginResult getUserProfile() {
		return this.localStore.loadUserProfile();
	}

	public BannerResponse fetchBanners(List<NameValuePair> paramList) {
		return this.localStore.fetchBanners(paramList);
	}

	public DataListResponse getCachedDeals() {
		return this.localStore.loadCachedDeals();
	}

	public ShopResponse fetchShops(List<NameValuePair> paramList) {
		return this.localStore.fetchShops(paramList);
	}

	public BalanceResponse getBalance() {
		return this.balanceApi.fetchBalance();
	}

	public ShopResponse fetchNearbyShops(List<NameValuePair> paramList) {
		return this.localStore.fetchNearbyShops(paramList);
	}

	/**
	 * Location, account, device info, config and channels are served by CartService.
	 */
	public LocationResponse getCityInfo() {
		return CartService.getInstance(this.context).fetchLocation();
	}

	public RankingResponse fetchRanking(List<NameValuePair> paramList) {
		return this.productApi.fetchRanking(paramList);
	}

	/**
	 * Home data and categories both go through the record API.
	 */
	public DataListResponse fetchHomeData(List<NameValuePair> paramList) {
		return this.recordApi.fetchHomeData(paramList);
	}

	public AddressResponse getLocation() {
		return CartService.getInstance(this.context).fetchAccount();
	}

	public DataListResponse fetchCategories(List<NameValuePair> paramList) {
		return this.recordApi.fetchCategories(paramList);
	}

	public UserInfoResponse getDeviceInfo() {
		return CartService.getInstance(this.context).fetchUserInfo();
	}

	public RecordListResponse fetchRecordList(List<NameValuePair> paramList) {
		return this.recordApi.fetchRecordList(paramList);
	}

	public VersionResponse getAppConfig() {
		return CartService.getInstance(this.context).fetchStatus();
	}

	public ChannelResponse getChannels() {
		return CartService.getInstance(this.context).fetchChannels();
	}

	public NewsResponse fetchNews(List<NameValuePair> paramList) {
		return this.recordApi.fetchNews(paramList);
	}

	public DealResult fetchRecordDeals(List<NameValuePair> paramList) {
		return this.recordApi.fetchRecordDeals(paramList);
	}

	public ReviewResponse fetchReviews(List<NameValuePair> paramList) {
		return this.productApi.fetchReviews(paramList);
	}

	public ProfileResponse fetchProfile(List<NameValuePair> paramList) {
		return this.userApi.fetchProfile(paramList);
	}

	public CityResponse fetchCities(List<NameValuePair> paramList) {
		return this.userApi.fetchCities(paramList);
	}

	public CartResponse fetchCart(List<NameValuePair> paramList) {
		return this.productApi.fetchCart(paramList);
	}

	public TagResponse fetchTags(List<NameValuePair> paramList) {
		return this.productApi.fetchTags(paramList);
	}

	public WinnerResponse fetchWinners(List<NameValuePair> paramList) {
		return this.productApi.fetchWinners(paramList);
	}

	public RecordResponse fetchRecords(List<NameValuePair> paramList) {
		return this.productApi.fetchRecords(paramList);
	}

	public NoticeResponse fetchNotices(List<NameValuePair> paramList) {
		return this.productApi.fetchNotices(paramList);
	}

	public StockResponse fetchStock(List<NameValuePair> paramList) {
		return this.productApi.fetchStock(paramList);
	}

	public ReviewResponse fetchMoreReviews(List<NameValuePair> paramList) {
		return this.productApi.fetchMoreReviews(paramList);
	}

	/**
	 * Coupon lookup and check go through the core API.
	 */
	public CouponResult fetchCouponInfo(List<NameValuePair> paramList) {
		return this.coreApi.fetchCouponInfo(paramList);
	}

	public CouponCheckResponse checkCoupon(List<NameValuePair> paramList) {
		return this.coreApi.checkCoupon(paramList);
	}
}
