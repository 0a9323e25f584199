/*
 * Binds the seven views of an expense row to an ExpenseArrayAdapter.ExpenseViewHolder and clears
 * them again. ButterKnife.inject, called from the holder's constructor, reaches inject here.
 */
package org.ixtenix.expensemanager2.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.ixtenix.expensemanager2.R;

public class ExpenseArrayAdapter$ExpenseViewHolder$$ViewInjector {
  /**
   * Each id must exist under source, because findRequiredView raises an error naming the quoted
   * field when the view is missing. Each cast assumes the layout's view has the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final ExpenseArrayAdapter.ExpenseViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expense_typeimage, "field 'typeimage'");
    target.typeimage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expense_weekday, "field 'weekday'");
    target.weekday = (TextView) view;
    view = finder.findRequiredView(source, R.id.expense_date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.expense_type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.expense_details, "field 'details'");
    target.details = (TextView) view;
    view = finder.findRequiredView(source, R.id.expense_quantity, "field 'quantity'");
    target.quantity = (TextView) view;
    view = finder.findRequiredView(source, R.id.expense_currency, "field 'currency'");
    target.currency = (TextView) view;
  }

  /**
   * Drops every view reference, so the holder no longer keeps the row's views.
   */
  public static void reset(ExpenseArrayAdapter.ExpenseViewHolder target) {
    target.typeimage = null;
    target.weekday = null;
    target.date = null;
    target.type = null;
    target.details = null;
    target.quantity = null;
    target.currency = null;
  }
}
