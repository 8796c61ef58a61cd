/*
 * Returns the app-update info task, taken from the fake manager when one is set and otherwise from
 * a manager newly made for the given context.
 */
package update;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

/**
 * Asks the Play store, through the app-update library, whether a newer version of this app exists.
 */
public final class UpdateChecker {
    /**
     * Static and shared by every caller until it is reset. The tests set it back to null
     * afterwards so that later calls use the factory again.
     */
    private static AppUpdateManager fakeManager;

    public static Task<AppUpdateInfo> requestUpdateInfo(Context context) {
        // When no fake is set, a new manager is created from the factory on every call.
        return (fakeManager != null ? fakeManager : AppUpdateManagerFactory.create(context)).getAppUpdateInfo();
    }

    /** For tests only, where there is no Play store: answers from the library's fake manager (null: the store again). */
    public static void setFakeManager(FakeAppUpdateManager manager) {
        fakeManager = manager;
    }
}
