/*
 * Provides helpers shared by the Robolectric tests: a polling wait that keeps the main looper
 * running, the takedown of activities a test started, and a reset of static state that would
 * otherwise carry from one test into the next. resetCarriedOverState belongs at the start of
 * @Before, and finishStartedActivities belongs in @After. The reset reaches private fields through
 * reflection, so it depends on the field names inside WidgetsViewModel, LiveData and FileProvider.
 */
package com.jalberix.wiatag

import android.content.Context
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until [done] holds, or fails after [timeoutMs]; background work goes on meanwhile. */
fun waitUntil(timeoutMs: Long = 10_000, message: String = "condition", done: () -> Boolean) {
    // The deadline is measured in wall-clock time, not the looper's clock, because background
    // threads advance on real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs every main-looper task that is due, so posted callbacks and LiveData updates land
        // before done is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The condition is checked before the deadline is. Even with timeoutMs = 0 it is tried
        // once before the AssertionError is thrown.
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $message")
        // The 20 ms sleep lets background threads progress between checks without spinning.
        Thread.sleep(20)
    }
}

/**
 * Robolectric gives each test a new application and new data folders but keeps static fields across
 * the tests of one sandbox, and never stops an activity an earlier test started. Call this first in
 * @Before so that what earlier tests (of any class) left in statics doesn't reach this test.
 */
fun resetCarriedOverState(app: Context) {
    forgetEarlierWidgetsObservers()
    forgetEarlierFileProviderRoots()
    forgetEarlierDatabaseRows(app)
}

/** Takes down (pause, stop, destroy) the activities a test started, in its @After, and forgets them. */
fun finishStartedActivities(controllers: MutableCollection<out ActivityController<*>>) {
    // runCatching is applied per controller, so one failing controller does not stop the others. A
    // controller that throws in pause skips its stop and destroy.
    controllers.forEach { runCatching { it.pause().stop().destroy() } }
    // Emptied so that the same collection can collect the next test's controllers.
    controllers.clear()
}

/**
 * WidgetsViewModel keeps its widgets list (and map layer) as one-shot events in its companion
 * object. An activity an earlier test started keeps its grid as an active observer, which takes the
 * one-shot list meant for this test's grid, which then stays empty. The earlier observers are removed.
 */
private fun forgetEarlierWidgetsObservers() {
    for (name in listOf("_widgetsList", "_currentMapLayer")) {
        // The companion's properties are backed by static fields, so they are read with get(null).
        val field = WidgetsViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }
        val liveData = field.get(null) as LiveData<*>
        // mObservers is LiveData's internal map from each observer to its wrapper; only its keys
        // are needed.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(liveData) as Iterable<Map.Entry<Observer<*>, *>>
        // The keys are first copied into a list, so removeObserver does not change the map while
        // it is being iterated.
        observers.map { it.key }.forEach { @Suppress("UNCHECKED_CAST") (liveData as LiveData<Any?>).removeObserver(it as Observer<Any?>) }
    }
}

/**
 * FileProvider caches each authority's roots in a static map; the roots of an earlier test would
 * refuse this test's files (its folders are new).
 */
private fun forgetEarlierFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * AppDatabase keeps its one instance in a static, so after the first test that opened it every later
 * test shares that test's database file with all the rows earlier tests wrote (chat messages of the
 * actions, queued messages, logs), where a new app would start empty. The application already holds
 * this instance (Hilt took it at start), so it is emptied rather than replaced.
 */
private fun forgetEarlierDatabaseRows(app: Context) {
    // Empties every table of the shared instance but leaves it open and in place.
    AppDatabase.getAppDatabase(app).clearAllTables()
}
