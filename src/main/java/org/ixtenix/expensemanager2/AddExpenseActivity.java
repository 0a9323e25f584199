/*
 * A screen for entering a new expense or income entry, or editing a stored one. onCreate reads the
 * launching extras, binds the views and calls BindData. BindData fills the type suggestions and
 * currency and, when an id was passed, copies the stored entry into the fields. The entry's date
 * lives in _calendar and changes through the date dialog. Save checks quantity and type, then
 * updates the stored entry in edit mode, or otherwise creates a new one. It then requests a backup
 * and closes the screen.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;
import org.ixtenix.expensemanager2.helpers.BindableDatePicker;
import org.ixtenix.expensemanager2.helpers.Preferences;
import org.ixtenix.expensemanager2.helpers.TypeArrayAdapter;

public class AddExpenseActivity extends AppCompatActivity {

  @InjectView(R.id.addexpense_date) TextView date;
  @InjectView(R.id.toolbar) Toolbar toolbar;
  @InjectView(R.id.addexpense_template) CheckBox isTemplateCB;
  /**
   * Holds the date Save stores; it starts at the current moment and drives the date label.
   */
  private Calendar _calendar;
  /**
   * Set only by the date dialog's listener.
   */
  private boolean _dateChanged;
  /**
   * Income entries get a fixed type label, and the type chooser does nothing for them.
   */
  private boolean _IsIncome = false;
  /**
   * -1 means there is no stored entry to load.
   */
  private long _ExpenseId;
  /**
   * True only when the extras carry IsTemplate=false; only then does Save update in place and
   * BindData load the date, notes and template fields.
   */
  private boolean _IsEdit;
  private ArrayList<String> _Types;
  @InjectView(R.id.addexpense_templatename) EditText templateName;
  @InjectView(R.id.addexpense_type) AutoCompleteTextView textType;
  @InjectView(R.id.addexpense_timestamp) DatePicker picker;
  @InjectView(R.id.addexpense_currency) TextView textCurrency;
  @InjectView(R.id.addexpense_quantity) EditText ctrlQuantity;
  @InjectView(R.id.addexpense_details) EditText details;
  @InjectView(R.id.addexpense_notes) EditText notes;
  @InjectView(R.id.addexpense_quantity_layout) TextInputLayout ctrlQuantityLayout;
  @InjectView(R.id.addexpense_type_layout) TextInputLayout textTypeLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_expense);

    _dateChanged = false;
    _calendar = Calendar.getInstance();

    ButterKnife.inject(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Defaults describe a new entry. An _id without IsTemplate=false only prefills type, quantity
    // and details, and Save then creates a new entry.
    _ExpenseId = -1;
    _IsEdit = false;
    Bundle params = getIntent().getExtras();
    if (params != null) {
      if (params.containsKey("_id")) {
        _ExpenseId = params.getLong("_id");
      }

      if(params.containsKey("IsTemplate"))
      {
        // IsTemplate=true marks the id as a template to copy from, so Save creates a new entry;
        // false means edit that entry in place.
        _IsEdit = !params.getBoolean("IsTemplate");
      }
      if(params.containsKey("IsIncome"))
      {
        _IsIncome = params.getBoolean("IsIncome");
      }
    }

    // The name can be typed only while the template box is checked; the listener below keeps the
    // two in step.
    templateName.setEnabled(false);
    isTemplateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          templateName.setEnabled(true);
          templateName.setFocusable(true);
        }
        else
        {
          templateName.setEnabled(false);
        }
      }
    });

    // Runs after injection because it writes into the bound views.
    BindData();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.addedit, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId())
    {
      case android.R.id.home:
        finish();
        // Breaks instead of returning, so the home press also reaches the base handler after
        // finish.
        break;
      case R.id.action_save:
        Save();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * _dateChanged keeps a picked date from being replaced by the stored one.
   */
  private void BindData() {
    // Opened here and closed at the end of BindData; every read in between goes through it.
    BusinessAdapter adapter = new BusinessAdapter(this);
    adapter.open();

    // Init the autocomplete text box
    ArrayAdapter<String> itemsAdapter =
            new ArrayAdapter<>(
                    this,
                    android.R.layout.simple_dropdown_item_1line, adapter.getAllTypes());
    textType.setAdapter(itemsAdapter);

    // Default currency from preferences; a stored entry replaces it below.
    textCurrency.setText(adapter.getPreferenceString(Preferences.PREFS_CURRENCY));
    if (_ExpenseId != -1) {
      Expense item = adapter.getExpense(_ExpenseId);
      // An id with no stored entry leaves the fields at their defaults.
      if (item != null) {
        textCurrency.setText(item.getCurrency());
        textType.setText(item.getType());
        // Two decimals, with a comma turned into a dot so Save can parse the text with
        // Float.parseFloat in locales that use a decimal comma. For example, 3.5 formats as "3,50"
        // there and becomes "3.50".
        ctrlQuantity.setText(String.format("%.2f", item.getQuantity()).replace(',', '.'));
        details.setText(item.getDetails());
        // Edit mode also loads the stored date, notes and template state. The picker is cast to
        // BindableDatePicker, so the layout must supply that class. Outside edit mode a template
        // only prefills a new entry.
        if (_IsEdit) {
          if (!_dateChanged) {
            _calendar.setTime(item.getTimestamp());
          }
          ((BindableDatePicker) picker).setDate(item.getTimestamp());
          notes.setText(item.getNotes());
          isTemplateCB.setChecked(item.isTemplate());
          if(item.isTemplate())
          {
            templateName.setText(item.getTemplateName());
          }
        }
      }
    }
    // Shows the calendar's date: today for a new entry, the stored date in edit mode, or a picked
    // date.
    date.setText(DateFormat.getDateFormat(this).format(_calendar.getTime()));

    // Comes after the loading above, so an income entry always shows the fixed income label in a
    // locked field, whatever type was stored.
    if(_IsIncome)
    {
      textType.setText(getResources().getString(R.string.type_income));
      textType.setEnabled(false);
    }

    // Kept for ChooseType, which runs after the adapter has been closed.
    _Types = adapter.getAllTypes();

    adapter.close();
  }

  @OnClick(R.id.addexpense_choosetype) public void ChooseType() {
    // The type is fixed for income, so no dialog opens.
    if (!_IsIncome) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      TypeArrayAdapter arrayAdapter =
              new TypeArrayAdapter(this, _Types);

      builder.setTitle(getResources().getString(R.string.addexpense_choosetype));
      builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int position) {
          // position indexes _Types, the same list given to TypeArrayAdapter, so the tapped row
          // and the chosen text match.
          textType.setText(_Types.get(position));
        }
      });
      builder.create().show();
    }
  }

  @OnClick(R.id.addexpense_date) public void ChooseDate() {
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The dialog's month is zero-based like Calendar.MONTH, so it is set directly. The
        // calendar's time of day stays as it was.
        _calendar.set(year, monthOfYear, dayOfMonth);
        _dateChanged = true;
        date.setText(DateFormat.getDateFormat(AddExpenseActivity.this).format(_calendar.getTime()));
      }
    };

    // Opens at the calendar's current date, so it shows a stored or already picked date.
    DatePickerDialog dpd = new DatePickerDialog(AddExpenseActivity.this, listener,
            _calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH),
            _calendar.get(Calendar.DAY_OF_MONTH));
    dpd.show();
  }

  private void Save() {
    BusinessAdapter adapter = new BusinessAdapter(this);
    boolean bRes = false;
    boolean isValid = true;
    adapter.open();

    // Get quantity
    float quantity = 0;
    // Empty or non-numeric text leaves quantity at 0, which the check below rejects the same way
    // as a typed 0.
    try {
      quantity = Float.parseFloat(ctrlQuantity.getText().toString());
    } catch (NumberFormatException e) {
    }

    // Check values, a quantity and a type need to be supplied
    if (quantity == 0) {
      ctrlQuantityLayout.setError(getString(R.string.validation_quantity_required));
      requestFocus(ctrlQuantity);

      isValid = false;
    }
    String currency = textCurrency.getText().toString();
    String type = textType.getText().toString();
    if (type.equals("")) {
      textTypeLayout.setError(getString(R.string.validation_type_required));
      // When both checks fail, this later call moves focus to the type field.
      requestFocus(textType);

      isValid = false;
    }
    if (isValid) {
      // Stores the calendar's full time, so a new entry keeps the time of day from when the screen
      // opened.
      Date timestamp = _calendar.getTime();
      String expDetails = details.getText().toString();
      String expNotes = notes.getText().toString();
      boolean isTemplate = isTemplateCB.isChecked();
      // Non-template entries store an empty name even if text was typed earlier.
      String strTemplateName = "";
      if(isTemplate)
      {
        strTemplateName = templateName.getText().toString();
      }
      // When not editing, bRes stays false, so the next check creates a new entry. An update that
      // returns false also falls back to creating one.
      if (_IsEdit) {
        bRes = adapter.updateExpense(_ExpenseId, timestamp, quantity, currency, type,
                expDetails, expNotes, isTemplate, strTemplateName, _IsIncome);
      }
      if (!bRes) {
        adapter.createExpense(timestamp, quantity, currency, type,
                expDetails, expNotes, isTemplate, strTemplateName, _IsIncome);
      }

      // Closed before the backup request and finish; the invalid branch closes it too, so each
      // path closes it once.
      adapter.close();

      ExpenseManagerBackupAgent.requestBackup(this);

      // Closes only after a valid save; an invalid form stays open with its errors shown.
      finish();
    }
    else
    {
      adapter.close();
    }
  }

  private void requestFocus(View view) {
    if (view.requestFocus()) {
      // Shows the keyboard only when the view actually took focus.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }
}
