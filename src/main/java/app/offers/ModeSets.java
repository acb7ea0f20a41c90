package app.offers;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Fixed sets of ride types and parcel sizes. */
public abstract class ModeSets {

    /** All ride types plus {@link RideType#SHARED}. */
    public static final LinkedHashSet sharedModes =
            (LinkedHashSet) SetsKt.plus(CollectionsKt.toSet(RideType.getEntries()), RideType.SHARED);

    /** The small and medium parcel sizes. */
    public static final Set supportedSizes =
            SetsKt.setOf(new ParcelSize[]{ParcelSize.SMALL, ParcelSize.MEDIUM});
}
