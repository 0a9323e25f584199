package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ixtenix.expensemanager2.R;

public class AssetHelper {
    public final String DATA_PATH;
	private final Context _Context;
	
	public AssetHelper(Context context) {
		_Context = context;
        // Every path below hangs off this app-specific external directory.
        DATA_PATH = _Context.getExternalFilesDir("mounted").getPath();
	}
	
	/**
	 * Ensure the language data files are present
	 * @param language
	 */
	public void EnsureTessData(String language) {
        // The asset is copied only when the target file is absent; an existing file is never
        // replaced.
        String tessdataDir = DATA_PATH + "/tessdata/";
        File dir = new File(tessdataDir);
        // If the directory cannot be made, the user sees a toast and nothing is copied.
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(_Context, _Context.getResources().getText(R.string.error_create_directory), Toast.LENGTH_LONG).show();
            return;
        }

		File file = new File(tessdataDir + language + ".traineddata");
		if (!file.exists()) {
			// Copy over the file
			try {
				InputStream in = _Context.getResources().getAssets().open(language + ".traineddata");
				try {
					OutputStream out = new FileOutputStream(tessdataDir + language + ".traineddata");
					try {
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						// read returns -1 at end of stream, which ends the loop.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A partial copy is removed, so the next call copies again. Copy failures are
				// only logged; the caller gets no signal.
				file.delete();
				Log.e("AssetHelper", "Was unable to copy " + language + " traineddata " + e.toString());
			}
		}		
	}
}
