/*
 * Chooses the first screen after a launch that has no settings by asking the server whether a
 * backup exists. doInBackground posts a "status" action for the device's settings backup name
 * through CloudBackupTask.post, and keeps the answer in status as well as returning it.
 * onPostExecute then opens the restore screen or the splash screen. The launcher field must be set
 * before execute is called, because both steps use it as their context.
 */
package app.listeners;

import android.content.Intent;
import android.os.AsyncTask;

import com.selravik.mpsfuel.CloudRestoreActivity;
import com.selravik.mpsfuel.Launcher;
import com.selravik.mpsfuel.SplashScreenActivity;

import java.net.URL;
import java.util.HashMap;

/**
 * The launcher's first start without settings: asks the server whether it keeps a backup for this
 * device (status gets its answer), then offers the restore (CloudRestoreActivity) or goes on to the
 * splash screen.
 */
public final class CloudStatusTask extends AsyncTask<URL, Void, String> {
    public String status;
    public Launcher launcher;

    @Override
    public String doInBackground(URL... urls) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "status");
        params.put("filename", AppUtils.getDeviceId(launcher) + "_backup.xml");
        status = CloudBackupTask.post(launcher, params);
        return status;
    }

    @Override
    public void onPostExecute(String answer) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "false", "1" or the
        // "" of a failed request all lead to the splash screen.
        launcher.startActivity(new Intent(launcher, Boolean.parseBoolean(answer) ? CloudRestoreActivity.class : SplashScreenActivity.class));
    }
}
