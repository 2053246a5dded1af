/*
 * Provides the city SQLite database. The first time, it copies the bundled raw resource city to a
 * file path from StorageHelper; afterwards it opens that file directly. loadCityDatabase must run
 * before getDatabase returns anything but null, and closeDatabase releases the handle. Failures
 * during copy or open are logged or swallowed, leaving the database null rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelsator.www.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseHelper {
    private SQLiteDatabase database;
    /**
     * Name of the file inside the directory chosen by StorageHelper.getCityDataFilePath.
     */
    public final String dbFileName = "city_cn.s3db";
    private File dbFile = null;
    private Context context;

    public CityDatabaseHelper(Context context) {
        this.context = context;
    }

    // Copies the bundled city database on first use, then opens it
    private SQLiteDatabase copyAndOpenDatabase(String databasePath) {
        SQLiteDatabase result = null;
        try {
            this.dbFile = new File(databasePath);
            // The copy happens only when the file is absent, so an existing file is opened as-is
            // even if the bundled resource differs.
            if (!this.dbFile.exists()) {
                InputStream rawStream = this.context.getResources().openRawResource(R.raw.city);
                FileOutputStream fileStream = new FileOutputStream(databasePath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = rawStream.read(buffer);
                    // read returns -1 at end of stream, and a 0 also ends the loop. Each chunk is
                    // up to 1024 bytes, so a 3000-byte resource is written as 1024, 1024 and 952
                    // bytes.
                    if (length <= 0) {
                        break;
                    }
                    fileStream.write(buffer, 0, length);
                    fileStream.flush();
                }
                fileStream.close();
                rawStream.close();
            }
            // With a null cursor factory the default cursors are used. The file is created empty
            // if it still does not exist.
            this.database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            result = this.database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A copy broken off midway is not kept, so the next run copies again.
            this.dbFile.delete();
        } catch (Exception e) {
        }
        return result;
    }

    public void loadCityDatabase() {
        String databasePath = StorageHelper.getInstance(this.context).getCityDataFilePath(this.dbFileName);
        // On any failure copyAndOpenDatabase returns null, which replaces any handle held before.
        this.database = copyAndOpenDatabase(databasePath);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }
}
