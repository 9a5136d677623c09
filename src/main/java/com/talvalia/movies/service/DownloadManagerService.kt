package com.talvalia.movies.service

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Hands files to Android's DownloadManager; the app update's APK is the one downloaded this way.
 */
class DownloadManagerService(private val context: Context) {

    private val downloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Returns the id that DownloadManager gives the download, so its progress can be queried.
     * The file goes to the app's own Downloads folder, which needs no storage permission.
     */
    fun downloadFile(url: String, mimeType: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimeType)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        return downloadManager.enqueue(request)
    }
}
