/*
 * Base for the app's databases. The constructor opens the file at once, writable when mode is 2
 * and readable for any other value. When the file is new, SQLiteOpenHelper calls onCreate, which
 * runs each create script of the subclass in array order.
 */
package pt.cytafen.core.ggutils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database file opened readable (mode 1) or writable (mode 2); a new file gets the tables of
 * getCreateTableScripts.
 */
public abstract class GGSQLiteDB extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public GGSQLiteDB(Context ctx, String name, int version, int mode) {
        super(ctx, name, null, version);
        // Opening here may call onCreate and so getCreateTableScripts. This happens before the
        // subclass's own fields are initialised, so the scripts must not depend on those fields.
        db = mode == 2 ? getWritableDatabase() : getReadableDatabase();
    }

    public abstract String[] getCreateTableScripts();

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (String script : getCreateTableScripts()) {
            sqLiteDatabase.execSQL(script);
        }
    }

    /**
     * A higher version number leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public void deleteTableData(String table) {
        // A null where clause deletes every row but keeps the table.
        db.delete(table, null, null);
    }
}
