/*
 * Exposes the seven DayOfWeek constants, Monday through Sunday, wrapped once at class load by
 * EnumEntryHelpers.
 */
package app.offers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.time.DayOfWeek;

public abstract class WeekDays {
    public static final EnumEntries days;

    static {
        DayOfWeek[] daysOfWeek = DayOfWeek.values();
        days = EnumEntriesKt.enumEntries(daysOfWeek);
    }
}
