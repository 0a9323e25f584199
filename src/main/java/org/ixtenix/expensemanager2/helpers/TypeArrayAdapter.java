/*
 * Shows each type name in a plain list row with a 32 dp letter avatar on its left, coloured from a
 * type colour map that is read once when the adapter is built.
 */
package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixtenix.expensemanager2.business.BusinessAdapter;

/**
 * Rows of the type chooser: each type with its letter avatar, in the order of the given list.
 */
public class TypeArrayAdapter extends ArrayAdapter<String> {
	private final HashMap<String, Integer> _ColorMap;

	public TypeArrayAdapter(Context context, ArrayList<String> types) {
		super(context, android.R.layout.simple_list_item_1, types);
		BusinessAdapter businessAdapter = new BusinessAdapter(context);
		businessAdapter.open();
		_ColorMap = businessAdapter.getColorMap();
		businessAdapter.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		String type = getItem(position);
		// Every listed type needs an entry in the colour map and at least one character, because
		// the colour is unboxed and the first letter is taken.
		LetterAvatar image = new LetterAvatar(getContext(), _ColorMap.get(type), type.substring(0, 1).toUpperCase(), 32, false);
		view.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
		view.setCompoundDrawablePadding(image.getIntrinsicWidth() / 2);
		return view;
	}
}
