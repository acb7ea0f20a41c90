/*
 * A coroutine step that shows a captured message as a long toast and then clears the view model's
 * fatal error. With a null message nothing happens. invoke builds a fresh copy with the same
 * context, message and view model and runs it once without suspending.
 */
package app.di;

import app.gk.state.GkViewModel;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        return ((ToastAction) create(arg0, (Continuation) arg1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        CoroutineSingletons c = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(arg);
        String msg = this.message;
        if (msg != null) {
            Context ctx = this.context;
            CharSequence cs = (CharSequence) msg;
            // Duration 1 is Toast.LENGTH_LONG. Toast needs a thread with a Looper, so this step
            // must run on the main dispatcher.
            Toast.makeText(ctx, cs, 1).show();
            // The error is cleared only after show returns, so if makeText throws, the error stays
            // set.
            this.viewModel.setFatalError((String) null);
        }
        return Unit.INSTANCE;
    }

    public ToastAction(Continuation completion, Context context, String message, GkViewModel viewModel) {
        super(2, completion);
        this.message = message;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToastAction(completion, this.context, this.message, this.viewModel);
    }

    public final String message;
    public final Context context;
    public final GkViewModel viewModel;
}
