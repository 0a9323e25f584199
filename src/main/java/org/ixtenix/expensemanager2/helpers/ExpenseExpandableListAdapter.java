/*
 * Sorts expenses into the sections of an expandable list by week, month, year or category, as
 * chosen by a stored preference. It draws each section header with the group's total and one row
 * per expense. The base constructor calls setGroupsAndChildren, which fills the inherited _Groups
 * list of keys and the _Children map from each key to its expenses. Group positions index _Groups,
 * and child positions index the list stored under that key. getGroupView turns each key back into
 * a label using the same _GroupType, so building and display must agree on the key format for
 * every grouping.
 */
package org.ixtenix.expensemanager2.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;

public class ExpenseExpandableListAdapter extends ExpandableListAdapter<Expense> {
    private int _GroupType = -1;
    private final String _Currency;
    private final HashMap<String, Integer> _ColorMap;

    /**
     * Constructor
     *
     * @param context Context
     * @param values  Initial values to display
     */
    public ExpenseExpandableListAdapter(Context context, ArrayList<Expense> values) {
        // The base constructor runs setGroupsAndChildren before this class's field initializers.
        // As a result, _GroupType is reset to -1 after grouping, and _Currency and _ColorMap are
        // still null while grouping runs, so the grouping code must not use them.
        super(context, values);
        BusinessAdapter businessAdapter = new BusinessAdapter(_Context);
        businessAdapter.open();
        _Currency = businessAdapter.getPreferenceString(Preferences.PREFS_CURRENCY);
        // Reading the preference again undoes the -1 set by the field initializer, so getGroupView
        // decodes keys with the grouping that built them.
        _GroupType = businessAdapter.getPreferenceInt(Preferences.PREFS_HISTORY_GROUPS);
        _ColorMap = businessAdapter.getColorMap();
        businessAdapter.close();
    }

    /**
     * Builds the groups and children of the adapter
     *
     * @param values The expense to use to build the groups
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void setGroupsAndChildren(ArrayList<Expense> values) {
        // Load the preference for sub-grouping
        BusinessAdapter businessAdapter = new BusinessAdapter(_Context);
        // Grouping loads the preference itself because it runs from the base constructor, before
        // this constructor's body has loaded anything.
        businessAdapter.open();
        _GroupType = businessAdapter.getPreferenceInt(Preferences.PREFS_HISTORY_GROUPS);
        businessAdapter.close();

        Date d;
        // In every branch a group is created the first time its key appears. Groups therefore keep
        // the order in which their keys first appear in values, and each child list keeps the
        // input order.
        if (_GroupType == 0) { // Weekly
            SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();
            for (Expense e : values) {
                cal.setTime(e.getTimestamp());
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 is the number of
                // days back to Monday. Wednesday 4 gives 2, Monday 2 gives 0 and Sunday 1 gives 6,
                // so a Sunday joins the Monday before it. The key is that Monday's date in
                // yyyyMMdd.
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // Get Monday of the week
                d = cal.getTime();
                if (!_Groups.contains(keyFormat.format(d))) {
                    _Groups.add(keyFormat.format(d));
                    _Children.put(keyFormat.format(d), new ArrayList<Expense>());
                }
                _Children.get(keyFormat.format(d)).add(e);
            }
        } else if (_GroupType == 2) { // Yearly
            SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy");
            for (Expense e : values) {
                d = e.getTimestamp();
                if (!_Groups.contains(keyFormat.format(d))) {
                    _Groups.add(keyFormat.format(d));
                    _Children.put(keyFormat.format(d), new ArrayList<Expense>());
                }
                _Children.get(keyFormat.format(d)).add(e);
            }
        } else if (_GroupType == 3) { // Category
            // Sorting the caller's list in place, ignoring case, puts the category groups in
            // alphabetical order. Keys still compare exactly, so types that differ only in case
            // become separate groups.
            Collections.sort(values, new ExpenseTypeComparator());
            for (Expense e : values) {
                if (!_Groups.contains(e.getType())) {
                    _Groups.add(e.getType());
                    _Children.put(e.getType(), new ArrayList<Expense>());
                }
                _Children.get(e.getType()).add(e);
            }
        } else { // Monthly
            // Any preference other than 0, 2 or 3, including 1, lands here, and every expense from
            // the same calendar month shares one yyyyMM key.
            SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMM");
            for (Expense e : values) {
                d = e.getTimestamp();
                if (!_Groups.contains(keyFormat.format(d))) {
                    _Groups.add(keyFormat.format(d));
                    _Children.put(keyFormat.format(d), new ArrayList<Expense>());
                }
                _Children.get(keyFormat.format(d)).add(e);
            }
        }
    }

    /**
     * Orders expenses by type name, ignoring case, for the category grouping.
     */
    private class ExpenseTypeComparator implements Comparator<Expense> {
        @Override
        public int compare(Expense e1, Expense e2) {
            return e1.getType().compareToIgnoreCase(e2.getType());
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.group_item, viewGroup, false);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        String name = (String) getGroup(groupPosition);
        // Weekly keys are parsed back with the same yyyyMMdd pattern that built them.
        @SuppressLint({"SimpleDateFormat", "LocalSuppress"}) SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        @SuppressLint({"SimpleDateFormat", "LocalSuppress"}) SimpleDateFormat monthFormat;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearFormat;
        Date d;
        String shortName = "";

        // Year and category keys are shown unchanged with an empty year line. If parsing fails,
        // the raw key is shown the same way.
        try {
            switch (_GroupType) {
                case 0: // Weekly
                    d = dayFormat.parse(name);
                    name = DateFormat.getDateFormat(_Context).format(d);
                    break;
                case 1: // Monthly
                default: // the builder groups any other value monthly
                    // A yyyyMM key gets day 01 appended so it parses as a full date. The header
                    // then shows the full month name on one line and the four-digit year on the
                    // other.
                    d = dayFormat.parse(name + "01");
                    monthFormat = new SimpleDateFormat("MMMM");
                    name = monthFormat.format(d);
                    yearFormat = new SimpleDateFormat("yyyy");
                    shortName = yearFormat.format(d);
                    break;
                case 2: // Annual
                    break;
                case 3:
                    break;
            }
        } catch (ParseException exc) {// Do nothing
        }

        // Sum up
        float sum = 0;
        // The total adds every child's stored quantity, income entries included. It is recomputed
        // on each call, so a removeChild is reflected the next time the header is drawn.
        for (Expense e : _Children.get(_Groups.get(groupPosition))) {
            sum += e.getQuantity();
        }
        holder.month.setText(name);
        holder.year.setText(shortName);
        holder.total.setText(String.format("%.2f", sum));
        holder.currency.setText(_Currency);
        return view;
    }

    /**
     * View holder pattern (ButterKnife)
     */
    public class GroupViewHolder {

        @InjectView(R.id.group_month)
        TextView month;
        @InjectView(R.id.group_year)
        TextView year;
        @InjectView(R.id.group_total)
        TextView total;
        @InjectView(R.id.group_currency)
        TextView currency;

        public GroupViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * View holder pattern (ButterKnife)
     */
    public class ExpenseViewHolder {
        @InjectView(R.id.expense_typeimage)
        ImageView typeimage;
        @InjectView(R.id.expense_weekday)
        TextView weekday;
        @InjectView(R.id.expense_date)
        TextView date;
        @InjectView(R.id.expense_type)
        TextView type;
        @InjectView(R.id.expense_details)
        TextView details;
        @InjectView(R.id.expense_quantity)
        TextView quantity;
        @InjectView(R.id.expense_currency)
        TextView currency;

        public ExpenseViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosititon, boolean isLastChild, View view,
                             ViewGroup parent) {
        ExpenseViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expense_item, parent, false);
            holder = new ExpenseViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExpenseViewHolder) view.getTag();
        }

        // Needs the same preconditions as the flat list: a non-empty type, with a color map entry
        // unless the expense is income, because the color is unboxed to int.
        Expense e = _Children.get(_Groups.get(groupPosition)).get(childPosititon);
        holder.weekday.setText(new SimpleDateFormat("EEE").format(e.getTimestamp()));
        holder.date.setText(DateFormat.getDateFormat(_Context).format(e.getTimestamp()));
        holder.quantity.setText(String.format("%.2f", e.getQuantity()));
        holder.currency.setText(_Currency);
        holder.type.setText(e.getType());
        holder.details.setText(e.getDetails());

        // Income is drawn in black, expenses in the color of their type
        int typeColor = e.isIncome() ? Color.BLACK : _ColorMap.get(e.getType());
        // Set image
        LetterAvatar image = new LetterAvatar(_Context, typeColor, e.getType().substring(0,1).toUpperCase(), 16, e.isIncome());
        holder.typeimage.setContentDescription("Type");
        holder.typeimage.setImageDrawable(image);
        return view;
    }
}
