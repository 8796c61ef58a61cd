// Stand-in for the spring animation handler's duration-scale listener (animation.DurationScaleListener).
package animation;

import android.animation.ValueAnimator;

public interface DurationScaleListener extends ValueAnimator.DurationScaleChangeListener {
}
