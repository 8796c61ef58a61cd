/*
 * Handles clicks for the cloud restore screen and four settings screens, casting both stored
 * activities to the class that the variant names. Variant 0 restores settings and then logs from
 * the cloud on a background thread, and afterwards restarts from the splash screen. Variants 1 to
 * 3 and the default pass the fuel, generic car, MPS car or seasons settings screen to
 * AppUtils.finishToCalculator. Each call includes that screen's firstLaunch flag and its own code:
 * 103, 106, 102 or 104.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.CloudRestoreActivity;
import com.selravik.mpsfuel.FuelSettingsActivity;
import com.selravik.mpsfuel.GenericCarSettingsActivity;
import com.selravik.mpsfuel.MPSCarSettingsActivity;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.SeasonsSettingsActivity;
import com.selravik.mpsfuel.SplashScreenActivity;

import java.net.URL;

public final class RestoreOrSettingsClickListener implements View.OnClickListener {
   public final int variant;
   public final AppCompatActivity firstActivity;
   public final AppCompatActivity secondActivity;
   /**
    * Both activities are kept as given, and the class each must be depends on the variant.
    */
   public RestoreOrSettingsClickListener(AppCompatActivity activity, AppCompatActivity screen, int variant) {
      this.variant = variant;
      this.firstActivity = activity;
      this.secondActivity = screen;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0:
            CloudRestoreActivity activity = (CloudRestoreActivity)firstActivity;
            CloudRestoreActivity screen = (CloudRestoreActivity)secondActivity;
            int restoreState = CloudRestoreActivity.stateCode;
            // Without a network the click does nothing at all, not even a message.
            if (AppUtils.isNetworkAvailable(activity)) {
               Log.d("com.selravik.mpsfuel -> CloudRestoreActivity", "Network available, ,restoring data from cloud...");
               new Thread(() -> {
               try {
                  AppUtils.showCustomToast(activity, activity, activity.getString(R.string.restoring_settings_msg));
                  // get() waits for each download, so the csv logs start only after the xml
                  // settings return. The restart happens only after both, and the waiting runs on
                  // a thread of its own, so that the click returns at once.
                  new CloudSyncTask(screen, "xml").execute(new URL[0]).get();
                  AppUtils.showCustomToast(activity, activity, activity.getString(R.string.restoring_logs_msg));
                  new CloudSyncTask(screen, "csv").execute(new URL[0]).get();
                  AppUtils.showCustomToast(activity, activity, activity.getString(R.string.data_from_cloud_restored_successfully_msg));
                  // Starting an activity and finishing the task go through runOnUiThread because
                  // this code runs on the worker thread. The splash screen is started before
                  // finishAffinity closes the current activities.
                  activity.runOnUiThread(() -> {
                  activity.startActivity(new Intent(activity, SplashScreenActivity.class));
                  activity.self.finishAffinity();
                  });
               } catch (Exception e) {
                  e.printStackTrace();
                  Log.e("com.selravik.mpsfuel -> CloudRestoreActivity", e.getMessage());
               }
               }).start();
            }
            break;
         case 1:
            FuelSettingsActivity firstScreen = (FuelSettingsActivity)firstActivity;
            FuelSettingsActivity secondScreen = (FuelSettingsActivity)secondActivity;
            try {
               // The static instance field of the screen class is passed, along with the stored
               // second activity and the first activity's firstLaunch flag. Any exception is only
               // printed.
               AppUtils.finishToCalculator(FuelSettingsActivity.instance, secondScreen, firstScreen.firstLaunch, 103);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 2:
            GenericCarSettingsActivity fCarScreen = (GenericCarSettingsActivity)firstActivity;
            GenericCarSettingsActivity sCarScreen = (GenericCarSettingsActivity)secondActivity;
            try {
               AppUtils.finishToCalculator(GenericCarSettingsActivity.instance, sCarScreen, fCarScreen.firstLaunch, 106);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 3:
            MPSCarSettingsActivity firstCarScreen = (MPSCarSettingsActivity)firstActivity;
            MPSCarSettingsActivity secondCarScreen = (MPSCarSettingsActivity)secondActivity;
            try {
               AppUtils.finishToCalculator(MPSCarSettingsActivity.instance, secondCarScreen, firstCarScreen.firstLaunch, 102);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         default:
            SeasonsSettingsActivity firstSeasonScreen = (SeasonsSettingsActivity)firstActivity;
            SeasonsSettingsActivity secondSeasonScreen = (SeasonsSettingsActivity)secondActivity;
            try {
               AppUtils.finishToCalculator(SeasonsSettingsActivity.instance, secondSeasonScreen, firstSeasonScreen.firstLaunch, 104);
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

   }
}
