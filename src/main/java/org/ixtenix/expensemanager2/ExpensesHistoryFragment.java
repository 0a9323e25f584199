/*
 * Expense history screen: IsIncome returns false, so the filter and search controls show.
 */
package org.ixtenix.expensemanager2;

public class ExpensesHistoryFragment extends HistoryFragment {

    @Override protected  boolean IsIncome() { return false; }
}
