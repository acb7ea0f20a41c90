/*
 * Shows a bottom sheet for editing the start or end time of one schedule window with scrolling
 * wheels. TimePickerContent keeps the hour (0 to 23) and a minute-list index in state. It builds a
 * wheel for hours, one for minutes and, in 12-hour mode, one for AM/PM. Each TimeWheel reports the
 * index of its centred label through onChange, which rewrites that state, so the chosen time is
 * rebuilt on every recomposition. The time reaches onConfirm only when OK is pressed, and closing
 * calls onDismiss with no value. TimePickerDialog only places the content inside PaywallSheet.
 */
package app.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.icons.ButtonWithIconAndText
import app.icons.LabeledActionButton
import app.offers.TimeWindow
import app.schedule.ui.windowSummary
import app.ui.PaywallSheet
import app.R
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Height of one wheel row; the wheels, their padding and the highlight band are all multiples of
 * it.
 */
val pickerSize = 44.dp

/**
 * Quarter-hour steps 0, 15, 30 and 45; the minute wheel and its state hold an index into this
 * list, not a minute value.
 */
val minuteOptions = (0 until 60 step 15).toList()

@Composable
fun TimePickerContent(
    index: Int,
    window: TimeWindow,
    field: TimeField,
    format: TimeFormatter,
    onDismiss: () -> Unit,
    onConfirm: (LocalTime) -> Unit,
) {
    val gk = LocalGkColors.current
    val tv = LocalAppTypography.current
    // The time being edited, taken from the window field named by field.
    val original = if (field == TimeField.START) window.start else window.end

    // Keyed on original, so both wheels' state starts over whenever the edited time changes.
    val hour = remember(original) { mutableIntStateOf(original.hour) }
    // A minute that is not a quarter hour is not in minuteOptions, so indexOf gives -1 and the
    // index falls back to 0; for example 10:20 opens as 10:00.
    val minute = remember(original) {
        mutableIntStateOf(minuteOptions.indexOf(original.minute).takeIf { it >= 0 } ?: 0)
    }
    // Rebuilt from the two states on each recomposition; for example hour 9 with minute index 2
    // gives 09:30.
    val finalValue = LocalTime.of(hour.intValue, minuteOptions[minute.intValue])
    // The window as it would be with the edited field replaced, used only to decide whether the
    // summary below is shown.
    val preview = if (field == TimeField.START) window.copy(start = finalValue) else window.copy(end = finalValue)
    // Null when the window has no days, in which case the subtitle is left out.
    val firstDay = window.days.firstOrNull()

    Column(
        modifier = Modifier.fillMaxWidth().testTag("schedule_time_picker"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = stringResource(
                    if (field == TimeField.START) R.string.schedule_time_picker_start_title
                    else R.string.schedule_time_picker_end_title,
                ),
                color = gk.human,
                style = tv.title,
            )
            if (firstDay != null) {
                // The subtitle shows a one-based window number, the first day's full name and the
                // window's start time, whichever field is being edited.
                Text(
                    text = stringResource(
                        R.string.schedule_time_picker_subtitle,
                        index + 1,
                        format.fullDayName(firstDay),
                        format.format2(window.start),
                    ),
                    color = gk.parcel,
                    style = tv.caption,
                )
            }
        }
        // Five rows tall; with two rows of padding above and below each wheel, the centred row
        // lines up with the highlight band.
        Box(
            modifier = Modifier.fillMaxWidth().height(pickerSize * 5f),
            contentAlignment = Alignment.Center,
        ) {
            // Highlight band behind the centred row of the wheels
            Box(
                modifier = Modifier.fillMaxWidth().height(pickerSize)
                    .background(gk.brandContainer, RoundedCornerShape(14.dp)),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 24-hour layout has one hour wheel whose index equals the hour; the 12-hour
                // layout adds an AM/PM wheel.
                if (format.use24Hour) {
                    TimeWheel(
                        labels = (0 until 24).map {
                            // In this branch the format is always "%02d", so the labels run from
                            // "00" to "23".
                            String.format(Locale.ROOT, if (format.use24Hour) "%02d" else "%d", it)
                        },
                        selected = hour.intValue,
                        onChange = { hour.intValue = it },
                        looping = true,
                        testTag = "schedule_time_picker_hours",
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // Converts the 24-hour state to a 12-hour label; for example 15 gives isPm
                    // true and 3, and both 0 and 12 map to the label 12.
                    val hours12 = (1..12).toList()
                    val isPm = hour.intValue >= 12
                    var hour12 = hour.intValue % 12
                    if (hour12 == 0) {
                        hour12 = 12
                    }
                    TimeWheel(
                        labels = hours12.map {
                            // In this branch the format is always "%d", so the labels are "1" to
                            // "12" without padding.
                            String.format(Locale.ROOT, if (format.use24Hour) "%02d" else "%d", it)
                        },
                        selected = hours12.indexOf(hour12),
                        onChange = { i ->
                            val h = hours12[i] % 12
                            hour.intValue = if (isPm) h + 12 else h
                        },
                        looping = true,
                        testTag = "schedule_time_picker_hours",
                        modifier = Modifier.weight(1f),
                    )
                }
                Text(
                    text = format.value,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = gk.human,
                    style = tv.headline.copy(fontWeight = FontWeight.SemiBold),
                )
                // Looping minute wheel over "00", "15", "30" and "45"; its onChange stores the
                // index, not the minute.
                TimeWheel(
                    labels = minuteOptions.map { String.format(Locale.ROOT, "%02d", it) },
                    selected = minute.intValue,
                    onChange = { minute.intValue = it },
                    looping = true,
                    testTag = "schedule_time_picker_minutes",
                    modifier = Modifier.weight(1f),
                )
                if (!format.use24Hour) {
                    // Formats 01:00 and 13:00 with pattern "a" to get the locale's own markers, so
                    // index 0 means morning and index 1 means afternoon.
                    val periods = listOf(
                        DateTimeFormatter.ofPattern("a", format.locale).format(LocalTime.of(1, 0)),
                        DateTimeFormatter.ofPattern("a", format.locale).format(LocalTime.of(13, 0)),
                    )
                    // Keeps the hour within its 12-hour cycle and adds 12 only for index 1; for
                    // example hour 9 set to index 1 becomes 21. Two entries do not loop.
                    TimeWheel(
                        labels = periods,
                        selected = if (hour.intValue >= 12) 1 else 0,
                        onChange = { period ->
                            val h = hour.intValue % 12
                            hour.intValue = if (period == 1) h + 12 else h
                        },
                        looping = false,
                        testTag = "schedule_time_picker_period",
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        // Shown when the edited window ends at or before its start
        if (preview.end <= preview.start) {
            windowSummary(preview, format, emphasized = true)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(GkDimens.buttonGap)) {
            ButtonWithIconAndText(
                label = stringResource(R.string.choice_close),
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            )
            // Passes the finalValue of the latest recomposition, so the time reflects whatever the
            // wheels last reported.
            LabeledActionButton(
                label = stringResource(R.string.choice_ok),
                onClick = { onConfirm(finalValue) },
                modifier = Modifier.weight(1f).height(GkDimens.buttonHeight).testTag("schedule_time_picker_ok"),
            )
        }
    }
}

@Composable
fun TimePickerDialog(
    index: Int,
    window: TimeWindow,
    field: TimeField,
    format: TimeFormatter,
    onDismiss: () -> Unit,
    onConfirm: (LocalTime) -> Unit,
) {
    // The sheet's own dismissal and the close button both go to the same onDismiss.
    PaywallSheet(
        onDismiss = onDismiss,
        content = {
            TimePickerContent(
                index = index,
                window = window,
                field = field,
                format = format,
                onDismiss = onDismiss,
                onConfirm = onConfirm,
            )
        },
    )
}

/**
 * Scrollable column of labels that snaps so one row sits in the middle of five, and reports that
 * row's label index through onChange.
 */
@Composable
fun TimeWheel(
    labels: List<String>,
    selected: Int,
    onChange: (Int) -> Unit,
    looping: Boolean,
    testTag: String,
    modifier: Modifier,
) {
    val gk = LocalGkColors.current
    // A looping wheel repeats its labels 400 times and starts in the middle
    var itemCount = labels.size
    if (looping) {
        // For example, four minute labels become 1600 items, which lets the wheel scroll a long
        // way either direction before reaching an end.
        itemCount *= 400
    }
    // Starts in the middle copy at labels.size * 200 + selected; this initial index is read only
    // when the state is first created, so later changes to selected do not scroll the wheel.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (looping) labels.size * 200 + selected else selected,
    )
    val itemHeightPx = with(LocalDensity.current) { pickerSize.toPx() }
    // Because the top padding is two rows, the first visible item sits in the centre band. An item
    // more than half scrolled out counts as past; for example, with 88 px rows an offset of 50 px
    // moves the centre to the next item.
    val centerIndex = remember {
        derivedStateOf {
            listState.firstVisibleItemIndex +
                if (listState.firstVisibleItemScrollOffset > itemHeightPx / 2) 1 else 0
        }
    }
    val scope = rememberCoroutineScope()
    // Runs on first composition and whenever the centred item changes, folding the repeated index
    // back to a label index; for example 803 % 4 gives 3, the "45" entry.
    LaunchedEffect(centerIndex.value) {
        onChange(centerIndex.value % labels.size)
    }
    // Makes flings settle on item boundaries so a whole row comes to rest under the highlight
    // band.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    LazyColumn(
        modifier = modifier.height(pickerSize * 5).testTag(testTag),
        state = listState,
        contentPadding = PaddingValues(vertical = 2 * pickerSize),
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = flingBehavior,
    ) {
        items(itemCount) { i ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pickerSize)
                    .clickable { scope.launch { listState.animateScrollToItem(i) } },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = labels[i % labels.size],
                    color = if (i == centerIndex.value) gk.human else gk.parcel,
                )
            }
        }
    }
}
