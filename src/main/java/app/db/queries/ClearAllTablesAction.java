/*
 * Runs one call on the database held as the scope's primary and finishes with the unit value;
 * invoke works on a fresh instance built through a.
 */
package app.db.queries;

import app.runtime.CompositeScope;
import com.zenrobex.app.data.local.ZenrobexDatabase;

public final class ClearAllTablesAction extends S5.i_2 implements a6.e_2 {

  public final CompositeScope dao;

  public ClearAllTablesAction(CompositeScope dao, Q5.c_2 continuation) {
    super(2, continuation);
    this.dao = dao;
  }

  @Override
  public Q5.c_2 a(Q5.c_2 continuation, Object _v) {
    return new ClearAllTablesAction(dao, continuation);
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    l6.z_2 p = (l6.z_2) p1;
    // Each invoke makes a new action from the continuation in p2, so this instance is not the one
    // that runs.
    ClearAllTablesAction action = (ClearAllTablesAction) a((Q5.c_2) p2, p);
    M5.E_2 unit = M5.E_2.a;
    action.k(unit);
    return unit;
  }

  @Override
  public Object k(Object result) {
    R5.a_2 suspended = R5.a_2.COROUTINE_SUSPENDED;
    // Receives the incoming result before any database work; the database call follows only if
    // this returns.
    H4.b6_2.c(result);
    ((ZenrobexDatabase) dao.primary).d();
    return M5.E_2.a;
  }
}
