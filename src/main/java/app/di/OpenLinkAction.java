/*
 * A coroutine step that opens a captured URL in an external app through an ACTION_VIEW intent. A
 * null URL does nothing. Otherwise the view model's pendingUrl is cleared before launching, and a
 * missing handler is logged as a warning instead of failing the coroutine.
 */
package app.di;

import app.gk.state.GkViewModel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OpenLinkAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        return ((OpenLinkAction) create(arg0, (Continuation) arg1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        CoroutineSingletons c = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(arg);
        String url = this.url;
        if (url != null) {
            String u = url;
            // pendingUrl is cleared before the launch attempt, so the link counts as consumed even
            // when no activity can open it, and nothing here retries it.
            this.viewModel.pendingUrl.setValue(null);
            try {
                Context ctx = this.context;
                // Uri.parse accepts any string without validating it, so whether a usable target
                // exists is found out only at startActivity.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(u));
                ctx.startActivity(i);
            } catch (ActivityNotFoundException e) {
                int logResult = Log.w("ZenrobexRoot", "No browser to open " + u, (Throwable) e);
                Integer boxed = new Integer(logResult);
            }
        }
        return Unit.INSTANCE;
    }

    public OpenLinkAction(Continuation completion, Context context, String url, GkViewModel viewModel) {
        super(2, completion);
        this.url = url;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenLinkAction(completion, this.context, this.url, this.viewModel);
    }

    public final String url;
    public final GkViewModel viewModel;
    public final Context context;
}
