/*
 * Turns a list of Setting rows into list views of two kinds: section headers show only their
 * title, and other rows show a title and a value. Each view keeps a holder of its text views as
 * its tag, so later binds skip the view lookups. A recycled view is reused only when its holder
 * class matches the kind the row needs; otherwise a fresh layout is inflated and given a new
 * holder.
 */
package org.ixtenix.common.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixtenix.common.R;

public class SettingsArrayAdapter extends ArrayAdapter<Setting> {
    private final Context _Context;
    private final ArrayList<Setting> _Values;

    public SettingsArrayAdapter(Context context, ArrayList<Setting> values) {
        super(context, R.layout.settings_item, values);
        _Context = context;
        _Values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads from the same list that was passed to the base adapter, so changes to that list
        // show up on the next redraw.
        Setting curEntry = _Values.get(position);
        View rowView;

        if (curEntry.isSectionGroup()) {
            // A recycled item row has the wrong holder here, so a header layout is inflated
            // instead. The tag is read without a null check, which holds for views this adapter
            // made because each one gets a holder when inflated.
            if (convertView == null || !convertView.getTag().getClass().equals(SettingsHeaderViewHolder.class)) {
                LayoutInflater inflater = (LayoutInflater) _Context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.settings_section, parent, false);
                rowView.setTag(new SettingsHeaderViewHolder(rowView));
            } else {
                rowView = convertView;
            }
            SettingsHeaderViewHolder holder = (SettingsHeaderViewHolder) rowView.getTag();

            // Headers resolve their text from the resource id and show no value.
            holder.header.setText(_Context.getResources().getText(curEntry.getResourceId()));
        } else {
            // Same rule for item rows: a recycled header view is never reused for an item.
            if (convertView == null || !convertView.getTag().getClass().equals(SettingsViewHolder.class)) {
                LayoutInflater inflater = (LayoutInflater) _Context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.settings_item, parent, false);
                rowView.setTag(new SettingsViewHolder(rowView));
            } else {
                rowView = convertView;
            }
            SettingsViewHolder holder = (SettingsViewHolder) rowView.getTag();

            holder.title.setText(_Context.getResources().getText(curEntry.getResourceId()));
            // The value is shown as stored, and an empty string leaves the value line blank.
            holder.value.setText(curEntry.getValue());
        }
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // The two layouts getView builds: header and item.
        return 2;
    }

    /**
     * Caches the single title view of a header row.
     */
    public class SettingsHeaderViewHolder {
        TextView header;

        public SettingsHeaderViewHolder(View view) {
            header = (TextView) view.findViewById(R.id.list_item_section_text);
        }
    }

    /**
     * Caches the title and value views of an item row.
     */
    public class SettingsViewHolder {
        TextView title;
        TextView value;

        public SettingsViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.setting_title);
            value = (TextView) view.findViewById(R.id.setting_value);
        }
    }
}
