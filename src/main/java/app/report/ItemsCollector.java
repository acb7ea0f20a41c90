/*
 * Suspend lambda of two arguments that writes the captured items, encoded by
 * ScreenCasePolicyCache.codec with its listSerializer, into a Collector under
 * ScreenCasePolicyCache.ITEMS_KEY. invoke calls create to get a fresh copy that holds the
 * collector, then runs invokeSuspend on it at once. The items list is shared by all copies and is
 * never changed. Nothing suspends, so invoke always returns Unit.
 */
package app.report;

import app.flow.Collector;
import app.schedule.ui.ResultHelpers;

import base.Unit;

import app.continuation.ContextualArityLambda;

import coroutine.Continuation;

import functions.SuspendFunction2;

import intrinsics.CoroutineSingletons;

import java.util.List;

public final class ItemsCollector extends ContextualArityLambda implements SuspendFunction2 {
    /**
     * Filled only by create; invokeSuspend casts it to Collector, so it must not be null when
     * invokeSuspend runs.
     */
    public Object collector;
    public final List items;

    public ItemsCollector(List list, Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ItemsCollector itemsCollector = new ItemsCollector(this.items, continuation);
        itemsCollector.collector = obj;
        return itemsCollector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Collector collector = (Collector) obj;
        ItemsCollector itemsCollector = (ItemsCollector) create((Continuation) continuation, collector);
        Unit unit = Unit.INSTANCE;
        itemsCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelpers.throwIfFailure(obj);
        // stores the items in encoded form
        ((Collector) this.collector).emit(ScreenCasePolicyCache.ITEMS_KEY, ScreenCasePolicyCache.codec.encode(ScreenCasePolicyCache.listSerializer, this.items));
        return Unit.INSTANCE;
    }
}
