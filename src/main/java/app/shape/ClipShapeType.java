package app.shape;

/**
 * The shape ClipFrameLayout masks with; ClipShape is the one kind.
 */
public interface ClipShapeType {
}
