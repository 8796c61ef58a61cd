/*
 * Sends both backup files to the app's server from a background thread. doInBackground builds the
 * path of the shared-preferences XML and of the fuel log and passes each to upload. upload reads
 * the whole file into a "content" parameter beside the action and a file name derived from the
 * device id, then calls post. post is static and is shared with CloudStatusTask, which uses it for
 * its status query. The task counts as successful only when both uploads got "OK", and
 * onPostExecute merely logs a failure.
 */
package app.listeners;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import preference.PreferenceHelper;

/**
 * Uploads the settings file and the fuel log (FuelHistory.csv) to the server as <device id>_backup.xml
 * and <device id>_backup.csv, the files CloudSyncTask restores. A missing log is sent empty.
 */
public final class CloudBackupTask extends AsyncTask<String, Void, Boolean> {
    public final Context context;

    public CloudBackupTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(String... params) {
        // This is where Android keeps a SharedPreferences file: <data
        // dir>/shared_prefs/<name>.xml.
        String settings = context.getFilesDir().getParent() + "/shared_prefs/" + PreferenceHelper.getPreferencesName(context) + ".xml";
        // The non-short-circuit & makes the csv upload run even when the xml upload fails; the
        // result is true only if both succeed.
        return upload("xml", new File(settings)) & upload("csv", new File(AppUtils.getCsvFilePath(context)));
    }

    @Override
    public void onPostExecute(Boolean done) {
        // A failure is only logged; no retry is scheduled.
        if (!done) {
            Log.e("com.selravik.mpsfuel -> CloudBackupTask", "Backup to the cloud failed !");
        }
    }

    private boolean upload(String type, File file) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "backup");
        // For example, device id "abc" and type "csv" give "abc_backup.csv".
        params.put("filename", AppUtils.getDeviceId(context) + "_backup." + type);
        try {
            // The file is decoded as UTF-8, and a missing file is sent as an empty string rather
            // than skipping the upload.
            params.put("content", file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "");
        } catch (IOException e) {
            Log.e("com.selravik.mpsfuel -> CloudBackupTask", "" + e.getMessage());
            // When the file cannot be read, this returns false without contacting the server.
            return false;
        }
        // Only the exact answer "OK" counts as success; the "" that post returns on failure, or
        // any other text, counts as a failure.
        return "OK".equals(post(context, params));
    }

    /**
     * Posts params, form-encoded as CloudSyncTask.restoreFromServer does, to the server and returns the
     * first line of its answer, or "" when the request fails.
     */
    public static String post(Context context, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // The server script's name is the app's package name with ".php", appended to
            // CloudSyncTask's server address.
            URL url = new URL(CloudSyncTask.serverUrl(context) + context.getPackageName() + ".php");
            // The connection is wrapped so that Firebase Performance Monitoring records the
            // request.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod("POST");
            // setDoOutput(true) allows the form body to be written below.
            connection.setDoOutput(true);
            // Only the connect phase is limited, to 5 seconds; no read timeout is set here.
            connection.setConnectTimeout(5000);
            // The writer is closed before the response code is read, so the whole body is flushed
            // before the server answers.
            try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                writer.write(CloudSyncTask.encodeParams(params));
            }
            // Any status other than 200 is treated like a failed request and gives "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Only the first line is returned and the rest is ignored; an empty body gives
                // null, which becomes "".
                String line = reader.readLine();
                return line == null ? "" : line;
            }
        } catch (IOException e) {
            Log.e("com.selravik.mpsfuel -> CloudBackupTask", "" + e.getMessage());
            return "";
        } finally {
            if (connection != null) {
                // The connection is released on every path, including early returns and
                // exceptions.
                connection.disconnect();
            }
        }
    }
}
