/*
 * Shows spending for a chosen date range as a pie chart of totals per type with a colour legend
 * and grand total, a column chart split into day, week or month buckets, and an
 * income-minus-expenses line. The range comes from stored preferences: a period type index plus
 * custom from and to dates. The period dialog and the date pickers write those preferences and
 * call BindData, which reads them back in BindFilter, turns them into a Period in ComputePeriod
 * and redraws every part. _BusinessAdapter is open only between onStart and onStop, so Bind
 * methods and picker callbacks must run in that window. Tapping a pie slice narrows the column
 * chart to that type through _Type, and tapping elsewhere on the pie widens it again.
 */
package org.ixtenix.expensemanager2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.GroupTotal;
import org.ixtenix.expensemanager2.helpers.Preferences;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

public class StatisticsFragment extends Fragment {
	@InjectView(R.id.stats_period) TextView periodView;
	@InjectView(R.id.stats_customfrom) TextView fromView;
	@InjectView(R.id.stats_customto) TextView toView;
	@InjectView(R.id.stats_customperiod) LinearLayout customPeriodView;
	@InjectView(R.id.stats_piechart) PieChartView pieChart;
	@InjectView(R.id.stats_pielegend) LinearLayout pieLegend;
	@InjectView(R.id.stats_columnchart) ColumnChartView columnChart;
	/**
	 * Container for the income and delta line; BindIncome shows or hides it as a whole.
	 */
	@InjectView(R.id.stats_income) View _income;
	@InjectView(R.id.stats_delta) TextView _delta;
	@InjectView(R.id.stats_currencydelta) TextView _currencyDelta;

	/**
	 * Opened in onStart and closed in onStop; the click handlers and Bind methods rely on it
	 * being open.
	 */
	private BusinessAdapter _BusinessAdapter;
	/**
	 * Colour per type name, loaded once in onCreateView. Pie slices, legend swatches and column
	 * subcolumns all look it up by GroupTotal name.
	 */
	private HashMap<String, Integer> _ColorMap;
	/**
	 * Kept from onCreateView so BindPieChart can inflate legend rows later.
	 */
	private LayoutInflater _Inflater;
	/**
	 * Pie totals from the latest BindPieChart, in slice order. SetFilter indexes this list with
	 * the touched slice's index.
	 */
	private ArrayList<GroupTotal> _Totals;
	/**
	 * An empty string means no filter, and the column chart shows all types; otherwise it holds
	 * one type name. BindData does not reset it, so a filter survives a change of period.
	 */
	private String _Type = "";
	/**
	 * Set by the slice-touch callbacks so the click that the same tap then delivers to the pie is
	 * ignored once. Without it, selecting a slice would immediately clear the filter again.
	 */
	private boolean _PieClicked = false;
	/**
	 * Range from the last BindData. The end is treated as exclusive: for the month type it runs
	 * from the 1st of last month to the 1st of this month.
	 */
	private Period _Period;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_Inflater = inflater;
		
        View view = _Inflater.inflate(R.layout.fragment_statistics, container, false);
        ButterKnife.inject(this, view);
        
        // onStart, which opens _BusinessAdapter, runs after onCreateView. A short-lived adapter is
        // therefore opened and closed here just to read the colour map.
        BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
        businessAdapter.open();
        _ColorMap = businessAdapter.getColorMap();
        businessAdapter.close();
        
        // Runs before onStart's BindData, so the from and to preferences exist by the time they
        // are first read.
        InitializePeriod();

        return view;
    }
    
    // Initialize stats period so that it goes from one month before to today if not set already
    private void InitializePeriod() {
    	Calendar c = Calendar.getInstance();
    	Date to = c.getTime();
    	
    	// Rolls back one calendar month, e.g. the 15th of March gives the 15th of February.
    	c.add(Calendar.MONTH, -1);
    	Date from = c.getTime();
    	
    	BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
    	businessAdapter.open();
    	// Only empty preferences are filled, so dates the user picked earlier are kept.
    	if (businessAdapter.getPreferenceString(Preferences.PREFS_STATS_FROM).equals("")) {
    		businessAdapter.updatePreference(Preferences.PREFS_STATS_FROM, Preferences.PreferenceDateFormat.format(from));
    	}
    	
    	if (businessAdapter.getPreferenceString(Preferences.PREFS_STATS_TO).equals("")) {
    		businessAdapter.updatePreference(Preferences.PREFS_STATS_TO, Preferences.PreferenceDateFormat.format(to));
    	}
    	businessAdapter.close();
    }
    
    @OnClick(R.id.stats_period)
    public void showPeriodDialog() {
        // which is the chosen position in the stats_types list. It is stored as PREFS_STATS_TYPE
        // and read back by BindFilter and ComputePeriod, where 5 means custom.
        PeriodPickerFragment newFragment = new PeriodPickerFragment();
        newFragment.setOnItemClickListener(new onItemClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses its own adapter instead of _BusinessAdapter, so this write does not depend
				// on the fragment being started.
				BusinessAdapter businessAdapter = new BusinessAdapter(getActivity());
				businessAdapter.open();
				businessAdapter.updatePreference(Preferences.PREFS_STATS_TYPE, which);
				businessAdapter.close();
				
				BindData();
				
				dialog.dismiss();
			}
        	
        });
        newFragment.show(getFragmentManager(), "periodDialog");
    }
    
    @OnClick(R.id.stats_customfrom)
    public void showFromDialog() {    
    	Date date;
		try {
			// Prefills the picker with the stored from-date; if it cannot be parsed, today is
			// shown instead. Calendar.MONTH is zero-based, and the picker is handed it unchanged.
			date = Preferences.PreferenceDateFormat.parse(_BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_FROM));
		} catch (ParseException e) {
			date = Calendar.getInstance().getTime();
		}
    	
    	Calendar c = Calendar.getInstance();
    	c.setTime(date);
	    int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
    	
    	DatePickerFragment newFragment = new DatePickerFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("year", year);
    	bundle.putInt("month", month);
    	bundle.putInt("day", day);
    	newFragment.setArguments(bundle);
    	newFragment.setOnDateClickListener(new onDateClickListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				// Writes through _BusinessAdapter, so this callback relies on the adapter being
				// open, then redraws with the new start.
				_BusinessAdapter.updatePreference(Preferences.PREFS_STATS_FROM, Preferences.PreferenceDateFormat.format(c.getTime()));
				BindData();
			}
		});
        newFragment.show(getFragmentManager(), "dateFromPicker");
    }
    
    @OnClick(R.id.stats_customto)
    public void showToDialog() {    
    	Date date;
		try {
			// Same flow as showFromDialog but for PREFS_STATS_TO. The stored to-date is inclusive;
			// ComputePeriod adds one day to it.
			date = Preferences.PreferenceDateFormat.parse(_BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_TO));
		} catch (ParseException e) {
			date = Calendar.getInstance().getTime();
		}
    	
    	Calendar c = Calendar.getInstance();
    	c.setTime(date);
	    int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
    	
    	DatePickerFragment newFragment = new DatePickerFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("year", year);
    	bundle.putInt("month", month);
    	bundle.putInt("day", day);
    	newFragment.setArguments(bundle);
    	newFragment.setOnDateClickListener(new onDateClickListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				_BusinessAdapter.updatePreference(Preferences.PREFS_STATS_TO, Preferences.PreferenceDateFormat.format(c.getTime()));
				BindData();
			}
		});
        newFragment.show(getFragmentManager(), "dateToPicker");
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	_BusinessAdapter = new BusinessAdapter(getActivity());
    	// Must be open before BindData, which reads every preference and total through it.
    	_BusinessAdapter.open();
    	
    	BindData();
    }
    
    @Override
    public void onStop() {
    	// Closed before super.onStop; any later Bind call would use a closed adapter until onStart
    	// opens a new one.
    	_BusinessAdapter.close();
    	super.onStop();
    }
    
    private void BindFilter() {
        int type = _BusinessAdapter.getPreferenceInt(Preferences.PREFS_STATS_TYPE);    	
        String[] periods = getResources().getStringArray(R.array.stats_types);
        // The stored type is used directly as an index into stats_types, so it must stay below
        // that array's length.
        periodView.setText(periods[type]);
        
        String prefFrom = _BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_FROM);
        
        Date dateFrom;
		try {
			dateFrom = Preferences.PreferenceDateFormat.parse(prefFrom);
		} catch (ParseException e) {
			dateFrom = Calendar.getInstance().getTime();
		}
        fromView.setText(DateFormat.getDateFormat(getActivity()).format(dateFrom));
        
        String prefTo = _BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_TO);
        // An empty to-date is shown as today.
        if (prefTo.equals("")) {
        	prefTo = Preferences.PreferenceDateFormat.format(Calendar.getInstance().getTime());
        }
        
        Date dateTo;
		try {
			dateTo = Preferences.PreferenceDateFormat.parse(prefTo);
		} catch (ParseException e) {
			dateTo = Calendar.getInstance().getTime();
		}
        toView.setText(DateFormat.getDateFormat(getActivity()).format(dateTo));
        
        // 5 is the custom type, matching case 5 in ComputePeriod. Only then are the from and to
        // labels visible.
        if (type != 5) {
        	customPeriodView.setVisibility(View.GONE);
        } else {
        	customPeriodView.setVisibility(View.VISIBLE);
        }
    }
    
    private void BindData() {
    	// Order matters. ComputePeriod must set _Period before the Bind methods that read it, and
    	// BindPieChart refreshes _Totals before any later slice tap indexes it.
    	BindFilter();	
        _Period = ComputePeriod();
        BindIncome();
        BindPieChart();
        BindColumnChart();
    }
    
    private void BindIncome() {
        // Income
        float income = _BusinessAdapter.sumAllIncomesByDate(_Period.getDateFrom(), _Period.getDateTo());
        
        // Hidden when the pro feature is off, or when income is not above zero, which also covers
        // NaN. Example: income 1200 and expenses 1350.5 give delta -150.5, shown as -150.50 in
        // red. String.format uses the default locale's decimal separator.
        if (!BillingHandler.IsProEnabled(getActivity()) || !(income > 0.0f)) {
        	_income.setVisibility(View.GONE);
        } else {
        	_income.setVisibility(View.VISIBLE);
        	
        	float expenses = _BusinessAdapter.sumAllExpensesByDate(_Period.getDateFrom(), _Period.getDateTo());
        	
        	float delta = income - expenses;
        	
        	_delta.setText(String.format("%.2f", delta));
        	
        	String currency = _BusinessAdapter.getPreferenceString(Preferences.PREFS_CURRENCY);
        	_currencyDelta.setText(currency);
        	
        	if (delta < 0.0f) {
        		// negative delta -> red
        		_delta.setTextColor(0xff990000);
        		_currencyDelta.setTextColor(0xff990000);
        	} else {
        		// positive delta -> black
        		_delta.setTextColor(Color.BLACK);
        		_currencyDelta.setTextColor(Color.BLACK);
        	}
        	
        	
        }
    }
    
    private void BindPieChart() {
        _Totals = _BusinessAdapter.getAllInTypesByDate(_Period.getDateFrom(), _Period.getDateTo());
        
        List<SliceValue> values = new ArrayList<SliceValue>();

        for (GroupTotal pt : _Totals)
        {
        	// One slice per GroupTotal, in list order, coloured by type name.
        	values.add(new SliceValue(pt.getValue(), _ColorMap.get(pt.getName())));
        }
        
        PieChartData data = new PieChartData(values);
        data.setHasLabels(false);
        
        pieChart.setPieChartData(data);
        // Both listeners are set again on every bind; the new ones replace the old ones.
        pieChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A slice callback for this same tap already set the filter. Consume the flag and
				// keep that filter; only a tap that hit no slice clears it.
				if (_PieClicked)
				{
					_PieClicked = false;
					return;
				}
				else
				{
					ClearFilter();
					BindColumnChart();
				}
			}
		});
        pieChart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
			@Override
			public void onValueSelected(int index, SliceValue value) {
		        _PieClicked = true;
				SetFilter(index);
				BindColumnChart();
			}
			
			@Override
			public void onValueDeselected() {
		        _PieClicked = true;
		        ClearFilter();
				BindColumnChart();
			}
		});
        
        String currency = _BusinessAdapter.getPreferenceString(Preferences.PREFS_CURRENCY);
        // One row per total plus a final slot for the grand-total row. Example: totals 12.5 and 30
        // give rows 12.50 and 30.00 and a total of 42.50, each followed by the currency.
        View[] views = new View[_Totals.size() + 1];
        float sum = 0;
        for (int i = 0; i < _Totals.size(); i++) {
        	GroupTotal gt = _Totals.get(i);
        	
        	views[i] = _Inflater.inflate(R.layout.legend_item, pieLegend, false);
        	GroupTotalViewHolder h = new GroupTotalViewHolder(views[i]);
        	h.imageType.setBackgroundColor(_ColorMap.get(gt.getName()));
        	h.name.setText(gt.getName());
        	h.value.setText(String.format("%.2f", gt.getValue()) + " " + currency);
        	
        	sum += gt.getValue();
        }
        
        views[_Totals.size()] = _Inflater.inflate(R.layout.total_item, pieLegend, false);
        TotalViewHolder h = new TotalViewHolder(views[_Totals.size()]);
        h.value.setText(String.format("%.2f", sum) + " " + currency);
                
        // Old rows are removed first so repeated binds do not stack legends.
        pieLegend.removeAllViews();
    	for (View view : views) {
    		pieLegend.addView(view);
    	}
    }
    
    private void SetFilter(int index) {
    	// index is the slice position, which matches _Totals because the slices were built from it
    	// in order.
    	GroupTotal gt = _Totals.get(index);
    	_Type = gt.getName();
    }
    
    private void ClearFilter() {
    	_Type = "";
    }

    private void BindColumnChart() {
    	// Builds one column per bucket from ComputeColumnPeriods. Each column has one subcolumn
    	// per type that passes the filter, which costs one totals query per bucket.
    	List<Period> periods = ComputeColumnPeriods(_Period);
    	    	
    	List<String> types;
    	if (_Type.equals("")) {
    		types = _BusinessAdapter.getAllTypes();
    	} else {
    		types = new ArrayList<String>();
    		types.add(_Type);
    	}
    	
    	List<Column> columns = new ArrayList<Column>();
    	List<AxisValue> axisValues = new ArrayList<AxisValue>();
    	int i = 0;
    	
    	for (Period p : periods) {
    		List<GroupTotal> gtList = _BusinessAdapter.getAllInTypesByDate(p.getDateFrom(), p.getDateTo());
    		
    		List<SubcolumnValue> subcolumnValues = new ArrayList<SubcolumnValue>();
    		
    		for (GroupTotal gt : gtList) {
    			if (types.contains(gt.getName())) {
    				subcolumnValues.add(new SubcolumnValue(gt.getValue(), _ColorMap.get(gt.getName())));
    			}
    		}
    		
    		Column column = new Column(subcolumnValues);
    		columns.add(column);
    		
    		// Each label's value i is its column's position 0, 1, 2 and so on. Inserting at the
    		// front only reverses the list order; it does not change those positions.
    		axisValues.add(0, new AxisValue(i++, p.getName().toCharArray()));
    	}
    	
    	ColumnChartData data = new ColumnChartData(columns);
        
        data.setAxisXBottom(new Axis(axisValues));
        columnChart.setColumnChartData(data);
        // Taps on the column chart do nothing; filtering is driven only from the pie.
        columnChart.setInteractive(false);
        
    }
    
    private List<Period> ComputeColumnPeriods(Period selectedPeriod) {
    	List<Period> periods = new ArrayList<Period>();
		Calendar c = Calendar.getInstance();

    	c.setTime(selectedPeriod.getDateTo());
    	// Day-of-year difference: 20 Dec (354) to 10 Jan (10) gives -344, which becomes 21. A span
    	// of a whole year gives 0, which becomes 365.
    	int days = c.get(Calendar.DAY_OF_YEAR);
    	c.setTime(selectedPeriod.getDateFrom());
    	// Example: a monthly range from 1 February (day 32) to 1 March (day 60) gives 28, which
    	// falls in the weekly branch.
    	days -= c.get(Calendar.DAY_OF_YEAR);
    	
    	// Compensate for a change of year between both dates
    	days = (days + 364) % 365 + 1;
    	
		// c now holds dateFrom; dropping the time makes every bucket start at midnight.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
    	
    	if (days < 14) {
    		// Less than 2 weeks: day by day
    		for (int i = 0; i < days; i++) {
    			Date from = c.getTime();
    			c.add(Calendar.DAY_OF_MONTH, 1);
    			Date to = c.getTime();
    			
    			periods.add(new Period(from, to));
    		}
    	} else {
        	if (days < 100) {
        		// From 2 weeks to 3 months, week by week
        		
        		// Go back to the monday of the week
        		// Monday is weekday 2, so go back (weekday + 5) % 7 days
        		
        		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        		
        		// If that monday is before the begin of the period, go to the next one
        		if (c.getTime().before(selectedPeriod.getDateFrom())) {
        			c.add(Calendar.DAY_OF_MONTH, 7);
        		}

        		// firstMonday is the first Monday on or after dateFrom. Example: for a Wednesday,
        		// (4 + 5) % 7 = 2 moves back two days to Monday, which lies before dateFrom, so it
        		// moves forward to the next Monday.
        		Date firstMonday = c.getTime();
        		
        		c.setTime(selectedPeriod.getDateTo());
        		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        		// lastMonday is the Monday on or before dateTo, found with the same weekday
        		// formula.
        		Date lastMonday = c.getTime();
        		        		
        		// First incomplete period up to firstMonday
        		periods.add(new Period(selectedPeriod.getDateFrom(), firstMonday));

        		// Set date on first monday
        		c.setTime(firstMonday);
        		// Adds whole Monday-to-Monday weeks; the partial weeks at each end are the
        		// separate buckets around this loop.
        		while (c.getTime().before(lastMonday))
        		{
        			// Build period and add week
        			Date from = c.getTime();
        			c.add(Calendar.DAY_OF_MONTH, 7);
        			Date to = c.getTime();
        			
        			periods.add(new Period(from, to));
        		}
        		
        		// Last incomplete period starting at lastMonday
        		periods.add(new Period(lastMonday, selectedPeriod.getDateTo()));
        	} else {
        		// More than 3 months, month by month
        		
        		if (c.get(Calendar.DAY_OF_MONTH) != 1)
        		{
        			// Go to the first of the month         			
        			c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_MONTH));
        			// Add one month to get first cycling complete month
        			c.add(Calendar.MONTH, 1);
        		}
        		
        		// firstOfMonth is dateFrom when that is already the 1st, otherwise the 1st of the
        		// next month. Example: 15 March gives 1 April.
        		Date firstOfMonth = c.getTime();
        		
        		c.setTime(selectedPeriod.getDateTo());
        		
        		// The end date is exclusive: go back to the first of its month
        		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_MONTH));
        		
        		// Example: dateTo 1 Dec and dateTo 31 Dec both become 1 Dec.
        		Date lastOfMonth = c.getTime();
        		
        		// First incomplete period up to firstOfMonth
        		periods.add(new Period(selectedPeriod.getDateFrom(), firstOfMonth));
        		 
        		// Set date on first of month
        		c.setTime(firstOfMonth);
        		// Adds whole calendar months between the two boundaries. Example: the year type
        		// runs from 1 January to the next 1 January, which gives twelve month columns
        		// here.
        		while (c.getTime().before(lastOfMonth))
        		{
        			// Build period and add month
        			Date from = c.getTime();
        			c.add(Calendar.MONTH, 1);
        			Date to = c.getTime();
        			
        			periods.add(new Period(from, to));
        		}
        		
        		// Last incomplete period starting at lastOfMonth
        		periods.add(new Period(lastOfMonth, selectedPeriod.getDateTo()));
        	}
    	}
    	
		return periods;
    }
    
	/**
	 * Turns the stored type into a range at midnight that ends at the start of the current unit.
	 * Example for the week type on a Wednesday: (4 + 5) % 7 + 7 = 9 days back gives last week's
	 * Monday, and 7 days on gives this week's Monday.
	 */
	private Period ComputePeriod() {
    	Date dateFrom;
    	Date dateTo;
    	
    	Calendar c = Calendar.getInstance();
    	c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
    
    	int type = _BusinessAdapter.getPreferenceInt(Preferences.PREFS_STATS_TYPE);
        switch (type) {
        	case 0: //week
        		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
        		dateFrom  = c.getTime();
        		
        		c.add(Calendar.DAY_OF_MONTH, 7);
        		dateTo  = c.getTime();
        		break;
        		
        	case 2: //3months
        		// The 3-month and 6-month cases end on the 1st of this month and start that many
        		// months earlier.
        		c.set(Calendar.DAY_OF_MONTH, 1);
        		dateTo  = c.getTime();

        		c.add(Calendar.MONTH, -3);
        		dateFrom  = c.getTime();
        		break;
        		
        	case 3: //6months
        		c.set(Calendar.DAY_OF_MONTH, 1);
        		dateTo  = c.getTime();

        		c.add(Calendar.MONTH, -6);
        		dateFrom  = c.getTime();
        		break;
        		
        	case 4: //year
        		// The year case covers the whole previous calendar year, from 1 January to 1
        		// January.
        		c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1);
        		dateTo  = c.getTime();

        		c.add(Calendar.YEAR, -1);
        		dateFrom  = c.getTime();
        		break;
        		
        	case 5: //custom
        		Date prefToDate;
				try {
					prefToDate = Preferences.PreferenceDateFormat.parse(_BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_TO));
					Calendar toCalendar = Calendar.getInstance();
					toCalendar.setTime(prefToDate);
					// Adds one day so the inclusive picked date becomes an exclusive end, e.g. a
					// picked 10 January gives 11 January.
					toCalendar.add(Calendar.DAY_OF_MONTH, 1);
					dateTo = toCalendar.getTime();
				} catch (ParseException e) {
					// If the stored date cannot be parsed, today at midnight is used.
					dateTo = c.getTime();
				}
				try {
					dateFrom = Preferences.PreferenceDateFormat.parse(_BusinessAdapter.getPreferenceString(Preferences.PREFS_STATS_FROM));
				} catch (ParseException e) {
					dateFrom = c.getTime();
				}
        		break;
        		
        	// Covers type 1 and any other index not listed above: the previous calendar month.
        	default: //month
        		c.set(Calendar.DAY_OF_MONTH, 1);
        		dateTo  = c.getTime();

        		c.add(Calendar.MONTH, -1);
        		dateFrom  = c.getTime();
        		break;
        }
        
        return new Period(dateFrom, dateTo);
	}

	
	/**
	 * A date range whose end is exclusive as callers build it; getName turns it into a column
	 * label.
	 */
	private class Period {
		private Date _DateFrom;
    	private Date _DateTo;
    	
    	public Period(Date from, Date to) {
    		_DateFrom = from;
    		_DateTo = to;
    	}
    	
    	public Date getDateTo() {
    		return _DateTo;
    	}
    	
    	public Date getDateFrom() {
    		return _DateFrom;
    	}
    	
    	
		/**
		 * Column label: the short month name when the period starts on the 1st and "to" is the
		 * 1st of the next month, otherwise the locale's short date with the year removed.
		 */
		public String getName() {
			Calendar c = Calendar.getInstance();
			c.setTime(_DateFrom);
			int firstDay = c.get(Calendar.DAY_OF_MONTH);
			int fromMonth = c.get(Calendar.MONTH);
			
			c.setTime(_DateTo);
			// "to" is exclusive: the month of its day before
			c.add(Calendar.DAY_OF_MONTH, -1);
			int toMonth = c.get(Calendar.MONTH);
			
			
			SimpleDateFormat sdf = null;
			if (firstDay == 1 && toMonth == fromMonth) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				// Example: 1 March to 1 April gives 31 March as the last day, the same month, and
				// the next day is in April, so "MMM". For 1 March to 15 March the next day is
				// still March, so the short date is used.
				if (c.get(Calendar.MONTH) != toMonth) {
					sdf = new SimpleDateFormat("MMM");
				}
			}
			
			if (sdf == null) {
				sdf = (SimpleDateFormat) DateFormat.getDateFormat(StatisticsFragment.this.getActivity());
				
				// Removes every y and then one leading or trailing / or -. Example: M/d/yyyy
				// becomes M/d/ and then M/d. Other separators are left in place.
				String pattern = sdf.toPattern();
				pattern = pattern.replace("y", "");
				if (pattern.startsWith("/") || pattern.startsWith("-")) {
					pattern = pattern.substring(1);
				}
				if (pattern.endsWith("/") || pattern.endsWith("-")) {
					pattern = pattern.substring(0, pattern.length() - 1);
				}
				sdf = new SimpleDateFormat(pattern);
			}
			
			return sdf.format(_DateFrom);
		}
	}
	
	/**
	 * Holds one legend row inflated from legend_item: its colour swatch, type name and value with
	 * currency.
	 */
	public class GroupTotalViewHolder
    {
		@InjectView(R.id.image_type) View imageType;
		@InjectView(R.id.name) TextView name;
		@InjectView(R.id.value) TextView value;
		
		public GroupTotalViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
    }
	
	/**
	 * Holds the grand-total row inflated from total_item, which only shows the summed value.
	 */
	public class TotalViewHolder
    {
		@InjectView(R.id.value) TextView value;
		
		public TotalViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
    }
}
