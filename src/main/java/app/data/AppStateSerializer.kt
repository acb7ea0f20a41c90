/*
 * Converts AppState to and from any kotlinx.serialization format one element at a time, using a
 * fixed table of 59 named elements. Each element's position is used as its index in the child
 * serializer array, in AppState.childSerializers and in the two presence bit masks. serialize
 * always writes required elements, and writes optional ones only when they differ from a fixed
 * skip value or when the format asks for defaults. deserialize accepts elements in whatever order
 * the decoder yields them, records which ones arrived, and passes every slot plus both masks to an
 * AppState constructor. The element order in the descriptor, childSerializers, serialize and
 * deserialize must stay identical, because all four address elements by index alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import app.format.Language
import app.gk.state.PlatformType
import app.gk.state.ServiceMode
import app.offers.Country
import app.offers.DistanceUnit
import app.offers.Platform
import app.ui.theme.ProfileMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
 * internal API of kotlinx.serialization. The suppression covers the casts that turn the lazily
 * held KSerializer<*> entries into typed serializers.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object AppStateSerializer : GeneratedSerializer<AppState> {

    /**
     * The capacity of 59 must equal the number of addElement calls below, and each element's index
     * is its call order. Passing this as the serializer lets the descriptor ask childSerializers
     * for element descriptors when they are needed. The boolean on each addElement marks the
     * element optional (true) or required (false).
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.AppState", this, 59).apply {
        addElement("version", true)
        // The wire key lang feeds the property legacyLang, and language feeds a separate
        // LanguagePreference slot. Stored data is keyed by these strings rather than by property
        // names, so editing a string here changes which stored key is read, while renaming a
        // property does not.
        addElement("lang", true)
        addElement("language", true)
        // The first required element. The required ones are indexes 3 to 8, 21 to 27, 29, 30 and
        // 32, and serialize writes each of them with no skip check.
        addElement("themeMode", false)
        addElement("onboardingDone", false)
        addElement("workerProfile", false)
        addElement("country", false)
        addElement("selectedPlatforms", false)
        addElement("mileageEnabled", false)
        addElement("mileageStartsWithService", true)
        addElement("switchSoundEnabled", true)
        addElement("workDayStartHour", true)
        addElement("bubbleEnabled", true)
        addElement("bubbleOverAllApps", true)
        addElement("openPlatformOnRequest", true)
        addElement("stillOnlineReminder", true)
        addElement("declineOtherPlatformsDuringTrip", true)
        addElement("improvementConsent", true)
        addElement("betaBannerDismissedAtEpochMs", true)
        addElement("betaBannerDismissedFor", true)
        addElement("distanceUnit", true)
        // grantedPermissions is required even though it is a list, so an empty list is still
        // written out.
        addElement("grantedPermissions", false)
        addElement("quickMinPrice", false)
        addElement("quickMinPerKm", false)
        addElement("quickMaxPickupKm", false)
        addElement("serviceState", false)
        addElement("policy", false)
        addElement("activeProfileId", false)
        // manualOverride is optional even though it sits inside the run of required state elements
        // 25 to 32. serialize omits it when it is null.
        addElement("manualOverride", true)
        addElement("profiles", false)
        addElement("zones", false)
        // rulesVersion, at index 31, is the last element tracked in the first mask; its presence
        // uses the sign bit.
        addElement("rulesVersion", true)
        // entitlement, at index 32, is the first element tracked in the second mask, at bit 0.
        addElement("entitlement", false)
        addElement("entitlementCacheUntilEpochSec", true)
        addElement("account", true)
        addElement("dataOwner", true)
        addElement("countryWaiting", true)
        addElement("waitingOnboarding", true)
        addElement("notifyOnOpen", true)
        addElement("pendingVotes", true)
        addElement("detectedCountry", true)
        addElement("detectedSinceEpochMs", true)
        addElement("countryBannerDismissedUntil", true)
        addElement("suggestionCardDismissed", true)
        addElement("suggestionAiConsent", true)
        addElement("localSuggestionsEnabled", true)
        addElement("localSuggestionCity", true)
        addElement("localSuggestionsEvents", true)
        addElement("localSuggestionsWeather", true)
        addElement("shiftStartReminderEnabled", true)
        addElement("accessibilityReminderEnabled", true)
        addElement("digestRemindersEnabled", true)
        addElement("lastReminderEpochMs", true)
        addElement("weeklyReminderEpochsMs", true)
        addElement("shiftReminderSnoozedDay", true)
        addElement("suggestionReadyNotifiedAtEpochMs", true)
        addElement("lastWeeklyDigestWeek", true)
        addElement("lastMonthlyMileageMonth", true)
        // The last element, index 58, which uses bit 26 of the second mask. Adding an element
        // means adding an addElement call here, raising the capacity, and extending
        // childSerializers, serialize, deserialize and the constructor call in the same position.
        addElement("lastDailySummaryDay", true)
    }

    /**
     * Returns one serializer per element in descriptor order; the descriptor relies on this array
     * for element descriptors. Elements declared with a nullable type are wrapped in .nullable. An
     * entry out of place would give the descriptor the wrong shape for every element after it.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Read by element index, the same numbering the descriptor uses. Only positions holding
        // enum, list, map or other non-primitive types are read from it; primitive positions use
        // the local serializers below.
        val lazySerializers = AppState.childSerializers
        // One shared instance per primitive type, reused for every element of that type in the
        // array below.
        val intSerializer = Int.serializer()
        val booleanSerializer = Boolean.serializer()
        val longSerializer = Long.serializer()
        val floatSerializer = Float.serializer()
        val stringSerializer = String.serializer()
        // The array must contain exactly 59 entries. Index 26 uses PolicyStateSerializer, 32
        // EntitlementStateSerializer and 34 AccountSerializer directly rather than lazy entries.
        return arrayOf(
            intSerializer,
            (lazySerializers[1].value as KSerializer<Language>).nullable,
            (lazySerializers[2].value as KSerializer<LanguagePreference>).nullable,
            lazySerializers[3].value,
            booleanSerializer,
            lazySerializers[5].value,
            lazySerializers[6].value,
            lazySerializers[7].value,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            intSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            longSerializer.nullable,
            lazySerializers[19].value,
            (lazySerializers[20].value as KSerializer<DistanceUnit>).nullable,
            lazySerializers[21].value,
            floatSerializer,
            floatSerializer,
            floatSerializer,
            lazySerializers[25].value,
            PolicyStateSerializer,
            stringSerializer,
            ManualOverrideSerializer.nullable,
            lazySerializers[29].value,
            lazySerializers[30].value,
            longSerializer,
            EntitlementStateSerializer,
            longSerializer.nullable,
            AccountSerializer.nullable,
            stringSerializer.nullable,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            lazySerializers[39].value,
            (lazySerializers[40].value as KSerializer<Country>).nullable,
            longSerializer.nullable,
            lazySerializers[42].value,
            booleanSerializer,
            booleanSerializer.nullable,
            booleanSerializer,
            stringSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            longSerializer.nullable,
            lazySerializers[53].value,
            stringSerializer.nullable,
            longSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable
        )
    }

    /**
     * Writes AppState as one structure. Required elements are always written. Optional elements
     * are written only when the format's shouldEncodeElementDefault says so, or when the value
     * differs from the skip value hard-coded in that element's condition.
     */
    override fun serialize(encoder: Encoder, value: AppState) {
        // Every element call goes through this composite encoder. The endStructure call at the end
        // must pair with it, or the format leaves the structure unclosed.
        val target = encoder.beginStructure(descriptor)
        val lazySerializers = AppState.childSerializers
        // The skip pattern used by all optional elements. If the format declines defaults (for
        // example Json with encodeDefaults off), a version of 1 is left out and a version of 2 is
        // written. A value that is left out round-trips correctly only if AppState's default for
        // that element is also 1.
        if (target.shouldEncodeElementDefault(descriptor, 0) || value.version != 1) {
            target.encodeIntElement(descriptor, 0, value.version)
        }
        // A null legacyLang is left out unless defaults are requested; a non-null one goes through
        // the nullable element call, which also accepts null when the format forces it.
        if (target.shouldEncodeElementDefault(descriptor, 1) || value.legacyLang != null) target.encodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<Language>, value.legacyLang)
        if (target.shouldEncodeElementDefault(descriptor, 2) || value.language != null) target.encodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<LanguagePreference>, value.language)
        // Required elements have no skip check and are always written, matching the false flags in
        // the descriptor.
        target.encodeSerializableElement(descriptor, 3, lazySerializers[3].value as KSerializer<ProfileMode>, value.themeMode)
        target.encodeBooleanElement(descriptor, 4, value.onboardingDone)
        target.encodeSerializableElement(descriptor, 5, lazySerializers[5].value as KSerializer<PlatformType>, value.workerProfile)
        target.encodeSerializableElement(descriptor, 6, lazySerializers[6].value as KSerializer<Country>, value.country)
        target.encodeSerializableElement(descriptor, 7, lazySerializers[7].value as KSerializer<List<Platform>>, value.selectedPlatforms)
        target.encodeBooleanElement(descriptor, 8, value.mileageEnabled)
        // A negated check means the skip value is true. A mileageStartsWithService of true is left
        // out, and false is written.
        if (target.shouldEncodeElementDefault(descriptor, 9) || !value.mileageStartsWithService) {
            target.encodeBooleanElement(descriptor, 9, value.mileageStartsWithService)
        }
        if (target.shouldEncodeElementDefault(descriptor, 10) || !value.switchSoundEnabled) {
            target.encodeBooleanElement(descriptor, 10, value.switchSoundEnabled)
        }
        // The skip value here is 4. A workDayStartHour of 4 is omitted, and 5 is written.
        if (target.shouldEncodeElementDefault(descriptor, 11) || value.workDayStartHour != 4) {
            target.encodeIntElement(descriptor, 11, value.workDayStartHour)
        }
        // A plain check means the skip value is false, so bubbleEnabled is written only when it is
        // true. The same holds for 13, 16 and 17.
        if (target.shouldEncodeElementDefault(descriptor, 12) || value.bubbleEnabled) {
            target.encodeBooleanElement(descriptor, 12, value.bubbleEnabled)
        }
        if (target.shouldEncodeElementDefault(descriptor, 13) || value.bubbleOverAllApps) {
            target.encodeBooleanElement(descriptor, 13, value.bubbleOverAllApps)
        }
        if (target.shouldEncodeElementDefault(descriptor, 14) || !value.openPlatformOnRequest) {
            target.encodeBooleanElement(descriptor, 14, value.openPlatformOnRequest)
        }
        if (target.shouldEncodeElementDefault(descriptor, 15) || !value.stillOnlineReminder) {
            target.encodeBooleanElement(descriptor, 15, value.stillOnlineReminder)
        }
        if (target.shouldEncodeElementDefault(descriptor, 16) || value.declineOtherPlatformsDuringTrip) {
            target.encodeBooleanElement(descriptor, 16, value.declineOtherPlatformsDuringTrip)
        }
        if (target.shouldEncodeElementDefault(descriptor, 17) || value.improvementConsent) {
            target.encodeBooleanElement(descriptor, 17, value.improvementConsent)
        }
        if (target.shouldEncodeElementDefault(descriptor, 18) || value.betaBannerDismissedAtEpochMs != null) {
            // A fresh Long.serializer() is used here instead of the local longSerializer from
            // childSerializers. Both handle the same element type, so this changes nothing in the
            // output.
            target.encodeNullableSerializableElement(descriptor, 18, Long.serializer(), value.betaBannerDismissedAtEpochMs)
        }
        // List equality is structural, so any empty list matches emptyList() and is skipped
        // whatever its implementation class. A list with one entry is written.
        if (target.shouldEncodeElementDefault(descriptor, 19) || value.betaBannerDismissedFor != emptyList<String>()) {
            target.encodeSerializableElement(descriptor, 19, lazySerializers[19].value as KSerializer<List<String>>, value.betaBannerDismissedFor)
        }
        if (target.shouldEncodeElementDefault(descriptor, 20) || value.distanceUnit != null) {
            target.encodeNullableSerializableElement(descriptor, 20, lazySerializers[20].value as KSerializer<DistanceUnit>, value.distanceUnit)
        }
        // Required list: written even when empty, with no comparison.
        target.encodeSerializableElement(descriptor, 21, lazySerializers[21].value as KSerializer<List<String>>, value.grantedPermissions)
        target.encodeFloatElement(descriptor, 22, value.quickMinPrice)
        target.encodeFloatElement(descriptor, 23, value.quickMinPerKm)
        target.encodeFloatElement(descriptor, 24, value.quickMaxPickupKm)
        target.encodeSerializableElement(descriptor, 25, lazySerializers[25].value as KSerializer<ServiceMode>, value.serviceState)
        // policy is encoded with PolicyStateSerializer directly, the same serializer
        // childSerializers lists at index 26.
        target.encodeSerializableElement(descriptor, 26, PolicyStateSerializer, value.policy)
        target.encodeStringElement(descriptor, 27, value.lastManualProfileId)
        // A null override is skipped. A non-null one is written through the nullable element call
        // with ManualOverrideSerializer.
        if (target.shouldEncodeElementDefault(descriptor, 28) || value.manualOverride != null) {
            target.encodeNullableSerializableElement(descriptor, 28, ManualOverrideSerializer, value.manualOverride)
        }
        target.encodeSerializableElement(descriptor, 29, lazySerializers[29].value as KSerializer<List<ProfileState>>, value.profiles)
        target.encodeSerializableElement(descriptor, 30, lazySerializers[30].value as KSerializer<List<ZoneState>>, value.zones)
        // The skip value is 0L. A rulesVersion of 0 is omitted, and 3 is written.
        if (target.shouldEncodeElementDefault(descriptor, 31) || value.rulesVersion != 0L) target.encodeLongElement(descriptor, 31, value.rulesVersion)
        // entitlement is required and uses EntitlementStateSerializer, so it is always written.
        target.encodeSerializableElement(descriptor, 32, EntitlementStateSerializer, value.entitlement)
        if (target.shouldEncodeElementDefault(descriptor, 33) || value.entitlementCacheUntilEpochSec != null) target.encodeNullableSerializableElement(descriptor, 33, Long.serializer(), value.entitlementCacheUntilEpochSec)
        if (target.shouldEncodeElementDefault(descriptor, 34) || value.account != null) target.encodeNullableSerializableElement(descriptor, 34, AccountSerializer, value.account)
        if (target.shouldEncodeElementDefault(descriptor, 35) || value.dataOwner != null) target.encodeNullableSerializableElement(descriptor, 35, String.serializer(), value.dataOwner)
        // countryWaiting and waitingOnboarding below are written only when true, while
        // notifyOnOpen on the line after is written only when false.
        if (target.shouldEncodeElementDefault(descriptor, 36) || value.countryWaiting) target.encodeBooleanElement(descriptor, 36, value.countryWaiting)
        if (target.shouldEncodeElementDefault(descriptor, 37) || value.waitingOnboarding) target.encodeBooleanElement(descriptor, 37, value.waitingOnboarding)
        if (target.shouldEncodeElementDefault(descriptor, 38) || !value.notifyOnOpen) target.encodeBooleanElement(descriptor, 38, value.notifyOnOpen)
        if (target.shouldEncodeElementDefault(descriptor, 39) || value.pendingVotes != emptyList<PendingVote>()) target.encodeSerializableElement(descriptor, 39, lazySerializers[39].value as KSerializer<List<PendingVote>>, value.pendingVotes)
        if (target.shouldEncodeElementDefault(descriptor, 40) || value.detectedCountry != null) target.encodeNullableSerializableElement(descriptor, 40, lazySerializers[40].value as KSerializer<Country>, value.detectedCountry)
        if (target.shouldEncodeElementDefault(descriptor, 41) || value.detectedSinceEpochMs != null) target.encodeNullableSerializableElement(descriptor, 41, Long.serializer(), value.detectedSinceEpochMs)
        // Map equality is structural too, so an empty map of any kind is skipped. A map with one
        // entry is written.
        if (target.shouldEncodeElementDefault(descriptor, 42) || value.countryBannerDismissedUntil != emptyMap<String, Long>()) target.encodeSerializableElement(descriptor, 42, lazySerializers[42].value as KSerializer<Map<String, Long>>, value.countryBannerDismissedUntil)
        if (target.shouldEncodeElementDefault(descriptor, 43) || value.suggestionCardDismissed) target.encodeBooleanElement(descriptor, 43, value.suggestionCardDismissed)
        if (target.shouldEncodeElementDefault(descriptor, 44) || value.suggestionAiConsent != null) target.encodeNullableSerializableElement(descriptor, 44, Boolean.serializer(), value.suggestionAiConsent)
        if (target.shouldEncodeElementDefault(descriptor, 45) || value.localSuggestionsEnabled) target.encodeBooleanElement(descriptor, 45, value.localSuggestionsEnabled)
        if (target.shouldEncodeElementDefault(descriptor, 46) || value.localSuggestionCity != "") target.encodeStringElement(descriptor, 46, value.localSuggestionCity)
        if (target.shouldEncodeElementDefault(descriptor, 47) || !value.localSuggestionsEvents) target.encodeBooleanElement(descriptor, 47, value.localSuggestionsEvents)
        if (target.shouldEncodeElementDefault(descriptor, 48) || !value.localSuggestionsWeather) target.encodeBooleanElement(descriptor, 48, value.localSuggestionsWeather)
        // Index 49 and the two reminder flags after it all have a skip value of true, so only a
        // disabled reminder is written.
        if (target.shouldEncodeElementDefault(descriptor, 49) || !value.shiftStartReminderEnabled) target.encodeBooleanElement(descriptor, 49, value.shiftStartReminderEnabled)
        if (target.shouldEncodeElementDefault(descriptor, 50) || !value.accessibilityReminderEnabled) target.encodeBooleanElement(descriptor, 50, value.accessibilityReminderEnabled)
        if (target.shouldEncodeElementDefault(descriptor, 51) || !value.digestRemindersEnabled) target.encodeBooleanElement(descriptor, 51, value.digestRemindersEnabled)
        // The nullable timestamp and day-string elements from here to index 58 are all skipped
        // when null.
        if (target.shouldEncodeElementDefault(descriptor, 52) || value.lastReminderEpochMs != null) target.encodeNullableSerializableElement(descriptor, 52, Long.serializer(), value.lastReminderEpochMs)
        if (target.shouldEncodeElementDefault(descriptor, 53) || value.weeklyReminderEpochsMs != emptyList<Long>()) target.encodeSerializableElement(descriptor, 53, lazySerializers[53].value as KSerializer<List<Long>>, value.weeklyReminderEpochsMs)
        if (target.shouldEncodeElementDefault(descriptor, 54) || value.shiftReminderSnoozedDay != null) target.encodeNullableSerializableElement(descriptor, 54, String.serializer(), value.shiftReminderSnoozedDay)
        if (target.shouldEncodeElementDefault(descriptor, 55) || value.suggestionReadyNotifiedAtEpochMs != null) target.encodeNullableSerializableElement(descriptor, 55, Long.serializer(), value.suggestionReadyNotifiedAtEpochMs)
        if (target.shouldEncodeElementDefault(descriptor, 56) || value.lastWeeklyDigestWeek != null) target.encodeNullableSerializableElement(descriptor, 56, String.serializer(), value.lastWeeklyDigestWeek)
        if (target.shouldEncodeElementDefault(descriptor, 57) || value.lastMonthlyMileageMonth != null) target.encodeNullableSerializableElement(descriptor, 57, String.serializer(), value.lastMonthlyMileageMonth)
        if (target.shouldEncodeElementDefault(descriptor, 58) || value.lastDailySummaryDay != null) target.encodeNullableSerializableElement(descriptor, 58, String.serializer(), value.lastDailySummaryDay)
        // Closes the structure opened at the start. It runs only if no element call threw.
        target.endStructure(descriptor)
    }

    /**
     * Reads the elements the decoder yields, in any order, into local slots. It marks each one
     * found in a bit mask and then builds AppState from every slot plus both masks.
     */
    override fun deserialize(decoder: Decoder): AppState {
        val target = decoder.beginStructure(descriptor)
        val lazySerializers = AppState.childSerializers
        // Bits of the elements found in the input (0..31 and 32..58); the constructor fills in defaults for the rest
        var bitMask0 = 0
        // Element 32 sets bit 0 of this mask and element 58 sets bit 26, so element 40 sets bit 40
        // − 32 = 8, which is 0x100. Bits 27 to 31 are never set.
        var bitMask1 = 0
        // Each local starts at a placeholder (0, false, 0.0f or null) that is passed to the
        // constructor as is when its element never arrives, with the matching mask bit left clear.
        var version = 0
        var legacyLang: Language? = null
        var language: LanguagePreference? = null
        // Non-null properties such as themeMode are held in nullable locals, because there is no
        // value to put in them before their element is read.
        var themeMode: ProfileMode? = null
        var onboardingDone = false
        var workerProfile: PlatformType? = null
        var country: Country? = null
        var selectedPlatforms: List<Platform>? = null
        var mileageEnabled = false
        var mileageStartsWithService = false
        var switchSoundEnabled = false
        var workDayStartHour = 0
        var bubbleEnabled = false
        var bubbleOverAllApps = false
        var openPlatformOnRequest = false
        var stillOnlineReminder = false
        var declineOtherPlatformsDuringTrip = false
        var improvementConsent = false
        var betaBannerDismissedAtEpochMs: Long? = null
        var betaBannerDismissedFor: List<String>? = null
        var distanceUnit: DistanceUnit? = null
        var grantedPermissions: List<String>? = null
        var quickMinPrice = 0.0f
        var quickMinPerKm = 0.0f
        var quickMaxPickupKm = 0.0f
        var serviceState: ServiceMode? = null
        var policy: PolicyState? = null
        var activeProfileId: String? = null
        var manualOverride: ManualOverrideState? = null
        var profiles: List<ProfileState>? = null
        var zones: List<ZoneState>? = null
        var rulesVersion = 0L
        var entitlement: EntitlementState? = null
        var entitlementCacheUntilEpochSec: Long? = null
        var account: ProfileDetailsDto? = null
        var dataOwner: String? = null
        var countryWaiting = false
        var waitingOnboarding = false
        var notifyOnOpen = false
        var pendingVotes: List<PendingVote>? = null
        var detectedCountry: Country? = null
        var detectedSinceEpochMs: Long? = null
        var countryBannerDismissedUntil: Map<String, Long>? = null
        var suggestionCardDismissed = false
        var suggestionAiConsent: Boolean? = null
        var localSuggestionsEnabled = false
        var localSuggestionCity: String? = null
        var localSuggestionsEvents = false
        var localSuggestionsWeather = false
        var shiftStartReminderEnabled = false
        var accessibilityReminderEnabled = false
        var digestRemindersEnabled = false
        var lastReminderEpochMs: Long? = null
        var weeklyReminderEpochsMs: List<Long>? = null
        var shiftReminderSnoozedDay: String? = null
        var suggestionReadyNotifiedAtEpochMs: Long? = null
        var lastWeeklyDigestWeek: String? = null
        var lastMonthlyMileageMonth: String? = null
        var lastDailySummaryDay: String? = null
        // The loop ends only on DECODE_DONE. An exception from any element call propagates out,
        // and no AppState is built.
        var decoding = true
        while (decoding) {
            // Returns the index of the next element found in the input, not the next index in
            // order, or DECODE_DONE when the structure ends. A key the decoder cannot match
            // reaches the else branch.
            val index = target.decodeElementIndex(descriptor)
            // Any index other than DECODE_DONE or 0 to 58 throws UnknownFieldException carrying
            // that index.
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    decoding = false
                }

                0 -> {
                    // Primitive elements are read with no previous value. A repeated version key
                    // simply overwrites the earlier one, and the bit is set again with no effect.
                    version = target.decodeIntElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }

                1 -> {
                    // The current slot value is passed as the previous value, so a repeated
                    // element is given to the serializer together with what was already read
                    // rather than starting from nothing.
                    legacyLang = target.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<Language>, legacyLang)
                    bitMask0 = bitMask0 or 0x2
                }

                2 -> {
                    language = target.decodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<LanguagePreference>, language)
                    bitMask0 = bitMask0 or 0x4
                }

                3 -> {
                    // Required non-nullable elements use decodeSerializableElement, which expects
                    // a value. An explicit null in the input is left for the decoder to reject.
                    themeMode = target.decodeSerializableElement(descriptor, 3, lazySerializers[3].value as KSerializer<ProfileMode>, themeMode)
                    bitMask0 = bitMask0 or 0x8
                }

                4 -> {
                    onboardingDone = target.decodeBooleanElement(descriptor, 4)
                    bitMask0 = bitMask0 or 0x10
                }

                5 -> {
                    workerProfile = target.decodeSerializableElement(descriptor, 5, lazySerializers[5].value as KSerializer<PlatformType>, workerProfile)
                    bitMask0 = bitMask0 or 0x20
                }

                6 -> {
                    country = target.decodeSerializableElement(descriptor, 6, lazySerializers[6].value as KSerializer<Country>, country)
                    bitMask0 = bitMask0 or 0x40
                }

                7 -> {
                    // For lists, the previous value passed on a repeated key lets the list
                    // serializer build on the earlier list rather than discard it.
                    selectedPlatforms = target.decodeSerializableElement(descriptor, 7, lazySerializers[7].value as KSerializer<List<Platform>>, selectedPlatforms)
                    bitMask0 = bitMask0 or 0x80
                }

                8 -> {
                    mileageEnabled = target.decodeBooleanElement(descriptor, 8)
                    bitMask0 = bitMask0 or 0x100
                }

                9 -> {
                    mileageStartsWithService = target.decodeBooleanElement(descriptor, 9)
                    bitMask0 = bitMask0 or 0x200
                }

                10 -> {
                    switchSoundEnabled = target.decodeBooleanElement(descriptor, 10)
                    bitMask0 = bitMask0 or 0x400
                }

                11 -> {
                    workDayStartHour = target.decodeIntElement(descriptor, 11)
                    bitMask0 = bitMask0 or 0x800
                }

                12 -> {
                    bubbleEnabled = target.decodeBooleanElement(descriptor, 12)
                    bitMask0 = bitMask0 or 0x1000
                }

                13 -> {
                    bubbleOverAllApps = target.decodeBooleanElement(descriptor, 13)
                    bitMask0 = bitMask0 or 0x2000
                }

                14 -> {
                    openPlatformOnRequest = target.decodeBooleanElement(descriptor, 14)
                    bitMask0 = bitMask0 or 0x4000
                }

                15 -> {
                    stillOnlineReminder = target.decodeBooleanElement(descriptor, 15)
                    bitMask0 = bitMask0 or 0x8000
                }

                16 -> {
                    declineOtherPlatformsDuringTrip = target.decodeBooleanElement(descriptor, 16)
                    bitMask0 = bitMask0 or 0x10000
                }

                17 -> {
                    improvementConsent = target.decodeBooleanElement(descriptor, 17)
                    bitMask0 = bitMask0 or 0x20000
                }

                18 -> {
                    betaBannerDismissedAtEpochMs = target.decodeNullableSerializableElement(descriptor, 18, Long.serializer(), betaBannerDismissedAtEpochMs)
                    bitMask0 = bitMask0 or 0x40000
                }

                19 -> {
                    betaBannerDismissedFor = target.decodeSerializableElement(descriptor, 19, lazySerializers[19].value as KSerializer<List<String>>, betaBannerDismissedFor)
                    bitMask0 = bitMask0 or 0x80000
                }

                20 -> {
                    distanceUnit = target.decodeNullableSerializableElement(descriptor, 20, lazySerializers[20].value as KSerializer<DistanceUnit>, distanceUnit)
                    bitMask0 = bitMask0 or 0x100000
                }

                21 -> {
                    grantedPermissions = target.decodeSerializableElement(descriptor, 21, lazySerializers[21].value as KSerializer<List<String>>, grantedPermissions)
                    bitMask0 = bitMask0 or 0x200000
                }

                22 -> {
                    quickMinPrice = target.decodeFloatElement(descriptor, 22)
                    bitMask0 = bitMask0 or 0x400000
                }

                23 -> {
                    quickMinPerKm = target.decodeFloatElement(descriptor, 23)
                    bitMask0 = bitMask0 or 0x800000
                }

                24 -> {
                    quickMaxPickupKm = target.decodeFloatElement(descriptor, 24)
                    bitMask0 = bitMask0 or 0x1000000
                }

                25 -> {
                    serviceState = target.decodeSerializableElement(descriptor, 25, lazySerializers[25].value as KSerializer<ServiceMode>, serviceState)
                    bitMask0 = bitMask0 or 0x2000000
                }

                26 -> {
                    // policy is decoded with the same PolicyStateSerializer that serialize writes
                    // with, so the two stay symmetric.
                    policy = target.decodeSerializableElement(descriptor, 26, PolicyStateSerializer, policy)
                    bitMask0 = bitMask0 or 0x4000000
                }

                27 -> {
                    // A required string read directly. If it is missing, activeProfileId stays
                    // null and bit 27 stays clear.
                    activeProfileId = target.decodeStringElement(descriptor, 27)
                    bitMask0 = bitMask0 or 0x8000000
                }

                28 -> {
                    manualOverride = target.decodeNullableSerializableElement(descriptor, 28, ManualOverrideSerializer, manualOverride)
                    bitMask0 = bitMask0 or 0x10000000
                }

                29 -> {
                    profiles = target.decodeSerializableElement(descriptor, 29, lazySerializers[29].value as KSerializer<List<ProfileState>>, profiles)
                    bitMask0 = bitMask0 or 0x20000000
                }

                30 -> {
                    zones = target.decodeSerializableElement(descriptor, 30, lazySerializers[30].value as KSerializer<List<ZoneState>>, zones)
                    bitMask0 = bitMask0 or 0x40000000
                }

                31 -> {
                    rulesVersion = target.decodeLongElement(descriptor, 31)
                    // Int.MIN_VALUE is the single sign bit, bit 31. The literal 0x80000000 is a
                    // Long in Kotlin and could not be ORed into an Int mask without a conversion.
                    bitMask0 = bitMask0 or Int.MIN_VALUE
                }

                32 -> {
                    entitlement = target.decodeSerializableElement(descriptor, 32, EntitlementStateSerializer, entitlement)
                    // The second mask starts at bit 0 for element 32, so the bit for element n is
                    // 1 shl (n − 32).
                    bitMask1 = bitMask1 or 0x1
                }

                33 -> {
                    entitlementCacheUntilEpochSec = target.decodeNullableSerializableElement(descriptor, 33, Long.serializer(), entitlementCacheUntilEpochSec)
                    bitMask1 = bitMask1 or 0x2
                }

                34 -> {
                    // account is decoded with AccountSerializer into a ProfileDetailsDto slot, the
                    // type that serializer produces.
                    account = target.decodeNullableSerializableElement(descriptor, 34, AccountSerializer, account)
                    bitMask1 = bitMask1 or 0x4
                }

                35 -> {
                    dataOwner = target.decodeNullableSerializableElement(descriptor, 35, String.serializer(), dataOwner)
                    bitMask1 = bitMask1 or 0x8
                }

                36 -> {
                    countryWaiting = target.decodeBooleanElement(descriptor, 36)
                    bitMask1 = bitMask1 or 0x10
                }

                37 -> {
                    waitingOnboarding = target.decodeBooleanElement(descriptor, 37)
                    bitMask1 = bitMask1 or 0x20
                }

                38 -> {
                    notifyOnOpen = target.decodeBooleanElement(descriptor, 38)
                    bitMask1 = bitMask1 or 0x40
                }

                39 -> {
                    pendingVotes = target.decodeSerializableElement(descriptor, 39, lazySerializers[39].value as KSerializer<List<PendingVote>>, pendingVotes)
                    bitMask1 = bitMask1 or 0x80
                }

                40 -> {
                    detectedCountry = target.decodeNullableSerializableElement(descriptor, 40, lazySerializers[40].value as KSerializer<Country>, detectedCountry)
                    bitMask1 = bitMask1 or 0x100
                }

                41 -> {
                    detectedSinceEpochMs = target.decodeNullableSerializableElement(descriptor, 41, Long.serializer(), detectedSinceEpochMs)
                    bitMask1 = bitMask1 or 0x200
                }

                42 -> {
                    // A map slot gets the same merge-friendly previous-value treatment as the
                    // lists.
                    countryBannerDismissedUntil = target.decodeSerializableElement(descriptor, 42, lazySerializers[42].value as KSerializer<Map<String, Long>>, countryBannerDismissedUntil)
                    bitMask1 = bitMask1 or 0x400
                }

                43 -> {
                    suggestionCardDismissed = target.decodeBooleanElement(descriptor, 43)
                    bitMask1 = bitMask1 or 0x800
                }

                44 -> {
                    suggestionAiConsent = target.decodeNullableSerializableElement(descriptor, 44, Boolean.serializer(), suggestionAiConsent)
                    bitMask1 = bitMask1 or 0x1000
                }

                45 -> {
                    localSuggestionsEnabled = target.decodeBooleanElement(descriptor, 45)
                    bitMask1 = bitMask1 or 0x2000
                }

                46 -> {
                    // A non-null string element. If it is absent, the slot stays null, and the
                    // clear bit 14 of the second mask records the absence.
                    localSuggestionCity = target.decodeStringElement(descriptor, 46)
                    bitMask1 = bitMask1 or 0x4000
                }

                47 -> {
                    localSuggestionsEvents = target.decodeBooleanElement(descriptor, 47)
                    bitMask1 = bitMask1 or 0x8000
                }

                48 -> {
                    localSuggestionsWeather = target.decodeBooleanElement(descriptor, 48)
                    bitMask1 = bitMask1 or 0x10000
                }

                49 -> {
                    shiftStartReminderEnabled = target.decodeBooleanElement(descriptor, 49)
                    bitMask1 = bitMask1 or 0x20000
                }

                50 -> {
                    accessibilityReminderEnabled = target.decodeBooleanElement(descriptor, 50)
                    bitMask1 = bitMask1 or 0x40000
                }

                51 -> {
                    digestRemindersEnabled = target.decodeBooleanElement(descriptor, 51)
                    bitMask1 = bitMask1 or 0x80000
                }

                52 -> {
                    lastReminderEpochMs = target.decodeNullableSerializableElement(descriptor, 52, Long.serializer(), lastReminderEpochMs)
                    bitMask1 = bitMask1 or 0x100000
                }

                53 -> {
                    weeklyReminderEpochsMs = target.decodeSerializableElement(descriptor, 53, lazySerializers[53].value as KSerializer<List<Long>>, weeklyReminderEpochsMs)
                    bitMask1 = bitMask1 or 0x200000
                }

                54 -> {
                    shiftReminderSnoozedDay = target.decodeNullableSerializableElement(descriptor, 54, String.serializer(), shiftReminderSnoozedDay)
                    bitMask1 = bitMask1 or 0x400000
                }

                55 -> {
                    suggestionReadyNotifiedAtEpochMs = target.decodeNullableSerializableElement(descriptor, 55, Long.serializer(), suggestionReadyNotifiedAtEpochMs)
                    bitMask1 = bitMask1 or 0x800000
                }

                56 -> {
                    lastWeeklyDigestWeek = target.decodeNullableSerializableElement(descriptor, 56, String.serializer(), lastWeeklyDigestWeek)
                    bitMask1 = bitMask1 or 0x1000000
                }

                57 -> {
                    lastMonthlyMileageMonth = target.decodeNullableSerializableElement(descriptor, 57, String.serializer(), lastMonthlyMileageMonth)
                    bitMask1 = bitMask1 or 0x2000000
                }

                58 -> {
                    lastDailySummaryDay = target.decodeNullableSerializableElement(descriptor, 58, String.serializer(), lastDailySummaryDay)
                    // The last element: 58 − 32 = 26, so the bit is 0x4000000.
                    bitMask1 = bitMask1 or 0x4000000
                }

                else -> throw UnknownFieldException(index)
            }
        }

        // Called after DECODE_DONE and before construction, so the decoder can finish the
        // structure before any AppState exists.
        target.endStructure(descriptor)
        // The two masks come first, then every slot in exact element order from 0 to 58. Shifting
        // one argument would pass values into the wrong properties, and bits would be read against
        // the wrong elements.
        return AppState(
            bitMask0,
            bitMask1,
            version,
            legacyLang,
            language,
            themeMode,
            onboardingDone,
            workerProfile,
            country,
            selectedPlatforms,
            mileageEnabled,
            mileageStartsWithService,
            switchSoundEnabled,
            workDayStartHour,
            bubbleEnabled,
            bubbleOverAllApps,
            openPlatformOnRequest,
            stillOnlineReminder,
            declineOtherPlatformsDuringTrip,
            improvementConsent,
            betaBannerDismissedAtEpochMs,
            betaBannerDismissedFor,
            distanceUnit,
            grantedPermissions,
            quickMinPrice,
            quickMinPerKm,
            quickMaxPickupKm,
            serviceState,
            policy,
            activeProfileId,
            manualOverride,
            profiles,
            zones,
            rulesVersion,
            entitlement,
            entitlementCacheUntilEpochSec,
            account,
            dataOwner,
            countryWaiting,
            waitingOnboarding,
            notifyOnOpen,
            pendingVotes,
            detectedCountry,
            detectedSinceEpochMs,
            countryBannerDismissedUntil,
            suggestionCardDismissed,
            suggestionAiConsent,
            localSuggestionsEnabled,
            localSuggestionCity,
            localSuggestionsEvents,
            localSuggestionsWeather,
            shiftStartReminderEnabled,
            accessibilityReminderEnabled,
            digestRemindersEnabled,
            lastReminderEpochMs,
            weeklyReminderEpochsMs,
            shiftReminderSnoozedDay,
            suggestionReadyNotifiedAtEpochMs,
            lastWeeklyDigestWeek,
            lastMonthlyMileageMonth,
            lastDailySummaryDay
        )
    }
}
