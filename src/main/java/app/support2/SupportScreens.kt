/*
 * Hosts the support-area screens: the chat, the ticket list, the support settings and a single
 * ticket's detail view. Each screen gets its own Hilt view model and collects its state flow with
 * lifecycle awareness. It then passes that state to a content composable, together with an actions
 * object built from view-model method references and navigation lambdas that use string routes
 * such as "support/tickets/$number". Every screen except settings also uses feedbackCallbacks for
 * the shared ticket form and rememberAttachmentPicker for image selection. Attachment URLs open in
 * an external app through openAttachment.
 */
@file:JvmName("SupportScreens")
package app.support2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDeepLink
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import app.format.Language
import app.schedule.ui.SupportHomeContent
import app.schedule.ui.SupportSettingsContent
import app.schedule.ui.TicketContent
import app.gk.state.GkViewModel
import java.time.Instant

val supportDeepLinks: List<NavDeepLink> = listOf(
    navDeepLink { uriPattern = "app://support" },
    navDeepLink { uriPattern = "app://support/chat" },
)

/**
 * Shows one support conversation and keeps it fresh by polling while the screen is resumed; its
 * actions either call the ComposeViewModel or move the back stack.
 */
@Composable
fun ChatScreen(navController: NavHostController, appViewModel: GkViewModel) {
    val viewModel: ComposeViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // repeatOnLifecycle starts poll on every resume and cancels it on pause, so polling never runs
    // in the background; the keys restart the effect if the view model or lifecycle changes.
    LaunchedEffect(viewModel, lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.poll() }
    }
    val context = LocalContext.current
    // When the conversation or its platform is absent, platform is null and connection becomes
    // null without scanning the platform list.
    val platform = findTopicByName(state.conversation?.platform)
    val connection = platform?.let { value ->
        appViewModel.getPlatformList().firstOrNull { it.platform == value }
    }
    // The slot count is recomputed on each recomposition, so the picker always caps selections at
    // the current free capacity.
    val pickAttachments = rememberAttachmentPicker(state.remainingCaptureSlots) { uris ->
        viewModel.addCaptures(uris)
    }
    // The ticket form is closed before popping, so it is not left open on the previous screen.
    val onSeeTickets: () -> Unit = {
        viewModel.ticketForm.close()
        navController.popBackStack()
    }
    val language = appViewModel.language()
    val windowSize = LocalConfiguration.current.screenWidthDp
    // The arguments are positional, so their order must match the parameters of SupportChatContent
    // and SupportScreenActions exactly; the trailing null and false are fixed for this screen.
    SupportChatContent(
        state,
        language,
        SupportScreenActions(
            { navController.popBackStack() },
            viewModel::onDraft,
            viewModel::send,
            viewModel::openCaptureSheet,
            viewModel::createTicket,
            viewModel::acceptProposal,
            viewModel::dismissProposal,
            { ticketId -> navController.navigate("support/tickets/$ticketId") },
            viewModel::reopen,
            viewModel::vote,
            { action -> viewModel.onAction(action, platform, navController) },
            { url -> context.openAttachment(url) },
            viewModel::onRate,
            viewModel::submitRating,
            viewModel::dismissRating,
            {
                // The capture sheet is dismissed first, so it is not showing behind the system
                // picker.
                viewModel.closeCaptureSheet()
                pickAttachments()
            },
            viewModel::addCaptures,
            viewModel::closeCaptureSheet,
            viewModel::removeCapture,
            viewModel::retryCapture,
            feedbackCallbacks(viewModel.ticketForm, navController, onSeeTickets),
        ),
        null,
        connection,
        windowSize,
        false,
    )
}

/**
 * Lists tickets and conversations, refreshing on each resume, and routes to settings, chat, FAQ,
 * status and individual tickets.
 */
@Composable
fun TicketListScreen(navController: NavHostController, appViewModel: GkViewModel) {
    val viewModel: ConversationViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect runs refresh on the first resume and on every later one; there is nothing to undo
    // on pause, so the cleanup block is empty.
    LifecycleResumeEffect(viewModel) {
        viewModel.refresh()
        onPauseOrDispose { }
    }
    val language = appViewModel.language()
    val windowSize = LocalConfiguration.current.screenWidthDp
    // Instant.now() is taken at each recomposition, so the content only sees a newer time when
    // this composable recomposes.
    val now = Instant.now()
    SupportHomeContent(
        state,
        language,
        SupportScreenCallbacks(
            { navController.popBackStack() },
            { navController.navigate("support/settings") },
            // A new conversation with the assistant starts from the hub's draft, if any.
            { navController.navigate("support/assistant?draft=" + Uri.encode(viewModel.consumeDraft().orEmpty())) },
            viewModel::createTicket,
            viewModel::selectFilter,
            { ticketId -> navController.navigate("support/tickets/$ticketId") },
            { conversationId -> navController.navigate("support/chat/$conversationId") },
            viewModel::showAllConversations,
            viewModel::refresh,
            { navController.navigate("account/help") },
            { navController.navigate("account/modules") },
            feedbackCallbacks(viewModel.ticketForm, navController, viewModel::seeTickets),
        ),
        now,
        windowSize,
        false,
    )
}

@Composable
fun SupportPreferences(navController: NavHostController, language: Language) {
    val viewModel: SupportSettingsViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The remembered state holds the first reading and survives recomposition; only the resume
    // effect below updates it.
    val notificationsEnabled = remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }
    // The user may change the system setting while away, so re-read it on every resume.
    LifecycleResumeEffect(Unit) {
        notificationsEnabled.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
        onPauseOrDispose { }
    }
    SupportSettingsContent(
        state,
        notificationsEnabled.value,
        { navController.popBackStack() },
        viewModel::toggle,
        {
            // The package extra targets this app's own notification page rather than the global
            // notification list.
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName),
            )
        },
    )
}

/**
 * Shows one ticket, polling while resumed as ChatScreen does, and adds transcript, resolve, reopen
 * and rating actions from ConversationViewModel.
 */
@Composable
fun ResolveScreen(navController: NavHostController, appViewModel: GkViewModel) {
    val viewModel: SourcesViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(viewModel, lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.poll() }
    }
    val context = LocalContext.current
    val pickAttachments = rememberAttachmentPicker(state.remainingCaptureSlots()) { uris ->
        viewModel.addCaptures(uris)
    }
    val onSeeTickets: () -> Unit = {
        viewModel.ticketForm.close()
        navController.popBackStack()
    }
    val language = appViewModel.language()
    val windowSize = LocalConfiguration.current.screenWidthDp
    TicketContent(
        state,
        language,
        TicketScreenActions(
            { navController.popBackStack() },
            viewModel::onDraft,
            viewModel::send,
            viewModel::openCaptureSheet,
            viewModel::toggleTranscript,
            { conversationId -> navController.navigate("support/chat/$conversationId") },
            viewModel::askResolve,
            viewModel::resolve,
            viewModel::cancelResolve,
            viewModel::reopen,
            viewModel::openRating,
            viewModel::onRate,
            viewModel::submitRating,
            viewModel::dismissRating,
            viewModel::createTicket,
            { url -> context.openAttachment(url) },
            {
                viewModel.closeCaptureSheet()
                pickAttachments()
            },
            viewModel::addCaptures,
            viewModel::closeCaptureSheet,
            viewModel::removeCapture,
            feedbackCallbacks(viewModel.ticketForm, navController, onSeeTickets),
        ),
        windowSize,
        false,
    )
}

/**
 * Parses the string into a Uri and asks any app to view it; when no activity can handle it, only a
 * warning is logged and the user sees nothing.
 */
fun Context.openAttachment(uri: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (exception: ActivityNotFoundException) {
        Log.w("SupportNavigation", "No app to open the attachment", exception)
    }
}

/**
 * Returns a closure that opens the system photo picker with selections limited to the remaining
 * slots. For example, remaining = 1 builds a picker with a limit of 2, and take(1) trims the
 * result to one URI. When remaining is 0 the closure does nothing.
 */
@Composable
fun rememberAttachmentPicker(remaining: Int, onPicked: (List<Uri>) -> Unit): () -> Unit {
    // The multiple-item photo picker rejects limits below two.
    val photoPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(remaining.coerceAtLeast(2)),
    ) { uris -> onPicked(uris.take(remaining)) }
    // This fallback launcher has no limit of its own, so its result is trimmed to the remaining slots.
    val documentPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
    ) { uris -> onPicked(uris.take(remaining)) }
    val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    return {
        if (remaining > 0) {
            try {
                photoPicker.launch(request)
            } catch (exception: ActivityNotFoundException) {
                // Reached only when the photo picker activity cannot be found; the document picker
                // is filtered to image MIME types instead.
                documentPicker.launch(arrayOf("image/*"))
            }
        }
    }
}

/**
 * Binds every ticket-form callback to the same TicketFormStore, so all three screens drive one
 * shared form; onSeeTickets is the only behaviour that differs per screen.
 */
@Composable
fun feedbackCallbacks(
    ticketForm: TicketFormStore,
    navController: NavHostController,
    onSeeTickets: () -> Unit,
): TicketComposerCallbacks {
    val onClose = ticketForm::close
    // Device line sent with the ticket: app version, Android release and device model.
    val deviceInfo = stringResource(2131887394, "0.1.36", Build.VERSION.RELEASE, Build.MODEL)
    // With no form state, the slot count is 0, so the attachment picker closure becomes a no-op.
    val formState = ticketForm.state.collectAsStateWithLifecycle().value
    val pickAttachments = rememberAttachmentPicker(formState?.remainingCaptureSlots() ?: 0) { uris ->
        ticketForm.addCaptures(uris)
    }
    return TicketComposerCallbacks(
        ticketForm::onSubject,
        ticketForm::onTopic,
        ticketForm::onPlatform,
        ticketForm::onDescription,
        ticketForm::toggleTranscript,
        ticketForm::openCaptureSheet,
        ticketForm::removeCapture,
        {
            ticketForm.closeCaptureSheet()
            // The sheet is closed before the picker launches, mirroring the screen-level picker
            // actions.
            pickAttachments()
        },
        ticketForm::addCaptures,
        ticketForm::closeCaptureSheet,
        { ticketForm.submit(deviceInfo) },
        ticketForm::requestDismiss,
        ticketForm::close,
        ticketForm::keepEditing,
        onSeeTickets,
        { ticketId ->
            ticketForm.close()
            // The form was closed on the line above, so the ticket screen opens without the form
            // still showing.
            navController.navigate("support/tickets/$ticketId")
        },
        onClose,
    )
}
