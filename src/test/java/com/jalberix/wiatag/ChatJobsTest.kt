/*
 * Runs the chat screen end to end under Robolectric. Each test logs the unit in on a local TCP
 * server through the app's own repository, opens MainActivity and navigates to the chat fragment.
 * It then checks what the chat view shows against Room rows and the texts the server received.
 * ChatSettingsSupport holds the steps shared with the settings tests: login, opening a
 * destination, draining started-service intents and polling while the main looper's clock moves.
 * Robolectric only records started services, so tests pull the intent with nextStart and run the
 * service themselves. Activity controllers are collected so tearDown can finish them.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.MessageState
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SosService
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** Chat and settings jobs share this: the unit logged in on the stand-in, the main screen open. */
internal object ChatSettingsSupport {
    /**
     * The server in ChatJobsTest is built with this pair and login sends the same pair, so the
     * server accepts exactly this unit.
     */
    const val UNIT = "7201"
    const val PASSWORD = "chatpw"

    /**
     * This is a getter, so each use returns the application of the running test; Robolectric
     * creates a fresh application for every test.
     */
    val app: MainApplication get() = ApplicationProvider.getApplicationContext()

    /** The app's own login of the unit on the stand-in (credentials saved, command connection kept). */
    fun login(server: ChatSettingsServer) {
        // The port is only known once the server has started, and it is passed to the login
        // together with the loopback host.
        val port = server.start()
        val login = GlobalScope.async(Dispatchers.IO) {
            app.wiaTagRepository.loginHostPort(Credentials(UNIT, PASSWORD, "127.0.0.1", port))
        }
        // getCompleted is only valid on a finished job, hence the wait first. A failed login fails
        // the test here rather than in a later step.
        waitUntil(5_000, "login") { login.isCompleted }
        assertEquals(Status.SUCCESS, login.getCompleted().status)
    }

    /**
     * MainActivity started as the launcher does, past the splash, then [destination] reached by [action];
     * its controller goes into [started] (for finishStartedActivities) when given.
     */
    fun open(action: Int, destination: Int, started: MutableList<ActivityController<*>>? = null): Pair<MainActivity, androidx.fragment.app.Fragment> {
        // The onboarding skip flag is committed synchronously before the activity is built, so the
        // launch goes straight on to the main screen.
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_onboarding_skip_clicked", true).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The controller is recorded before setup, so tearDown can still finish it if setup or one
        // of the waits below throws.
        started?.add(controller)
        val activity = controller.setup().get()
        val nav = activity.findNavController(R.id.nav_host)
        // NavController resolves an action id from the current destination, so navigation waits
        // until main_fragment is current.
        waitUntil(message = "the main screen") { nav.currentDestination?.id == R.id.main_fragment }
        nav.navigate(action)
        waitUntil(message = "the destination") { nav.currentDestination?.id == destination }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The caller reads views and bindings from the returned fragment right away, so its view
        // must exist before this returns.
        waitUntil(message = "the fragment") { host.childFragmentManager.primaryNavigationFragment?.view != null }
        return activity to host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Takes started intents until one of [service] shows up. */
    fun nextStart(service: Class<*>): Intent {
        var found: Intent? = null
        waitUntil(5_000, "a start of ${service.simpleName}") {
            // Intents of other services taken off the queue while searching are dropped, so a
            // later search for one of them will not find it. An empty queue breaks out of the
            // loop, and waitUntil retries for up to five seconds.
            while (found == null) {
                val next = shadowOf(app).nextStartedService ?: break
                if (next.component?.className == service.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** Like waitUntil, with the main looper's clock running on (timers, delayed posts). */
    fun waitWithClock(timeoutMs: Long = 8_000, message: String, done: () -> Boolean) {
        // The timeout is measured in wall-clock time, while each round moves the looper clock by
        // 500 ms. With the 20 ms sleep, eight seconds allow at most about 400 rounds, which is up
        // to roughly 200 s of looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $message")
            // The sleep gives background threads time to run between looper advances.
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order. EditText and
     * Button are TextViews, so typed input and button labels are included too.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The chat screen. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private val app = ChatSettingsSupport.app
    private val server = ChatSettingsServer(ChatSettingsSupport.UNIT, ChatSettingsSupport.PASSWORD)
    /**
     * A getter, so the database is looked up with the current application each time it is read.
     */
    private val chatDao get() = AppDatabase.getAppDatabase(app).chatDao()
    private val activities = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        resetCarriedOverState(app)
        ChatSettingsSupport.login(server)
    }

    @After
    fun tearDown() {
        finishStartedActivities(activities)
        server.stop()
    }

    private fun openChat(): ChatFragment =
        ChatSettingsSupport.open(R.id.action_main_fragment_to_chat_fragment, R.id.chat_fragment, activities).second as ChatFragment

    /**
     * Every text currently in the chat view, input field included; the assertions below match
     * whole strings against this list.
     */
    private fun shown(chat: ChatFragment) = ChatSettingsSupport.texts(chat.binding.chatView)

    /** The history from Room, then a chat and a location message pushed by the server. */
    @Test
    fun historyAndIncomingMessagesAreShown() {
        // The row is inserted before the chat opens, so it can only appear through the screen's
        // load of the Room history.
        chatDao.insertMessage(ChatMessageEntity(direction = 0, time = 1_700_000_000_000, text = "earlier note", state = 0))
        val chat = openChat()
        waitUntil(message = "the history") { "earlier note" in shown(chat) }

        // The server can only push to a unit whose connection it keeps, so the test waits for that
        // before sending the two commands.
        waitUntil(5_000, "the command connection") { server.hasKeptConnection(ChatSettingsSupport.UNIT) }
        assertTrue(server.sendCommand(ChatSettingsSupport.UNIT, """{"f":1,"id":"c-1","s":"come to the gate"}"""))
        assertTrue(server.sendCommand(ChatSettingsSupport.UNIT,
            """{"f":2,"id":"c-2","x":53.9,"y":27.56,"title":"Meet","text":"here"}"""))

        waitUntil(message = "the incoming chat message") { "come to the gate" in shown(chat) }
        // The location is stored with its coordinates as 53.9; 27.56 and the location attachment
        // type, separately from the text that is shown.
        waitUntil(message = "the location message") {
            chatDao.getAllMessages().any { it.attachmentType == ChatAttachmentType.LOCATION.value && it.attachment == "53.9; 27.56" }
        }
        // The shown text is the command's title and text joined by a newline.
        waitUntil(message = "the location message text") { "Meet\nhere" in shown(chat) }
    }

    /** A link in a message gets a preview with the page's title and host, read from the page. */
    @Test
    fun linkInMessageShowsPreviewWithTitleAndHost() {
        // A JDK HTTP server on the loopback address with port 0, so the system picks a free port;
        // page.address reads that port back.
        val page = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        page.createContext("/gate") { exchange ->
            val body = ("<html><head><title>Gate map</title>" +
                "<meta name=\"description\" content=\"Where the gate is\">" +
                "<meta property=\"og:description\" content=\"Where the gate is\">" +
                "</head><body>gate</body></html>").toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // Passing the body's byte count fixes the response length before the body is written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        page.start()
        try {
            val link = "http://127.0.0.1:${page.address.port}/gate"
            chatDao.insertMessage(ChatMessageEntity(direction = 0, time = 1_700_000_000_000, text = "see $link", state = 0))
            val chat = openChat()
            waitUntil(message = "the message") { "see $link" in shown(chat) }

            // The app's start of its parse service (internal to the chat library, so named here) goes,
            // as on a device, to the service that the manifest declares for it.
            val intent = ChatSettingsSupport.nextStart(Class.forName("com.jalberix.chat.linkpreview.transport.ParseExecutorService"))
            // resolveService finds the manifest entry for the intent. The class name declared
            // there, not the one the search used, is the class that gets built and run.
            val declared = app.packageManager.resolveService(intent, 0)
            assertNotNull("the parse service declared", declared)
            @Suppress("UNCHECKED_CAST")
            val parser = Class.forName(declared!!.serviceInfo.name) as Class<Service>
            // Robolectric only records the start, so the parse service is created here and given
            // one start command with start id 1.
            Robolectric.buildService(parser, intent).create().startCommand(0, 1)

            // The preview counts as shown once the page title and its host both appear among the
            // chat view's texts.
            waitUntil(message = "the link preview") { "Gate map" in shown(chat) && "127.0.0.1" in shown(chat) }
        } finally {
            // The page server is stopped even when an assertion fails, with no grace period for
            // open exchanges.
            page.stop(0)
        }
    }

    private fun sendTyped(chat: ChatFragment, text: String): Long {
        // Text goes into the chat library's input field and the send button is clicked, as a user
        // would do it.
        chat.binding.chatView.findViewById<TextView>(com.jalberix.chat.R.id.inputEditText).text = text
        chat.binding.chatView.findViewById<View>(com.jalberix.chat.R.id.sendButton).performClick()
        // The click only records a start of ChatMessageService, so the test runs that start itself
        // before waiting for the row.
        val intent = ChatSettingsSupport.nextStart(ChatMessageService::class.java)
        Robolectric.buildService(ChatMessageService::class.java, intent).create().startCommand(0, 1)
        var time = 0L
        waitUntil(message = "the saved message") {
            // A time of 0 means no matching row yet. The first row with this exact text supplies
            // the time returned to the caller.
            time = chatDao.getAllMessages().firstOrNull { it.text == text }?.time ?: 0L
            time != 0L
        }
        return time
    }

    /**
     * The state of the first entry in the fragment's chatList with this text, or null while it is
     * not listed.
     */
    private fun stateShown(chat: ChatFragment, text: String) =
        chat.chatList.firstOrNull { it.text == text }?.state

    /** A typed message is saved, reaches the server and is shown as sent. */
    @Test
    fun typedMessageIsSavedSentAndShownSent() {
        val chat = openChat()
        sendTyped(chat, "on my way")
        // The looper clock keeps moving while polling, so sending and the state change can pass
        // any timers or delayed posts they wait on.
        ChatSettingsSupport.waitWithClock(message = "the text on the server") { "on my way" in server.texts() }
        ChatSettingsSupport.waitWithClock(message = "the sent state") { stateShown(chat, "on my way") == MessageState.NORMAL }
        assertTrue("on my way" in shown(chat))
    }

    /** Error path: with the server down the message stays saved and is shown as failed. */
    @Test
    fun messageIsShownFailedWhenTheServerIsDown() {
        val chat = openChat()
        // The server stops after login and after the chat opens, but before the send, so only the
        // message itself finds it down.
        server.stop()
        sendTyped(chat, "nobody hears")
        ChatSettingsSupport.waitWithClock(message = "the failed state") { stateShown(chat, "nobody hears") == MessageState.FAILED }
        // The Room row stays saved with state 2, alongside the FAILED state shown on screen.
        assertEquals(2, chatDao.getAllMessages().first { it.text == "nobody hears" }.state)
    }

    /**
     * A depth-first search that checks a view before its children and returns the first view whose
     * tag equals tag, or null when none matches.
     */
    private fun withTag(view: View, tag: Any): View? = when {
        view.tag == tag -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withTag(view.getChildAt(it), tag) }
        else -> null
    }

    private fun attachPanelItem(chat: ChatFragment, type: AttachmentType): View {
        // The attach button opens the panel. Its items are then found by the AttachmentType set as
        // each item's tag.
        chat.binding.chatView.findViewById<View>(com.jalberix.chat.R.id.attachButton).performClick()
        val panel = chat.binding.chatView.findViewById<View>(com.jalberix.chat.R.id.attachmentsPanelView)
        // The !! fails the test outright if the panel holds no item for that type.
        return withTag(panel, type)!!
    }

    /** The attach panel starts the SOS and position actions. */
    @Test
    fun attachPanelStartsSosAndPositionSending() {
        // Fine location is granted before the clicks, so the position action runs with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val chat = openChat()
        attachPanelItem(chat, AttachmentType.SOS).performClick()
        // nextStart throws after five seconds without the start, so reaching the next line is
        // itself the check that SosService started.
        ChatSettingsSupport.nextStart(SosService::class.java)
        attachPanelItem(chat, AttachmentType.LOCATION).performClick()
        ChatSettingsSupport.nextStart(CurrentLocationService::class.java)
    }

    /** Copy puts the selected messages on the clipboard, delete removes them, a location opens geo:. */
    @Test
    fun copyDeleteAndOpenLocation() {
        chatDao.insertMessage(ChatMessageEntity(direction = 0, time = 1_700_000_000_000, text = "keep me", state = 0))
        // A second row with empty text and a location attachment; it is picked out from the first
        // row by having an attachment.
        chatDao.insertMessage(ChatMessageEntity(direction = 1, time = 1_700_000_100_000, text = "",
            attachment = "53.9; 27.56", attachmentType = ChatAttachmentType.LOCATION.value, state = 0))
        val chat = openChat()
        // Both rows must be in chatList before their entries are taken, because first throws when
        // nothing matches.
        waitUntil(message = "the history") { chat.chatList.any { it.text == "keep me" } && chat.chatList.any { it.attachment != null } }
        val keep = chat.chatList.first { it.text == "keep me" }
        val location = chat.chatList.first { it.attachment != null }

        // Copy takes the selected entries, and the clipboard's first item must contain the message
        // text.
        chat.onCopyMessagesClick(listOf(keep))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString().contains("keep me"))

        // The stored 53.9; 27.56 becomes a geo: URI with the coordinates comma-joined, used both
        // as the position and as the q query.
        chat.onMessageAttachmentClick(location, location.attachment)
        val geo = shadowOf(chat.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, geo.action)
        assertEquals("geo:53.9,27.56?q=53.9,27.56", geo.dataString)

        // The delete is checked in Room first and then in the shown texts.
        chat.onDeleteMessagesClick(listOf(keep))
        waitUntil(message = "the deletion") { chatDao.getAllMessages().none { it.text == "keep me" } }
        assertFalse("keep me" in shown(chat))
    }
}
