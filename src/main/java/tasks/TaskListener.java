/*
 * Adapts one success listener and one failure listener into a single completion listener for a
 * Google Play services Task.
 */
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Joins a task's success and failure listeners: the task's result goes to the first, its error to the
 * second. A cancelled task calls neither.
 */
public final class TaskListener<T> implements OnCompleteListener<T> {
    public final OnSuccessListener<T> successListener;
    public final OnFailureListener failureListener;

    public TaskListener(OnSuccessListener<T> successListener, OnFailureListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    @Override
    public void onComplete(Task<T> task) {
        // isSuccessful is false for a cancelled task as well, so the isCanceled check keeps
        // cancellation away from the failure listener. Only a plain failure passes its exception
        // on.
        if (task.isSuccessful()) {
            successListener.onSuccess(task.getResult());
        } else if (!task.isCanceled()) {
            failureListener.onFailure(task.getException());
        }
    }
}
