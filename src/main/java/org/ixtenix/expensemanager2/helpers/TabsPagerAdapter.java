package org.ixtenix.expensemanager2.helpers;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.ixtenix.expensemanager2.ExpensesHistoryFragment;
import org.ixtenix.expensemanager2.IncomesHistoryFragment;
import org.ixtenix.expensemanager2.StatisticsFragment;
import org.ixtenix.expensemanager2.SummaryFragment;
import org.ixtenix.expensemanager2.TemplateFragment;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

/**
 * Tab order for pro users: summary, expenses, incomes, templates, statistics. For other users the
 * incomes tab is dropped and the tabs after it move left by one.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
	
	private boolean _isPro;
	
	public TabsPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		
		// Pro status is read only once. A change in status needs a new adapter before the tabs
		// change.
		_isPro = BillingHandler.IsProEnabled(activity);
	}
 
    @Override
    public Fragment getItem(int index) {
 
        switch (index) {
        case 0:
            // Show summary fragment
            return new SummaryFragment();
        case 1:
            // Show expense history fragment
            return new ExpensesHistoryFragment();
        case 2:
            // Show income history fragment if the user is pro, show the template otherwise
            return (_isPro) ? 
            		new IncomesHistoryFragment() : new TemplateFragment();
        case 3:
            // Show template fragment if the user is pro, show the statistics otherwise
            return (_isPro) ?
            		new TemplateFragment() : new StatisticsFragment();
        // Without pro, getCount is 4, so this position is not requested.
        case 4:
            // Show statistics fragment only if the user is pro
            return (_isPro) ?
            		new StatisticsFragment() : null;
        }
 
        return null;
    }
 
    @Override
    public int getCount() {
        // Get item count - equal to number of tabs, we will give 4 if user is not pro, and 5 if the user is pro
        return (_isPro) ? 5 : 4;
    }
    
    /**
     * Must follow the same position mapping as getItem. Returns the fragment class name, or an
     * empty string for a position with no tab.
     */
    public String getTabName(int position) {
    	String tab = "";
    	
    	switch (position) {
        case 0:
        	tab = SummaryFragment.class.getName();
            break;
        case 1:
        	tab = ExpensesHistoryFragment.class.getName();
            break;
        case 2:
        	tab = (_isPro) ? 
        			IncomesHistoryFragment.class.getName() : TemplateFragment.class.getName();
            break;
        case 3:
        	tab = (_isPro) ? 
        			TemplateFragment.class.getName() : StatisticsFragment.class.getName();
            break;
        case 4:
        	tab = (_isPro) ?
            		StatisticsFragment.class.getName() : "";
            break;
    	}
 
        return tab;
    }
}
