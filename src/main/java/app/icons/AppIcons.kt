/*
 * The icons the screens ask for by name, each one of Material's core icons.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object AppIcons {
    /** The stats screen's week-km card and its rate card. */
    val summaryCard: ImageVector get() = Icons.Filled.DateRange
    /**
     * This is the same glyph as chevronRight and chevron, so the three always look alike.
     */
    val trailingArrow: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
    /**
     * Read together with summaryCard: the stats screen's rate card shows the filled star.
     */
    val rateCard: ImageVector get() = Icons.Filled.Star

    /** The account name field. */
    val accountName: ImageVector get() = Icons.Filled.Person

    /** A saved change. */
    val saved: ImageVector get() = Icons.Filled.CheckCircle

    /** Adding an entry. */
    @JvmField val add: ImageVector = Icons.Filled.Add

    /** A row that opens another screen. */
    val chevronRight: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight

    /** A warning or failure. */
    val alert: ImageVector get() = Icons.Filled.Warning

    /** A notice. */
    val notice: ImageVector get() = Icons.Filled.Info

    /** A status that went through. */
    val status: ImageVector get() = Icons.Filled.CheckCircle

    /** Improving reading accuracy. */
    val ImproveReading: ImageVector get() = Icons.Filled.Search

    /** What is shared. */
    val Check: ImageVector get() = Icons.Filled.Check

    /** What is not shared. */
    val Block: ImageVector get() = Icons.Filled.Clear

    // The rules, profile and schedule screens (helper "rules"); the icons material-icons-core lacks
    // are built once from the material path data.

    val Add: ImageVector get() = Icons.Filled.Add
    /**
     * Close, Delete, Info and Warning repeat glyphs that other members here also return, such as
     * alert and notice, under the names the rules screens use.
     */
    val Close: ImageVector get() = Icons.Filled.Close
    val Delete: ImageVector get() = Icons.Filled.Delete
    val Info: ImageVector get() = Icons.Filled.Info
    val Warning: ImageVector get() = Icons.Filled.Warning
    /**
     * Icons.Filled.ArrowForward is deprecated in favour of its AutoMirrored form. The suppression
     * only keeps the build warning quiet, and this arrow points the same way in right-to-left
     * layouts.
     */
    @Suppress("DEPRECATION")
    val ArrowForward: ImageVector get() = Icons.Filled.ArrowForward
    /**
     * The remaining rules-screen icons come straight from Material's filled set; nothing is built
     * for them.
     */
    val MoreVert: ImageVector get() = Icons.Filled.MoreVert
    val PlayArrow: ImageVector get() = Icons.Filled.PlayArrow
    /**
     * The getter's name is singular, but the glyph is Icons.Filled.Notifications.
     */
    val Notification: ImageVector get() = Icons.Filled.Notifications

    // The profile suggestion wizard: its outcomes and its goals.
    val outcomeNeutral: ImageVector get() = ErrorOutline
    /**
     * outcomeCaution and goalPerHour both resolve to the one lazy Schedule vector. Whichever is
     * read first builds it, and both then share that instance.
     */
    val outcomeCaution: ImageVector get() = Schedule
    val outcomeAccent: ImageVector get() = Icons.Filled.Info
    /**
     * A goal reads as the same clock glyph as the caution outcome.
     */
    val goalPerHour: ImageVector get() = Schedule
    /**
     * This goes through forName, so the first read builds the "local_taxi" vector and stores it in
     * profileIcons. Later reads return that stored instance.
     */
    val goalPerDistance: ImageVector get() = forName("local_taxi")
    /**
     * forName maps "nights_stay" to NextDay, so this is the very vector NextDay holds, not a
     * second copy.
     */
    val goalLessDriving: ImageVector get() = forName("nights_stay")

    /** A raised hand: deciding by hand. */
    val PanTool: ImageVector by lazy {
        // Path data is parsed into nodes only when PanTool is first read. The result is a 24 dp
        // square vector.
        build("Filled.PanTool", "M23,5.5V20c0,2.2 -1.8,4 -4,4h-7.3c-1.08,0 -2.1,-0.43 -2.85,-1.19L1,14.83c0,0 1.26,-1.23 1.3,-1.25c0.22,-0.19 0.49,-0.29 0.79,-0.29c0.22,0 0.42,0.06 0.6,0.16C3.73,13.46 8,15.91 8,15.91V4c0,-0.83 0.67,-1.5 1.5,-1.5S11,3.17 11,4v7h1V1.5C12,0.67 12.67,0 13.5,0S15,0.67 15,1.5V11h1V2.5C16,1.67 16.67,1 17.5,1S19,1.67 19,2.5V11h1V5.5C20,4.67 20.67,4 21.5,4S23,4.67 23,5.5z")
    }

    /** A clock: a schedule. */
    val Schedule: ImageVector by lazy {
        // Schedule is read through outcomeCaution and goalPerHour, as well as directly.
        build("Filled.Schedule", "M11.99,2C6.47,2 2,6.48 2,12s4.47,10 9.99,10C17.52,22 22,17.52 22,12S17.52,2 11.99,2zM12,20c-4.42,0 -8,-3.58 -8,-8s3.58,-8 8,-8 8,3.58 8,8 -3.58,8 -8,8zM12.5,7H11v6l5.25,3.15 0.75,-1.23 -4.5,-2.67z")
    }

    /** A circled exclamation mark. */
    val ErrorOutline: ImageVector by lazy {
        // ErrorOutline is what outcomeNeutral returns.
        build("Filled.ErrorOutline", "M11,15h2v2h-2zM11,7h2v6h-2zM11.99,2C6.47,2 2,6.48 2,12s4.47,10 9.99,10C17.52,22 22,17.52 22,12S17.52,2 11.99,2zM12,20c-4.42,0 -8,-3.58 -8,-8s3.58,-8 8,-8 8,3.58 8,8 -3.58,8 -8,8z")
    }

    /** Two overlapping sheets: copy. */
    val ContentCopy: ImageVector by lazy {
        // ContentCopy is built like the others: one black path on a 24 by 24 viewport.
        build("Filled.ContentCopy", "M16,1H4c-1.1,0 -2,0.9 -2,2v14h2V3h12V1zM19,5H8c-1.1,0 -2,0.9 -2,2v14c0,1.1 0.9,2 2,2h11c1.1,0 2,-0.9 2,-2V7c0,-1.1 -0.9,-2 -2,-2zM19,21H8V7h11v14z")
    }

    /** A crescent moon: a window that runs into the next day. */
    val NextDay: ImageVector by lazy {
        // The vector is named "Filled.Bedtime" although the property is NextDay; that name labels
        // only the ImageVector itself.
        build("Filled.Bedtime", "M12.34,2.02C6.59,1.82 2,6.42 2,12c0,5.52 4.48,10 10,10c3.71,0 6.93,-2.02 8.66,-5.02C13.15,16.73 8.57,8.55 12.34,2.02z")
    }

    /**
     * The glyph of a profile icon name (IconNames); a plain dot for a name this set has no glyph
     * for.
     */
    fun forName(name: String): ImageVector = profileIcons.getOrPut(name) {
        // getOrPut evaluates this when only when a name is not yet in the map. Repeated calls with
        // one name therefore return the first result. Take forName("star"): the first call stores
        // Icons.Filled.Star and the second reads it back. An unknown name such as "xyz" gets a
        // fresh dot vector stored under "xyz", so each distinct unknown name adds its own entry.
        when (name) {
            "star" -> Icons.Filled.Star
            "nights_stay" -> NextDay
            "tune" -> build("Filled.Tune", "M3,17v2h6v-2L3,17zM3,5v2h10L13,5L3,5zM13,21v-2h8v-2h-8v-2h-2v6h2zM7,9v2L3,11v2h4v2h2L9,9L7,9zM21,13v-2L11,11v2h10zM15,9h2L17,7h4L21,5h-4L17,3h-2v6z")
            "bolt" -> build("Filled.Bolt", "M11,21h-1l1,-7H7.5c-0.88,0 -0.33,-0.75 -0.31,-0.78C8.48,10.94 10.42,7.54 13.01,3h1l-1,7h3.51c0.4,0 0.62,0.19 0.4,0.66C12.97,17.55 11,21 11,21z")
            "restaurant" -> build("Filled.Restaurant", "M11,9H9V2H7v7H5V2H3v7c0,2.12 1.66,3.84 3.75,3.97V22h2.5v-9.03C11.34,12.84 13,11.12 13,9V2h-2V9zM16,6v8h2.5v8H21V2C18.24,2 16,4.24 16,6z")
            "flight" -> build("Filled.Flight", "M21,16v-2l-8,-5V3.5C13,2.67 12.33,2 11.5,2S10,2.67 10,3.5V9l-8,5v2l8,-2.5V19l-2,1.5V22l3.5,-1 3.5,1v-1.5L13,19v-5.5L21,16z")
            "school" -> build("Filled.School", "M5,13.18v4L12,21l7,-3.82v-4L12,17L5,13.18zM12,3L1,9l11,6 9,-4.91V17h2V9L12,3z")
            "local_hospital" -> build("Filled.LocalHospital", "M19,3H5c-1.1,0 -1.99,0.9 -1.99,2L3,19c0,1.1 0.9,2 2,2h14c1.1,0 2,-0.9 2,-2V5c0,-1.1 -0.9,-2 -2,-2zM18,14h-4v4h-4v-4H6v-4h4V6h4v4h4v4z")
            "local_taxi" -> build("Filled.LocalTaxi", "M18.92,6.01C18.72,5.42 18.16,5 17.5,5H15V3H9v2H6.5c-0.66,0 -1.21,0.42 -1.42,1.01L3,12v8c0,0.55 0.45,1 1,1h1c0.55,0 1,-0.45 1,-1v-1h12v1c0,0.55 0.45,1 1,1h1c0.55,0 1,-0.45 1,-1v-8l-2.08,-5.99zM6.5,16c-0.83,0 -1.5,-0.67 -1.5,-1.5S5.67,13 6.5,13s1.5,0.67 1.5,1.5S7.33,16 6.5,16zM17.5,16c-0.83,0 -1.5,-0.67 -1.5,-1.5s0.67,-1.5 1.5,-1.5 1.5,0.67 1.5,1.5 -0.67,1.5 -1.5,1.5zM5,11l1.5,-4.5h11L19,11H5z")
            else -> build("Placeholder.Dot", "M12,7c-2.76,0 -5,2.24 -5,5s2.24,5 5,5 5,-2.24 5,-5 -2.24,-5 -5,-5z")
        }
    }

    /**
     * Keys are the exact strings passed to forName, and entries stay for the life of the process.
     * The object exists once per process.
     */
    private val profileIcons = HashMap<String, ImageVector>()

    /**
     * A 24 dp size over a 24 by 24 viewport maps path coordinates one-to-one onto dp. The single
     * path is filled solid black, like the library's own icons, so an Icon composable can tint it
     * when drawn.
     */
    private fun build(name: String, pathData: String): ImageVector =
        ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).addPath(pathData = addPathNodes(pathData), fill = SolidColor(Color.Black)).build()

    /** The country screens (CountryScreens.kt): the detected-country card, the picker's radio marks, votes. */
    val countryDetected: ImageVector get() = Icons.Filled.LocationOn
    /**
     * This is one of the country screens' built icons, made on first read.
     */
    val archive: ImageVector by lazy {
        // Like the other built icons, this is parsed from its path string only when archive is
        // first read.
        build("Filled.Archive", "M20.54,5.23l-1.39,-1.68C18.88,3.21 18.47,3 18,3H6c-0.47,0 -0.88,0.21 -1.16,0.55L3.46,5.23C3.17,5.57 3,6.02 3,6.5V19c0,1.1 0.9,2 2,2h14c1.1,0 2,-0.9 2,-2V6.5c0,-0.48 -0.17,-0.93 -0.46,-1.27zM12,17.5L6.5,12H10v-2h4v2h3.5L12,17.5zM5.12,5l0.81,-1h12l0.94,1H5.12z")
    }
    /**
     * This is the selected mark of the country picker.
     */
    val radioChecked: ImageVector by lazy {
        // It is built once and shared by every row that shows the checked state.
        build("Filled.RadioButtonChecked", "M12,7c-2.76,0 -5,2.24 -5,5s2.24,5 5,5 5,-2.24 5,-5 -2.24,-5 -5,-5zM12,2C6.48,2 2,6.48 2,12s4.48,10 10,10 10,-4.48 10,-10S17.52,2 12,2zM12,20c-4.42,0 -8,-3.58 -8,-8s3.58,-8 8,-8 8,3.58 8,8 -3.58,8 -8,8z")
    }
    /**
     * This is the unselected picker mark, built from its own path rather than derived from
     * radioChecked.
     */
    val radioUnchecked: ImageVector by lazy {
        // It is built on first read and reused by every unchecked row.
        build("Filled.RadioButtonUnchecked", "M12,2C6.48,2 2,6.48 2,12s4.48,10 10,10 10,-4.48 10,-10S17.52,2 12,2zM12,20c-4.42,0 -8,-3.58 -8,-8s3.58,-8 8,-8 8,3.58 8,8 -3.58,8 -8,8z")
    }
    /**
     * The suggest action reuses the plain plus, the same glyph as add and Add.
     */
    val suggest: ImageVector get() = Icons.Filled.Add
    /**
     * chevron shares its glyph with chevronRight and trailingArrow.
     */
    val chevron: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
    /**
     * The filled thumb marks a vote already cast. The outlined one below marks a vote still to
     * cast, and only the fill style tells them apart.
     */
    val voted: ImageVector get() = Icons.Filled.ThumbUp
    /**
     * This comes from Material's outlined set, not the filled one.
     */
    val vote: ImageVector get() = Icons.Outlined.ThumbUp

    /** A PDF file (the mileage export). */
    val pdf: ImageVector get() = Icons.Filled.Create

    /** A CSV table (the mileage export). */
    val csv: ImageVector get() = Icons.AutoMirrored.Filled.List
}

/** The work-day start setting. */
val workDayStartIcon: ImageVector get() = Icons.Filled.DateRange
