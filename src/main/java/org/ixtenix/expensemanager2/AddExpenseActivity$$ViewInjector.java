/*
 * Binds the add-expense screen's views to the activity's fields by resource id and wires two click
 * handlers. Every lookup is required, so a layout missing any of these ids fails during inject,
 * not later. The date field also opens the date dialog when clicked. The choose-type button has no
 * field and only opens the type list. reset nulls each bound field but leaves the click listeners
 * on the views.
 */
package org.ixtenix.expensemanager2;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddExpenseActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AddExpenseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.addexpense_templatename, "field 'templateName'");
    target.templateName = (EditText) view;
    view = finder.findRequiredView(source, R.id.addexpense_template, "field 'isTemplateCB'");
    target.isTemplateCB = (CheckBox) view;
    // One lookup serves both a field and a click method, so the same view gets the listener.
    view = finder.findRequiredView(source, R.id.addexpense_date, "field 'date' and method 'ChooseDate'");
    target.date = (TextView) view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens one dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ChooseDate();
        }
      });
    view = finder.findRequiredView(source, R.id.addexpense_type, "field 'textType'");
    target.textType = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.addexpense_timestamp, "field 'picker'");
    target.picker = (DatePicker) view;
    view = finder.findRequiredView(source, R.id.addexpense_currency, "field 'textCurrency'");
    target.textCurrency = (TextView) view;
    view = finder.findRequiredView(source, R.id.addexpense_quantity, "field 'ctrlQuantity'");
    target.ctrlQuantity = (EditText) view;
    view = finder.findRequiredView(source, R.id.addexpense_details, "field 'details'");
    target.details = (EditText) view;
    view = finder.findRequiredView(source, R.id.addexpense_notes, "field 'notes'");
    target.notes = (EditText) view;
    view = finder.findRequiredView(source, R.id.addexpense_quantity_layout, "field 'ctrlQuantityLayout'");
    target.ctrlQuantityLayout = (TextInputLayout) view;
    view = finder.findRequiredView(source, R.id.addexpense_type_layout, "field 'textTypeLayout'");
    target.textTypeLayout = (TextInputLayout) view;
    // Only a method is bound to this view, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.addexpense_choosetype, "method 'ChooseType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ChooseType();
        }
      });
  }

  /**
   * Nulls the twelve bound fields; the views keep their click listeners.
   */
  public static void reset(AddExpenseActivity target) {
    target.toolbar = null;
    target.templateName = null;
    target.isTemplateCB = null;
    target.date = null;
    target.textType = null;
    target.picker = null;
    target.textCurrency = null;
    target.ctrlQuantity = null;
    target.details = null;
    target.notes = null;
    target.ctrlQuantityLayout = null;
    target.textTypeLayout = null;
  }
}
