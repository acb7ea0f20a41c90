/*
 * Builds a new DAO over the given database each time invoke runs, and picks its type by kind.
 */
package app.db.queries;

import com.zenrobex.app.data.local.ZenrobexDatabase_Impl;
import kotlin.jvm.functions.Function0;

public final class DaoProvider implements Function0<Object> {
  public final ZenrobexDatabase_Impl database;
  public final int kind;

  public DaoProvider(ZenrobexDatabase_Impl database, int kind) {
    this.kind = kind;
    this.database = database;
  }

  @Override
  public Object invoke() {
    // Kinds 0, 1 and 2 select the offer, platform and screen-case DAOs; any other value, negatives
    // included, yields a VehicleDao.
    switch (kind) {
      case 0:
        return new OfferDao(database);
      case 1:
        return new PlatformDao(database);
      case 2:
        return new ScreenCaseDao(database);
      default:
        return new VehicleDao(database);
    }
  }
}
