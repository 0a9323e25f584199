/*
 * Income history screen: IsIncome returns true, which hides the filter and search controls.
 */
package org.ixtenix.expensemanager2;

public class IncomesHistoryFragment extends HistoryFragment {

    @Override protected  boolean IsIncome() { return true; }
}
