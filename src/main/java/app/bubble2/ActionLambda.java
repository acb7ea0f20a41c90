package app.bubble2;

import app.icons.SwitchFeedback;
import app.location2.SuggestionsViewModel;
import app.offers.ConsentType;
import app.simulate.Slot;
import app.simulate.SuggestionAnswers;

import M5.E_2;

import N5.I_2;

import S.Y_2;

import android.media.AudioManager;
import android.os.Build;

import java.time.DayOfWeek;
import java.util.Set;

/**
 * Runs one of four zero-argument actions, chosen by mode, over shared fields whose types depend on
 * the constructor used. Mode 0 either runs a callback or reports a consent type. Mode 1 plays
 * switch haptics and sound and then runs a callback. Mode 2 adds or removes a day in a
 * SuggestionAnswers copy, and any other mode does the same for a slot. In modes 2 and above, the
 * new copy is written into the view model's answers.
 */
public final class ActionLambda implements a6.a_2 {
    public final int mode;
    public final Object target;
    public final boolean enabled;
    public final Object onAction;
    public final Object value;

    /**
     * This constructor always selects mode 1.
     */
    public ActionLambda(SwitchFeedback switchFeedback, boolean enabled, a6.a_2 onAction, Y_2 checkedState) {
        this.mode = 1;
        this.target = switchFeedback;
        this.enabled = enabled;
        this.onAction = onAction;
        this.value = checkedState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                boolean isEnabled = this.enabled;
                a6.c_2 onSelect = (a6.c_2) this.target;
                // When enabled is true, onAction runs and the consent type is never passed to
                // onSelect.
                if (isEnabled) {
                    ((a6.a_2) this.onAction).invoke();
                } else {
                    onSelect.invoke((ConsentType) this.value);
                }
                return E_2.a;
            case 1:
                boolean checked = (Boolean) ((Y_2) this.value).getValue();
                SwitchFeedback switchFeedback = (SwitchFeedback) this.target;
                // Pick a haptic constant supported by the running API level
                int sdkInt = Build.VERSION.SDK_INT;
                // On SDK 34 or later the constant is 21 when unchecked and 22 when checked. On SDK
                // 30 to 33 it is 16 or 4. Below 30 it is always 6.
                int feedbackConstant = sdkInt >= 34 ? !checked ? 21 : 22 : sdkInt >= 30 ? !checked ? 16 : 4 : 6;
                switchFeedback.view.performHapticFeedback(feedbackConstant);
                AudioManager audioManager = switchFeedback.audioManager;
                // With no AudioManager the ringer mode stays null, and the next check then treats
                // sound as allowed.
                Integer ringerMode = audioManager != null ? Integer.valueOf(audioManager.getRingerMode()) : null;
                boolean soundEnabled = this.enabled;
                // Sound plays only when enabled is true and the ringer mode is null or 2,
                // AudioManager.RINGER_MODE_NORMAL.
                if (soundEnabled && (ringerMode == null || ringerMode.intValue() == 2)) {
                    int soundId = checked ? switchFeedback.clickSoundId : switchFeedback.offSoundId;
                    // An id missing from activeStreams is only stored in lastStreamId and nothing
                    // plays on this call.
                    if (switchFeedback.activeStreams.contains(soundId)) {
                        switchFeedback.playSound(switchFeedback.soundPool, soundId);
                    } else {
                        switchFeedback.lastStreamId = soundId;
                    }
                }
                ((a6.a_2) this.onAction).invoke();
                return E_2.a;
            case 2:
                SuggestionAnswers suggestionAnswers = (SuggestionAnswers) this.target;
                Set days = suggestionAnswers.days;
                DayOfWeek day = (DayOfWeek) this.value;
                // I_2.c is used when enabled is true, otherwise I_2.f. In mask 23, binary 10111,
                // only the bit for the fourth argument is clear, which matches the one non-default
                // value passed, the new day set.
                SuggestionAnswers updatedAnswers = SuggestionAnswers.copy$default(suggestionAnswers, null, null, false, this.enabled ? I_2.c(days, day) : I_2.f(days, day), null, 23);
                ((SuggestionsViewModel) this.onAction).answers.setValue(updatedAnswers);
                return E_2.a;
            default:
                SuggestionAnswers currentAnswers = (SuggestionAnswers) this.target;
                Set slots = currentAnswers.slots;
                Slot slot = (Slot) this.value;
                // Mask 15, binary 01111, leaves only the fifth bit clear, which matches the new
                // slot set passed in that position.
                SuggestionAnswers newAnswers = SuggestionAnswers.copy$default(currentAnswers, null, null, false, null, this.enabled ? I_2.c(slots, slot) : I_2.f(slots, slot), 15);
                ((SuggestionsViewModel) this.onAction).answers.setValue(newAnswers);
                return E_2.a;
        }
    }

    public ActionLambda(boolean enabled, a6.a_2 onAction, a6.c_2 onSelect, ConsentType consentType) {
        this.mode = 0;
        this.enabled = enabled;
        this.onAction = onAction;
        this.target = onSelect;
        this.value = consentType;
    }

    /**
     * Any mode other than 2 given here runs the slot branch in invoke.
     */
    public ActionLambda(SuggestionsViewModel suggestionsViewModel, SuggestionAnswers suggestionAnswers, boolean enabled, Enum option, int mode) {
        this.mode = mode;
        this.onAction = suggestionsViewModel;
        this.target = suggestionAnswers;
        this.enabled = enabled;
        this.value = option;
    }
}
