/*
 * Shows expense totals, and income totals when allowed, from a chosen start date onward, with
 * per-type group totals in the list. onStart and every date pick call BindData. BindData reads the
 * saved start-date preference, stores today when it is empty, queries the business adapter for
 * sums and groups, and fills the injected views and list adapter. showDialog seeds the picker with
 * _Year/_Month/_Day from the last BindData. Picking a date saves it, requests a backup and
 * rebinds.
 */
package org.ixtenix.expensemanager2;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.GroupTotal;
import org.ixtenix.expensemanager2.helpers.GroupTotalsArrayAdapter;
import org.ixtenix.expensemanager2.helpers.Preferences;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

public class SummaryFragment extends ListFragment{
	
	@InjectView(R.id.summary_from) TextView fromView;
	@InjectView(R.id.summary_total) TextView totalView;
	@InjectView(R.id.summary_currency) TextView currencyView;
	@InjectView(R.id.summary_totalincome) TextView totalIncomeView;
	@InjectView(R.id.summary_currencyincome) TextView currencyIncomeView;
	@InjectView(R.id.summary_income) View incomeView;
	
	private ArrayList<GroupTotal> _GroupsByType;
	/**
	 * Start date parts from the last BindData, with _Month zero-based as Calendar.MONTH returns
	 * it; they seed the date picker.
	 */
	private int _Year, _Day, _Month;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_summary, container, false);
        // Fills the @InjectView fields, which BindData from onStart relies on because onStart runs
        // after the view is created.
        ButterKnife.inject (this, view);
				
		return view;
	}
		
	@OnClick(R.id.summary_from)
	public void showDialog(){
		
		DatePickerFragment datePicker = new DatePickerFragment();
		
		Bundle args = new Bundle();
		
		args.putInt("year", _Year);
		args.putInt("month", _Month);
		args.putInt("day", _Day);
		
		datePicker.setArguments(args);
		
		datePicker.setOnDateClickListener(new onDateClickListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
								
				final BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
		   		businessAdapter.open();
		   		Calendar cal = Calendar.getInstance();
		   		
		   		// DatePicker reports monthOfYear zero-based, the same as Calendar.set expects, so
		   		// no shift is needed.
		   		cal.set(year, monthOfYear, dayOfMonth);
		   		
		   		businessAdapter.updatePreference(Preferences.PREFS_SUMMARY_FROM, Preferences.PreferenceDateFormat.format(cal.getTime()));

		   		businessAdapter.close();
		   		
		   		// The stored preference changed, so a backup is requested before the summary is
		   		// redrawn from the new start date.
		   		ExpenseManagerBackupAgent.requestBackup(getActivity());
				
		   		BindData();
			}
		});
		
		datePicker.show(getFragmentManager(), "datePicker");
	}
	
	@Override
	public void onStart() {
		
		super.onStart();		
		
		BindData();
	}
	
	private void BindData() {
		final BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
   		businessAdapter.open();
   		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(getActivity());
   		
   		Calendar cal = Calendar.getInstance();
   		Date toD, fromD = cal.getTime();
   		
   		// The deprecated constructor adds 1900 to the year, so 200 places this upper bound in the
   		// year 2100, far past any entry.
   		toD = new Date(200, 0, 1);
   		
		try {
			
	   		String fromDate = businessAdapter.getPreferenceString(Preferences.PREFS_SUMMARY_FROM);
	   		
	   		// An empty preference means no start date yet, so the current date is formatted, saved
	   		// and then parsed like a stored one.
	   		if(fromDate.equals("")){
	   			fromDate = Preferences.PreferenceDateFormat.format(fromD);
	   			businessAdapter.updatePreference(Preferences.PREFS_SUMMARY_FROM, fromDate);
	   		}
	   		
			// If parsing fails the exception is swallowed and fromD keeps the current moment taken
			// above.
			fromD = Preferences.PreferenceDateFormat.parse(fromDate);
		
		} catch (ParseException e){
			//do nothing
		} 
		
   		cal = Calendar.getInstance();
   		cal.setTime(fromD);
   		
   		_Year = cal.get(Calendar.YEAR);
   		_Month = cal.get(Calendar.MONTH);
   		_Day = cal.get(Calendar.DAY_OF_MONTH);
   		
   		// Rebuilds fromD at midnight of that day, dropping the time of day; the year goes in as
   		// _Year - 1900 because the constructor adds 1900 back.
   		fromD = new Date(_Year - 1900, _Month, _Day);
   		
		// %.2f uses the default locale, so the decimal mark may be a comma.
		String total = String.format("%.2f", businessAdapter.sumAllExpensesByDate(fromD,toD));
		final String currency = businessAdapter.getPreferenceString(Preferences.PREFS_CURRENCY);
		
		fromView.setText(sdf.format(fromD));
		totalView.setText(total);
		currencyView.setText(currency);
		
		float income = businessAdapter.sumAllIncomesByDate(fromD, toD);

		// The income row shows only with PRO enabled and a positive income; !(income > 0) hides it
		// for zero, negative and NaN alike.
		if (!BillingHandler.IsProEnabled(getActivity()) || !(income > 0)) {
			incomeView.setVisibility(View.GONE);
		} else {
			String totalInc = String.format("%.2f",income);
			totalIncomeView.setText(totalInc);
			currencyIncomeView.setText(currency);
			incomeView.setVisibility(View.VISIBLE);
		}
		
		// Kept in a field so BindListView can build the list adapter from it.
		_GroupsByType = businessAdapter.getAllInTypesByDate(fromD, toD);
		
		BindListView();
		
   		// Closed only after every query above has run.
   		businessAdapter.close();
	}
	
	private void BindListView() {		
		setListAdapter(new GroupTotalsArrayAdapter(getActivity(), _GroupsByType));
	}
}
