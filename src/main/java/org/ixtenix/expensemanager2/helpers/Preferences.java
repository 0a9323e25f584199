/*
 * Holds the shared preference key names, a year.month.day date pattern, and a currency symbol that
 * is looked up from the default locale on first request and then cached in a static field.
 */
package org.ixtenix.expensemanager2.helpers;

import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

public class Preferences {
	public static final String PREFS_CURRENCY="PREFS_CURRENCY";
	public static final String PREFS_SUMMARY_FROM="PREFS_SUMMARY_FROM";
	public static final String PREFS_STATS_FROM="PREFS_STATS_FROM";
	public static final String PREFS_STATS_TO="PREFS_STATS_TO";
	public static final String PREFS_STATS_TYPE="PREFS_STATS_TYPE";
	public static final String PREFS_HISTORY_GROUPS="PREFS_HISTORY_GROUPS";
	public static final String PREFS_HISTORY_FILTER="PREFS_HISTORY_FILTER";
	public static String _DefaultCurrency;
    public static SimpleDateFormat PreferenceDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	
    public static String getDefaultCurrency() {
    	// Only the first call queries the locale; later calls return the cached symbol even if the
    	// default locale has changed since.
    	if(null == _DefaultCurrency) {
    		_DefaultCurrency = Currency.getInstance(Locale.getDefault()).getSymbol();
    	}
    	
    	return _DefaultCurrency;
    }
}
