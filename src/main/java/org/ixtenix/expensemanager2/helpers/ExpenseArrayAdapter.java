/*
 * Feeds a flat list view with rows built from the expense_item layout, showing either dated
 * entries or saved templates as chosen by a constructor flag. The constructor reads the currency
 * preference and the map from type to color once through a BusinessAdapter, so later changes to
 * either appear only in a new adapter. getView reuses recycled rows through a ButterKnife view
 * holder kept in the view tag. It then fills in the text, the amount and a letter avatar for the
 * expense at that position.
 */
package org.ixtenix.expensemanager2.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;

public class ExpenseArrayAdapter extends ArrayAdapter<Expense> {
	private final Context _Context;
	private final ArrayList<Expense> _Values;
	private boolean _TemplatesOnly;
	private final String _Currency;
	private final HashMap<String, Integer> _ColorMap;
	
	/**
	 * Constructor
	 * @param context Context
	 * @param values Initial values to display
	 */
	public ExpenseArrayAdapter(Context context, ArrayList<Expense> values, boolean isTemplate) {
		// The same list goes to the base class and to _Values, so the base class's count and the
		// positions getView reads from agree.
		super(context, R.layout.expense_item, values);
		_Context = context;
        _Values = values;
		_TemplatesOnly = isTemplate;
        // The business adapter is opened only for these reads and closed before the constructor
        // returns.
        BusinessAdapter businessAdapter = new BusinessAdapter(context);
        businessAdapter.open();
        _Currency = businessAdapter.getPreferenceString(Preferences.PREFS_CURRENCY);
        _ColorMap = businessAdapter.getColorMap();
        businessAdapter.close();
	}

	/**
	 * View holder pattern (ButterKnife)
	 */
	public class ExpenseViewHolder {
		@InjectView(R.id.expense_typeimage) ImageView typeimage;
		@InjectView(R.id.expense_weekday) TextView weekday;
		@InjectView(R.id.expense_date) TextView date;
		@InjectView(R.id.expense_type) TextView type;
		@InjectView(R.id.expense_details) TextView details;
		@InjectView(R.id.expense_quantity) TextView quantity;
		@InjectView(R.id.expense_currency) TextView currency;

		public ExpenseViewHolder(View view) {
			ButterKnife.inject(this,view);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ExpenseViewHolder holder;
		// Only a fresh row is inflated and given a holder; a recycled view already carries its
		// holder in its tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.expense_item, parent, false);
			holder = new ExpenseViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ExpenseViewHolder) view.getTag();
		}

        // The type must be non-empty, and for a non-income expense it must have an entry in the
        // color map, because the first letter is cut from it and the color is unboxed to int.
        Expense e = _Values.get(position);
		// The weekday slot shows the template name, and the date slot is set to empty text, which
		// also clears any date left over from a recycled row.
		if (_TemplatesOnly) {
			holder.weekday.setText(e.getTemplateName());
			holder.date.setText("");
		} else {
			// EEE gives the abbreviated day name, and the second line uses the user's short date
			// format.
			holder.weekday.setText(new SimpleDateFormat("EEE").format(e.getTimestamp()));
			holder.date.setText(DateFormat.getDateFormat(_Context).format(e.getTimestamp()));
		}		
        // Formats to two decimals in the default locale, so 12.5 shows as 12.50, or 12,50 where
        // the locale uses a decimal comma.
        holder.quantity.setText(String.format("%.2f", e.getQuantity()));
        holder.currency.setText(_Currency);
		holder.type.setText(e.getType());
		holder.details.setText(e.getDetails());

		// Income is drawn in black, expenses in the color of their type
        int typeColor = e.isIncome() ? Color.BLACK : _ColorMap.get(e.getType());
        // Set image
        LetterAvatar image = new LetterAvatar(_Context, typeColor, e.getType().substring(0,1).toUpperCase(), 16, e.isIncome());
        holder.typeimage.setContentDescription("Type");
        holder.typeimage.setImageDrawable(image);
        		
		return view;
	}
}
