/*
 * Covers the update offer on the Movie tab in two cases. In the first, the offer is dismissed with
 * remind-later, the saved skip flag is checked through the settings repository, and a restart must
 * show no offer. In the second, the served versions file is rewritten to force the update, back
 * must not close the dialog, and the APK download is followed through the system DownloadManager.
 * There, Robolectric's shadow request status is set by hand to fail one download and complete the
 * next.
 */
package com.talvalia.movies

import android.app.DownloadManager
import android.content.Intent
import com.talvalia.movies.di.AppModule
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The server's version 9 is above the app's 8, so the Movie tab offers the update. */
class UpdateTest : AppTest() {
    @Test
    fun remindMeLaterIsSavedAndANewStartOffersNothing() {
        launchMain()
        assertTrue(texts().toString(), waitUntil { shows("发现新版本") })
        assertTrue(shows("版本：9") && shows("更新内容：修复了播放时的已知问题"))
        tap("稍后提醒")
        assertFalse(shows("发现新版本"))
        // The flag is read through the repository AppModule provides, so this checks what was
        // persisted rather than what the screen shows.
        assertTrue(runBlocking { AppModule.provideUserSettingsRepo(RuntimeEnvironment.getApplication()).isSkipUpdate().first() })
        launch()
        assertTrue(waitUntil { shows("最后一班渡轮") })
        // The extra second gives a late offer time to appear before its absence is asserted.
        settle(1000)
        assertFalse(shows("发现新版本"))
    }

    @Test
    fun forcedUpdateStaysAndDownloadsTheApk() {
        val versions = serveCopy().resolve("versions.json")
        // Only the exact text "mustUpdate": false, with one space, is replaced, so the served file
        // must use that spacing.
        Files.writeString(versions, Files.readString(versions).replace("\"mustUpdate\": false", "\"mustUpdate\": true"))
        launchMain()
        assertTrue(texts().toString(), waitUntil { shows("此版本为强制更新") })
        assertFalse(shows("稍后提醒"))
        // Back goes to the dialog itself, and the offer must still be shown afterwards.
        ShadowDialog.getLatestDialog().onBackPressed()
        settle()
        assertTrue(shows("发现新版本"))

        tap("立即更新")
        val downloads = activity.getSystemService(DownloadManager::class.java)!!
        // The cursor is read only at its first row, which is the first request; the retry is found
        // by id instead.
        val cursor = downloads.query(DownloadManager.Query()).apply { moveToFirst() }
        assertEquals(1, cursor.count)
        assertTrue(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/media/app/movies-9.apk"))
        assertTrue(waitUntil { shows("正在下载新版本") && shows("0%") })
        val first = shadowOf(downloads).getRequest(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)))
        // A failed download says so and goes back to the offer, whose button downloads again.
        shadowOf(first).status = DownloadManager.STATUS_FAILED
        assertTrue(waitUntil { shows("立即更新") && !shows("正在下载新版本") })
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        tap("立即更新")
        assertTrue(waitUntil { shows("正在下载新版本") && shows("0%") })
        // The retry's request is looked up as the first id plus 1, which takes the shadow to hand
        // out consecutive ids.
        val request = shadowOf(downloads).getRequest(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) + 1)
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        assertTrue(waitUntil { shows("100%") && shows("下载完成，点此安装") })
        tap("下载完成，点此安装")
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Comparing pairs checks the action and the MIME type in one assertion, and a null intent
        // fails it as well.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install?.action to install?.type)
    }
}
