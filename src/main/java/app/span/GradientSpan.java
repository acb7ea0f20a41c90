/*
 * Text span that, on each draw, applies an alpha taken from fadeWidth and a shader taken from a
 * derived state. The shader state is computed by a TextLambdas that holds this span, and
 * startColor starts out as a state holding no color yet. Because the span implements
 * UpdateAppearance, Android treats it as changing only how text is drawn, not its layout.
 */
package app.span;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.text.TextDrawingKt;

import geometry.ApiWorkerProfile;

import graphics.ShaderSource;

import state.ComposeUtil;
import state.ComputedState;
import state.StateHolder;

import textui.TextLambdas;

public final class GradientSpan extends CharacterStyle implements UpdateAppearance {
    public final ShaderSource color;
    public final float fadeWidth;
    public final ComputedState shader;
    public final StateHolder startColor;

    public GradientSpan(ShaderSource color, float f) {
        this.color = color;
        this.fadeWidth = f;
        // packed pair of NaN floats: no value yet
        this.startColor = ComposeUtil.createState(new ApiWorkerProfile(9205357640488583168L));
        // Created last so that color, fadeWidth and startColor are already set when the derived
        // computation, which receives this span, reads them.
        this.shader = ComposeUtil.createDerivedState(new TextLambdas(2, this));
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        // Sets alpha and then the shader on the same paint, and both are read again on every call.
        TextDrawingKt.setPaintAlpha(textPaint, this.fadeWidth);
        textPaint.setShader((Shader) this.shader.getValue());
    }
}
