/*
 * Contract for a cancellable, timed animation that reports its progress to one listener.
 */
package app.animation;

public interface AnimationDriver {
    void
    setListener(
            AnimationListener listener
    );

    void
    start(
            long duration
    );

    void
    cancel();
}
