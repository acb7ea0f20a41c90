package app.rules

import android.text.format.DateFormat
import java.util.Locale

/** Looks up the locale's best date/time pattern for a skeleton such as "Hm". */
internal val bestPatternFunction: (Locale, String) -> String = DateFormat::getBestDateTimePattern
