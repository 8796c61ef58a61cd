// Stand-in for androidx dynamicanimation's SpringForce (animation.SpringForce) at its default medium stiffness and bouncy damping.
package animation;

import physics.MotionState;

public final class SpringForce {
    /**
     * Stiffness and damping ratio are fixed here and only the underdamped case is solved; androidx
     * SpringForce takes both from setters and also solves critically damped and overdamped
     * springs.
     */
    private static final double FREQUENCY = Math.sqrt(1500.0), DAMPING = 0.5, DAMPED_FREQUENCY = FREQUENCY * Math.sqrt(1 - DAMPING * DAMPING);

    public double finalPosition;
    public double valueThreshold = 0.75, velocityThreshold = 0.75 * 62.5;

    /** Where an underdamped spring moves from value and velocity in the given milliseconds. */
    public MotionState updateValues(float value, float velocity, long elapsed) {
        double t = elapsed / 1000.0, x = value - finalPosition, s = (DAMPING * FREQUENCY * x + velocity) / DAMPED_FREQUENCY;
        double decay = Math.exp(-DAMPING * FREQUENCY * t), cos = Math.cos(DAMPED_FREQUENCY * t), sin = Math.sin(DAMPED_FREQUENCY * t);
        double displacement = decay * (x * cos + s * sin);
        double speed = displacement * -FREQUENCY * DAMPING + decay * DAMPED_FREQUENCY * (s * cos - x * sin);
        return new MotionState((float) (displacement + finalPosition), (float) speed);
    }
}
