/*
 * A coroutine step that navigates the NavController to the sign-in route when the captured flag is
 * set, and otherwise finishes with no effect. invoke creates a fresh copy carrying the same flag
 * and NavController and runs it once without suspending.
 */
package app.di;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SignInAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        return ((SignInAction) create(arg0, (Continuation) arg1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        CoroutineSingletons c = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This runs before the flag check, so the resume value always goes through throwIfFailure,
        // even when no navigation follows.
        kotlin.ResultKt.throwOnFailure(arg);
        if (this.signInRequested) {
            // popUpTo(0) { inclusive = true }: sign-in replaces the whole back stack.
            this.authRepository.navigate("auth/sign-in", options -> {
                options.popUpTo(0, popUpTo -> {
                    popUpTo.setInclusive(true);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }

    public SignInAction(boolean signInRequested, NavController authRepository, Continuation completion) {
        super(2, completion);
        this.signInRequested = signInRequested;
        this.authRepository = authRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SignInAction(this.signInRequested, this.authRepository, completion);
    }

    /**
     * Both fields are final, so a different request needs a new instance; create copies them
     * unchanged.
     */
    public final boolean signInRequested;
    public final NavController authRepository;
}
