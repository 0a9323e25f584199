/*
 * Builds the main screen: a toolbar, a tab strip bound to a pager whose pages come from
 * TabsPagerAdapter, and a menu for adding expenses or incomes, opening settings and showing the
 * about box. Tab titles come from a string array and are cut to the adapter's page count, so the
 * PRO check decides which tabs and menu items appear. Every page the user lands on is reported to
 * analytics by its tab name.
 */
package org.ixtenix.expensemanager2;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixtenix.common.GoogleAnalyticsApplication;
import org.ixtenix.common.info.InfoHelper;
import org.ixtenix.expensemanager2.helpers.TabsPagerAdapter;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

/**
 * The start: the tabs over their pager, the ad below them and the main menu.
 */
public class MainActivity extends AppCompatActivity {

  private TabsPagerAdapter _Adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    _Adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(_Adapter);
    TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
    tabs.setupWithViewPager(pager);

    // The incomes tab is shown to PRO users only
    List<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tab_titles)));
    // Only the title at index 2 is dropped, so with four titles and three pages the fourth title
    // moves to the third tab.
    if (_Adapter.getCount() < titles.size()) titles.remove(2);
    for (int i = 0; i < titles.size(); i++) {
      // Texts are set after setupWithViewPager, since the tabs exist only once it has built them
      // from the pager.
      tabs.getTabAt(i).setText(titles.get(i));
    }

    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        GoogleAnalyticsApplication.Track(MainActivity.this, _Adapter.getTabName(position));
      }
    });
    // The listener reports only later page changes, so the page shown at start is tracked here
    // once.
    GoogleAnalyticsApplication.Track(this, _Adapter.getTabName(pager.getCurrentItem()));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    // The billing store is asked each time the menu is built, so the add-income item follows the
    // current purchase state.
    menu.findItem(R.id.action_add_income).setVisible(BillingHandler.IsProEnabled(this));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_add_expense:
        startActivity(new Intent(this, AddExpenseActivity.class));
        return true;
      case R.id.action_add_income:
        startActivity(new Intent(this, AddExpenseActivity.class).putExtra("IsIncome", true));
        return true;
      case R.id.action_settings:
        startActivity(new Intent(this, CustomSettingsActivity.class));
        return true;
      case R.id.action_about:
        InfoHelper.ShowInfo(this, R.string.version_default, R.string.app_name,
                R.array.library_names, R.array.library_urls, R.string.info_text);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
