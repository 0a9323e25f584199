/*
 * Builds and shows an about dialog for an activity. It has a title with the app name and version,
 * a message text, and a list of libraries with their URLs. Every text comes from resource ids that
 * the caller passes in, and the list rows come from InfoLibraryArrayAdapter. Tapping a row opens
 * the URL shown in that row with an ACTION_VIEW intent.
 */
package org.ixtenix.common.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixtenix.common.R;

public class InfoHelper {
    public static void ShowInfo(final Activity activity, int versionDefaultStringResourceId, int appnameResourceId, int libraryNamesResourceId, int libraryUrlsResourceId, int providedInfoResourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        Resources resources = activity.getResources();
        PackageManager packageManager = activity.getPackageManager();
        String version;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the caller's string resource when the package lookup fails.
            version = resources.getString(versionDefaultStringResourceId);
        }

        // Gives a title such as "Name (v 1.2)".
        builder.setTitle(resources.getString(appnameResourceId) + " (v " + version + ")");

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog takes the view through setView.
        View view = inflater.inflate(R.layout.info_dialog, null);

        TextView textView = (TextView) view.findViewById(R.id.info_message);
        String infoMessage = resources.getString(providedInfoResourceId);
        textView.setText(infoMessage);

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // The URL is read back from the tapped row's url text view, so it depends on the row
        // layout that the adapter inflates, not on the data list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(((TextView)view.findViewById(R.id.url)).getText().toString()));
                activity.startActivity(myIntent);
            }
        });

        String[] libraryNames = activity.getResources().getStringArray(libraryNamesResourceId);
        String[] libraryUrls =  activity.getResources().getStringArray(libraryUrlsResourceId);

        ArrayList<InfoLibrary> values = new ArrayList<>();
        // Names and URLs are paired by index and stop at the shorter array, e.g. 3 names with 2
        // URLs give 2 rows.
        for (int i = 0; i < Math.min(libraryNames.length, libraryUrls.length); i++) {
            values.add(new InfoLibrary(libraryNames[i], libraryUrls[i]));
        }
        InfoLibraryArrayAdapter adapter = new InfoLibraryArrayAdapter(activity, values);
        listView.setAdapter(adapter);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
