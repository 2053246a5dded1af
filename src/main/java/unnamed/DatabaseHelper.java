/*
 * Opens the app's SQLite file at schema version 1 and creates both session tables when the file is
 * first created. Every column is text except the account's integer level.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: the session token (tg_token) and the signed-in account (tg_account).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "tuangou.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tg_token(token TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tg_account(uid TEXT,name TEXT,email TEXT,phone TEXT,lotteryphone TEXT,"
				+ "qq TEXT,money TEXT,role_id TEXT,role_type TEXT,level INTEGER)");
	}

	/**
	 * No upgrade steps are defined, so raising the version number above 1 leaves existing tables
	 * as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
