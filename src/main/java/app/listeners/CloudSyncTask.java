/*
 * Runs one of two network jobs off the UI thread, chosen by the constructor used. Mode 0 downloads
 * an APK named by AppUtils.emptyText from the server's apks/ folder into the app's updates folder,
 * then hands it to the package installer. Mode 1 fetches this device's backup file from the server
 * and restores either preferences (xml) or the log CSV (csv). Every AsyncTask callback branches on
 * mode: doInBackground does the network work, onPreExecute and onProgressUpdate relabel the button
 * in mode 0, and onPostExecute applies the result on the UI thread. The fields are shared between
 * those threads.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selravik.mpsfuel.CloudRestoreActivity;
import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CloudSyncTask extends AsyncTask {
    /**
     * 0 for the update download, 1 for the cloud restore; set once by the constructor and read by
     * every callback.
     */
    public final int mode;

    /**
     * In mode 0 this is the update button's text at construction, put back after the download or
     * on failure; in mode 1 it collects the response body in restoreFromServer and is read by
     * doInBackground and onPostExecute.
     */
    public String buttonLabel;
    /**
     * Typed as KeyEvent.Callback because both a View and an Activity implement it: it holds the
     * update Button in mode 0 and the CloudRestoreActivity in mode 1, and each callback casts it
     * for its mode.
     */
    public final KeyEvent.Callback button;
    /**
     * The FuelCalculator activity in mode 0; the backup file extension string ("xml" or "csv") in
     * mode 1.
     */
    public final Object target;

    /**
     * Builds a form body by URL-encoding each key and value as UTF-8 and joining the pairs with
     * "&". For example, action=restore plus filename=x_backup.xml gives
     * "action=restore&filename=x_backup.xml", in HashMap iteration order. If encoding throws, for
     * instance on a null value, the error is logged and the text built so far is returned.
     */
    public static String encodeParams(HashMap<String, String> params) {
        StringBuilder postData = new StringBuilder();
        try {
            var iterator = params.entrySet().iterator();
            boolean first = true;
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();
                if (first) {
                    first = false;
                } else {
                    postData.append("&");
                }
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append("=");
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
        }
        return postData.toString();
    }

    // The server's base address: the "cloud_server_url" setting (kept apart from the settings that a fresh install
    // lacks and that a backup carries), by default the app's own server
    public static String serverUrl(Context context) {
        return context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("cloud_server_url", "https://apks.example/");
    }

    /**
     * Posts a restore request and appends the server's reply to buttonLabel. Callers rely on
     * buttonLabel starting empty, as the mode 1 constructor sets it. Any network error leaves
     * buttonLabel as it was.
     */
    public void restoreFromServer()
            throws MalformedURLException {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "restore");
        CloudRestoreActivity thisActivity = (CloudRestoreActivity) button;
        // The server looks the backup up by this device's id plus "_backup." and the extension,
        // such as "<id>_backup.csv".
        final String filename = AppUtils.getDeviceId(thisActivity) + "_backup." + (String) target;
        params.put("filename", filename);
        String POST_PARAMS = encodeParams(params);
        // The endpoint is the base address followed by the package name and ".php".
        URL restoreUrl = new URL(serverUrl(thisActivity) + thisActivity.getPackageName() + ".php");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(restoreUrl.openConnection());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("multipart/form-data", "UTF-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Only connecting is bounded, to 5 seconds; no read timeout is set.
            connection.setConnectTimeout(5000);

            // A failed upload is only logged; the response is read anyway
            try {
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8)
                );
                writer.write(POST_PARAMS);
                writer.flush();
                writer.close();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
            }

            // If getResponseCode throws, the code stays 0, so the branch below treats it as a
            // failed reply and clears buttonLabel.
            int responseCode = 0;
            try {
                responseCode = connection.getResponseCode();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // readLine drops line terminators. A CSV therefore gets "\n" put back after every
                // line, while XML lines are joined with nothing between them.
                while ((line = br.readLine()) != null) {
                    if (((String) target).equals("csv")) {
                        line += "\n";
                    }
                    buttonLabel += line;
                }
            } else {
                buttonLabel = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds a restore task. The activity serves as both Context and the button slot, and file is
     * the extension to fetch.
     */
    public CloudSyncTask(CloudRestoreActivity thisActivity, String file) {
        super();
        mode = 1;
        buttonLabel = "";
        button = thisActivity;
        target = file;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread with the value from doInBackground. In mode 0 this happens only
        // when the task was not cancelled.
        switch (mode) {
            case 0 -> {
                super.onPostExecute((String) result);
                FuelCalculator thisActivity = (FuelCalculator) target;
                // This must be the same path doInBackground wrote to, and FileProvider can only
                // map it if the app's provider with authority "<package>.fileprovider" covers that
                // directory.
                File toInstall = new File(thisActivity.getApplicationInfo().dataDir + "/updates/" + AppUtils.emptyText);
                Uri apkUri = FileProvider.getUriForFile(thisActivity.getApplicationContext(), thisActivity.getPackageName() + ".fileprovider", toInstall);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((Button)button).setText(buttonLabel);
                thisActivity.startActivity(intent);
            }
            case 1 -> {
                // Mode 1 result is the body's byte count from doInBackground.
                Long size = (Long) result;
                CloudRestoreActivity thisActivity = (CloudRestoreActivity) button;
                String filetype = (String) target;
                if (filetype.equals("xml")) {
                    try {
                        Log.i("com.example.mpsfuel -> _Functions", "Restoring preferences from cloud...");
                        InputStream is = new ByteArrayInputStream(buttonLabel.getBytes());
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        try {
                            // Turns off DOCTYPE declarations in the downloaded XML. A parser that
                            // lacks this feature throws, and the file is then parsed without the
                            // setting.
                            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // Parser does not support this feature
                        }
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        // The body is parsed from buttonLabel's bytes in the platform default
                        // charset.
                        Document xmlDocument = dBuilder.parse(is);
                        xmlDocument.getDocumentElement().normalize();
                        NodeList nodeList = xmlDocument.getDocumentElement().getChildNodes();
                        System.out.println("Node length : " + nodeList.getLength());
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                // Each element child of the root is one preference. Its key is the
                                // "name" attribute, and its value is the "value" attribute or else
                                // the trimmed text. For example, <string name="k">abc</string>
                                // gives "abc". A missing "name" attribute throws, which the outer
                                // catch logs, skipping all later entries.
                                NamedNodeMap namedNodeMap = nodeList.item(i).getAttributes();
                                // name of tag. ex. <string> or <boolean>
                                String nameOfTag = nodeList.item(i).getNodeName();
                                // name of variable
                                String propertyName = namedNodeMap.getNamedItem("name").getNodeValue();
                                // value of variable
                                String propertyValue =
                                        (namedNodeMap.getNamedItem("value") != null) ?
                                                namedNodeMap.getNamedItem("value").getNodeValue() :
                                                nodeList.item(i).getTextContent().trim();
                                // Only string and boolean tags are restored; other tag names are
                                // passed over.
                                if (nameOfTag.equals("string")) {
                                    AppUtils.saveStringPref(thisActivity, propertyName, propertyValue);
                                } else if (nameOfTag.equals("boolean")) {
                                    // Any text other than "true" (in any case) is saved as false.
                                    AppUtils.saveBooleanPref(thisActivity, propertyName, Boolean.parseBoolean(propertyValue));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
                    }
                }
                if (filetype.equals("csv")) {
                    Log.i("com.example.mpsfuel -> _Functions", "Restoring Logs from cloud...");
                    File file = new File(AppUtils.getCsvFilePath(thisActivity));
                    try {
                        // The backup's log replaces one already here; an empty answer keeps it
                        if (!buttonLabel.isEmpty()) {
                            // Deleting first lets createNewFile succeed, because it returns false
                            // when the file already exists. This is why an empty answer leaves an
                            // existing log untouched.
                            file.delete();
                        }
                        // With no existing file, an empty answer still creates an empty log.
                        if (file.createNewFile()) {
                            if (file.canWrite()) {
                                // Files.newOutputStream truncates the file before writing.
                                OutputStream str = Files.newOutputStream(file.toPath());
                                String formatted = buttonLabel.replace("\n|\r", "\n");
                                Log.d("com.example.mpsfuel -> _Functions", "Formatted CSV: " + formatted);
                                str.write(formatted.getBytes(StandardCharsets.UTF_8));
                                str.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Only mode 0 shows the downloading text; mode 1 changes nothing here.
        switch (mode) {
            case 0 -> {
                super.onPreExecute();
                ((Button) button).setText(((FuelCalculator)target).getString(R.string.downloading_msg));
            }
            default -> super.onPreExecute();
        }
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
        switch (mode) {
            case 0 -> {
                // Carries the megabyte count published by doInBackground, shown as "<downloading>
                // (n <megabytes>)".
                Integer[] progressData = (Integer[]) progress;
                super.onProgressUpdate(progressData);
                final int progressData0 = progressData[0];
                ((Button) button).setText(MessageFormat.format("{0} ({1} {2})",
                        ((FuelCalculator) target).getString(R.string.downloading_msg), progressData0, ((FuelCalculator) target).getString(R.string.megabytes_text)));
            }
            default -> super.onProgressUpdate(progress);
        }
    }

    /**
     * Builds an update task. It saves the update button's current text so it can be restored
     * later. The activity must already have its layout set, or findViewById cannot find the
     * button.
     */
    public CloudSyncTask(FuelCalculator thisActivity) {
        super();
        mode = 0;
        target = thisActivity;
        button = thisActivity.findViewById(R.id.update_available_button);
        buttonLabel = ((TextView) button).getText().toString();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Object returningObject = null;
        switch (mode) {
            case 0 -> {
                // The download URL is the server base plus "apks/" plus AppUtils.emptyText.
                String apk_url = serverUrl((FuelCalculator) target) + "apks/" + AppUtils.emptyText;
                String destination = ((FuelCalculator) target).getApplicationInfo().dataDir;
                File updateFolder = new File(destination, "updates");
                // mkdir returns false both when the folder exists and when it cannot be made;
                // either case is logged as already existing.
                if (!updateFolder.mkdir()) {
                    Log.d("Update", "Folder '" + updateFolder + "' already exists !");
                } else {
                    Log.d("Update", "Folder '" + updateFolder + "' created !");
                }
                try {
                    final File outputFile = new File(updateFolder, AppUtils.emptyText);
                    // The file is reused if present; FileOutputStream below overwrites its
                    // contents.
                    outputFile.createNewFile();
                    URL url = new URL(apk_url);
                    HttpURLConnection c = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    c.setRequestMethod("GET");
                    c.setDoOutput(true);
                    c.connect();
                    InputStream input = c.getInputStream();
                    FileOutputStream output = new FileOutputStream(outputFile);
                    // Reads in 1 MiB chunks and reports whole mebibytes after each chunk. For
                    // example, 3,670,016 bytes so far is 3.5 MiB, which is truncated to 3.
                    byte[] buffer = new byte[1024 * 1024];
                    int len = 0;
                    float total = 0;
                    while ((len = input.read(buffer)) > 0) {
                        total += len;
                        output.write(buffer, 0, len);
                        publishProgress(new Integer[]{(int) (total / 1024 / 1024)});
                    }
                    output.close();
                    input.close();
                    c.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    ((FuelCalculator) target).runOnUiThread(() -> ((FuelCalculator) target).findViewById(R.id.fuel_fill_ready_button).setVisibility(View.VISIBLE));
                    ((FuelCalculator) target).runOnUiThread(() -> ((Button) button).setText(buttonLabel));
                    // A failed download is not offered for install: onCancelled runs instead of onPostExecute
                    cancel(false);
                    int flags = FuelCalculator.stateCode;
                    Log.e("com.example.mpsfuel -> FuelCalculator", "Unable to download new APK to update !");
                }
            }
            case 1 -> {
                try {
                    restoreFromServer();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("com.example.mpsfuel -> _Functions", e.getMessage());
                }
                // Mode 1 returns the body's size in default-charset bytes, boxed as Long;
                // onPostExecute casts it back.
                returningObject = (long) buttonLabel.getBytes().length;
            }

        }
        // Mode 0 always returns null.
        return returningObject;
    }
}
