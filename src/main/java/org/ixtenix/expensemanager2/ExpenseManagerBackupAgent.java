package org.ixtenix.expensemanager2;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.content.Context;

public class ExpenseManagerBackupAgent extends BackupAgentHelper {

	// key of the helper that backs up the database file
	static final String FILES_BACKUP_KEY = "db";

	public static void requestBackup(Context cont) {
		new BackupManager(cont).dataChanged();
	}

	@Override
	public void onCreate() {
		// Must match the database file name, or the backup holds nothing.
		FileBackupHelper dbs = new FileBackupHelper(this, "emDB.db" );
		addHelper(FILES_BACKUP_KEY, dbs);
	}

}
