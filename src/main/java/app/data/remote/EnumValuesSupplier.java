/*
 * Maps a fixed index to one serializer and rebuilds it on each invoke, since nothing in this class
 * stores the result. There are two kinds of entry: enum entries pass a qualified type name and the
 * enum's values() array to O_2.d, and the other entries wrap an element serializer's INSTANCE in
 * z6.c_2 with 0. Several indices yield equal results, such as 2 and 4, 6, 7 and 23, or 12, 15 and
 * 26.
 */
package app.data.remote;

import app.data.ProfileStateSerializer;
import app.data.ZoneStateSerializer;
import app.history.PendingEarningSerializer;
import app.history.StoredTimelineStepSerializer;
import domain.model.AvailabilityStatus;
import domain.model.BillingChannel;
import domain.model.BillingPeriod;
import domain.model.Country;
import domain.model.DistanceUnit;
import domain.model.Plan;

/* Lazily creates the serializer selected by index. */
public final class EnumValuesSupplier implements a6.a_2 {
  /**
   * The index is not range-checked here; an unknown value is only resolved by the default branch
   * of invoke.
   */
  public EnumValuesSupplier(int i) {
    index = i;
  }

  @Override public final Object invoke() {
    return switch (index) {
      // values() returns a new array on each call, so every invoke passes O_2.d a fresh copy of
      // the constants.
      case 0 -> app.model.O_2.d("com.zenrobex.domain.model.DistanceUnit", DistanceUnit.values());
      // Every z6.c_2 entry passes the same second argument, 0, and differs only in the wrapped
      // INSTANCE.
      case 1 -> new z6.c_2(PlatformVoteDtoSerializer.INSTANCE, 0);
      case 2 -> app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", SupportTopic.values());
      case 3 -> new z6.c_2(SupportAttachmentDtoSerializer.INSTANCE, 0);
      case 4 -> app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", SupportTopic.values());
      case 5 -> new z6.c_2(SupportAttachmentDtoSerializer.INSTANCE, 0);
      case 6 -> app.model.O_2.d("com.zenrobex.domain.model.Plan", Plan.values());
      case 7 -> app.model.O_2.d("com.zenrobex.domain.model.Plan", Plan.values());
      case 8 -> app.model.O_2.d("com.zenrobex.app.data.remote.EntitlementStatus", EntitlementStatus.values());
      case 9 -> app.model.O_2.d("com.zenrobex.domain.model.BillingPeriod", BillingPeriod.values());
      case 10 -> app.model.O_2.d("com.zenrobex.domain.model.BillingChannel", BillingChannel.values());
      case 11 -> app.model.O_2.d("com.zenrobex.app.data.remote.SupportFeedback", SupportFeedback.values());
      case 12 -> app.model.O_2.d("com.zenrobex.domain.model.Country", Country.values());
      case 13 -> app.model.O_2.d("com.zenrobex.app.data.remote.SupportAuthor", SupportAuthor.values());
      case 14 -> new z6.c_2(MileageSegmentDtoSerializer.INSTANCE, 0);
      case 15 -> app.model.O_2.d("com.zenrobex.domain.model.Country", Country.values());
      case 16 -> app.model.O_2.d("com.zenrobex.domain.model.DistanceUnit", DistanceUnit.values());
      case 17 -> new z6.c_2(MileageRateTierDtoSerializer.INSTANCE, 0);
      case 18 -> app.model.O_2.d("com.zenrobex.app.data.remote.ModuleStatus", ModuleStatus.values());
      case 19 -> app.model.O_2.d("com.zenrobex.domain.model.AvailabilityStatus", AvailabilityStatus.values());
      case 20 -> new z6.c_2(OfferRecordDtoSerializer.INSTANCE, 0);
      case 21 -> new z6.c_2(PendingEarningSerializer.INSTANCE, 0);
      case 22 -> new z6.c_2(StoredTimelineStepSerializer.INSTANCE, 0);
      case 23 -> app.model.O_2.d("com.zenrobex.domain.model.Plan", Plan.values());
      case 24 -> app.model.O_2.d("com.zenrobex.domain.model.BillingPeriod", BillingPeriod.values());
      case 25 -> new z6.c_2(SupportAttachmentDtoSerializer.INSTANCE, 0);
      case 26 -> app.model.O_2.d("com.zenrobex.domain.model.Country", Country.values());
      // Cases 27 and 28 are the only entries here whose element serializers come from outside this
      // package.
      case 27 -> new z6.c_2(ProfileStateSerializer.INSTANCE, 0);
      case 28 -> new z6.c_2(ZoneStateSerializer.INSTANCE, 0);
      // Any index not listed, such as -1 or 29, falls here and gets the same result as index 27.
      default -> new z6.c_2(ProfileStateSerializer.INSTANCE, 0);
    };
  }

  /**
   * Stays fixed after construction, so a given supplier picks the same case on every invoke.
   */
  public final int index;
}
