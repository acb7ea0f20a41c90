package app.offers;

import java.util.LinkedHashSet;
import java.util.Set;
import app.collections.Collections2;
import app.collections.ListUtils;
import app.collections.SetUtil;

/** Fixed sets of ride types and parcel sizes. */
public abstract class ModeSets {

    /** All ride types plus {@link RideType#SHARED}. */
    public static final LinkedHashSet sharedModes =
            Collections2.plus(ListUtils.copyOf(RideType.entries), RideType.SHARED);

    /** The small and medium parcel sizes. */
    public static final Set supportedSizes =
            SetUtil.setOf(new ParcelSize[]{ParcelSize.SMALL, ParcelSize.MEDIUM});
}
