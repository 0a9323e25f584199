/*
 * List adapter that shows each InfoLibrary as a row with its name and URL in the info_item layout.
 * Each newly inflated row gets a view holder stored in its tag, so recycled rows skip the view
 * lookups.
 */
package org.ixtenix.common.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixtenix.common.R;

public class InfoLibraryArrayAdapter extends ArrayAdapter<InfoLibrary> {
    private final Context _Context;
    private final ArrayList<InfoLibrary> _Values;

    public InfoLibraryArrayAdapter(Context context, ArrayList<InfoLibrary> values) {
        super(context, R.layout.info_item, values);
        _Context = context;
        // This is the same list given to the superclass, so getView reads the items that the
        // adapter counts.
        _Values = values;
    }

    public class InfoLibraryViewHolder {
        TextView name;
        TextView url;

        /**
         * Looks up the two text views once per inflated row.
         */
        public InfoLibraryViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            url = (TextView) view.findViewById(R.id.url);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A recycled row already carries its holder in the tag; only new rows are inflated and
        // tagged.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // parent supplies the layout parameters, and attachToRoot is false because the list
            // view adds the row itself.
            rowView = inflater.inflate(R.layout.info_item, parent, false);
            rowView.setTag(new InfoLibraryViewHolder(rowView));
        }

        InfoLibraryViewHolder holder = (InfoLibraryViewHolder) rowView.getTag();
        InfoLibrary infoItem = _Values.get(position);
        holder.name.setText(infoItem.getName());
        holder.url.setText(infoItem.getUrl());

        return rowView;
    }
}
