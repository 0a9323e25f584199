/*
 * Supplies the analytics base application with its tracking property identifier and the XML
 * resources that configure its global and e-commerce trackers.
 */
package org.ixtenix.expensemanager2;

import org.ixtenix.common.GoogleAnalyticsApplication;

public class ExpenseManagerApplication extends GoogleAnalyticsApplication {

    @Override protected String getPropertyId() { return PROPERTY_ID; }

    @Override protected int getGlobalTrackerResourceId() { return R.xml.global_tracker; }

    @Override protected int getECommerceTrackerResourceId() { return R.xml.ecommerce_tracker; }

    private static final String PROPERTY_ID = "UA-00000000-0";
}
