/*
 * Robolectric tests for shared helpers: the order in which accounts are picked, MD5 digests, file
 * copying and storage state, progress reporting by the background task base class, and the
 * one-time copy of tessdata language files from the assets.
 */
package org.ixtenix.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Environment;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.ixtenix.common.helpers.AccountProvider;
import org.ixtenix.common.helpers.FileHelper;
import org.ixtenix.common.helpers.MD5;
import org.ixtenix.common.helpers.tasks.IProgressAsyncTaskable;
import org.ixtenix.common.helpers.tasks.ProgressAsyncTask;
import org.ixtenix.expensemanager2.helpers.AssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void accountsPreferGoogleThenAnEmailThenAnyNameThenNone() {
        AccountProvider accounts = new AccountProvider(app);
        // With no accounts, the account id is null.
        assertNull(accounts.getFirstAccountId());

        shadowOf(AccountManager.get(app)).addAccount(new Account("bob", "com.example"));
        // An account whose name has no @ and whose type is not com.google gives no email, yet its
        // name still serves as the id.
        assertNull(accounts.getFirstEmail());
        assertEquals("bob", accounts.getFirstAccountId());

        shadowOf(AccountManager.get(app)).addAccount(new Account("alice@example.com", "com.example"));
        // Once an email-like name exists it wins as the id, while the account name stays bob.
        assertEquals("alice@example.com", accounts.getFirstAccountId());
        assertEquals("bob", accounts.getFirstAccountName());

        shadowOf(AccountManager.get(app)).addAccount(new Account("carol", "com.google"));
        // A com.google account is taken as both the email and the name even without an @, but
        // getFirstGoogleEmail still gives null for it.
        assertEquals("carol", accounts.getFirstEmail());
        assertEquals("carol", accounts.getFirstAccountName());
        assertNull(accounts.getFirstGoogleEmail());
    }

    @Test
    public void md5GivesTheHexDigestWithTwoDigitsAByte() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.computeString("abc"));
        // Even the empty input yields a full 16-byte digest.
        assertEquals(16, MD5.compute("").length);
    }

    @Test
    public void filesAreCopiedWholeFromTheirStartAndOverwriteTheTarget() throws Exception {
        File from = new File(app.getCacheDir(), "from");
        File to = new File(app.getCacheDir(), "to");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) text.append("line ").append(i).append('\n');
        Files.write(from.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        FileInputStream in = new FileInputStream(from);
        // Ten bytes are read first, yet the target must hold the whole text, so the stream copy
        // has to start from the file's beginning.
        in.read(new byte[10]);
        FileHelper.copyFile(in, new FileOutputStream(to));
        assertEquals(text.toString(), read(to));

        // The target is made longer first, so the path copy has to truncate it rather than only
        // write over its start.
        Files.write(to.toPath(), (text + "and more").getBytes(StandardCharsets.UTF_8));
        FileHelper.copyFile(from.getPath(), to.getPath());
        assertEquals(text.toString(), read(to));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the mounted state counts as writable; the read-only state does not.
        assertTrue(FileHelper.isSDCardWriteable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(FileHelper.isSDCardWriteable());
    }

    @Test
    public void progressIsReportedAsAShareOfTheTotalThenTheResultIsHandedOn() {
        final ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        final String[] result = new String[1];
        ProgressAsyncTask<Void, String> task = new ProgressAsyncTask<Void, String>(new IProgressAsyncTaskable<String>() {
            @Override public ProgressBar getProgressBar() { return bar; }
            @Override public void PostExecute(String s) { result[0] = s; }
        }) {
            @Override protected String doInBackground(Void... voids) {
                // Three steps out of a total of 12 are a quarter, which shows as 25 on a bar whose
                // maximum becomes 100.
                setTotal(12);
                for (int i = 0; i < 3; i++) progressStep();
                return "done";
            }
        };
        // This executor runs the task on the calling thread; idling the main looper then delivers
        // the progress and the result that were posted there.
        task.executeOnExecutor(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertEquals(100, bar.getMax());
        assertEquals(25, bar.getProgress());
        assertEquals("done", result[0]);
    }

    @Test
    public void tessDataIsCopiedFromTheAssetsOnceAndNeverReplaced() throws Exception {
        AssetHelper assets = new AssetHelper(app);
        File data = new File(assets.DATA_PATH + "/tessdata/eng.traineddata");
        assets.EnsureTessData("eng");
        // The first call copies the asset whose text is checked here.
        assertEquals("language data for the tests\n", read(data));

        Files.write(data.toPath(), "newer".getBytes(StandardCharsets.UTF_8));
        // An existing file is kept as it is, even when its content differs from the asset.
        assets.EnsureTessData("eng");
        assertEquals("newer", read(data));

        // A language with no asset leaves no file behind.
        assets.EnsureTessData("none");
        assertFalse(new File(assets.DATA_PATH + "/tessdata/none.traineddata").exists());
    }
}
