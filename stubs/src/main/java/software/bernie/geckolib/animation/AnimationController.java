// Stand-in for GeckoLib's AnimationController: runs its handler and keeps the current animation
// and its speed.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private double animationSpeed = 1.0;

    /**
     * The animatable and transitionTicks are ignored here; GeckoLib blends into each new animation
     * over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }

    public void setAnimationSpeed(double speed) {
        animationSpeed = speed;
    }

    /**
     * Runs the handler; a STOP clears the current animation.
     */
    public void process() {
        if (handler.handle(new AnimationState<>(this)) == PlayState.STOP) {
            currentAnimation = null;
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
