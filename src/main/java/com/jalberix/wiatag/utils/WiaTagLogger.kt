/*
 * Stores app log lines in a database through LogsDao on a background IO scope, and exports a time
 * range of them as a temporary text file. Each log call inserts one entry, then calls
 * clearOlderSevenDays at most once per day, tracked by timeOfStart. getLogsFilePath reads the
 * database on the caller's thread and writes a header with device, app and optional account
 * details before the entries. clearLogs deletes that file and empties the table.
 */
package com.jalberix.wiatag.utils

import android.content.Context
import android.os.Build
import com.jalberix.wiatag.data.db.LogEntity
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WiaTagLogger(
    private val context: Context,
    private val logsDao: LogsDao,
    private val preferences: Preferences
) {

    /**
     * Background scope for all inserts; clearLogs also runs in its context.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Millisecond time of the last prune; starting at 0 makes the first logged message trigger
     * one.
     */
    private var timeOfStart = 0L

    fun log(message: String) {
        scope.launch {
            logsDao.insertLog(
                LogEntity(
                    type = null,
                    message = message,
                    time = Date().time
                )
            )
            val stamp = Date().time
            // Prunes only when more than DAY ms have passed since the last prune, so logs written
            // within the same 24 hours skip it.
            if (stamp - timeOfStart > DAY) {
                logsDao.clearOlderSevenDays()
                timeOfStart = stamp
            }
        }
    }

    fun log(throwable: Throwable) {
        scope.launch {
            // Captures the full printed stack trace so it can be stored as the entry's message
            // text.
            val sw = StringWriter()
            throwable.printStackTrace(PrintWriter(sw))
            logsDao.insertLog(
                LogEntity(
                    type = null,
                    message = sw.toString(),
                    time = Date().time
                )
            )
            val stamp = Date().time
            if (stamp - timeOfStart > DAY) {
                logsDao.clearOlderSevenDays()
                timeOfStart = stamp
            }
        }
    }

    private var logFile: File? = null

    // create log file with logs from provided timestamp range
    fun getLogsFilePath(from: Long, to: Long, config: Config? = null): String {
        // Arguments are in seconds while stored times are in milliseconds, so from=60 reads
        // entries from 60000 ms onward.
        val logs = logsDao.getLogs(from * 1000, to * 1000)

        // With no matching logs, no file is written, and the path of any earlier export, or an
        // empty string, is returned.
        if (!logs.isNullOrEmpty()) {
            logFile = File.createTempFile(logFileName, "", context.cacheDir)
            val fileOutStream = FileOutputStream(logFile)
            val writer = BufferedWriter(OutputStreamWriter(fileOutStream))

            val appVersion = try {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName
            } catch (e: Exception) {
                null
            } ?: "unknown version"

            val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"

            val version = "${Build.VERSION.SDK_INT}"

            val versionIncrement = Build.VERSION.RELEASE

            writer.write("$from,$to")
            writer.newLine()
            writer.write("OS: Android $version($versionIncrement)")
            writer.newLine()
            writer.write("App Version: $appVersion")
            writer.newLine()
            writer.write("Device Model: $deviceModel")
            writer.newLine()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writer.write("Battery optimisation white listed: ${isIgnoringBatteryOptimizations(context)}")
                writer.newLine()
            }
            // The UID line and mode block are written only when a Config is passed, and the UID
            // line is skipped when the UID is blank.
            config?.let {
                preferences.getCredentials()?.uid?.let { uid ->
                    if (uid.isNotBlank()) {
                        writer.write("UID: $uid")
                        writer.newLine()
                    }
                }
                writer.write("Current mode: ${it.operationMode}")
                writer.newLine()
                writer.write("-----------------------------")
                writer.newLine()
            }
            writer.newLine()
            logs.forEach {
                writer.write(it.toString())
                writer.newLine()
            }
            writer.close()
            fileOutStream.close()
        }

        return logFile?.absolutePath.orEmpty()
    }

    fun clearLogs() {
        // Blocks the caller until the file is deleted and the table is cleared.
        runBlocking(scope.coroutineContext) {
            logFile?.let {
                it.delete()
                logFile = null
            }
            logsDao.clearTable()
        }
    }

    companion object {
        /**
         * One day in milliseconds, compared with differences of Date().time values.
         */
        private const val DAY = 86400 * 1000
        private const val logFileName = "temp_logs"
    }
}
