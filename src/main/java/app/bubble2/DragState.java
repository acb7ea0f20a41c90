/*
 * Mutable drag bookkeeping: the flags and offsets can change, but touchSlop is fixed at
 * construction.
 */
package app.bubble2;

public final class DragState {
    public boolean consumed;
    public boolean dragging;
    public boolean first;
    public float offsetX;
    public float offsetY;
    public final float touchSlop;

    public DragState(float touchSlop) {
        this.touchSlop = touchSlop;
    }
}
