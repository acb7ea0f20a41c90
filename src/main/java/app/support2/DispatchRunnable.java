/*
 * Hands one f.h_2 payload to one of two d.g_2 launchers through b, chosen by kind.
 */
package app.support2;

public final class DispatchRunnable implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.activity.compose.ManagedActivityResultLauncher primary;
    public final androidx.activity.result.PickVisualMediaRequest payload;
    public final androidx.activity.compose.ManagedActivityResultLauncher secondary;

    public DispatchRunnable(int kind, androidx.activity.compose.ManagedActivityResultLauncher primary, androidx.activity.result.PickVisualMediaRequest payload, androidx.activity.compose.ManagedActivityResultLauncher secondary) {
        this.kind = kind;
        this.primary = primary;
        this.payload = payload;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        androidx.activity.result.PickVisualMediaRequest payload = this.payload;
        int kind = this.kind;
        // Picks the launcher by the given count; nothing is launched below one.
        if (kind > 1) {
            primary.launch(payload);
        } else if (kind == 1) {
            secondary.launch(payload);
        }
        return kotlin.Unit.INSTANCE;
    }
}
