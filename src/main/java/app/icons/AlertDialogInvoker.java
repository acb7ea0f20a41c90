/*
 * Holds every argument of one Icons.alertDialog call together with its change and default words,
 * so that invoke can repeat the call with the composer it is given. The constructor stores the
 * values in parameter order, and invoke passes them back in that same order. A parameter added to
 * or moved in Icons.alertDialog therefore needs a matching change in the field list, in the
 * constructor and in the call.
 */
package app.icons;

public final class AlertDialogInvoker implements a6.e_2 {

    public final String label;
    public final a6.c_2 onClick;
    public final e0.q_2 modifier;
    public final FieldState shape;
    public final String description;
    /**
     * backgroundColor and content are ints and surfaceColor is an a6.a_2; all three are forwarded
     * unchanged in the sixth to eighth argument positions.
     */
    public final int backgroundColor;
    public final int content;
    public final a6.a_2 surfaceColor;
    public final T0.H_2 icon;
    public final boolean trailingIcon;
    public final boolean isError;
    public final O0.K_2 suffix;
    public final String supportingText;
    public final f0.m_2 inputTransformation;
    public final a0.d_2 buffer;
    public final a0.d_2 outputTransformationFactory;
    public final int $default;
    public final int $c;
    public final int $dirty;

    public AlertDialogInvoker(String label, a6.c_2 onClick, e0.q_2 modifier, FieldState shape, String description, int backgroundColor, int content, a6.a_2 surfaceColor, T0.H_2 icon, boolean trailingIcon, boolean isError, O0.K_2 suffix, String supportingText, f0.m_2 inputTransformation, a0.d_2 buffer, a0.d_2 outputTransformationFactory, int $default, int $c, int $dirty) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
        this.description = description;
        this.backgroundColor = backgroundColor;
        this.content = content;
        this.surfaceColor = surfaceColor;
        this.icon = icon;
        this.trailingIcon = trailingIcon;
        this.isError = isError;
        this.suffix = suffix;
        this.supportingText = supportingText;
        this.inputTransformation = inputTransformation;
        this.buffer = buffer;
        this.outputTransformationFactory = outputTransformationFactory;
        this.$default = $default;
        this.$c = $c;
        this.$dirty = $dirty;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        // Of the three trailing ints, $default gets its lowest bit set before S.b_2.z, $c passes
        // through S.b_2.z unchanged, and $dirty goes on raw.
        Icons.alertDialog(label, onClick, modifier, shape, description, backgroundColor, content, surfaceColor, icon, trailingIcon, isError, suffix, supportingText, inputTransformation, buffer, outputTransformationFactory, c, S.b_2.z($default | 1), S.b_2.z($c), $dirty);
        return M5.E_2.a;
    }
}
