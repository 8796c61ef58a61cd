/*
 * One Runnable type whose work is chosen by an int kind, with target cast to the type that kind
 * expects. Kind 0 hands a metadata holder to its dispatcher, 1 rebuilds an activity's options
 * menu, and 6 runs a pending action. Kinds 8 and 9 route the launcher and splash screens onward
 * and close the task stack, and 10 publishes a pending key snapshot to a metadata store. Any other
 * kind advances spring animations by one frame and posts itself again through a Choreographer
 * while animations remain.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.y6_2;
import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.Launcher;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.SplashScreenActivity;

import action.PendingAction;
import animation.ChoreographerLoop;
import animation.DurationScaleListener;
import animation.SpringAnimation;
import animation.SpringForce;
import app.listeners.AppUtils;
import app.listeners.CloudStatusTask;
import collection.KeyedMap;
import emoji.MetadataHolder;
import frame.RunnableFrameCallback;
import metadata.MapHolder;
import metadata.MetadataStore;
import physics.MotionState;
import ref.ValueHolder;
import session.RequestKey;
import util.Failures;
import work.TaskDispatcher;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run(); target must match the type that branch casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Copies the pending entries once and hands them to the store, clearing the pending mark.
    private final void publishSnapshot() {
        Map map;
        y6_2 keysState = (y6_2) target;
        ((AtomicReference) keysState.q).set(null);
        // The mark test, copy and unmark all happen under the state's lock, so if two runs race
        // only one sees the mark set and publishes; the other gets null and writes nothing.
        synchronized (keysState) {
            if (((AtomicMarkableReference) keysState.p).isMarked()) {
                MapHolder reference = (MapHolder) ((AtomicMarkableReference) keysState.p).getReference();
                synchronized (reference) {
                    // Copied under the holder's own lock and wrapped unmodifiable, so changes to
                    // entries after this point do not reach the map handed to the store.
                    map = Collections.unmodifiableMap(new HashMap(reference.entries));
                }
                ((AtomicMarkableReference) keysState.p).set((MapHolder) ((AtomicMarkableReference) keysState.p).getReference(), false);
            } else {
                map = null;
            }
        }
        // The store write runs outside both locks, so it does not hold the state's lock while
        // writing.
        if (map != null) {
            RequestKey requestKey = (RequestKey) keysState.r;
            ((MetadataStore) requestKey.store).writeKeys((String) requestKey.key, map, keysState.o);
        }
    }

    @Override
    public final void run() {
        // Kinds 0, 1, 6, 8, 9 and 10 have their own branches. Any other value runs one spring animation frame.
        switch (kind) {
            case 0:
                MetadataHolder metadataHolder = (MetadataHolder) target;
                ((TaskDispatcher) metadataHolder.dispatcher).dispatch(new DeferredTask(1, metadataHolder));
                return;
            case 1:
                ((FragmentActivity) target).invalidateOptionsMenu();
                return;
            case 6:
                PendingAction.execute((PendingAction) target);
                return;
            case 8:
                Launcher launcher = (Launcher) target;
                Launcher returnStack = launcher.self;
                TextView textMessageView = launcher.messageView;
                // The preferences XML file under shared_prefs, next to the files directory,
                // decides the route: if it exists the splash screen starts at once, otherwise a
                // cloud check is tried when a network is available.
                File file = new File(launcher.getFilesDir().getParent() + "/shared_prefs/" + preference.PreferenceHelper.getPreferencesName(launcher) + ".xml");
                if (!file.exists()) {
                    textMessageView.setText(R.string.please_wait_msg);
                    if (AppUtils.isNetworkAvailable(launcher)) {
                        try {
                            textMessageView.setText(R.string.please_wait_msg);
                            CloudStatusTask cloudStatusTask = new CloudStatusTask();
                            cloudStatusTask.status = "";
                            cloudStatusTask.launcher = returnStack;
                            // The launcher waits on get() for the cloud task, then closes the task
                            // stack. On any exception it goes on to the splash screen, as without a network.
                            cloudStatusTask.execute(new URL[0]).get();
                            // On success no activity is started in this branch; only the task
                            // stack is closed after get() returns.
                            returnStack.finishAffinity();
                            return;
                        } catch (Exception exc) {
                            exc.printStackTrace();
                            launcher.startActivity(new Intent(launcher, SplashScreenActivity.class));
                            returnStack.finishAffinity();
                            Log.e("com.example.fuelapp -> Launcher", exc.getMessage());
                            return;
                        }
                    } else {
                        // Without a network the cloud check is skipped and the flow matches the
                        // path taken when the file exists.
                        Log.i("com.example.fuelapp -> Launcher", "No network available to check for backups in cloud !");
                        Intent intent = new Intent(launcher, SplashScreenActivity.class);
                        launcher.startActivity(intent);
                        returnStack.finishAffinity();
                        return;
                    }
                } else {
                    Intent intent2 = new Intent(launcher, SplashScreenActivity.class);
                    launcher.startActivity(intent2);
                    returnStack.finishAffinity();
                    return;
                }
            case 9:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) target;
                int themeMode = SplashScreenActivity.defaultThemeMode;
                Intent intent3 = new Intent(splashScreenActivity, FuelCalculator.class);
                // FuelCalculator is started from the activity's self reference, and finishAffinity
                // then finishes this activity and those below it in the task.
                SplashScreenActivity activity = splashScreenActivity.self;
                activity.startActivity(intent3);
                activity.finishAffinity();
                return;
            case 10:
                publishSnapshot();
                return;
            default:
                // Advances every running spring animation by one frame and reschedules while any remain.
                ChoreographerLoop loop = (ChoreographerLoop) ((ChoreographerLoop) target).loopRef.value;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList arrayList = loop.animations;
                // Delayed start times are compared against this second timestamp; the first one
                // becomes each animation's frame time.
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int index = 0; index < arrayList.size(); index++) {
                    SpringAnimation anim = (SpringAnimation) arrayList.get(index);
                    if (anim != null) {
                        KeyedMap startTimes = loop.delayedStartTimes;
                        Long startTime = (Long) startTimes.get(anim);
                        // A delayed animation is skipped until its start time is strictly earlier
                        // than now. Example: start time 1000 at now 1000 still skips. Once passed,
                        // the entry is removed so later frames run it normally.
                        if (startTime != null) {
                            if (startTime >= uptimeMillis2) {
                                continue;
                            }
                            startTimes.remove(anim);
                        }
                        long lastFrameTime = anim.lastFrameTime;
                        // A zero last frame time marks a first frame: only the time is recorded
                        // and the current value reapplied, with no physics step.
                        if (lastFrameTime == 0L) {
                            anim.lastFrameTime = uptimeMillis;
                            anim.setValue(anim.value);
                        } else {
                            anim.lastFrameTime = uptimeMillis;
                            float durationScale = SpringAnimation.getLoop().durationScale;
                            // Elapsed time is divided by the duration scale. Example: 16 ms at
                            // scale 0.5 gives deltaT 32. A scale of 0 gives a step of
                            // Integer.MAX_VALUE ms instead of dividing by zero.
                            long deltaT = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            int finished;
                            float pendingPosition = anim.pendingPosition;
                            // An end request snaps straight to the final position, applying any
                            // pending position first, with zero velocity, and counts as finished.
                            if (anim.endRequested) {
                                if (pendingPosition != Float.MAX_VALUE) {
                                    anim.spring.finalPosition = pendingPosition;
                                    anim.pendingPosition = Float.MAX_VALUE;
                                }
                                anim.value = (float) anim.spring.finalPosition;
                                anim.velocity = 0.0f;
                                anim.endRequested = false;
                                finished = 1;
                            } else {
                                SpringForce force = anim.spring;
                                float startValue = anim.value;
                                float startVelocity = anim.velocity;
                                // With a pending final position the step is split: half runs
                                // toward the old target, then the target is switched and the
                                // second half runs from the halfway state. Example: deltaT 33
                                // gives two halves of 16, so 1 ms is lost to integer division.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    MotionState halfStep = force.updateValues(startValue, startVelocity, deltaT / 2);
                                    SpringForce pendingForce = anim.spring;
                                    pendingForce.finalPosition = anim.pendingPosition;
                                    anim.pendingPosition = Float.MAX_VALUE;
                                    MotionState fullStep = pendingForce.updateValues(halfStep.value, halfStep.velocity, deltaT / 2);
                                    anim.value = fullStep.value;
                                    anim.velocity = fullStep.velocity;
                                } else {
                                    MotionState step = force.updateValues(startValue, startVelocity, deltaT);
                                    anim.value = step.value;
                                    anim.velocity = step.velocity;
                                }
                                // Clamps the stepped value into the finite float range before the
                                // rest test.
                                anim.value = Math.max(anim.value, -3.4028235E38f);
                                anim.value = Math.min(anim.value, Float.MAX_VALUE);
                                float currentVelocity = anim.velocity;
                                SpringForce checkForce = anim.spring;
                                // getClass() only forces a NullPointerException here if the spring
                                // is null, before its thresholds are read.
                                checkForce.getClass();
                                // Rest needs both speed and distance under their thresholds.
                                // Example: final position 100, value 99.9995, valueThreshold 0.001
                                // and a small enough velocity snaps the value to 100 and stops it.
                                if (Math.abs(currentVelocity) < checkForce.velocityThreshold && Math.abs(anim.value - ((float) checkForce.finalPosition)) < checkForce.valueThreshold) {
                                    anim.value = (float) anim.spring.finalPosition;
                                    anim.velocity = 0.0f;
                                    finished = 1;
                                } else {
                                    finished = 0;
                                }
                            }
                            // Clamped again so the end-request path is bounded as well before
                            // setValue.
                            anim.value = Math.min(anim.value, Float.MAX_VALUE);
                            anim.value = Math.max(anim.value, -3.4028235E38f);
                            anim.setValue(anim.value);
                            if (finished != 0) {
                                ArrayList endListeners = anim.endListeners;
                                anim.running = false;
                                ChoreographerLoop current = SpringAnimation.getLoop();
                                // Cleanup uses the loop from getLoop(). The slot is set to null
                                // rather than removed, so indexes in the frame loop above stay
                                // valid, and listDirty asks for compaction once the loop ends.
                                current.delayedStartTimes.remove(anim);
                                ArrayList currentAnimations = current.animations;
                                int indexOf = currentAnimations.indexOf(anim);
                                if (indexOf >= 0) {
                                    currentAnimations.set(indexOf, null);
                                    current.listDirty = true;
                                }
                                // Reset to zero so the next start of this animation is handled as
                                // a first frame.
                                anim.lastFrameTime = 0;
                                for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                    if (endListeners.get(listenerIndex) != null) {
                                        endListeners.get(listenerIndex).getClass();
                                        Failures.fail();
                                        return;
                                    }
                                }
                                // Null listeners are removed walking backwards, so each removal
                                // shifts only entries already visited.
                                for (int listenerIndex = endListeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                                    if (endListeners.get(listenerIndex) == null) endListeners.remove(listenerIndex);
                                }
                            }
                        }
                    }
                }
                // Compaction runs only after all animations were stepped, again from the end so
                // removals do not skip entries.
                if (loop.listDirty) {
                    for (int removeIndex = arrayList.size() - 1; removeIndex >= 0; removeIndex--) {
                        if (arrayList.get(removeIndex) == null) arrayList.remove(removeIndex);
                    }
                    // On API 33 and above an empty list unregisters the duration scale listener
                    // and clears its holder.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ValueHolder scaleListenerRef = loop.scaleListenerRef;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) scaleListenerRef.value);
                        scaleListenerRef.value = null;
                    }
                    loop.listDirty = false;
                }
                // While animations remain, the loop's own frame task is posted for the next frame;
                // once the list is empty nothing is posted and frames stop.
                if (arrayList.size() > 0) {
                    ValueHolder choreographerRef = loop.choreographerRef;
                    RunnableTask frameTask = loop.frameTask;
                    ((Choreographer) choreographerRef.value).postFrameCallback(new RunnableFrameCallback(frameTask));
                    return;
                }
                return;
        }
    }
}
