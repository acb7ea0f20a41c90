/*
 * Exposes java.time.DayOfWeek constants as an EnumEntries list, Monday through Sunday, built once
 * at class load.
 */
package app.location2;

import java.time.DayOfWeek;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class DaysOfWeek {
    public static final EnumEntries ENTRIES;

    static {
        final DayOfWeek[] values = DayOfWeek.values();
        ENTRIES = EnumEntriesKt.enumEntries(values);
    }
}
