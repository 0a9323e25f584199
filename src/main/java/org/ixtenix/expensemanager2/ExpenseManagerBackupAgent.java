/*
 * Backs up the app's SQLite database file through Android's backup service. onCreate registers a
 * file helper for that database under the "db" key, and requestBackup tells the BackupManager the
 * data has changed so the system schedules a backup.
 */
package org.ixtenix.expensemanager2;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.content.Context;

import org.ixtenix.expensemanager2.business.DatabaseHelper;

public class ExpenseManagerBackupAgent extends BackupAgentHelper {

	// key of the helper that backs up the database file
	static final String FILES_BACKUP_KEY = "db";

	public static void requestBackup(Context cont) {
		new BackupManager(cont).dataChanged();
	}

	@Override
	public void onCreate() {
		// The helper is given the database name only, so it copies that file from the app's files
		// directory when a backup runs.
		FileBackupHelper dbs = new FileBackupHelper(this, DatabaseHelper.DATABASE_NAME);
		addHelper(FILES_BACKUP_KEY, dbs);
	}

}
