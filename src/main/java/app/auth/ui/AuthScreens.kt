/*
 * Builds the email authentication screen, which switches between signing in and signing up inside
 * one composable. AuthScreen keeps every field in saveable state and rebuilds a SignUpForm from it
 * on each recomposition. From that form and the chosen phone region it works out whether the form
 * can be submitted, then passes the trimmed values to the view model's signIn, signUp or
 * resetPassword. The child composables hold no state: they draw the values passed down and report
 * edits through callbacks. While the view model reports loading, the inputs are disabled, faded
 * and lose focus, and TermsText turns a localized template into linked text.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType as ContentType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.data.AccountConfig
import app.format.PhoneDigits
import app.format.PhoneRegion
import app.gk.state.AnalyticsEvent
import app.gk.state.GkViewModel
import app.signin.SignInHelper
import app.ui.components.AppLogo
import app.ui.components.AuthTextField
import app.ui.components.ErrorText
import app.icons.FieldState
import app.ui.components.PhoneNumberField
import app.ui.components.PrimaryButton
import app.ui.components.ThinDivider
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

// Email sign-in / sign-up with mode toggle and validation.

val EMAIL_PATTERN = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

/**
 * Hosts both modes of the screen. The mode argument only seeds currentMode, so later changes to
 * that argument are ignored once the state exists. Sign-up needs a valid email, a valid password,
 * a matching confirmation and a phone number that normalizes for the chosen region. Sign-in needs
 * only a valid email and a non-empty password. onDone is never called here; it is passed on to the
 * view model calls.
 */
@Composable
fun AuthScreen(
    vm: GkViewModel,
    mode: AuthMode,
    onDone: () -> Unit,
    config: AccountConfig = AccountConfig.Default,
) {
    val colors = LocalGkColors.current

    // Field state survives rotation via rememberSaveable.
    var currentMode by rememberSaveable { mutableStateOf(mode) }
    var name by rememberSaveable { mutableStateOf("") }
    // vm.email is read only when the state is first created, so later changes to it do not
    // overwrite what the user typed.
    var email by rememberSaveable { mutableStateOf(vm.email) }
    var phone by rememberSaveable { mutableStateOf("") }
    // Only the region code is saved, not the PhoneRegion object, and it is resolved back against
    // config.phoneRegions below.
    var regionCode by rememberSaveable { mutableStateOf(config.defaultRegion().region) }
    var password by rememberSaveable { mutableStateOf("") }
    var confirmation by rememberSaveable { mutableStateOf("") }
    // Set by the view model's one-time notice that the reset mail went out (PasswordResetRequester);
    // a new request clears it, and resetTo keeps the address that request was for.
    var resetSent by rememberSaveable { mutableStateOf(false) }
    var resetTo by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(vm) { vm.events.collect { if (it == AnalyticsEvent.PASSWORD_RESET_SENT) resetSent = true } }

    // Match a previously-selected region by code, else fall back to the default.
    val region = config.phoneRegions.find { it.region == regionCode }
        ?: config.defaultRegion()

    // Every branch below (header placement, which fields show, button label, terms text) depends
    // on this one flag.
    val isSignUp = currentMode == AuthMode.SIGN_UP

    val context = LocalContext.current
    // Remembered so the same helper instance reaches resetPassword across recompositions.
    val signInHelper = remember { SignInHelper() }

    // Rebuilt on every recomposition from the current field values, so its checks always match
    // what is on screen.
    val form = SignUpForm(name, email, phone, password, confirmation)

    val canSubmit = if (isSignUp) {
        isValidEmail(email) &&
            form.isPasswordLongEnough &&
            form.confirmationStatus == PasswordMatch.MATCH &&
            PhoneDigits.formatE164(region, phone) != null
    } else {
        // Sign-in skips the password rules and the phone, because those only matter when creating
        // an account.
        isValidEmail(email) && password.isNotEmpty()
    }

    val isLoading = vm.isLoading
    val enabled = !isLoading

    // Shared by the button and the Done action of the last field; it does nothing when canSubmit
    // is false.
    val submit: () -> Unit = {
        if (canSubmit) {
            if (isSignUp) {
                // form.phone holds the same value as phone. Normalize is not null here because
                // canSubmit already required it for sign-up. Name and email are trimmed, but the
                // password is passed exactly as typed.
                vm.signUp(name.trim(), email.trim(), PhoneDigits.formatE164(region, form.phoneDigits), password, onDone)
            } else {
                // The password is sent untrimmed, so leading or trailing spaces count as part of
                // it.
                vm.signIn(email.trim(), password, onDone)
            }
        }
    }

    val focusManager = LocalFocusManager.current
    // Keyed on the loading flag, so the effect restarts each time loading starts or stops. It
    // clears focus only when loading starts, taking focus off the active field while the request
    // runs.
    LaunchedEffect(vm.isLoading) {
        if (vm.isLoading) focusManager.clearFocus()
    }

    // Fades the scrolling form to 40% while loading, the same value the submit button uses as its
    // disabled alpha.
    val contentModifier = Modifier.alpha(if (!isLoading) 1f else 0.4f)

    // Switching mode also clears any error from the view model, so a message from one mode does
    // not carry over to the other. The field values are kept.
    val onModeChange: (AuthMode) -> Unit = { newMode ->
        currentMode = newMode
        vm.clearError()
    }

    // imePadding on the outer column lifts the whole layout, including the pinned submit area,
    // above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .imePadding(),
    ) {
        // In sign-up the brand header sits in a fixed 44dp bar above the scroll area, using the
        // small 28dp logo. In sign-in it scrolls with the form at LOGO_SIZE instead.
        if (isSignUp) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = SECTION_PADDING, top = 12.dp, end = SECTION_PADDING)
                    .height(44.dp),
            ) {
                BrandHeader(28.dp, 10.dp, LocalGkTypography.current.headline)
            }
        }

        // weight(1f) gives this region all the height left over between the header and the submit
        // column, so the button stays pinned at the bottom while the fields scroll.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // contentModifier comes first in the chain, so the loading fade covers the padding and
            // scroll content as well.
            Column(
                modifier = contentModifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = SECTION_PADDING, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                if (!isSignUp) {
                    BrandHeader(LOGO_SIZE, 14.dp, LocalGkTypography.current.headline)
                }
                ModeToggle(
                    mode = currentMode,
                    enabled = enabled,
                    onModeChange = onModeChange,
                    modifier = Modifier,
                )
                if (isSignUp) {
                    // Each callback writes one saveable field back in AuthScreen. That triggers a
                    // recomposition, which rebuilds form and canSubmit.
                    DetailFields(
                        form = form,
                        region = region,
                        config = config,
                        enabled = enabled,
                        modifier = Modifier,
                        onNameChange = { name = it },
                        onEmailChange = { email = it },
                        onPhoneChange = { phone = it },
                        onRegionChange = { regionCode = it },
                        onPasswordChange = { password = it },
                        onConfirmationChange = { confirmation = it },
                        onSubmit = submit,
                    )
                } else {
                    // Only the email and password values are passed down. The name, phone and
                    // confirmation states stay set but hidden while in sign-in mode.
                    EmailPasswordFields(
                        email = email,
                        password = password,
                        enabled = enabled,
                        modifier = Modifier,
                        onEmailChange = { email = it },
                        onPasswordChange = { password = it },
                        onSubmit = submit,
                        onForgotPassword = { resetSent = false; resetTo = email.trim(); vm.resetPassword(context, signInHelper, resetTo, onDone) },
                    )
                }
            }
        }

        if (isSignUp) {
            ThinDivider(color = colors.divider)
        }

        // ── submit ─────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SECTION_PADDING)
                .padding(top = if (isSignUp) 16.dp else 20.dp, bottom = 32.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The failed request's reason, as AuthErrorMapper read it.
            vm.errorMessage?.let { reason ->
                ErrorText(stringResource(authErrorText(reason)), Modifier.testTag("auth_error"))
            }
            if (resetSent) {
                Text(stringResource(R.string.auth_reset_sent, resetTo), Modifier.testTag("auth_reset_sent"), color = colors.textSecondary)
            }
            // The button shows vm.isLoading as its loading state and is disabled both while
            // loading and while canSubmit is false.
            PrimaryButton(
                text = stringResource(if (isSignUp) R.string.auth_submit_sign_up else R.string.auth_submit_sign_in),
                onClick = submit,
                modifier = Modifier.testTag("auth_submit"),
                enabled = canSubmit && !isLoading,
                disabledAlpha = 0.4f,
                loading = vm.isLoading,
            )
            // Google sign-in: an ID token of the account picked, signed in or signed up by the server.
            TextButton(onClick = { vm.signInWithGoogle(context, signInHelper, onDone) }, enabled = enabled,
                modifier = Modifier.fillMaxWidth().testTag("auth_google")) {
                Text(stringResource(R.string.auth_google), color = colors.link)
            }

            // ── terms and privacy ───────────────────────────────────────────
            if (isSignUp) {
                TermsText(config)
            }
        }
    }
}

/**
 * Lays out the terms and privacy sentence, with each label linked to its URL from the config.
 */
@Composable
fun TermsText(
    config: AccountConfig
) {
    val colors = LocalGkColors.current
    val termsLabel = stringResource(R.string.terms_label)
    val privacyLabel = stringResource(R.string.privacy_label)
    // The two marker characters are passed as format arguments, so the localized template decides
    // where each label appears and in which order.
    val template = stringResource(R.string.terms_and_privacy, "\u0001", "\u0002")
    val linkStyles = TextLinkStyles(style = SpanStyle(color = colors.link))

    // Linked terms text: each marker in the template is replaced by its linked label.
    val text = buildAnnotatedString {
        var rest = template
        while (rest.isNotEmpty()) {
            val termsAt = rest.indexOf("\u0001").takeIf { it >= 0 } ?: Int.MAX_VALUE
            val privacyAt = rest.indexOf("\u0002").takeIf { it >= 0 } ?: Int.MAX_VALUE
            val next = minOf(termsAt, privacyAt)
            // Neither marker is left, so the remaining text is appended as plain text and the loop
            // ends.
            if (next == Int.MAX_VALUE) {
                append(rest)
                break
            }
            append(rest.substring(0, next))
            val isTerms = next == termsAt
            withLink(LinkAnnotation.Url(if (isTerms) config.termsUrl else config.privacyUrl, linkStyles)) {
                append(if (isTerms) termsLabel else privacyLabel)
            }
            // Skips past the marker that was just replaced. Each marker is a single character, so
            // this always moves forward by at least one.
            rest = rest.substring(next + (if (isTerms) "\u0001" else "\u0002").length)
        }
    }

    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colors.textSecondary,
        textAlign = TextAlign.Center,
        style = LocalGkTypography.current.caption,
    )
}

// --- Composables ------------------------------------------------------------

@Composable
fun BrandHeader(
    logoSize: Dp,
    spacing: Dp,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppLogo(logoSize)
        Spacer(Modifier.width(spacing))
        Text(
            text = stringResource(R.string.app_name),
            color = LocalGkColors.current.textPrimary,
            style = style,
        )
    }
}

/**
 * Draws the sign-in fields. The password field's Done action submits the form, and its label slot
 * holds the forgot-password button, which is disabled together with the fields.
 */
@Composable
fun EmailPasswordFields(
    email: String,
    password: String,
    enabled: Boolean,
    modifier: Modifier,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    val colors = LocalGkColors.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        AuthTextField(
            label = stringResource(R.string.auth_email_label),
            value = email,
            onValueChange = onEmailChange,
            keyboardType = KeyboardType.Email,
            enabled = enabled,
            testTag = "auth_email",
            contentType = ContentType.EmailAddress,
            singleLine = true,
        )
        AuthTextField(
            label = stringResource(R.string.auth_password_label),
            value = password,
            onValueChange = onPasswordChange,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            onImeAction = onSubmit,
            isPassword = true,
            enabled = enabled,
            showToggle = true,
            testTag = "auth_password",
            contentType = ContentType.Password,
            singleLine = true,
            labelAction = {
                TextButton(onClick = onForgotPassword, enabled = enabled) {
                    Text(stringResource(R.string.auth_forgot_password), color = colors.link)
                }
            },
        )
    }
}

/**
 * Draws the sign-up fields in order: name, phone, email, password and confirmation. Each state and
 * error hint is worked out from the form on every recomposition.
 */
@Composable
fun DetailFields(
    form: SignUpForm,
    region: PhoneRegion,
    config: AccountConfig,
    enabled: Boolean,
    modifier: Modifier,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onRegionChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onConfirmationChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    val colors = LocalGkColors.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Three states: a number valid for the region shows VALID, any other non-empty input shows
        // ERROR, and an empty field stays NEUTRAL so nothing is flagged before the user types.
        val phoneState = if (PhoneDigits.hasValidLength(region, form.phoneDigits)) {
            FieldState.VALID
        } else if (form.phoneDigits.isNotEmpty()) {
            FieldState.ERROR
        } else {
            FieldState.NEUTRAL
        }

        AuthTextField(
            label = stringResource(R.string.auth_name_label),
            value = form.name,
            onValueChange = onNameChange,
            enabled = enabled,
            testTag = "auth_name",
            contentType = ContentType.PersonFullName,
            singleLine = true,
        )

        PhoneNumberField(
            label = stringResource(R.string.auth_phone_label),
            value = form.phoneDigits,
            onValueChange = onPhoneChange,
            region = region,
            regions = config.phoneRegions,
            onRegionSelected = { onRegionChange(it.region) },
            state = phoneState,
            enabled = enabled,
            testTag = "auth_phone",
            singleLine = true,
            showDialCode = true,
        )
        if (phoneState == FieldState.ERROR) {
            // region.nationalDigits is both the plural quantity and the format argument, so the
            // message follows the selected region.
            ErrorText(pluralStringResource(R.plurals.auth_phone_digits_error, region.nationalDigits, region.nationalDigits))
        }

        AuthTextField(
            label = stringResource(R.string.auth_email_label),
            value = form.email,
            onValueChange = onEmailChange,
            keyboardType = KeyboardType.Email,
            enabled = enabled,
            testTag = "auth_email",
            contentType = ContentType.EmailAddress,
            singleLine = true,
        )

        val passwordLabel = stringResource(R.string.auth_password_label)
        // The number 8 is both the plural quantity and the format argument of the hint text.
        val passwordHint = pluralStringResource(R.plurals.auth_password_min_length, 8, 8)
        // Same three-state rule as the phone field: valid, non-empty but invalid, or empty.
        val passwordState = if (form.isPasswordLongEnough) {
            FieldState.VALID
        } else if (form.password.isNotEmpty()) {
            FieldState.ERROR
        } else {
            FieldState.NEUTRAL
        }
        AuthTextField(
            label = passwordLabel,
            value = form.password,
            onValueChange = onPasswordChange,
            keyboardType = KeyboardType.Password,
            isPassword = true,
            enabled = enabled,
            showToggle = true,
            supportingText = passwordHint,
            state = passwordState,
            testTag = "auth_password",
            contentType = ContentType.NewPassword,
            singleLine = true,
            trailingIcon = {
                if (form.isPasswordLongEnough) {
                    Icon(Icons.Filled.Check, contentDescription = null, tint = colors.accent)
                }
            },
        )

        val confirmationLabel = stringResource(R.string.auth_password_confirm_label)
        val confirmationHint = stringResource(R.string.auth_password_confirm_hint)
        // The confirmation result maps one to one onto a field state, so an empty confirmation is
        // never shown as an error.
        val confirmationState = when (form.confirmationStatus) {
            PasswordMatch.EMPTY -> FieldState.NEUTRAL
            PasswordMatch.MATCH -> FieldState.VALID
            PasswordMatch.MISMATCH -> FieldState.ERROR
        }
        // A null lambda means no trailing icon while the confirmation is empty. A match shows an
        // accented check and a mismatch shows a plain close icon.
        val matchIcon: (@Composable () -> Unit)? = when (form.confirmationStatus) {
            PasswordMatch.EMPTY -> null
            PasswordMatch.MATCH -> {
                { Icon(Icons.Filled.Check, contentDescription = null, tint = colors.accent) }
            }
            PasswordMatch.MISMATCH -> {
                { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        }
        AuthTextField(
            label = confirmationLabel,
            value = form.confirmation,
            onValueChange = onConfirmationChange,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            onImeAction = onSubmit,
            isPassword = true,
            enabled = enabled,
            showToggle = true,
            supportingText = confirmationHint,
            state = confirmationState,
            testTag = "auth_password_confirm",
            contentType = ContentType.NewPassword,
            singleLine = true,
            trailingIcon = matchIcon,
        )
    }
}

/**
 * Draws a two-tab switch between sign-in and sign-up. The tab equal to mode is highlighted, and
 * tapping either tab calls onModeChange, even when that tab is already selected.
 */
@Composable
fun ModeToggle(
    mode: AuthMode,
    enabled: Boolean,
    onModeChange: (AuthMode) -> Unit,
    modifier: Modifier,
) {
    val gk = LocalGkColors.current
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("auth_mode_toggle")
            .clip(shape)
            .background(gk.surface)
            .border(1.dp, gk.outline, shape)
            .padding(4.dp)
            .selectableGroup(),
    ) {
        // The pair order fixes the tab order: sign-in on the left, sign-up on the right. Each tab
        // takes an equal share of the width through weight(1f).
        listOf(AuthMode.SIGN_IN to R.string.auth_mode_sign_in,
            AuthMode.SIGN_UP to R.string.auth_mode_sign_up).forEach { (m, labelRes) ->
            val selected = m == mode
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clip(shape)
                    .background(if (selected) gk.accent else gk.surface)
                    .selectable(
                        selected = selected,
                        enabled = enabled,
                        role = Role.Tab,
                    ) { onModeChange(m) },
            ) {
                val label = stringResource(labelRes)
                Text(label,
                    color = if (selected) gk.textPrimary else gk.textSecondary,
                    style = if (selected) LocalGkTypography.current.labelBold else LocalGkTypography.current.label)
            }
        }
    }
}

/**
 * Shared horizontal inset for the sign-up header bar, the scrolling form and the submit column, so
 * their edges line up.
 */
val SECTION_PADDING = 28.dp

/**
 * Logo size used only by the sign-in header; the sign-up header bar uses 28dp.
 */
val LOGO_SIZE = 52.dp

fun isValidEmail(value: String): Boolean = EMAIL_PATTERN.matches(value.trim())
