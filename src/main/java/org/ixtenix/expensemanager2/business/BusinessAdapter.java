/*
 * Wraps the app's SQLite database for the UI layer. open() must run before any query or write,
 * because it creates the DatabaseHelper and the writable handle that every other method uses;
 * close() releases them. Expenses and incomes share one table and are told apart by the IsIncome
 * flag, and templates are rows with IsTemplate set. Writing a non-income entry also makes sure its
 * type has a row in the colour table, picking a colour from the colors resource array by the
 * current number of types. Read methods catch query errors and return what they had gathered, 0,
 * -1 or null instead of throwing.
 */
package org.ixtenix.expensemanager2.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ixtenix.expensemanager2.R;

public class BusinessAdapter {
    private static final String LOG_TAG = "BusinessAdapter";

    /**
     * Writable handle set by open(); it is null until then, so every query below needs open() to
     * have run first.
     */
    private SQLiteDatabase _Database;
    private DatabaseHelper _DbHelper;
    private Context _Context;

    public BusinessAdapter(Context context) {
	this._Context = context;
    }

    public BusinessAdapter open() throws SQLException {
	_DbHelper = new DatabaseHelper(_Context);
	_Database = _DbHelper.getWritableDatabase();
	return this;
    }

    public void close() {
	_DbHelper.close();
    }

    public String backup() throws IOException{
	return _DbHelper.backupDatabase();
    }

    public void restore(String filename) throws IOException{
	_DbHelper.importDatabase(filename);
    }
    
    /**
     * Copies the live database to external storage under a second name and imports that copy back,
     * which runs the helper's table and column checks on the current data. Any failure is reported
     * only as a toast, including the null path that comes back when external storage is not
     * writeable.
     */
    public void backupRestore(){
	try{
	String backupPath = _DbHelper.backupDatabase("expenseManagerDb.db.new");
	_DbHelper.importDatabase(backupPath);
	}
	catch(Exception e){
	    Toast.makeText(_Context, R.string.toast_dbImportError, Toast.LENGTH_SHORT).show();
	}
    }

    /**
     * Builds the content values of an expense or income entry.
     */
    private ContentValues createExpenseContentValues(Date timestamp,
	    float quantity, String currency, String type, String details,
	    String notes, boolean template, String templateName, boolean isIncome) {
	ContentValues content = new ContentValues();
	// Stored as epoch milliseconds, which the date-range queries compare against Date.getTime().
	content.put(DatabaseHelper.COLUMN_TIMESTAMP, timestamp.getTime());
	content.put(DatabaseHelper.COLUMN_QUANTITY, quantity);	
	content.put(DatabaseHelper.COLUMN_CURRENCY, currency);
	content.put(DatabaseHelper.COLUMN_TYPE, type);
	content.put(DatabaseHelper.COLUMN_DETAILS, details);
	content.put(DatabaseHelper.COLUMN_NOTES, notes);
	content.put(DatabaseHelper.COLUMN_ISTEMPLATE, template);
	content.put(DatabaseHelper.COLUMN_TEMPLATENAME, templateName);
	content.put(DatabaseHelper.COLUMN_ISINCOME, isIncome);
	return content;
    }

    public void createExpense(Date timestamp, float quantity, String currency,
	    String type, String details, String notes, boolean template, String templateName, boolean isIncome) {
	ContentValues values = createExpenseContentValues(timestamp, quantity,
		currency, type, details, notes, template, templateName, isIncome);

	// insertOrThrow throws SQLException if the insert fails, so in that case no colour is
	// assigned.
	_Database.insertOrThrow(DatabaseHelper.DATABASE_TABLE, null, values);

	// If it is an income, we do not associate anything
	if(!isIncome){	// If it's a new type, initialize the color
	    // getAllTypes runs after the insert, so a brand-new type is already counted. With three
	    // earlier types and a new fourth, size is 4 and the colour is colors[4 % colors.length].
	    // insertColor keeps any existing colour, so known types are unchanged.
	    int[] colors = _Context.getResources().getIntArray(R.array.colors);
	    int color = colors[getAllTypes().size() % colors.length];
	    insertColor(type, color);
	}
    }

    public boolean updateExpense(long rowIndex, Date timestamp, float quantity,
	    String currency, String type, String details, String notes, boolean template, String templateName, boolean isIncome) {
	ContentValues values = createExpenseContentValues(timestamp, quantity,
		currency, type, details, notes, template, templateName, isIncome);

	// The row id is concatenated into the where clause, and the result is true when at least one
	// row changed. The colour step below runs whether or not a row matched.
	boolean result = _Database.update(DatabaseHelper.DATABASE_TABLE, values,
		DatabaseHelper.COLUMN_ID + "=" + rowIndex, null) > 0;
	
	// If it is an income, we do not associate anything
	if(!isIncome){	// If it's a new type, initialize the color
	    int[] colors = _Context.getResources().getIntArray(R.array.colors);
	    int color = colors[getAllTypes().size() % colors.length];
	    insertColor(type, color);
	}
	
	return result;
    }

    public boolean deleteExpense(long rowIndex) {
	return _Database.delete(DatabaseHelper.DATABASE_TABLE,
		DatabaseHelper.COLUMN_ID + "=" + rowIndex, null) > 0;
    }

    public ArrayList<Expense> getAllExpensesByDate(Date from, Date to) {
	ArrayList<Expense> expenses = new ArrayList<Expense>();
	Cursor c = null;
	try{
	// Both bounds are inclusive and compared in milliseconds. Incomes and templates are not
	// filtered out.
	String sql = "select * from " + DatabaseHelper.DATABASE_TABLE
		+ " where " + DatabaseHelper.COLUMN_TIMESTAMP + " >= "
		+ from.getTime() + " and " + DatabaseHelper.COLUMN_TIMESTAMP
		+ " <= " + to.getTime();

	c = _Database.rawQuery(sql, null);
	c.moveToFirst();
	while (!c.isAfterLast()) {
	    expenses.add(new Expense(c));
	    c.moveToNext();
	}
	}
	catch(Exception e){
		return expenses;
	}
	finally{
		if(c!=null)
			c.close();
	}
	return expenses;
    }

    public int countAllExpensesByDate(Date from, Date to) {
	// Counts every row in the range, incomes and templates included, and returns 0 when the query
	// fails.
	String sql = "select count(" + DatabaseHelper.COLUMN_ID + ") as "
		+ "count" + " from "
		+ DatabaseHelper.DATABASE_TABLE + " where "
		+ DatabaseHelper.COLUMN_TIMESTAMP + " >= " + from.getTime()
		+ " and " + DatabaseHelper.COLUMN_TIMESTAMP + " <= "
		+ to.getTime();

	Cursor c = null;
	try{
	    c = _Database.rawQuery(sql, null);
	    c.moveToFirst();
	    while (!c.isAfterLast()) {
		return c.getInt(c
			.getColumnIndex("count"));
	    }
	}
	catch(Exception e){
	    return 0;
	}
	finally{
	    if(c!=null)
		    c.close();
	}
	return 0;
    }

    public float sumAllExpensesByDate(Date from, Date to){
	return sumAllEntriesByDate(from, to, false);
    }
    
    public float sumAllIncomesByDate(Date from, Date to){
	return sumAllEntriesByDate(from, to, true);
    }
    
    /**
     * If 'isIncome' is true, sums all incomes, else, all expenses.
     */
    private float sumAllEntriesByDate(Date from, Date to, boolean isIncome) {
	// SQLite's total() yields 0.0 rather than NULL when no row matches, so an empty range sums to
	// 0. The flag is written as the literal 1 or 0 to match the stored IsIncome integer.
	String sql = "select total(" + DatabaseHelper.COLUMN_QUANTITY + ") as "
		+ DatabaseHelper.COLUMN_AGGREGATED_SUM + " from "
		+ DatabaseHelper.DATABASE_TABLE + " where "
		+ DatabaseHelper.COLUMN_TIMESTAMP + " >= " + from.getTime()
		+ " and " + DatabaseHelper.COLUMN_TIMESTAMP + " <= " + to.getTime() + " and "
		+ DatabaseHelper.COLUMN_ISINCOME + " = " + (isIncome ? "1" : "0");

	Cursor c = null;
	try{
	    c = _Database.rawQuery(sql, null);
	    c.moveToFirst();
	    while (!c.isAfterLast()) {
		return c.getFloat(c
			.getColumnIndex(DatabaseHelper.COLUMN_AGGREGATED_SUM));
	    }
	}catch(Exception e){
		// We return the default value.
	}
	finally{
		if(c!=null)
			c.close();
	}
	return 0;
    }

    public ArrayList<Expense> getAllTemplates() {
	ArrayList<Expense> expenses = new ArrayList<Expense>();
	Cursor c = null;
	try{
	// Templates are ordered by name ignoring case. IsIncome is not checked, so income templates
	// appear too.
	String sql = "select * from " + DatabaseHelper.DATABASE_TABLE
		+ " where " + DatabaseHelper.COLUMN_ISTEMPLATE + " = 1"
		+ " order by "+ DatabaseHelper.COLUMN_TEMPLATENAME + " COLLATE NOCASE";

	c = _Database.rawQuery(sql, null);
	c.moveToFirst();
	while (!c.isAfterLast()) {
	    expenses.add(new Expense(c));
	    c.moveToNext();
	}
	}
	catch(Exception e){
		return expenses;
	}
	finally{
		if(c!=null)
			c.close();
	}
	return expenses;
    }

    public ArrayList<GroupTotal> getAllInTypesByDate(Date from, Date to) {
	ArrayList<GroupTotal> groups = new ArrayList<GroupTotal>();

	// Only expenses, totalled per type
	String sql = "select " + DatabaseHelper.COLUMN_TYPE + ", total("
		+ DatabaseHelper.COLUMN_QUANTITY + ") as "
		+ DatabaseHelper.COLUMN_AGGREGATED_SUM + " from "
		+ DatabaseHelper.DATABASE_TABLE + " where "
		+ DatabaseHelper.COLUMN_TIMESTAMP + " >= " + from.getTime()
		+ " and " + DatabaseHelper.COLUMN_TIMESTAMP + " <= "
		+ to.getTime() + " and " + DatabaseHelper.COLUMN_ISINCOME + " = 0" + " group by "+ DatabaseHelper.COLUMN_TYPE;

	Cursor c = null;
	try{
	    c = _Database.rawQuery(sql, null);
	    c.moveToFirst();
	    while (!c.isAfterLast()) {
		groups.add(new GroupTotal(c));
		c.moveToNext();
	    }
	}
	catch(Exception e){
		return groups;		
	}
	finally{
		if(c!=null)
			c.close();
	}
	return groups;
    }

    public ArrayList<String> getAllTypes() {
	ArrayList<String> types = new ArrayList<String>();
	Cursor c = null;
	try{
	// Returns distinct expense types sorted case-insensitively. Incomes are excluded, so income
	// types never count toward colour assignment.
	String sql = "select distinct " + DatabaseHelper.COLUMN_TYPE + " from "
		+ DatabaseHelper.DATABASE_TABLE + " where " +  DatabaseHelper.COLUMN_ISINCOME + " = 0" 
		+ " order by "+ DatabaseHelper.COLUMN_TYPE + " COLLATE NOCASE";

	c = _Database.rawQuery(sql, null);
	c.moveToFirst();
	int i = -1;
	while (!c.isAfterLast()) {
	    // The column index is looked up once, on the first row, and reused for the rest.
	    if (i == -1)
		i = c.getColumnIndex(DatabaseHelper.COLUMN_TYPE);
	    types.add(c.getString(i));
	    c.moveToNext();
	}
	}
	catch(Exception e){
		return types;
	}
	finally{
		if(c!=null)
			c.close();
	}

	return types;
    }

    public ArrayList<Expense> getLastExpenses(int count) {
	ArrayList<Expense> l = new ArrayList<Expense>();

	// Orders by _id descending, so "last" means most recently inserted, not latest timestamp.
	// There is no filter, so incomes and templates are included.
	String sql = "select * from " + DatabaseHelper.DATABASE_TABLE
		+ " order by " + DatabaseHelper.COLUMN_ID + " desc" + " "
		+ "limit " + count
		;

	Cursor c = null;
	try{
	    c = _Database.rawQuery(sql, null);
	    c.moveToFirst();
	    while (!c.isAfterLast()) {
		l.add(new Expense(c));
		c.moveToNext();
	    }
	}	
	catch(Exception e){
		return l;
	}
	finally{
	    if(c!=null)
		    c.close();
	}
	
	return l;
    }

    /**
     * Returns the row with this id, or null when none matches or the query fails.
     */
    public Expense getExpense(long id) {
	Cursor c = null;

	try{
	    String sql = "select * from " + DatabaseHelper.DATABASE_TABLE
		    + " where " + DatabaseHelper.COLUMN_ID + " = "
		    + Long.toString(id);

	    c = _Database.rawQuery(sql, null);
	    c.moveToFirst();
	    while (!c.isAfterLast()) {
		return new Expense(c);
	    }
	}
	catch(Exception e){
		return null;
	}
	finally{
	    if(c!=null)
		c.close();
	}
	return null;
    }

    public ArrayList<Expense> getAllExpenses() {
	// Returns expenses only, newest timestamp first; pass true to the overload to get incomes
	// instead.
	return getAllExpenses(false);
    }
    
    public ArrayList<Expense> getAllExpenses(boolean isIncome) {
	ArrayList<Expense> expenses = new ArrayList<Expense>();
	Cursor c = null;
	try{
	String sql = "select * from " + DatabaseHelper.DATABASE_TABLE + " where " +  DatabaseHelper.COLUMN_ISINCOME + " = " + (isIncome ? "1" : "0")
		+ " order by "
		+ DatabaseHelper.COLUMN_TIMESTAMP + " desc" ;

	c = _Database.rawQuery(sql, null);
	c.moveToFirst();
	while (!c.isAfterLast()) {
	    expenses.add(new Expense(c));
	    c.moveToNext();
	}
	}
	catch(Exception e){
		return expenses;
	}
	finally{
		if(c!=null)
			c.close();
	}

	return expenses;
    }

    public boolean updatePreference(String name, String value) {
	ContentValues values = new ContentValues();
	values.put(DatabaseHelper.COLUMN_P_NAME, name);
	values.put(DatabaseHelper.COLUMN_P_VALUE, value);

	// Only updates an existing row with this name and never inserts one. It returns false for a
	// name that was not seeded when DatabaseHelper created the Preferences table.
	return _Database.update(DatabaseHelper.PREFERENCES_TABLE, values,
		DatabaseHelper.COLUMN_P_NAME + "=?", new String[] { String.valueOf(name) }) > 0;
    }
    
    public boolean updatePreference(String name, int value) {
	return updatePreference(name, Integer.toString(value));
    }

    public String getPreferenceString(String name) {
	String pref = null;
	Cursor c = null;
	try{
	    String sql = "select * from " + DatabaseHelper.PREFERENCES_TABLE
		    + " where " + DatabaseHelper.COLUMN_P_NAME + " = ?";
	
	    c = _Database.rawQuery(sql, new String[] { String.valueOf(name) });
	    c.moveToFirst();
	    // Returns the first matching value, or null when the name has no row or the query fails.
	    while (!c.isClosed() && !c.isAfterLast()) {
		pref = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_P_VALUE));
		return pref;
	    }
	}
	catch(Exception e){
		pref = null;
	}
	finally{
	    if(c!=null)
		c.close();
	}
	
	return pref;
    }
    
    public int getPreferenceInt(String name) {
	// The preference must exist and hold a decimal integer; a null or non-numeric value makes
	// parseInt throw NumberFormatException.
	return Integer.parseInt(getPreferenceString(name));
    }

    public void insertColor(String type, int color) {
	// Inserts only when getColor reports -1, so a type keeps the first colour it was given.
	if (getColor(type) == -1) {
	    ContentValues values = new ContentValues();
	    values.put(DatabaseHelper.COLUMN_C_TYPE, type);
	    values.put(DatabaseHelper.COLUMN_C_COLOR, color);
	    _Database.insertOrThrow(DatabaseHelper.COLORS_TABLE, null, values);
	}
    }

    public HashMap<String, Integer> getColorMap() {
	HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
	Cursor c = null;
	try{
	String sql = "select * from " + DatabaseHelper.COLORS_TABLE;

	c = _Database.rawQuery(sql, null);
	c.moveToFirst();
	int i = -1;
	int j = -1;
	while (!c.isAfterLast()) {
	    if (i == -1 || j == -1) {
		i = c.getColumnIndex(DatabaseHelper.COLUMN_C_TYPE);
		j = c.getColumnIndex(DatabaseHelper.COLUMN_C_COLOR);
	    }

	    String key = c.getString(i);
	    // If the colour table holds several rows for one type, the first one read wins.
	    if (!colorMap.containsKey(key))
		colorMap.put(key, c.getInt(j));
	    c.moveToNext();
	}

	}
	catch(Exception e){}
	finally{
		if(c!=null)
		    c.close();
	}
	
	// Assign a color to the first type that has none yet
	ArrayList<String> types = getAllTypes();
	// Assigns at most one uncoloured type per call and then breaks, so later calls pick up the
	// rest. The index uses the total type count: five types give colors[5 % colors.length].
	for (String type : types) {
	    if (colorMap.containsKey(type))
		continue;

	    int[] colors = _Context.getResources().getIntArray(R.array.colors);
	    int color = colors[types.size() % colors.length];
	    insertColor(type, color);
	    colorMap.put(type, color);
	    break;
	}

	return colorMap;
    }

    /**
     * Returns the stored colour for the type, or -1 when it has none or the query fails.
     * insertColor relies on that -1 to decide whether to insert.
     */
    public int getColor(String type) {
	Cursor c = null;
	try{
	    String sql = "select * from " + DatabaseHelper.COLORS_TABLE
		    + " where " + DatabaseHelper.COLUMN_C_TYPE + " = ?";
	
	    c = _Database.rawQuery(sql, new String[] { String.valueOf(type) });
	    c.moveToFirst();
	    while (!c.isClosed() && !c.isAfterLast()) {
		return c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_C_COLOR));
	    }
	}catch(Exception e){
		return -1;
	}
	finally{
	    if(c!=null)
	    	c.close();
	}
	
    	
	return -1;
    }

}
