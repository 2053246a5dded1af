/*
 * Mixes two jobs: it stores one token and one account in the local database through the inherited
 * helper, and it passes remote requests on to the DataRepository instance for its context. Each
 * save deletes the table's rows before inserting, so a table holds one row after a save. Each load
 * reads back what was last saved, or returns null when the table is empty. A loaded account is
 * also put into CacheHolder, and close releases the helper that all the database methods share.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.apache.http.NameValuePair;

public class LocalDataStore extends DataStoreBase
{
	/**
	 * Holds the same context as the inherited field; the request methods use this one to get the
	 * DataRepository instance.
	 */
	public Context context2;

	public
	LocalDataStore (Context context)
	{
		super(context);
		this.context2 = context;
	}

	/**
	 * The request methods here call through DataRepository under the same names; submitAddress
	 * sends the same request as saveAddress.
	 */
	public ConsigneeListResponse fetchConsignees (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).fetchConsignees(params);
	}

	public void close ()
	{
		// Closes the helper that saveToken, loadToken, saveAccount, loadAccount and clearAccount
		// all use.
		this.helper.close();
	}

	public void
	saveToken (String token)
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Deleting every row before the insert leaves a single token, which is the value loadToken
		// returns.
		db.execSQL("DELETE  FROM tg_token");
		// The token is bound as a parameter, so quotes in it need no escaping.
		db.execSQL("INSERT INTO tg_token(token) VALUES(?)" , new Object[]{token});
	}

	public String
	loadToken ()
	{
		String result = null;

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("tg_token" , new String[] {"token"} , null , null , null , null , null);
		// If several rows exist, the loop keeps the last one read; with no rows, result stays
		// null.
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("token"));
		}
		cursor.close();

		return result;
	}

	public OrderListResponse fetchOrderList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).fetchOrderList(params);
	}

	public void
	saveAccount (MemberInfo info)
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Clearing the table first means the insert below leaves a single account row.
		db.delete("tg_account", null, null);
		// Values bind by position: prizePhone goes into lotteryphone and balance into money, the
		// column names loadAccount reads back.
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
		// Only the first row is read; an empty table leaves result null and skips the cache
		// update.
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
			result.level = cursor.getInt(cursor.getColumnIndex("level"));

			// Stores the loaded account in CacheHolder as well as returning it.
			CacheHolder.set(result);
		}

		cursor.close();

		return result;
	}

	public ResultResponse addFavorite (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).addFavorite(params);
	}

	public void
	clearAccount ()
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Removes every account row, so loadAccount returns null until saveAccount runs again.
		db.delete("tg_account", null, null);
	}

	public ProductListResponse fetchFavoriteList ()
	{
		return DataRepository.getInstance (this.context2).fetchFavoriteList();
	}

	public UserInfoParser getUserProfile ()
	{
		return DataRepository.getInstance (this.context2).getUserProfile();
	}

	public ResultResponse saveComment (List<NameValuePair> params)
	{
		return DataRepository.getInstance(this.context2).saveComment(params);
	}

	public LogoutResponse requestLogout ()
	{
		return DataRepository.getInstance (this.context2).requestLogout();
	}

	public EmptyResponse4 bindPhone (String phone)
	{
		return DataRepository.getInstance (this.context2).bindPhone(phone);
	}

	public TokenResponse getCurrentUser ()
	{
		return DataRepository.getInstance (this.context2).getCurrentUser();
	}

	public AddressIdResponse saveAddress (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).saveAddress(params);
	}

	public ResultResponse updatePassword (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).updatePassword(params);
	}

	public UserIdResponse register (String username, String password, String phone, String email, String invitation)
	{
		return DataRepository.getInstance (this.context2).register(username, password, phone, email, invitation);
	}

	public AddressIdResponse submitAddress (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context2).saveAddress(params);
	}

	public LoginResponse tencentLogin (List<NameValuePair> params)
	{
		return DataRepository.getInstance(this.context2).tencentLogin (params);
	}

	public LoginResponse login (String username, String password)
	{
		return DataRepository.getInstance (this.context2).login(username, password);
	}
}
