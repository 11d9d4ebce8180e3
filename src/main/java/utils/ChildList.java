package utils;

/**
 * The children of a group, in drawing order.
 */
public final class ChildList extends SimpleArray<scene.Actor> {
}
