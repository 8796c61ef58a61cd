// Stand-in for androidx dynamicanimation's AnimationHandler (animation.ChoreographerLoop).
package animation;

import java.util.ArrayList;

import app.tasks.RunnableTask;
import collection.KeyedMap;
import ref.ValueHolder;

/**
 * Only holds frame-loop state; unlike androidx's AnimationHandler, it schedules no frames itself.
 */
public class ChoreographerLoop {
    public final ValueHolder loopRef = new ValueHolder(), scaleListenerRef = new ValueHolder(), choreographerRef = new ValueHolder();
    public final ArrayList animations = new ArrayList();
    public final KeyedMap delayedStartTimes = new KeyedMap();
    public boolean listDirty;
    public float durationScale = 1.0f;
    public RunnableTask frameTask;
}
