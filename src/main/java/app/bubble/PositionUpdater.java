/*
 * Acts as a two-argument callback for the overlay controller, with kind choosing the behaviour.
 * Kind 0 handles a drag. It adds the rounded drag offsets to the drag start and clamps the result
 * to the screen area minus the insets and the bubble size. It then stores the new position,
 * records whether the bubble is over the bottom target, and pushes the updated window layout.
 * Every other kind renders the controller's Content with the given composer.
 */
package app.bubble;

import android.view.WindowManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import ui.DismissTargets;

public final class PositionUpdater implements Function2 {
    public final int kind;
    public final OverlayController owner;

    public PositionUpdater(OverlayController overlayController) {
        this.kind = 0;
        this.owner = overlayController;
    }

    public PositionUpdater(OverlayController overlayController, int unusedFlag, int kind) {
        this.kind = kind;
        this.owner = overlayController;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                float dragX = (Float) first;
                float dragY = (Float) second;
                OverlayController overlayController = this.owner;
                PixelPoint dragStart = overlayController.getSavedPoint();
                // Without a recorded drag start nothing moves, so drag deltas that arrive before
                // the start is set are dropped.
                if (dragStart != null) {
                    ScreenArea screenArea = overlayController.screenBounds();
                    BubbleMetrics bubbleMetrics = overlayController.panelSize();
                    int targetX = MathKt.roundToInt(dragX) + dragStart.x;
                    int targetY = MathKt.roundToInt(dragY) + dragStart.y;
                    int rightInset = screenArea.rightInset;
                    int width = screenArea.width;
                    int size = bubbleMetrics.size;
                    // The right limit keeps the whole bubble on screen, and if the area is
                    // narrower than the bubble the limit falls back to leftInset so clamp still
                    // gets a valid range. With width 1080, rightInset 0 and size 150, maxX is 930.
                    int maxX = width - rightInset - size;
                    int leftInset = screenArea.leftInset;
                    int clampedX = RangesKt.coerceIn(targetX, leftInset, maxX < leftInset ? leftInset : maxX);
                    int height = screenArea.height;
                    int topInset = screenArea.topInset;
                    int bottomInset = screenArea.bottomInset;
                    // maxY is measured from topInset, so the upper bound is maxY plus topInset,
                    // and negative room is raised to zero. With height 2400, topInset 100,
                    // bottomInset 50 and size 150, maxY is 2100 and the bound is 2200.
                    int maxY = height - topInset - bottomInset - size;
                    int clampedY = RangesKt.coerceIn(targetY, topInset, (maxY < 0 ? 0 : maxY) + topInset);
                    overlayController.setPoint(new PixelPoint(clampedX, clampedY));
                    float marginStart = DismissTargets.MarginStart;
                    float factor = 2;
                    float marginEnd = DismissTargets.MarginEnd;
                    // The target's width is twice MarginEnd plus MarginStart, converted from dp to
                    // pixels, and the target is centred horizontally.
                    int targetSize = overlayController.dpToPx(factor * marginEnd + marginStart);
                    int targetMargin = overlayController.dpToPx(DismissTargets.MarginTop);
                    int targetLeft = (width - targetSize) / 2;
                    int targetDiameter = overlayController.dpToPx(factor * marginEnd + marginStart);
                    double halfSize = size / 2.0;
                    // The threshold is the full target diameter, so a target 200 pixels across
                    // counts as hit while the two centres are within 200 pixels of each other.
                    double threshold = targetDiameter;
                    double halfDiameter = threshold / 2.0;
                    // True while the bubble's centre is close enough to the centre of the target at the bottom.
                    Boolean overTarget = Math.hypot(clampedX + halfSize - (targetLeft + halfDiameter), halfSize + clampedY - (height - bottomInset - targetMargin - targetSize + halfDiameter)) <= threshold;
                    // ContentLambda passes this value to DismissTarget.
                    overlayController.getBusyState().setValue(overTarget);
                    OverlayFrame overlayFrame = overlayController.getOverlayView();
                    // Layout params are pushed only while the overlay view exists, but the new
                    // position is kept either way.
                    if (overlayFrame != null) {
                        WindowManager.LayoutParams layoutParams = overlayController.getLayoutParams();
                        overlayController.applyLayoutParams(layoutParams);
                        overlayController.getWindowManager().updateViewLayout(overlayFrame, layoutParams);
                    }
                }
                break;
            }
            case 1: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                this.owner.Content(composer, changedFlags);
                break;
            }
            // Any kind other than 0 and 1 runs the same Content call.
            default: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                this.owner.Content(composer, changedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
