/*
 * Pairs a group label with its float total, read from the type and aggregated-sum columns of the
 * cursor's current row or set through the setters.
 */
package org.ixtenix.expensemanager2.business;

import android.database.Cursor;

public class GroupTotal {
	private String _Name;
	public String getName() {
		return _Name;
	}
	public void setName(String name) {
		this._Name = name;
	}
	public float getValue() {
		return _Value;
	}
	public void setValue(float value) {
		this._Value = value;
	}
	private float _Value;
	
	public GroupTotal() { }
	
	public GroupTotal(Cursor cursor) {
		// A null, closed or exhausted cursor leaves the name null and the value 0.
		if (cursor == null || cursor.isClosed() || cursor.isAfterLast()) {
			return;
		}
		setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TYPE)));
		setValue(cursor.getFloat(cursor.getColumnIndex(DatabaseHelper.COLUMN_AGGREGATED_SUM)));
	}
}
