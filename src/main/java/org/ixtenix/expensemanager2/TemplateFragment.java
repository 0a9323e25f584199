/*
 * Lists saved expense templates. A tap opens AddExpenseActivity to create an expense prefilled
 * from the template. A long press checks the row and starts a contextual action mode whose menu
 * opens the entry for editing (IsTemplate false) or deletes it. mActionMode and _SelectedPosition
 * link the long-press listener to the callback: the position is stored when the mode starts and
 * read when an action is chosen. onDestroyActionMode clears the mode and the check mark. BindData
 * reloads the templates on every onStart.
 */
package org.ixtenix.expensemanager2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;
import org.ixtenix.expensemanager2.helpers.ExpenseArrayAdapter;

public class TemplateFragment extends ListFragment {
	
	/**
	 * Non-null while the contextual mode is open; further long presses are ignored until it ends.
	 */
	private ActionMode mActionMode;
	/**
	 * Row of the last long press; the action callback looks up the expense at this position.
	 */
	private int _SelectedPosition;
	private ExpenseArrayAdapter _Adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_template, container, false);
	}
	
	@Override
	public void onStart() {
		
		super.onStart();		
		BindData();
	}
	
	private void BindData() {
		final BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
   		businessAdapter.open();
   		
		ArrayList<Expense> expenses = businessAdapter.getAllTemplates();
		
		// Closed as soon as the list is read; the array adapter works from the loaded list.
		businessAdapter.close();
			
		_Adapter = new ExpenseArrayAdapter(getActivity(), expenses, true);
		setListAdapter(_Adapter);
		
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (mActionMode != null) {
					// Returning false leaves the long press unconsumed while a mode is already
					// open.
					return false;
				}

				getListView().setItemChecked(position, true);
				
				mActionMode = getActivity().startActionMode(mActionModeCallback);
				// Set after the mode starts, which is soon enough because only the click and
				// destroy callbacks read it.
				_SelectedPosition = position;
						
			    view.setSelected(true);
				
				return true;
			}
			
		});
	}
	
	/**
	 * A tap opens a new expense prefilled from the template; the template itself stays.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Expense template = _Adapter.getItem(position);
		Intent expenseIntent = new Intent(getActivity(), AddExpenseActivity.class);
		expenseIntent.putExtra("_id", template.getId());
		expenseIntent.putExtra("IsTemplate", true);
		expenseIntent.putExtra("IsIncome", template.isIncome());
		startActivity(expenseIntent);
	}
	
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			
			// Looked up before the switch, so the stored position must still be inside the adapter
			// even for an unhandled item.
			Expense selectedExpense = _Adapter.getItem(_SelectedPosition);
			
			switch (item.getItemId()) {
            case R.id.expenses_item_edit:
            	Intent expenseIntent = new Intent(getActivity(), AddExpenseActivity.class);
    			expenseIntent.putExtra("_id", selectedExpense.getId());
    			expenseIntent.putExtra("IsTemplate", false);
    			expenseIntent.putExtra("IsIncome", selectedExpense.isIncome());
    			
    			startActivity(expenseIntent);
    			
                // Finishing the mode runs onDestroyActionMode, which resets mActionMode and
                // unchecks the row.
                mode.finish();
                return true;
            case R.id.expenses_item_delete:

            	BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
	    		businessAdapter.open();
	    		// Removed from storage first, then the same object leaves the adapter so the list
	    		// updates without a reload.
	    		businessAdapter.deleteExpense(selectedExpense.getId());
	    		businessAdapter.close();
	    		
	    		_Adapter.remove(selectedExpense);
	    		
	         	// Backup the data just entered/updated
	    		ExpenseManagerBackupAgent.requestBackup(getActivity());
	    		
	            mode.finish();
	            return true;
            default:
                // Unhandled items return false and leave the mode open.
                return false;
        	}	
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.expenses_context_menu, menu);
            return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mActionMode = null;
			getListView().setItemChecked(_SelectedPosition, false);
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Nothing in the menu changes after creation, so false is returned.
			return false;
		}
		
	};
}
