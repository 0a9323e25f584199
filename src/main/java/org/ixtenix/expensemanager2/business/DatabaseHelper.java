/*
 * Owns the SQLite file behind BusinessAdapter: it names the three tables and their columns,
 * creates them, migrates older versions, and copies the file to and from external storage.
 * onCreate builds the expense table, then the preferences and colour tables. onUpgrade applies
 * each step whose version the old database is below, so a version 4 database gets all three.
 * Importing replaces the file, reopens it, and then adds any table or column the imported copy
 * lacks, using the same creation routines as an upgrade.
 */
package org.ixtenix.expensemanager2.business;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.ixtenix.common.helpers.FileHelper;
import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.helpers.Preferences;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Expenses
    public static final String DATABASE_NAME = "emDB.db";
    /**
     * Default file name for backups, placed under the external storage directory.
     */
    public static final String BackupFilePath = "expenseManagerDb.db";
    public static final String DATABASE_TABLE = "Expenses";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIMESTAMP = "Timestamp";
    public static final String COLUMN_QUANTITY = "Quantity";
    public static final String COLUMN_CURRENCY = "Currency";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_DETAILS = "Details";
    public static final String COLUMN_NOTES = "Notes";
    public static final String COLUMN_ISTEMPLATE = "IsTemplate";
    public static final String COLUMN_TEMPLATENAME = "TemplateName";
    public static final String COLUMN_ISINCOME = "IsIncome";
    private static final String DATABASE_CREATE = "create table "
                + DATABASE_TABLE + " (" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TIMESTAMP
                + " integer not null, " + COLUMN_QUANTITY + " float not null, " + COLUMN_CURRENCY + " text not null, "
                + COLUMN_TYPE + " text not null, " + COLUMN_DETAILS + " text not null, " + COLUMN_NOTES
                + " text not null, " + COLUMN_ISTEMPLATE + " integer not null, " + COLUMN_TEMPLATENAME
                + " text not null, " + COLUMN_ISINCOME + " integer not null);";
    /**
     * Alias given to aggregate results in BusinessAdapter's total() queries; it is not a stored
     * column.
     */
    public static final String COLUMN_AGGREGATED_SUM = "sum";
    
    // Preferences
    public static final String PREFERENCES_TABLE = "Preferences";
    public static final String COLUMN_P_ID = "_id";
    public static final String COLUMN_P_NAME = "Name";
    public static final String COLUMN_P_VALUE = "Value";
    private static final String PREFS_CREATE = "create table "
                + PREFERENCES_TABLE + " (" + COLUMN_P_ID + " integer primary key autoincrement, " + COLUMN_P_NAME
                + " text not null, " + COLUMN_P_VALUE + " text not null);";
    
    // Color Mapping
    public static final String COLORS_TABLE = "ColorMapping";
    public static final String COLUMN_C_ID = "_id";
    public static final String COLUMN_C_TYPE = "Type";
    public static final String COLUMN_C_COLOR = "Color";
    private static final String COLORS_CREATE = "create table "
                + COLORS_TABLE + " (" + COLUMN_C_ID + " integer primary key autoincrement, " + COLUMN_C_TYPE
                + " text not null, " + COLUMN_C_COLOR + " integer not null);";
        

    /**
     * Raising this makes onUpgrade run on existing installs, and each migration step there is
     * keyed to a version below it.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Absolute path of the live database file, which backups copy from and imports overwrite.
     */
    private final String DB_FILEPATH;

    /** Holds application's context */
    private Context _context;

    public DatabaseHelper(Context context) {	
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DB_FILEPATH = context.getDatabasePath(DATABASE_NAME).toString();
		this._context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		// On a fresh install the expense table is empty, so CreateColorsTable inserts no colours;
		// BusinessAdapter adds them later.
		db.execSQL(DATABASE_CREATE);
		CreatePrefsTable(db);
		CreateColorsTable(db);
    }

    private void CreatePrefsTable(SQLiteDatabase db) {
		db.execSQL(PREFS_CREATE);

        // The first time this gets created, read from SharedPreferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        
		// Seeds one row per preference, carrying over any SharedPreferences value or else a
		// default. This is needed because BusinessAdapter.updatePreference only updates rows that
		// already exist.
		initPref(db, Preferences.PREFS_SUMMARY_FROM,
			prefs.getString(Preferences.PREFS_SUMMARY_FROM, ""));
		initPref(db, Preferences.PREFS_CURRENCY, prefs.getString(
			Preferences.PREFS_CURRENCY, Preferences.getDefaultCurrency()));
		initPref(db, Preferences.PREFS_HISTORY_GROUPS, Integer
			.toString(prefs.getInt(Preferences.PREFS_HISTORY_GROUPS, 1)));
		initPref(db, Preferences.PREFS_STATS_TYPE, Integer
			.toString(prefs.getInt(Preferences.PREFS_STATS_TYPE, 1)));
		initPref(db, Preferences.PREFS_STATS_FROM,
			prefs.getString(Preferences.PREFS_STATS_FROM, ""));
		initPref(db, Preferences.PREFS_STATS_TO,
			prefs.getString(Preferences.PREFS_STATS_TO, ""));
		initPref(db, Preferences.PREFS_HISTORY_FILTER,
			prefs.getString(Preferences.PREFS_HISTORY_FILTER, ""));
    }

    private void initPref(SQLiteDatabase db, String prefName, String value) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_P_NAME, prefName);
		initialValues.put(COLUMN_P_VALUE, value);
		db.insertOrThrow(PREFERENCES_TABLE, null, initialValues);
    }

    private void CreateColorsTable(SQLiteDatabase db) {
		db.execSQL(COLORS_CREATE);

		// The i-th type gets colors[i % colors.length], so with more types than colours they wrap
		// round. With eight colours, the ninth type (i = 8) reuses the first.
		ArrayList<String> allTypes = getAllTypes(db);
		int[] colors = _context.getResources().getIntArray(R.array.colors);

		for (int i = 0; i < allTypes.size(); ++i) {	    
		    initColor(db, allTypes.get(i), colors[i % colors.length]);
		}
    }

    private ArrayList<String> getAllTypes(SQLiteDatabase db) {
		ArrayList<String> types = new ArrayList<String>();
		Cursor c = null;
		try{

		    // This query does not refer to IsIncome, because on an upgrade from below version 6
		    // that column is added only after this runs. As a result, income types get colours
		    // here too.
		    String sql = "select distinct " + COLUMN_TYPE + " from "
			    + DATABASE_TABLE + " order by " + COLUMN_ID;
	
		    c = db.rawQuery(sql, null);
		    c.moveToFirst();
		    int i = -1;
		    while (!c.isAfterLast()) {
				if (i == -1)
				    i = c.getColumnIndex(COLUMN_TYPE);
				types.add(c.getString(i));
				c.moveToNext();
		    }
		}
		catch(Exception e){
		}
		finally{
		    if(c!=null)
		    	c.close();
		}

		return types;
    }

    private void initColor(SQLiteDatabase db, String typeName, int color) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_C_TYPE, typeName);
		initialValues.put(COLUMN_C_COLOR, color);
		db.insertOrThrow(COLORS_TABLE, null, initialValues);
    }

    private void UpdateExpenseTable(SQLiteDatabase db) {
        // Existing rows get 0, so data from before this column counts as expenses.
        db.execSQL("ALTER TABLE "
                    + DatabaseHelper.DATABASE_TABLE + " ADD COLUMN " + DatabaseHelper.COLUMN_ISINCOME
                    + " INTEGER NOT NULL DEFAULT 0");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		Log.w("TaskDBAdapter", "Upgrading from version " + oldversion + " to " + newversion);
        // The checks are cumulative and run in order: preferences, then colours, then the IsIncome
        // column.
        if (oldversion < 5) {
            CreatePrefsTable(db);
        }
        if(oldversion < 6) {
            CreateColorsTable(db);
        }
        
		if(oldversion < 7) {
			UpdateExpenseTable(db);

			// Records in SharedPreferences that the version 7 migration ran.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("UpdatedDB", 7);
			edit.commit();
        }
    }

    public boolean importDatabase(String dbPath) throws IOException {

	// Close the SQLiteOpenHelper so it will commit the created empty
	// database to internal storage.
	close();
	// Returns false, leaving the helper closed, when the source file does not exist.
	File newDb = new File(dbPath);
	File oldDb = new File(DB_FILEPATH);
	if (newDb.exists()) {
	    FileHelper.copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
	    // Access the copied database so SQLiteHelper will cache it and mark
	    // it as created.
	    getWritableDatabase().close();
	    // Adds any tables and the IsIncome column that an older backup may lack, then closes the
	    // database again.
	    this.EnsureTablesPresence();
	    return true;
	}
	return false;
    }

    private void EnsureTablesPresence() {
		SQLiteDatabase db = this.getWritableDatabase();
		if(!isTableExisting(db, PREFERENCES_TABLE))
		    CreatePrefsTable(db);
		if(!isTableExisting(db, COLORS_TABLE))
		    CreateColorsTable(db);
        if(!existsColumn(db, DATABASE_TABLE, COLUMN_ISINCOME))
            UpdateExpenseTable(db);

		// Leaves the helper closed; the next getWritableDatabase call reopens it.
		close();
    }

    private boolean existsColumn(SQLiteDatabase db, String tableName,
    		String columnName) {
        // LIMIT 0 returns no rows but still exposes the table's column names.
        Cursor c = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null);
        boolean exists = c.getColumnIndex(columnName) != -1;
        c.close();
        return exists;
    }
    
    private boolean isTableExisting(SQLiteDatabase db, String tableName) {
    	try {
    		// Any result row means the table exists, and any error is treated as the table being
    		// absent.
    		Cursor c = db.rawQuery(
    				"select DISTINCT tbl_name from sqlite_master where tbl_name = '"
    						+ tableName + "'", null);
    		if (c != null) {
    			if (c.getCount() > 0) {
    				c.close();
    				return true;
    			} else c.close();
    		}
    	} catch (Exception e) {
    	}
    	return false;
    }

    public String backupDatabase() throws IOException {
    	return backupDatabase(DatabaseHelper.BackupFilePath);
    }

    public String backupDatabase(String fileName) throws IOException{
    	// Returns null without copying when external storage cannot be written; otherwise it
    	// returns the full path of the copy.
    	if(FileHelper.isSDCardWriteable()) {
    		String fullPath = Environment.getExternalStorageDirectory()
    				+ "/" + fileName;
    		FileHelper.copyFile(DB_FILEPATH, fullPath);
    		return fullPath;
    	}
    	return null;
    }
}
