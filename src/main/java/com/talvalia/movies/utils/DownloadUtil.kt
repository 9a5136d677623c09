package com.talvalia.movies.utils

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.talvalia.movies.service.MoviesDownloadService

/**
 * Any stop reason but Download.STOP_REASON_NONE keeps a download stopped.
 */
private const val STOP_REASON_PAUSED = 1

/**
 * Queues the movie in the download service under id; the offline player asks for it by the same id.
 */
@OptIn(UnstableApi::class)
fun downloadMovie(context: Context, id: String, uri: Uri) {
    val request = DownloadRequest.Builder(id, uri).build()
    DownloadService.sendAddDownload(context, MoviesDownloadService::class.java, request, false)
}

/**
 * Every download the index holds, finished ones too. Those still running come from the manager,
 * whose progress is live, while the index is written only every few seconds.
 */
@OptIn(UnstableApi::class)
fun getAllDownloads(context: Context): List<Download> {
    val downloadManager = MoviesDownloadService.getDownloadManager(context)
    val current = downloadManager.currentDownloads.associateBy { it.request.id }
    val downloads = mutableListOf<Download>()
    downloadManager.downloadIndex.getDownloads().use { cursor ->
        while (cursor.moveToNext()) {
            downloads.add(current[cursor.download.request.id] ?: cursor.download)
        }
    }
    return downloads
}

@OptIn(UnstableApi::class)
fun pauseDownload(context: Context, id: String) {
    DownloadService.sendSetStopReason(
        context, MoviesDownloadService::class.java, id, STOP_REASON_PAUSED, false
    )
}

/**
 * Adding the stored request again clears its stop reason and queues it, which also starts a failed
 * download again; the segments already in the cache are not fetched twice.
 */
@OptIn(UnstableApi::class)
fun startDownload(context: Context, id: String) {
    val download = MoviesDownloadService.getDownloadManager(context).downloadIndex.getDownload(id)
    download?.let {
        DownloadService.sendAddDownload(context, MoviesDownloadService::class.java, it.request, false)
    }
}

@OptIn(UnstableApi::class)
fun removeDownload(context: Context, id: String) {
    DownloadService.sendRemoveDownload(context, MoviesDownloadService::class.java, id, false)
}

/**
 * True when no download changes by itself any more: each one is completed, failed or stopped.
 */
@OptIn(UnstableApi::class)
fun List<Download>.isAllFinished(): Boolean = all {
    it.state == Download.STATE_COMPLETED || it.state == Download.STATE_FAILED ||
            it.state == Download.STATE_STOPPED
}

/**
 * Sizes as text in B, KB, MB or GB. An estimated total is not finite before the first bytes
 * arrive, and shows as "--".
 */
fun Float.parseBytes(): String {
    if (!isFinite()) return "--"
    val units = listOf("B", "KB", "MB", "GB")
    var size = maxOf(this, 0f)
    var unit = 0
    while (size >= 1024 && unit < units.lastIndex) {
        size /= 1024
        unit++
    }
    return "%.2f %s".format(size, units[unit])
}
