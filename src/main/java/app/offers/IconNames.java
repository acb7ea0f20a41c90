/*
 * Holds one shared, fixed-order list of icon name strings, created once when the class is first
 * used.
 */
package app.offers;

import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Known icon names.
 */
public abstract class IconNames {

    /**
     * Eighteen entries with no duplicates, so each name has exactly one position in the list.
     */
    public static final List names =
            CollectionsKt.listOf(new String[]{
                    "nights_stay",
                    "wb_sunny",
                    "weekend",
                    "flight",
                    "local_taxi",
                    "restaurant",
                    "inventory_2",
                    "bolt",
                    "savings",
                    "location_city",
                    "school",
                    "local_hospital",
                    "stadium",
                    "ac_unit",
                    "umbrella",
                    "coffee",
                    "star",
                    "tune"});
}
