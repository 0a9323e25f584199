/*
 * Feeds a list of group totals into type_list_item rows, each showing a name, an amount with the
 * stored currency, a color swatch and a spacer view. The constructor reads the currency and the
 * name-to-color map once through BusinessAdapter and finds the largest value. getView then sizes
 * each row's spacer by how far its value falls short of that maximum, so smaller totals get wider
 * gaps.
 */
package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.GroupTotal;

public class GroupTotalsArrayAdapter extends ArrayAdapter<GroupTotal> {
	private final Context _Context;
	private final ArrayList<GroupTotal> _Values;
	private final String _Currency;
	private final HashMap<String, Integer> _ColorMap;
	/**
	 * Computed once in the constructor, starting from 0, so values added to the list later do not
	 * change it.
	 */
	private float _Maximum;

	public GroupTotalsArrayAdapter(Context context, ArrayList<GroupTotal> values) {
		super(context, R.layout.type_list_item, values);
		_Context = context;
		_Values = values;

		// The adapter is opened only for these two reads and is closed before the constructor
		// ends.
		BusinessAdapter adapter = new BusinessAdapter(_Context);
		adapter.open();
		_Currency = adapter.getPreferenceString(Preferences.PREFS_CURRENCY);
		_ColorMap = adapter.getColorMap();
		adapter.close();

		_Maximum = 0;
        for(GroupTotal value : _Values) {
            _Maximum = Math.max(_Maximum, value.getValue());
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
        if(null == rowView) {
			LayoutInflater inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.type_list_item, parent, false);

            // A holder is created only for freshly inflated rows; recycled rows reuse the one
            // already stored in their tag.
            GroupTotalViewHolder holder = new GroupTotalViewHolder(rowView);
            rowView.setTag(holder);
		}

		GroupTotalViewHolder holder = (GroupTotalViewHolder) rowView.getTag();
		GroupTotal value = _Values.get(position);

		holder.name.setText(value.getName());
		holder.value.setText(String.format("%.2f", value.getValue()) + " " + _Currency);

        //Need to transform this color into a drawable
        int color = _ColorMap.get(value.getName());
		// The color lookup above unboxes the map entry, so every group name shown must be a key of
		// the color map.
		ColorDrawable drawable = new ColorDrawable(color);
		holder.image.setContentDescription("Type");
		holder.image.setImageDrawable(drawable);

		// Example: a maximum of 200 and a value of 50 give (150 * 100) / 50 = 300, while the
		// largest row gets 0 and no gap.
		float percentage = (_Maximum - value.getValue()) * 100 / value.getValue();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,100);
		params.weight = percentage;
		holder.normalizegap.setLayoutParams(params);

		return rowView;
	}

    public class GroupTotalViewHolder {
        @InjectView(R.id.name) TextView name;
        @InjectView(R.id.value) TextView value;
        @InjectView(R.id.image_type) ImageView image;
        @InjectView(R.id.normalizegap) View normalizegap;

        public GroupTotalViewHolder(View view) {
            //Inject view after creation
            ButterKnife.inject(this, view);
        }
    }
}
