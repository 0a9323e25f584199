/*
 * Gives AppCompat screens the list lookup of a list activity, finding the view with id
 * android.R.id.list on each call.
 */
package org.ixtenix.expensemanager2.helpers;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * An AppCompatActivity whose layout holds a list under @android:id/list.
 */
public class AppCompatListActivity extends AppCompatActivity {
    public ListView getListView() {
        return (ListView) findViewById(android.R.id.list);
    }
}
