// Stand-in for androidx dynamicanimation's MassState (physics.MotionState): a value and a velocity.
package physics;

public final class MotionState {
    public final float value, velocity;

    public MotionState(float value, float velocity) {
        this.value = value;
        this.velocity = velocity;
    }
}
