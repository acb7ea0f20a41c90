/*
 * Exposes the seven DayOfWeek constants, Monday through Sunday, wrapped once at class load by
 * EnumEntryHelpers.
 */
package app.offers;

import app.enums.AppCatalogCompanion;
import app.schedule.ui.EnumEntryHelpers;

import java.time.DayOfWeek;

public abstract class WeekDays {
    public static final AppCatalogCompanion days;

    static {
        DayOfWeek[] daysOfWeek = DayOfWeek.values();
        days = EnumEntryHelpers.entriesOf(daysOfWeek);
    }
}
