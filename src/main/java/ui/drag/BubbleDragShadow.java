/*
 * Builds a drag shadow whose pixels come from a caller-supplied draw block and whose size comes
 * from a packed width and height value. When asked to draw, it points a fresh draw scope's
 * parameters at a wrapper around the platform canvas, runs the block, and then puts the earlier
 * parameters back. When asked for metrics, it converts the packed size through the stored density
 * and puts the touch point at the shadow's centre.
 */
package ui.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function1;

public final class BubbleDragShadow extends View.DragShadowBuilder {
    public final a1.d_2 density;
    public final long packedSize;
    public final Function1 drawBlock;

    public BubbleDragShadow(a1.d_2 density, long packedSize, Function1 drawBlock) {
        this.density = density;
        this.packedSize = packedSize;
        this.drawBlock = drawBlock;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        n0.b_2 drawScope = new n0.b_2();
        LayoutDirection layoutDirection = LayoutDirection.Ltr;
        Canvas emptyCanvas = l0.c_2.a;
        l0.b_2 composeCanvas = new l0.b_2();
        composeCanvas.a = canvas;
        n0.a_2 drawParams = drawScope.f;
        a1.c_2 previousDensity = drawParams.a;
        LayoutDirection previousLayoutDirection = drawParams.b;
        l0.p_2 previousCanvas = drawParams.c;
        long previousSize = drawParams.d;
        // Point the draw scope at the shadow canvas while the block draws, then restore it.
        drawParams.a = this.density;
        drawParams.b = layoutDirection;
        drawParams.c = composeCanvas;
        drawParams.d = this.packedSize;
        // The wrapper's m and j calls bracket the draw block, so keep them paired around the
        // invoke.
        composeCanvas.m();
        this.drawBlock.invoke(drawScope);
        composeCanvas.j();
        drawParams.a = previousDensity;
        drawParams.b = previousLayoutDirection;
        drawParams.c = previousCanvas;
        drawParams.d = previousSize;
    }

    @Override
    public final void onProvideShadowMetrics(Point point, Point touchPoint) {
        // The high 32 bits hold the width and the low 32 bits the height, both as float bits.
        long size = this.packedSize;
        float intBitsToFloat = Float.intBitsToFloat((int) (size >> 32));
        a1.d_2 density = this.density;
        point.set(density.O(intBitsToFloat / density.b()), density.O(Float.intBitsToFloat((int) (size & 4294967295L)) / density.b()));
        // The touch point is the centre of the shadow: a 120 by 80 shadow gets its touch point at
        // 60, 40.
        touchPoint.set(point.x / 2, point.y / 2);
    }
}
