package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.apache.http.NameValuePair;

public class LocalDataStore extends DataStoreBase
{
	public Context context2;

	public
	LocalDataStore (Context context)
	{
		super(context);
		this.context2 = context;
	}

	/**
	 * Each fetch method here calls through DataRepository; the method names do not match the
	 * endpoint names, so check the target call before reuse.
	 */
	public ConsigneeListResponse fetchHistory (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).fetchConsignees(params);
	}

	public void close ()
	{
		this.helper.close();
	}

	public void
	saveToken (String token)
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// The table holds at most one token, so the old row is cleared before the insert.
		db.execSQL("DELETE  FROM tg_token");
		db.execSQL("INSERT INTO tg_token(token) VALUES(?)" , new Object[]{token});
	}

	public String
	loadToken ()
	{
		String result = null;

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("tg_token" , new String[] {"token"} , null , null , null , null , null);
		// Every row is read and the last one wins, so an empty table returns null.
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("token"));
		}
		cursor.close();

		return result;
	}

	public OrderListResponse fetchBanner (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).fetchOrderList(params);
	}

	public void
	saveAccount (MemberInfo info)
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// The account table also holds a single row, replaced on each save.
		db.delete("tg_account", null, null);
		db.execSQL("INSERT INTO tg_account(uid,name,email,phone,lotteryphone,qq,money," +
			"role_id,role_type,level) VALUES(?,?,?,?,?,?,?,?,?,?)",
			new Object[] {info.uid, info.name, info.email, info.phone, info.prizePhone,
				info.qq, info.balance, info.roleId, info.roleType, info.level});
	}

	public MemberInfo
	loadAccount()
	{
		MemberInfo result = null;

		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM tg_account", null);
		// Only the first row is read; with no row the result is null and the cache is left
		// unchanged.
		if (cursor != null && cursor.moveToFirst()){

			result = new MemberInfo();

			result.uid = cursor.getString(cursor.getColumnIndex("uid"));
			result.name = cursor.getString(cursor.getColumnIndex("name"));
			result.email = cursor.getString(cursor.getColumnIndex("email"));
			result.phone = cursor.getString(cursor.getColumnIndex("phone"));
			result.prizePhone = cursor.getString(cursor.getColumnIndex("lotteryphone"));
			result.qq = cursor.getString(cursor.getColumnIndex("qq"));
			result.balance = cursor.getString(cursor.getColumnIndex("money"));
			result.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
			result.roleType = cursor.getString(cursor.getColumnIndex("role_type"));
			// The level column is read as an int, unlike the other columns, which are read as
			// strings.
			result.level = cursor.getInt(cursor.getColumnIndex("level"));

			// Loading a stored account also pushes it into the shared cache.
			CacheHolder.set(result);
		}

		cursor.close();

		return result;
	}

	public ResultResponse fetchOrders (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).addFavorite(params);
	}

	public void
	clearAccount ()
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.delete("tg_account", null, null);
	}

	public ProductListResponse fetchSettings ()
	{
		return DataRepository.getInstance (this.context2).fetchFavoriteList();
	}

	public UserInfoParser fetchConfig ()
	{
		return DataRepository.getInstance (this.context2).getUserProfile();
	}

	public ResultResponse fetchDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance(this.context2).saveComment(params);
	}

	public LogoutResponse fetchStatus ()
	{
		return DataRepository.getInstance (this.context2).requestLogout();
	}

	public EmptyResponse4 fetchUser (String userId)
	{
		return DataRepository.getInstance (this.context2).bindPhone(userId);
	}

	public TokenResponse fetchBalance ()
	{
		return DataRepository.getInstance (this.context2).getCurrentUser();
	}

	public AddressIdResponse fetchGoods (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).saveAddress(params);
	}

	public ResultResponse fetchSummary (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).updatePassword(params);
	}

	public UserIdResponse fetchRecord (String phone, String wallet, String qq, String userId, String sign)
	{
		return DataRepository.getInstance (this.context2).register(phone, wallet, qq, userId, sign);
	}

	public AddressIdResponse fetchPage (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).saveAddress(params);
	}

	public LoginResponse fetchList (List<NameValuePair> params)
	{
		return DataRepository.getInstance(this.context2).tencentLogin (params);
	}

	public LoginResponse loadAccountQuery (String phone, String sign)
	{
		return DataRepository.getInstance (this.context2).login(phone, sign);
	}
}
