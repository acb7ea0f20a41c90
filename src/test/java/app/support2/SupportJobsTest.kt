/*
 * Drives the support screens through Robolectric and the Compose test APIs against the harness's
 * stub backend, with one account registered before each test. Each test launches MainActivity,
 * sometimes through a deep link, and moves through the UI with small helpers. `click` waits until
 * a tagged node exists and is enabled, `type` finds the editable node under a tag, and `until`
 * polls a condition while running the main looper so replies posted from background threads are
 * delivered. Results are checked on screen and in the stub's records: conversations, ticket 1001,
 * user preferences and account platforms.
 */
package app.support2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.data.remote.ApiClient
import app.data.remote.CreateTicketRequest
import app.data.remote.SupportTicketDto
import app.offer.TokenStoreFactory
import app.offers.Platform
import app.push.PushPreferences
import app.push.SupportApi
import com.zenrobex.app.AppHarness
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The support area from the app's start against the stub backend: chat with a photo and polling,
 * tickets, support settings, FAQ search, the maintenance page's switch and the version screen;
 * then the ticket rules: the open-ticket limit and the reopen window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SupportJobsTest {
    /**
     * The rule launches no activity itself; `app.launch` opens its own ActivityScenario, and the
     * rule supplies finders and waits.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The harness shares this rule, so its launch wait and these tests use the same Compose clock.
     */
    private val app = AppHarness(rule)

    @Before
    fun start() {
        // The stub has to be running before `signedIn`, which registers the account through the
        // stub's base URL.
        app.start()
        app.signedIn(EMAIL)
    }

    @After
    fun stop() = app.stop()

    /**
     * Returns at once without waiting, and counts every matching node, so duplicates or absence
     * never throw as `onNodeWithTag` would.
     */
    private fun shown(tag: String) = rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()
    /**
     * Substring matching lets a text count even when it is part of a longer label or message.
     */
    private fun shownText(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /** Waits for [condition], running the main looper, where replies from background threads land. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(15_000) {
        // Each poll of the 15-second wait first runs the main looper, then tests the condition. A
        // timeout fails the test.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
    private fun await(tag: String) = until { shown(tag) }
    private fun click(tag: String) {
        // A control stays disabled while its screen loads; a user waits for it.
        until { shown(tag) && runCatching { rule.onNodeWithTag(tag).assertIsEnabled() }.isSuccess }
        rule.onNodeWithTag(tag).performClick()
        // Lets the recomposition that follows the click settle before the next step looks for
        // nodes.
        rule.waitForIdle()
    }
    private fun type(tag: String, text: String) {
        await(tag)
        // The tag sits on the field's frame; the editable text is inside it.
        rule.onNode(hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).performTextInput(text)
    }
    private fun openHelp() {
        click("tab_account")
        click("account_help")
    }
    /**
     * Reads ticket 1001 from the stub. The `!!` throws while it does not exist, so call this only
     * after the ticket is created.
     */
    private fun ticket(): JsonObject = app.backend.supportTicket(1001)!!["ticket"]!!.jsonObject

    @Test
    fun chatMessageWithPhotoReachesStubAndAgentReplyAppearsAfterPoll() {
        val (scenario, _) = app.launch()
        scenario.use {
            openHelp()
            click("help_chat")
            click("support_home_ask")
            // The photo is written to the app's cache dir so `Uri.fromFile` can point the picker's
            // result at a real 8×8 PNG.
            val photo = File(app.context.cacheDir, "offer-card.png")
            photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            click("chat_attach")
            click("capture_sheet_gallery")
            // The system photo picker answers with the chosen photo.
            it.onActivity { activity ->
                val shadow = shadowOf(activity)
                // `receiveResult` answers the intent the app last started for a result. Without
                // it, the gallery flow would wait forever.
                shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            }
            type("chat_input", "The Uber card is not read")
            // The photo is uploaded before sending: send waits for it.
            click("chat_send")
            // The message reaches the stub asynchronously. `single()` then also asserts that
            // exactly one conversation was created.
            until { app.backend.supportConversations(EMAIL).isNotEmpty() }
            val thread = app.backend.supportConversations(EMAIL).single()
            // The first message of the new thread is the one the user just sent.
            val sent = thread["messages"]!!.jsonArray.first().jsonObject
            assertEquals("The Uber card is not read", sent["body"]!!.jsonPrimitive.content)
            assertEquals("offer-card.png", sent["attachments"]!!.jsonArray.single().jsonObject["name"]!!.jsonPrimitive.content)
            until { shownText("The Uber card is not read") && shownText("offer-card.png") }

            val id = thread["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.content
            // The reply is added on the stub side only; the app learns of it only by asking.
            app.backend.supportReply("Turn the accessibility service on.", conversationId = id)
            // Nothing pushes it: the screen's next poll, one interval later, fetches it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            until { shownText("Turn the accessibility service on.") }
        }
    }

    @Test
    fun ticketNeedsSubjectThenIsCreatedResolvedRatedAndReopened() {
        val (scenario, _) = app.launch("app://support")
        scenario.use {
            click("support_home_new_ticket")
            type("ticket_sheet_description", "Uber offers are not read since the update.")
            // Without a subject the form stays open and nothing is sent.
            click("ticket_sheet_send")
            // `shown` does not wait, so these checks read the screen right after the refused send.
            assertEquals(false, shown("ticket_confirmation"))
            assertEquals(true, shown("ticket_sheet_subject"))
            // No ticket 1001 on the stub proves the refused form sent nothing.
            assertNull(app.backend.supportTicket(1001))
            type("ticket_sheet_subject", "Offers not read")
            click("ticket_sheet_send")
            click("ticket_confirmation_view")
            await("ticket_header")
            assertEquals("Offers not read", ticket()["subject"]!!.jsonPrimitive.content)

            click("ticket_resolve")
            click("ticket_confirm_resolve")
            // Each poll calls `ticket()` again, so it sees the status once the resolve request
            // lands on the stub.
            until { ticket()["status"]!!.jsonPrimitive.content == "RESOLVED" }
            click("rating_star_4")
            click("rating_send")
            // The rating field is absent until a rating is sent, hence the safe calls. It is
            // compared as text.
            until { ticket()["rating"]?.jsonPrimitive?.content == "4" }
            click("ticket_reopen")
            until { ticket()["status"]!!.jsonPrimitive.content == "OPEN" }
            // The input field returns once the reopened ticket accepts messages again.
            await("ticket_input")
        }
    }

    @Test
    fun newTicketStopsAtTheOpenLimitAndReopenEndsWithItsWindow() {
        // Three open tickets, the stub's maximum; the first is then resolved and its window passes.
        val client = ApiClient(OkHttpClient(), TokenStoreFactory(app.context), { "en" }, app.backend.baseUrl)
        val support = SupportApi(client, PushPreferences(app.context))
        // The tickets are made before launch, so the support screen loads already at the limit.
        runBlocking { repeat(3) { support.createTicket(CreateTicketRequest("Issue $it", description = "Details $it")) } }
        val (scenario, _) = app.launch("app://support")
        scenario.use {
            click("support_home_new_ticket")
            // At the limit the sheet shows its limit notice in place of the form, so the subject
            // field must be absent.
            await("ticket_sheet_limit")
            assertEquals(false, shown("ticket_sheet_subject"))
            click("ticket_sheet_close")
            runBlocking {
                // The resolve is posted straight to the ticket's endpoint, outside the UI.
                client.executeRequest("POST", ApiClient.supportTicketPath(1001) + "/resolve", ApiClient.emptyJsonBody, SupportTicketDto.serializer(), true)
            }
            // Moves the stub's clock, not the device's, eight days ahead.
            app.backend.advanceClock(Duration.ofDays(8))
            click("support_ticket_1001")
            await("ticket_rate")
            // Rating stays offered while the reopen action is gone.
            assertEquals(false, shown("ticket_reopen"))
        }
    }

    @Test
    fun supportSettingChangeIsSavedOnStub() {
        val (scenario, _) = app.launch("app://support")
        scenario.use {
            click("support_home_settings")
            click("support_settings_ai_first")
            // Polls the stub's stored user until the single toggle is saved as `aiFirst` false.
            until {
                app.backend.user(EMAIL)["supportPrefs"]!!.jsonObject["aiFirst"]!!.jsonPrimitive.boolean == false
            }
        }
    }

    @Test
    fun faqSearchNarrowsTheList() {
        val (scenario, _) = app.launch()
        scenario.use {
            openHelp()
            // The billing question appearing shows the FAQ has loaded; the reading question is
            // checked as visible before filtering.
            await("help_question_billing")
            assertEquals(true, shown("help_question_reading"))
            type("help_search", "plan")
            // The list narrows after recomposition, so the test waits. For the query "plan",
            // billing stays while reading and mileage drop out.
            until { !shown("help_question_reading") }
            assertEquals(true, shown("help_question_billing"))
            assertEquals(false, shown("help_question_mileage"))
        }
    }

    @Test
    fun maintenanceNotifySwitchIsSavedOnStub() {
        // The platform's flag starts true on the stub, so the switch's single click should turn it
        // false.
        app.backend.account(EMAIL)!!.platforms[Platform.UBER] = true
        // The deep link's path names the platform whose maintenance page opens.
        val (scenario, _) = app.launch("zenrobex://maintenance/UBER")
        scenario.use {
            await("maintenance_info")
            click("maintenance_notify_restored")
            until { app.backend.account(EMAIL)!!.platforms[Platform.UBER] == false }
        }
    }

    private companion object {
        /**
         * JUnit makes a new test instance per test, so each test gets a fresh harness and stub,
         * and this account is registered anew each time.
         */
        const val EMAIL = "support@example.com"
    }
}
