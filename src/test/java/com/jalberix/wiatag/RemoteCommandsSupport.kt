/*
 * Lets the Java command tests log the fixed unit in, catch and run the services that pushed
 * commands start, and wait on work that needs the main looper's clock to move. Robolectric records
 * started services without running them, so tests pair awaitStartedService with deliver.
 * awaitStartedService consumes the shared started-service queue, and any intents it passes over
 * are gone for later callers.
 */
package com.jalberix.wiatag

import android.app.Service
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers of the remote command, push and widget tests; they name no stand-in, so the Java tests hold those. */
object RemoteCommandsSupport {
    /**
     * The unit that every command test's server registers and logs in.
     */
    const val UNIT_ID = "7001"
    const val UNIT_PASSWORD = "secret"

    /** The unit logs in on 127.0.0.1:[port] through the app's own login, which asks for commands and chat. */
    @JvmStatic
    fun login(port: Int) {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // Runs the suspending login on the IO dispatcher, so the test thread can poll it instead
        // of blocking on the call.
        val login = GlobalScope.async(Dispatchers.IO) {
            app.wiaTagRepository.loginHostPort(Credentials(UNIT_ID, UNIT_PASSWORD, "127.0.0.1", port))
        }
        waitUntil(5_000, "login") { login.isCompleted }
        // getCompleted is read only after isCompleted, since it throws on an unfinished Deferred.
        assertEquals(Status.SUCCESS, login.getCompleted().status)
    }

    /** Takes the started intents until one of [service] shows up. */
    @JvmStatic
    fun awaitStartedService(service: Class<*>): Intent {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        var found: Intent? = null
        waitUntil(5_000, "a start of ${service.simpleName}") {
            // Drains the queue until a match is found, discarding intents for other services. An
            // empty queue ends this pass, so waitUntil can poll again.
            while (found == null) {
                val next = shadowOf(app).nextStartedService ?: break
                if (next.component?.className == service.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** Delivers a started intent to its service, as the system does. */
    @JvmStatic
    fun <T : Service> deliver(service: Class<T>, intent: Intent): T =
        Robolectric.buildService(service, intent).create().startCommand(0, 1).get()

    /** Like waitUntil, but lets the main looper's clock run on, for timers and delayed posts. */
    @JvmStatic
    fun waitWithClock(message: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            // Advances the paused main looper by 250 ms of its own clock per pass. The 5-second
            // limit, by contrast, is real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $message")
            Thread.sleep(20)
        }
    }
}
