/*
 * Keeps the database plus two helpers built on this DAO, and converts OfferAction, Platform,
 * ParcelSize, RideType and Verdict values to and from the upper-case names stored in columns.
 * Every writer returns the constant's own name and every parser accepts exactly that string, so
 * writing then reading returns the same constant. Writers throw M5.k_2 on a constant outside their
 * cases; parsers throw IllegalArgumentException on any other string, including one in a different
 * letter case.
 */
package app.db.queries;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import app.offers.OfferAction;
import app.offers.ParcelSize;
import app.offers.Platform;
import app.offers.RideType;
import app.offers.Verdict;
import kotlin.NoWhenBranchMatchedException;

/**
 * DAO holding the database, an insert adapter and an upsert adapter;
 * converts the offer enums to and from their stored names.
 */
public final class OfferDao {
  public final RoomDatabase database;
  public final OfferRecordInsertAdapter adapters;
  public final EntityUpsertAdapter<Object> cache;

  public OfferDao(RoomDatabase database) {
    this.database = database;
    // Selector 0 here; the upsert helper gets its own adapter with selector 1, so the two adapters
    // are separate instances over the same DAO.
    adapters = new OfferRecordInsertAdapter(this, 0);
    cache = new EntityUpsertAdapter<>(
        new OfferRecordInsertAdapter(this, 1),
        new EntityBinder<>(1, this)
    );
  }

  /**
   * Switching on a null action throws NullPointerException before any case is tried.
   */
  public static String outcomeName(OfferAction value) {
    switch (value) {
      case AUTO_ACCEPT: return "AUTO_ACCEPT";
      case AUTO_DECLINE: return "AUTO_DECLINE";
      case USER_ACCEPT: return "USER_ACCEPT";
      case USER_DECLINE: return "USER_DECLINE";
      case IGNORED: return "IGNORED";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * "USER_DECLINE" gives OfferAction.USER_DECLINE, while "user_decline" reaches the default and
   * throws with the value in the message.
   */
  public static OfferAction parseOutcome(String value) {
    switch (value) {
      case "AUTO_ACCEPT": return OfferAction.AUTO_ACCEPT;
      case "AUTO_DECLINE": return OfferAction.AUTO_DECLINE;
      case "USER_ACCEPT": return OfferAction.USER_ACCEPT;
      case "USER_DECLINE": return OfferAction.USER_DECLINE;
      case "IGNORED": return OfferAction.IGNORED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Uses the same strings as PlatformDao.platformName, so both lists must change together or a
   * value one DAO writes will not parse in the other.
   */
  public static String platformName(Platform value) {
    switch (value) {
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
   * Accepts the same strings as PlatformDao.parsePlatform; a null value throws
   * NullPointerException from the string switch.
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
   * Maps each of the four sizes to its name, so ParcelSize.VAN gives "VAN"; a null size throws
   * NullPointerException at the switch.
   */
  public static final String vehicleSizeName(OfferDao $this, ParcelSize value) {
    switch (value) {
      case SMALL: return "SMALL";
      case MEDIUM: return "MEDIUM";
      case LARGE: return "LARGE";
      case VAN: return "VAN";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Accepts SMALL, MEDIUM, LARGE and VAN exactly; "Van" throws IllegalArgumentException.
   */
  public static ParcelSize parseVehicleSize(String value) {
    switch (value) {
      case "SMALL": return ParcelSize.SMALL;
      case "MEDIUM": return ParcelSize.MEDIUM;
      case "LARGE": return ParcelSize.LARGE;
      case "VAN": return ParcelSize.VAN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Maps the four ride types to their names, so RideType.XL gives "XL"; a null value throws
   * NullPointerException at the switch.
   */
  public static final String rideTierName(OfferDao $this, RideType value) {
    switch (value) {
      case STANDARD: return "STANDARD";
      case COMFORT: return "COMFORT";
      case XL: return "XL";
      case SHARED: return "SHARED";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Inverse of rideTierName, so "COMFORT" gives RideType.COMFORT and any other string throws.
   */
  public static RideType parseRideTier(String value) {
    switch (value) {
      case "STANDARD": return RideType.STANDARD;
      case "COMFORT": return RideType.COMFORT;
      case "XL": return RideType.XL;
      case "SHARED": return RideType.SHARED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * The three verdicts map to GOOD, CONSIDER and BAD; a constant outside them reaches the default
   * and throws M5.k_2.
   */
  public static final String ratingName(OfferDao $this, Verdict value) {
    switch (value) {
      case GOOD: return "GOOD";
      case CONSIDER: return "CONSIDER";
      case BAD: return "BAD";
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Inverse of ratingName; a lower-case or unknown string throws IllegalArgumentException with the
   * value in its message.
   */
  public static Verdict parseRating(String value) {
    switch (value) {
      case "GOOD": return Verdict.GOOD;
      case "CONSIDER": return Verdict.CONSIDER;
      case "BAD": return Verdict.BAD;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }
}
