package com.selravik.mpsfuel;

import app.tasks.RunnableTask;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;

import whitelist.WhitelistInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Start-up screen. It checks the demo license, inspects the platform and root state, then hands
 * off to a background loading task.
 */
public class Launcher extends AppCompatActivity {
    
    public TextView messageView;
    
    // Reference to itself
    public final Launcher self = this;
    public final Launcher launcherRef = this;
    
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set layout
		setContentView(R.layout.activity_launcher);
        
        // Check if its demo mode
        if (AppUtils.getBooleanSetting(this, "permanent_license") == false) {
            // Check if there is a license file
            if (AppUtils.hasLicense(launcherRef)) {
                // Check if the license file is still valid (31 days)
                try {
                    // The demo expires 31 days after the file's last-modified time: 31 × 24 × 3600
                    // × 1000 = 2,678,400,000 ms. Only a successful delete shows the end-of-demo
                    // dialog and returns, which leaves the layout without its message and starts
                    // no loading thread. A failed delete falls through to the normal start.
                    File fLicense = new File(AppUtils.getLicenseFilePath(launcherRef));
                    
                    // If 31 days have passed
                    if ((fLicense.lastModified() + 2678400000L) < System.currentTimeMillis()) {
                        // Remove the License file
                        if (fLicense.delete()) {
                            // Show end of demo dialog
                            AppUtils.showDialog(Launcher.this, "W", getString(R.string.demo_mode_text), getString(R.string.end_of_demo_msg), getString(R.string.ok_text), true);
                            
                            // Do not start this activity
                            return;
                        }
                    }
                } catch(Exception e) {
                    // Message
                    Log.e("com.selravik.mpsfuel -> Launcher", "Unable to remove license file: " + e.getMessage());
                }
            }
        }

		// This allows disk and process access on the main thread, where the file reads and exec
		// calls below run.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		// Check if there is a license
		if (AppUtils.hasLicense(this) == true) {
			// Log current Android System properties from build.prop
			Log.i("com.selravik.mpsfuel -> Launcher", "Device: " + AppUtils.getSystemProperty("ro.product.device"));
    		Log.i("com.selravik.mpsfuel -> Launcher", "Device name: " + AppUtils.getSystemProperty("ro.product.name"));
    		Log.i("com.selravik.mpsfuel -> Launcher", "Device model: " + AppUtils.getSystemProperty("ro.product.model"));

			AppUtils.getSystemProperty("ro.fyt.platform");

			// Check if this is a FYT platform
			if (!AppUtils.getSystemProperty("ro.fyt.platform").equals("")) {
				// FYT platform flag
				AppUtils.premiumFlag = true;

				// Log
				Log.i("com.selravik.mpsfuel -> Launcher", "This is a FYT based platform: " + AppUtils.getSystemProperty("ro.fyt.platform"));

				// Check if device is rooted
				boolean isRooted = false;

				// Try xbin
				try {
					// A lookup counts as root only when "which" finds su and exits with 0. A failed
					// lookup throws, and only a thrown exception moves on to the next path.
					if (Runtime.getRuntime().exec("/system/xbin/which su").waitFor() != 0) throw new IOException("su not found");
					isRooted = true;
				} catch (Exception e) {
					// Try the bin folder
					try {
						if (Runtime.getRuntime().exec("/system/bin/which su").waitFor() != 0) throw new IOException("su not found");
						isRooted = true;
					} catch (Exception e1) {
						// Try a global lookup
						try {
							if (Runtime.getRuntime().exec("which su").waitFor() != 0) throw new IOException("su not found");
							isRooted = true;
						} catch (Exception e2) {
							// No root binary found
							isRooted = false;
						}
					}
				}

				// Check root
				if (isRooted) {
					// Log
					Log.i("com.selravik.mpsfuel -> Launcher", "FYT Device is rooted");

					// The whitelist is checked only on rooted units that report a non-empty
					// ro.fyt.platform property.
					try {
						// Check whitelist file
						File launchWhiteListFile = new File("/oem/app/", "pwctl_config.xml");

						// Check whitelist file
						if (launchWhiteListFile.exists()) {
							// Log
							Log.i("com.selravik.mpsfuel -> Launcher", "LaunchWhiteList file exists");

							try {
								// The file is read in 1024-byte chunks. The first chunk containing
								// the package name sets cloudFlag and ends the loop.
								FileInputStream fis = new FileInputStream(launchWhiteListFile);
								byte[] buf = new byte[1024];

								int n;
								while (-1 != (n = fis.read(buf))) {
									// Convert the byte data into string
									String readData = new String(buf, 0, n);

									// Check if this is the correct configuration
									if (readData.contains("com.selravik.mpsfuel")) {
										AppUtils.cloudFlag = true;
										break;
									}
								}
								fis.close();

								// Check if it is writable
								if (launchWhiteListFile.canWrite()) {
									// Log
									Log.i("com.selravik.mpsfuel -> Launcher", "LaunchWhiteList file is writable");
								} else {
									// Log
									Log.w("com.selravik.mpsfuel -> Launcher", "LaunchWhiteList file is read-only");
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();

								// Log
								Log.e("com.selravik.mpsfuel -> Launcher", e.getMessage());
							}

							// Check if the App is present in the LaunchWhiteList
							if (AppUtils.cloudFlag) {
								// Log
								Log.i("com.selravik.mpsfuel -> Launcher", "'com.selravik.mpsfuel' is present in LaunchWhiteList file");
							} else {
								// Log
								Log.w("com.selravik.mpsfuel -> Launcher", "'com.selravik.mpsfuel' is not present in LaunchWhiteList file");
								Log.w("com.selravik.mpsfuel -> Launcher", "*** WARNING *** The Distance measure service will not work (ON BOOT COMPLETED) as this is a FYT based unit, you must add a line for 'com.selravik.mpsfuel' in the LaunchWhiteList");
								Log.i("com.selravik.mpsfuel -> Launcher", "As this is a FYT based unit, I will create a ZIP file containing the patch to add me to the Launch White List, in case you want to do it !");

								// This is reached only when the package name was not found in the
								// whitelist file.
								try {
									// Compile updatezip file with LaunchWhitelist
									WhitelistInstaller.installWhitelist(Launcher.this);
								} catch (XmlPullParserException e1) {
									e1.printStackTrace();
									Log.e("com.selravik.mpsfuel -> Launcher", "Can't prepare ZIP file " + e1.getMessage());
								}
							}
						} else {
							// Log
							Log.w("com.selravik.mpsfuel -> Launcher", "LaunchWhiteList file not found");
						}
					} catch (Exception e) {
						e.printStackTrace();

						Log.e("com.selravik.mpsfuel -> Launcher", e.getMessage());
					}
				} else {
					// Log
					Log.i("com.selravik.mpsfuel -> Launcher", "This device is NOT rooted");
					Log.i("com.selravik.mpsfuel -> Launcher", "As this is a FYT based unit, I will create a ZIP file containing the patch to add me to the Launch White List, in case you want to do it !");

					// Without root, the patch archive is built every time, without reading the
					// whitelist file.
					try {
						// Compile updatezip file with LaunchWhitelist
						WhitelistInstaller.installWhitelist(Launcher.this);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						Log.e("com.selravik.mpsfuel -> Launcher", "Can't prepare ZIP file " + e.getMessage());
					}
				}
			}
		}
        
        // Text message
        messageView = findViewById(R.id.launcher_message);
        messageView.setText(R.string.please_wait_msg);
        
        // Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Run the loading task in another thread
        Thread loadingMessageThread = new Thread(new RunnableTask(8, this));
        // Loading runs off the UI thread; 8 selects the task.
        loadingMessageThread.start();
	}
	
	// Activity is restored
	@Override
	public final void onResume() {
		super.onResume();
		
	}
	
}
