/*
 * Robolectric tests of the add-expense screen as reached from the main screen: saving with
 * validation, the type chooser, templates, and editing or deleting rows by long press. Each test
 * works on real stored data and reads it back through a BusinessAdapter that is closed after each
 * use. Screens are opened through the main menu or by tapping list rows.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddExpenseActivityTest {

    /**
     * Picks the add-expense menu item on the main screen and returns the activity that the pick
     * started.
     */
    private static AddExpenseActivity open(MainActivity main) throws Exception {
        Screens.choose(main, R.id.action_add_expense);
        return Screens.follow(main);
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(AddExpenseActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Picks a day in the date dialog; month counts from 0. */
    private static void pickDate(AddExpenseActivity activity, int year, int month, int day) {
        // Tapping the date field opens a DatePickerDialog, taken as the latest dialog shown; its
        // date is set and then confirmed with the positive button.
        Screens.click(activity.findViewById(R.id.addexpense_date));
        DatePickerDialog dates = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        dates.updateDate(year, month, day);
        Screens.click(dates.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Reads every stored expense with a fresh adapter and closes the adapter before returning.
     */
    private static ArrayList<Expense> stored() {
        BusinessAdapter db = Screens.db();
        ArrayList<Expense> expenses = db.getAllExpenses();
        db.close();
        return expenses;
    }

    @Test
    public void addsExpensesWithNewTypeColoursAndRequestsABackup() throws Exception {
        // Set before the main screen starts, so the new form shows this currency.
        Screens.setPreference("PREFS_CURRENCY", "EUR");
        MainActivity main = Screens.start();

        AddExpenseActivity activity = open(main);
        assertEquals("EUR", ((TextView) activity.findViewById(R.id.addexpense_currency)).getText().toString());
        type(activity, R.id.addexpense_quantity, "12.5");
        type(activity, R.id.addexpense_type, "Food");
        type(activity, R.id.addexpense_details, "Market");
        type(activity, R.id.addexpense_notes, "Fruit");
        // Month 2 is March, which is checked against the stored timestamp below.
        pickDate(activity, 2026, 2, 5);
        Screens.choose(activity, R.id.action_save);
        assertTrue(activity.isFinishing());

        activity = open(main);
        type(activity, R.id.addexpense_quantity, "700");
        type(activity, R.id.addexpense_type, "Rent");
        // A second entry with only a quantity and a type, leaving the other fields at their
        // defaults.
        Screens.choose(activity, R.id.action_save);

        ArrayList<Expense> expenses = stored();
        assertEquals(2, expenses.size());
        // Food is expected at index 1 of the list that getAllExpenses returns, after Rent.
        Expense food = expenses.get(1);
        assertEquals("Food", food.getType());
        assertEquals(12.5f, food.getQuantity(), 0.001);
        assertEquals("EUR", food.getCurrency());
        assertEquals("Market", food.getDetails());
        assertEquals("Fruit", food.getNotes());
        // It was saved from the expense menu item with the template box unchecked, so it is
        // neither a template nor an income.
        assertFalse(food.isTemplate() || food.isIncome());
        Calendar date = Calendar.getInstance();
        date.setTime(food.getTimestamp());
        assertEquals(2026, date.get(Calendar.YEAR));
        assertEquals(2, date.get(Calendar.MONTH));
        assertEquals(5, date.get(Calendar.DAY_OF_MONTH));

        BusinessAdapter db = Screens.db();
        HashMap<String, Integer> colours = db.getColorMap();
        db.close();
        // Each new type gets its own colour.
        assertNotEquals(colours.get("Food"), colours.get("Rent"));
        // Saving marks the backup data as changed, and the manifest names the app's backup agent.
        assertTrue(shadowOf(new BackupManager(Screens.app())).isDataChanged());
        assertEquals(ExpenseManagerBackupAgent.class.getName(), Screens.app().getApplicationInfo().backupAgentName);
    }

    @Test
    public void anEmptyQuantityOrTypeShowsTheFieldsErrorAndSavesNothing() throws Exception {
        AddExpenseActivity activity = open(Screens.start());
        type(activity, R.id.addexpense_type, "Food");
        // Only the type is filled, so the quantity field shows its error and the type field shows
        // none.
        Screens.choose(activity, R.id.action_save);
        assertEquals("Enter a quantity",
                ((TextInputLayout) activity.findViewById(R.id.addexpense_quantity_layout)).getError().toString());
        assertNull(((TextInputLayout) activity.findViewById(R.id.addexpense_type_layout)).getError());

        type(activity, R.id.addexpense_quantity, "3");
        // Now the quantity is set and the type is cleared, so the type field shows its error.
        type(activity, R.id.addexpense_type, "");
        Screens.choose(activity, R.id.action_save);
        assertEquals("Enter a type",
                ((TextInputLayout) activity.findViewById(R.id.addexpense_type_layout)).getError().toString());

        // Neither failed save closes the screen or stores a row.
        assertFalse(activity.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void theTypeChooserPutsThePickedTypeInTheField() throws Exception {
        Screens.add("Rent", 700, Screens.day(2026, 3, 1), false);
        Screens.add("Food", 12, Screens.day(2026, 3, 2), false);
        AddExpenseActivity activity = open(Screens.start());

        Screens.click(activity.findViewById(R.id.addexpense_choosetype));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists each stored type once: two rows for two types, with Rent as the second
        // row.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertEquals("Rent", ((TextView) activity.findViewById(R.id.addexpense_type)).getText().toString());
    }

    @Test
    public void aTemplateIsListedAndATapOnItAddsANewExpenseAndKeepsIt() throws Exception {
        MainActivity main = Screens.start();
        AddExpenseActivity activity = open(main);
        type(activity, R.id.addexpense_quantity, "40");
        type(activity, R.id.addexpense_type, "Food");
        type(activity, R.id.addexpense_details, "Weekly basket");
        ((android.widget.CheckBox) activity.findViewById(R.id.addexpense_template)).setChecked(true);
        type(activity, R.id.addexpense_templatename, "Basket");
        Screens.choose(activity, R.id.action_save);

        // A fresh main screen is started so that the template tab, at index 2, lists the saved
        // template.
        main = Screens.start();
        TemplateFragment templates = Screens.tab(main, 2);
        ListView list = templates.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // The template's name is shown in the row's expense_weekday view.
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.expense_weekday);
        assertEquals("Basket", name.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity = Screens.follow(main);
        // A tap on the template opens the form filled from it, with the quantity shown to two
        // decimals.
        assertEquals("40.00", ((EditText) activity.findViewById(R.id.addexpense_quantity)).getText().toString());
        assertEquals("Food", ((TextView) activity.findViewById(R.id.addexpense_type)).getText().toString());
        Screens.choose(activity, R.id.action_save);

        // The template stays, and one normal copy is added; both share its details.
        ArrayList<Expense> expenses = stored();
        assertEquals(2, expenses.size());
        int templatesFound = 0;
        for (Expense e : expenses) {
            assertEquals("Weekly basket", e.getDetails());
            if (e.isTemplate()) {
                templatesFound++;
                assertEquals("Basket", e.getTemplateName());
            }
        }
        assertEquals(1, templatesFound);
    }

    @Test
    public void aLongPressEditsTheRowInPlaceOrDeletesIt() throws Exception {
        Screens.add("Food", 12, Screens.day(2026, 3, 2), false);
        Screens.add("Rent", 700, Screens.day(2026, 3, 1), false);
        BusinessAdapter db = Screens.db();
        // A template named Basket, stored directly; it appears under the template tab and not
        // among the history rows below.
        db.createExpense(Screens.day(2025, 3, 3), 40, "$", "Food", "", "", true, "Basket", false);
        db.close();
        MainActivity main = Screens.start();
        ExpensesHistoryFragment history = Screens.tab(main, 1);
        ExpandableListView list = (ExpandableListView) history.getListView();

        // Rows: March 2026, then Food and Rent, newest first
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The edit action opens the form for the long-pressed row, showing quantity 12 as 12.00.
        Screens.tapAction(main, R.id.expenses_item_edit);
        AddExpenseActivity activity = Screens.follow(main);
        assertEquals("12.00", ((EditText) activity.findViewById(R.id.addexpense_quantity)).getText().toString());
        type(activity, R.id.addexpense_quantity, "15");
        // A date picked after the edit keeps it
        pickDate(activity, 2026, 2, 9);
        Screens.choose(activity, R.id.action_save);
        ArrayList<Expense> expenses = stored();
        // The edit changes the row in place, so the count stays at three and Food comes first with
        // the new quantity and day.
        assertEquals(3, expenses.size());
        assertEquals("Food", expenses.get(0).getType());
        assertEquals(15f, expenses.get(0).getQuantity(), 0.001);
        Calendar date = Calendar.getInstance();
        date.setTime(expenses.get(0).getTimestamp());
        assertEquals(9, date.get(Calendar.DAY_OF_MONTH));

        // Position 2 is now Rent, and deleting it leaves one child in the March group.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Screens.tapAction(main, R.id.expenses_item_delete);
        expenses = stored();
        assertEquals(2, expenses.size());
        assertEquals("Food", expenses.get(0).getType());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        ListView templates = Screens.<TemplateFragment>tab(main, 2).getListView();
        // The template is deleted from its own tab, which leaves the tab empty and one row stored.
        templates.getOnItemLongClickListener().onItemLongClick(templates, templates.getAdapter().getView(0, null, templates), 0, 0);
        Screens.tapAction(main, R.id.expenses_item_delete);
        assertEquals(0, templates.getAdapter().getCount());
        assertEquals(1, stored().size());
    }
}
