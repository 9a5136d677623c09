package com.talvalia.movies.utils

import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Downloads tab stops refreshing once no download can change by itself. */
@RunWith(RobolectricTestRunner::class)
class DownloadUtilTest {
    private fun download(state: Int) = Download(
        DownloadRequest.Builder("m$state", Uri.parse("http://h/m$state.m3u8")).build(), state, 0, 0, -1,
        if (state == Download.STATE_STOPPED) 1 else Download.STOP_REASON_NONE,
        if (state == Download.STATE_FAILED) Download.FAILURE_REASON_UNKNOWN else Download.FAILURE_REASON_NONE
    )

    @Test
    fun allFinishedOnlyWhenEachIsCompletedFailedOrStopped() {
        val settled = listOf(Download.STATE_COMPLETED, Download.STATE_FAILED, Download.STATE_STOPPED).map(::download)
        assertTrue(settled.isAllFinished())
        assertTrue(emptyList<Download>().isAllFinished())
        listOf(Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_REMOVING, Download.STATE_RESTARTING)
            .forEach { assertFalse("state $it", (settled + download(it)).isAllFinished()) }
    }
}
