/*
 * Holds one expense or income record in memory. It is filled either through its setters or from
 * the current row of a database cursor whose column names come from DatabaseHelper. The cursor
 * constructor reads every field in one pass and keeps no reference to the cursor, so the caller
 * still owns it and must move it onto a row first. Flags that the table stores as integers become
 * booleans, and the timestamp column holds epoch milliseconds.
 */
package org.ixtenix.expensemanager2.business;

import android.database.Cursor;

import java.util.Date;

public class Expense {
	private long _Id = 0;
	private Date _Timestamp;
	private float _Quantity = 0;
	private String _Currency;
	private String _Type;
	private String _Details;
	private String _Notes;
	private boolean _IsTemplate = false;
	private String _TemplateName;
    private boolean _IsIncome = false;

	public Expense() {
		// Do Nothing
	}
	
	/**
	 * Create Expense business class object from database object
	 * @param cursor
	 */
	public Expense(Cursor cursor) {
		// A null, closed or exhausted cursor leaves the object at its defaults: id 0, quantity 0,
		// both flags false and every reference field null.
		if (cursor == null || cursor.isClosed() || cursor.isAfterLast()) {
			return;
		}
		setId(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID)));
		// The column holds milliseconds since the epoch, which the Date constructor takes
		// directly.
		setTimestamp(new Date(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_TIMESTAMP))));
		setQuantity(cursor.getFloat(cursor.getColumnIndex(DatabaseHelper.COLUMN_QUANTITY)));
		setCurrency(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_CURRENCY)));
		setType(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TYPE)));
		setDetails(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_DETAILS)));
		setNotes(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_NOTES)));
		// Any positive stored value counts as true; 0 and negative values count as false.
		setTemplate(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_ISTEMPLATE)) > 0);
		setTemplateName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TEMPLATENAME)));
        setIncome(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_ISINCOME)) > 0);
	}

	public long getId() {
		return _Id;
	}

	public void setId(long id) {
		this._Id = id;
	}

	public Date getTimestamp() {
		return _Timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this._Timestamp = timestamp;
	}

	public float getQuantity() {
		return _Quantity;
	}

	public void setQuantity(float quantity) {
		this._Quantity = quantity;
	}

	public String getCurrency() {
		return _Currency;
	}

	public void setCurrency(String currency) {
		this._Currency = currency;
	}

	public String getType() {
		return _Type;
	}

	public void setType(String type) {
		this._Type = type;
	}

	public String getDetails() {
		return _Details;
	}

	public void setDetails(String details) {
		this._Details = details;
	}
	
	public String getNotes() {
		return _Notes;
	}

	public void setNotes(String notes) {
		this._Notes = notes;
	}

	public boolean isTemplate() {
		return _IsTemplate;
	}

	public void setTemplate(boolean isTemplate) {
		this._IsTemplate = isTemplate;
	}

	public String getTemplateName() {
		return _TemplateName;
	}

	public void setTemplateName(String templateName) {
		this._TemplateName = templateName;
	}

    public boolean isIncome() { return _IsIncome; }

    public void setIncome(boolean isIncome) { this._IsIncome = isIncome; }
}
