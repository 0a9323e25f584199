/*
 * Shows saved expenses or incomes in an expandable grouped list, with each subclass choosing which
 * through IsIncome. onStart restores the persisted type filter (expenses only) and calls BindData.
 * BindData reads every entry from the database, drops rows that fail the type filter or the search
 * text, and installs a fresh adapter. The filter dialog and the search box change fragment state
 * and then call BindData again. A long press on a child row opens a contextual action bar whose
 * callback edits or deletes that entry, using the positions saved at the time of the press.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;
import org.ixtenix.expensemanager2.helpers.ExpenseExpandableListAdapter;
import org.ixtenix.expensemanager2.helpers.Preferences;

public abstract class HistoryFragment extends ListFragment {

    /**
     * These fields are public because the view injector assigns them directly.
     */
    @InjectView(R.id.history_filterButton) public ImageView _FilterButton;
    @InjectView(R.id.history_filterText) public TextView _FilterText;
    @InjectView(R.id.history_search) public EditText _HistorySearch;
    @InjectView(R.id.history_searchButton) public ImageView _SearchButton;

    /**
     * Type names to show; an empty list means no type filter, so every row is kept.
     */
    private List<String> _SelectedItems = new ArrayList<String>();
    /**
     * Lower-cased when compared; an empty string means no search filter.
     */
    private String _SearchText = "";
    private ExpenseExpandableListAdapter _Adapter;
    /**
     * The flat list position, saved so onDestroyActionMode can uncheck the row; the group and
     * child positions below locate the entry in the adapter.
     */
    private int _SelectedPosition;
    private int _SelectedGroupPosition;
    private int _SelectedChildPosition;

    protected abstract boolean IsIncome();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.inject(this, rootView);
        // The income variant hides all filter and search controls, so its search text stays empty
        // and its type filter is never loaded.
        _FilterButton.setVisibility(IsIncome() ? View.GONE : View.VISIBLE);
        _FilterText.setVisibility(IsIncome() ? View.GONE : View.VISIBLE);
        _HistorySearch.setVisibility(IsIncome() ? View.GONE : View.VISIBLE);
        _SearchButton.setVisibility(IsIncome() ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter is reloaded from preferences on each start, so a choice made earlier survives
        // a restart.
        if (!IsIncome()) _SelectedItems = GetSelectedTypes();
        BindData();
    }

    private void BindData() {
        // Each database access opens and closes its own BusinessAdapter rather than keeping one
        // open.
        BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
        mDbHelper.open();
        ArrayList<Expense> expenses = mDbHelper.getAllExpenses(IsIncome());
        mDbHelper.close();

        if (_SelectedItems.size() > 0) {
            // The loop walks backwards so a removal never shifts an index not yet visited:
            // removing item 3 of 5 leaves items 0 to 2 where they were.
            for (int i = expenses.size() - 1; i >= 0; i--) {
                if (!_SelectedItems.contains(expenses.get(i).getType())) {
                    expenses.remove(i);
                }
            }
        }

        if (_SearchText.length() > 0) {
            // This is a case-insensitive substring match on the details, so the search "Cof" keeps
            // a row whose details read "coffee beans".
            String compareText = _SearchText.toLowerCase();
            for (int i = expenses.size() - 1; i >= 0; i--) {
                if (!expenses.get(i).getDetails().toLowerCase().contains(compareText)) {
                    expenses.remove(i);
                }
            }
        }

        // A new adapter is built on each rebind, so the saved group and child positions refer to
        // the adapter that was current at the long press.
        _Adapter = new ExpenseExpandableListAdapter(getActivity(), expenses);
        final ExpandableListView mListView = (ExpandableListView) getListView();
        mListView.setAdapter(_Adapter);

        // Every group is expanded so all matching rows are visible without tapping headers.
        for (int i=0; i < _Adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Called when the user long-clicks on someView
            public boolean onItemLongClick(AdapterView<?> parent, View someView, int position, long id) {
                // While a contextual bar is open, further long presses are not consumed.
                if (mActionMode != null) {
                    return false;
                } else {
                    // The id here is a packed position; long presses on group headers return
                    // false, so only child rows start the action mode.
                    if(ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                        int childPosition = ExpandableListView.getPackedPositionChild(id);
                        // Start the CAB using the ActionMode.Callback defined below
                        getListView().setItemChecked(position, true);
                        // mActionMode is set here and cleared in onDestroyActionMode, which is how
                        // the check above knows a bar is open.
                        mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(mActionModeCallback);
                        _SelectedPosition = position;
                        _SelectedGroupPosition = groupPosition;
                        _SelectedChildPosition = childPosition;
                        someView.setSelected(true);

                        return true;
                    } else return false;
                }
            }
        });
    }

    @OnClick(R.id.history_filterButton)
    public void ChooseTypes() {
        // The dialog lists every type from the database as a multi-choice list, with the current
        // filter pre-checked.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.history_filteralt));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View filter = inflater.inflate(R.layout.fragment_filter, null);
        final ListView listTypes = (ListView) filter.findViewById(android.R.id.list);

        BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
        mDbHelper.open();
        ArrayList<String> types = mDbHelper.getAllTypes();
        mDbHelper.close();

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_multiple_choice, types);
        listTypes.setAdapter(adapter);
        listTypes.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // This assumes the list rows are in the same order as the types list, so index i of the
        // list is types.get(i).
        for (int i=0; i < types.size(); i++) {
            if (_SelectedItems.contains(types.get(i))) {
                listTypes.setItemChecked(i, true);
            }
        }

        builder.setPositiveButton(R.string.history_filterapply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The sparse array can hold entries whose value is false for rows that were
                // unchecked, hence the valueAt test.
                SparseBooleanArray checked = listTypes.getCheckedItemPositions();
                _SelectedItems = new ArrayList<String>();
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    // Add the type if it is checked
                    if (checked.valueAt(i))
                        _SelectedItems.add(adapter.getItem(position));
                }


                // Checking every type is treated as no filter: with 4 types all checked, the list
                // is cleared, the button loses its tint and an empty string is stored.
                if(adapter.getCount() == _SelectedItems.size())
                    _SelectedItems.clear();

                // This runs after the clear above, so an all-selected choice is persisted as an
                // empty string.
                String compare = GetValueText();
                if (_SelectedItems.size() == 0)
                    _FilterButton.setColorFilter(null);
                else
                    _FilterButton.setColorFilter(getResources().getColor(R.color.accentColor));

                BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
                mDbHelper.open();
                // This is the stored value that GetSelectedTypes reads back in onStart.
                mDbHelper.updatePreference(Preferences.PREFS_HISTORY_FILTER, compare);
                mDbHelper.close();

                BindData();
            }
        });
        // Reset clears the filter in memory and in the preference, then rebinds the full list.
        builder.setNeutralButton(R.string.history_filterreset, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                _SelectedItems = new ArrayList<String>();
                _FilterButton.setColorFilter(null);

                BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
                mDbHelper.open();
                mDbHelper.updatePreference(Preferences.PREFS_HISTORY_FILTER, "");
                mDbHelper.close();

                BindData();
            }
        });
        builder.setView(filter);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnTextChanged(R.id.history_search)
    protected void onTextChanged(CharSequence text) {
        // Every keystroke rebinds, which reads the database again.
        _SearchText = text.toString();
        BindData();
    }

    /**
     * Joins the selected types with ", " and drops the leading separator: ["Food", "Rent"] builds
     * ", Food, Rent" and returns "Food, Rent". An empty selection returns "".
     */
    private String GetValueText() {
        StringBuilder mBuilder = new StringBuilder();
        for (String st:_SelectedItems) {
            mBuilder.append(", ");
            mBuilder.append(st);
        }
        String compare = mBuilder.toString();

        if (_SelectedItems.size() > 0) compare =  compare.substring(2);
        return compare;
    }

    /**
     * This is the inverse of GetValueText, splitting the stored string on ", "; an empty
     * preference gives an empty list, meaning no filter.
     */
    private List<String> GetSelectedTypes() {
        BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
        mDbHelper.open();
        String items = mDbHelper.getPreferenceString(Preferences.PREFS_HISTORY_FILTER);
        mDbHelper.close();
        if (items.length() > 0) {
            return Arrays.asList(items.split(", "));
        } else {
            return new ArrayList<String>();
        }
    }

    // Contextual action bar context menu
    private ActionMode mActionMode;
    /**
     * Handles the menu of the contextual bar opened by a long press on a child row.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // Returning true lets the action mode start with the edit and delete items.
            inflater.inflate(R.menu.expenses_context_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // The entry is looked up from the group and child positions saved at the long press.
            Expense selExp = ((Expense)_Adapter.getChild(_SelectedGroupPosition, _SelectedChildPosition));

            switch (item.getItemId()) {
                case R.id.expenses_item_edit:
                    // Edit opens AddExpenseActivity for this entry's id, as a non-template, with
                    // its income flag.
                    Intent i = new Intent(getActivity(), AddExpenseActivity.class);
                    i.putExtra("_id", selExp.getId());
                    i.putExtra("IsTemplate", false);
                    i.putExtra("IsIncome", selExp.isIncome());
                    startActivity(i);
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                case R.id.expenses_item_delete:
                    // Delete removes the row from the database first, then from the adapter so the
                    // list updates without a rebind.
                    BusinessAdapter mDbHelper = new BusinessAdapter(getActivity());
                    mDbHelper.open();
                    mDbHelper.deleteExpense(selExp.getId());
                    mDbHelper.close();

                    _Adapter.removeChild(_SelectedGroupPosition, _SelectedChildPosition);

                    // The database file changed, so a backup is requested.
                    ExpenseManagerBackupAgent.requestBackup(getActivity());
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the next long press open a new bar, and the row saved at
            // the press is unchecked.
            mActionMode = null;
            getListView().setItemChecked(_SelectedPosition, false);
        }
    };

}
