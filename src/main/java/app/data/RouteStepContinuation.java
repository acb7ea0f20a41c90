/*
 * Keeps resume state for Router.route: the router, the value it resumed with and a flag word.
 */
package app.data;

import F1.Router;
import Q5.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteStepContinuation extends ContinuationImpl {
    public final Router router;
    public Object result;
    public int stateMask;

    public RouteStepContinuation(Router router, Continuation completion) {
        super(completion);
        this.router = router;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, route is called again with null as its first argument and this
        // object.
        return router.route(null, this);
    }
}
