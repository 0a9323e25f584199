/*
 * Diagnostic list screen with one setting row for checking billing state. BindData runs on each
 * onStart and rebuilds the items list and its adapter. A row click calls that setting's Save. The
 * row's callback lists owned products from BillingHandler's processor, appends whether PRO is
 * enabled, and shows the text in an alert. If anything throws, the exception text is shown
 * instead.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.ixtenix.common.settings.GenericSetting;
import org.ixtenix.common.settings.ICaller;
import org.ixtenix.common.settings.Setting;
import org.ixtenix.common.settings.SettingsArrayAdapter;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

public class TestActivity extends ListActivity {

	private ArrayList<Setting> items = new ArrayList<Setting>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		BindData();
	}
	
	private void BindData() {
		// Cleared first because onStart can run many times, and each run would otherwise add
		// another copy of the row.
		items.clear();
		items.add(new GenericSetting(R.string.test_pro, "", new ICaller<String>() {

			@Override
			public void CallBack(String... args) {
				
				String message;
				
				try {
					
					String str = "";
					
					List<String> purchases = BillingHandler.getProcessor(TestActivity.this).listOwnedProducts();
					
					for (String p : purchases) {
						// Each product id gets a trailing ", ", so the PRO verdict follows
						// straight after the last one.
						str = str.concat(p + ", ");
					}
					
					if (BillingHandler.IsProEnabled(TestActivity.this))
						str = str.concat("Google says you own PRO version" );
					else
						str = str.concat("Google says you DO NOT own PRO version" );
					
					message = str;
				} catch (Exception e) {
					
					// Some exceptions carry no message, so toString, which includes the class
					// name, is used instead.
					message = e.getMessage();
					
					if (message == null || message.isEmpty() )
						message = e.toString();
				}
				
				if (message == null || message.isEmpty() )
					message = "This shouldn't have happened...";
				
				showDialog(message);
			}
			
		}));
		
		SettingsArrayAdapter adapter = new SettingsArrayAdapter(this, items );
		
		getListView().setAdapter(adapter);
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				items.get(position).Save();
			}
			
		});
	}
	
	private void showDialog(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		// The listener does nothing; the dialog closes itself when OK is pressed.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
