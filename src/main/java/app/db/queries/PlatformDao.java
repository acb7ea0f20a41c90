/*
 * Keeps the database and an upsert helper built from a record inserter and an entity binder, and
 * maps Platform and MileageKind values to and from the upper-case strings stored in columns. Each
 * writer returns the constant's own name and the matching parser accepts exactly that string, so
 * writing and then reading gives back the same constant. Parsers are case-sensitive and reject any
 * other string.
 */
package app.db.queries;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import app.offers.MileageKind;
import app.offers.Platform;
import kotlin.NoWhenBranchMatchedException;

/**
 * DAO holding the database and upsert adapter; converts platform and
 * mileage-kind enums to and from their stored names.
 */
public final class PlatformDao {
  public final RoomDatabase database;
  public final EntityUpsertAdapter<Object> cache;

  public PlatformDao(RoomDatabase database) {
    this.database = database;
    // Both helpers are built with this DAO and selector 0; OfferDao builds its binder with
    // selector 1 instead.
    cache = new EntityUpsertAdapter<>(
        new RecordInserter(0, this),
        new EntityBinder<>(0, this)
    );
  }

  /**
   * A null platform throws NullPointerException at the enum switch; a constant outside the listed
   * cases reaches the default and throws M5.k_2.
   */
  public static String platformName(Platform platform) {
    switch (platform) {
      case UBER: return "UBER";
      case LYFT: return "LYFT";
      case DIDI: return "DIDI";
      case BOLT: return "BOLT";
      case OLA: return "OLA";
      case RAPIDO: return "RAPIDO";
      case UBER_EATS: return "UBER_EATS";
      case DOORDASH: return "DOORDASH";
      case GRUBHUB: return "GRUBHUB";
      case SKIP: return "SKIP";
      case DELIVEROO: return "DELIVEROO";
      case FANTUAN: return "FANTUAN";
      case EVA: return "EVA";
      case LALAMOVE: return "LALAMOVE";
      case SHIPT: return "SHIPT";
      case INSTACART: return "INSTACART";
      case ROADIE: return "ROADIE";
      case FREENOW: return "FREENOW";
      case HEETCH: return "HEETCH";
      case YANGO: return "YANGO";
      case GLOVO: return "GLOVO";
      case GOSHARE: return "GOSHARE";
      case RAPPI: return "RAPPI";
      case SWIGGY: return "SWIGGY";
      case INDRIVE: return "INDRIVE";
      case SPARK: return "SPARK";
      case STUART: return "STUART";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Matching is exact: "uber" or " UBER" is not found and throws IllegalArgumentException naming
   * the value, and a null string throws NullPointerException from the string switch.
   */
  public static Platform parsePlatform(String value) {
    switch (value) {
      case "UBER": return Platform.UBER;
      case "LYFT": return Platform.LYFT;
      case "DIDI": return Platform.DIDI;
      case "BOLT": return Platform.BOLT;
      case "OLA": return Platform.OLA;
      case "RAPIDO": return Platform.RAPIDO;
      case "UBER_EATS": return Platform.UBER_EATS;
      case "DOORDASH": return Platform.DOORDASH;
      case "GRUBHUB": return Platform.GRUBHUB;
      case "SKIP": return Platform.SKIP;
      case "DELIVEROO": return Platform.DELIVEROO;
      case "FANTUAN": return Platform.FANTUAN;
      case "EVA": return Platform.EVA;
      case "LALAMOVE": return Platform.LALAMOVE;
      case "SHIPT": return Platform.SHIPT;
      case "INSTACART": return Platform.INSTACART;
      case "ROADIE": return Platform.ROADIE;
      case "FREENOW": return Platform.FREENOW;
      case "HEETCH": return Platform.HEETCH;
      case "YANGO": return Platform.YANGO;
      case "GLOVO": return Platform.GLOVO;
      case "GOSHARE": return Platform.GOSHARE;
      case "RAPPI": return Platform.RAPPI;
      case "SWIGGY": return Platform.SWIGGY;
      case "INDRIVE": return Platform.INDRIVE;
      case "SPARK": return Platform.SPARK;
      case "STUART": return Platform.STUART;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Writes TRIP, APPROACH or PERSONAL, with the same null and default behaviour as platformName.
   */
  public static String tripPhaseName(MileageKind value) {
    switch (value) {
      case TRIP: return "TRIP";
      case APPROACH: return "APPROACH";
      case PERSONAL: return "PERSONAL";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Inverse of tripPhaseName, so "APPROACH" gives MileageKind.APPROACH while "Approach" throws
   * IllegalArgumentException.
   */
  public static MileageKind parseTripPhase(String value) {
    switch (value) {
      case "TRIP": return MileageKind.TRIP;
      case "APPROACH": return MileageKind.APPROACH;
      case "PERSONAL": return MileageKind.PERSONAL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }
}
