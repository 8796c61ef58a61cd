// Stand-in for androidx dynamicanimation's SpringAnimation (animation.SpringAnimation): the fields the frame loop steps.
package animation;

import java.util.ArrayList;

public abstract class SpringAnimation {
    private static final ThreadLocal<ChoreographerLoop> LOOP = ThreadLocal.withInitial(ChoreographerLoop::new);

    public long lastFrameTime;
    public float value, velocity;
    public float pendingPosition = Float.MAX_VALUE;
    public boolean endRequested, running;
    public final SpringForce spring = new SpringForce();
    public final ArrayList endListeners = new ArrayList();

    /** The handler of this thread. */
    public static ChoreographerLoop getLoop() {
        return LOOP.get();
    }

    public abstract void setValue(float value);
}
