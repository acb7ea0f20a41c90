/*
 * Exposes the seven java.time.DayOfWeek constants as a Kotlin EnumEntries list, in declaration
 * order starting with Monday.
 */
package app.rules;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class DayOfWeeks {
    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
