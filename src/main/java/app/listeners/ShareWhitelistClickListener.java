/*
 * Handles the dialog buttons of a settings fragment, chosen by variant, with no check of which
 * button was pressed. Variant 0 shares a whitelister zip from the app's data directory through a
 * FileProvider URI and a send chooser. Variant 1 asks for coarse and fine location, and any other
 * variant asks for background location.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selravik.mpsfuel.AppSettingsActivity;
import com.selravik.mpsfuel.R;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

public final class ShareWhitelistClickListener implements DialogInterface.OnClickListener {
    public final AppSettingsActivity.SettingsFragment host;
    public final int variant;
    public ShareWhitelistClickListener(AppSettingsActivity.SettingsFragment host, int variant) {
        this.variant = variant;
        this.host = host;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (variant) {
          case 0:
              AppSettingsActivity settingsRef = AppSettingsActivity.instance;
              Context context = host.requireContext();
              // The zip path is the parent of the files directory plus a whitelist folder and the
              // app name with spaces turned into underscores. For example, an app named "My App"
              // gives My_App_Whitelister.zip.
              File location = new File(context.getFilesDir().getParent()
                      + "/whitelist/" + context.getString(R.string.app_name).replace(" ", "_") + "_Whitelister.zip");
              if (location.exists()) {
                  try (Stream<String> stream
                               = Files.lines(Paths.get(context.getFilesDir().getParent()
                               + "/whitelist/" + context.getString(R.string.app_name).replace(" ", "_") + "_Whitelister.zip"))) {
                      // The authority is the package name plus .fileprovider and must match a
                      // provider declared by the app. The read grant flag lets the receiving app
                      // open the URI.
                      Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", location); // get zip uri
                      Intent intent_upload = new Intent();
                      intent_upload.setAction(Intent.ACTION_SEND);
                      intent_upload.setDataAndType(contentUri, "application/x-zip");
                      intent_upload.putExtra(Intent.EXTRA_STREAM, contentUri);
                      intent_upload.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      context.startActivity(Intent.createChooser(intent_upload, context.getString(R.string.download_zip_file)));
                  } catch (IOException e) {
                      // An IOException from opening the file is logged, and no chooser is shown.
                      e.printStackTrace();
                      Log.e("com.selravik.mpsfuel -> AppSettingsActivity", "Unable to share ZIP file " + e.getMessage());
                  }

              } else {
                  Log.e("com.selravik.mpsfuel -> AppSettingsActivity", "ZIP file does not exist ! ");
              }
              break;
          case 1:
           // Handle ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION permissions.
              ActivityCompat.requestPermissions(host.requireActivity(),
                      new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                      0
                      );
            break;
          default:
              // Background location is requested on its own, and the result for each request goes
              // to the activity with request code 0.
              ActivityCompat.requestPermissions(host.requireActivity(), new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 0
              );
       }
    }
}
