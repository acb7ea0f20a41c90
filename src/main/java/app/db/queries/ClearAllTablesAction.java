/*
 * Runs one call on the database held as the scope's primary and finishes with the unit value;
 * invoke works on a fresh instance built through create.
 */
package app.db.queries;

import app.runtime.CompositeScope;
import com.zenrobex.app.data.local.ZenrobexDatabase;

public final class ClearAllTablesAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

  public final CompositeScope dao;

  public ClearAllTablesAction(CompositeScope dao, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.dao = dao;
  }

  @Override
  public kotlin.coroutines.Continuation create(Object _v, kotlin.coroutines.Continuation continuation) {
    return new ClearAllTablesAction(dao, continuation);
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    kotlinx.coroutines.CoroutineScope p = (kotlinx.coroutines.CoroutineScope) p1;
    // Each invoke makes a new action from the continuation in p2, so this instance is not the one
    // that runs.
    ClearAllTablesAction action = (ClearAllTablesAction) create(p, (kotlin.coroutines.Continuation) p2);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    action.invokeSuspend(unit);
    return unit;
  }

  @Override
  public Object invokeSuspend(Object result) {
    kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    // Receives the incoming result before any database work; the database call follows only if
    // this returns.
    kotlin.ResultKt.throwOnFailure(result);
    ((ZenrobexDatabase) dao.primary).clearAllTables();
    return kotlin.Unit.INSTANCE;
  }
}
