/*
 * Dialogs for an in-app update: CommonDialog wraps any column content in a rounded card, and
 * UpdateDialog builds on it to offer an update, start a download, track it and hand the result to
 * the installer. UpdateDialog turns on its downloadId state: -1 shows the offer, and any other
 * value, taken from onConfirm's return, shows the progress view. In the progress view a coroutine
 * polls DownloadManager for that id and updates percent. On failure it resets downloadId to -1,
 * which brings the offer back. When versionInfo.mustUpdate is set, the dialog cannot be dismissed
 * and has no later button.
 */
package com.talvalia.movies.presentation.components

import android.app.DownloadManager
import android.widget.Toast

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.talvalia.movies.R
import com.talvalia.movies.domain.model.VersionInfo
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.requestInstallApk

import kotlinx.coroutines.delay

/**
 * Shows content in a modal card whose width is widthFraction of the available width, for example
 * 0.9 for 90%. onDismiss runs on back press or a tap outside the card.
 */
@Composable
fun CommonDialog(
    onDismiss: () -> Unit = {},
    widthFraction: Float = 0.9f,
    content: @Composable ColumnScope.() -> Unit,
) {
    // With usePlatformDefaultWidth off, the card's fillMaxWidth fraction sets the width instead of
    // the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(widthFraction),
            shape = RoundedCornerShape(15.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 5.dp
            )
        ) {
            content()
        }
    }
}

/**
 * onConfirm must start the download and return its DownloadManager id. The progress view queries
 * by that id, and the install step asks DownloadManager for that download's file.
 */
@Composable
fun UpdateDialog(
    versionInfo: VersionInfo,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Long = { 0 },
) {
    // A value of -1 means no download is in progress.
    var downloadId by remember { mutableLongStateOf(-1) }
    // Back press and outside taps are swallowed when mustUpdate is true, so the only way out is
    // completing the update.
    CommonDialog(
        onDismiss = {
            if (!versionInfo.mustUpdate) onDismiss()
        },
        widthFraction = 0.7f
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.mediumPadding1),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Text(
                stringResource(R.string.update_hint),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )

            if (downloadId == -1L) {
                Text(
                    stringResource(
                        R.string.version_info,
                        versionInfo.version
                    )
                )
                Text(
                    stringResource(
                        R.string.update_content,
                        versionInfo.content
                    )
                )
                if (versionInfo.mustUpdate) {
                    Text(
                        stringResource(R.string.update_enforce)
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This state is remembered inside the offer branch. When the branch leaves
                    // composition and returns after a failed download, the state is recreated as
                    // false and the button reads update again.
                    var isPressedUpdate by remember { mutableStateOf(false) }
                    CommonButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            isPressedUpdate = true
                            downloadId = onConfirm()
                        },
                        text = stringResource(if (!isPressedUpdate) R.string.update else R.string.readying)
                    )
                    if (!versionInfo.mustUpdate) {
                        CommonOutlinedButton(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = onDismiss,
                            text = stringResource(R.string.remind_me_later)
                        )
                    }
                }
            } else {
                Text(stringResource(R.string.download_progress))
                // Holds a fraction from 0 to 1. It starts at 0 each time the progress branch
                // enters composition.
                var percent by remember { mutableFloatStateOf(0F) }
                val context = LocalContext.current
                // Poll the download status until it succeeds or fails
                LaunchedEffect(true) {
                    val downloadManager = context.getSystemService(DownloadManager::class.java)
                    val downloadQuery = DownloadManager.Query().setFilterById(downloadId)
                    var isFinish = false
                    while (!isFinish) {
                        // Integer division gives a delay of 333 ms, so the status is checked about
                        // three times a second.
                        delay(1000 / 3)
                        // A fresh cursor is opened on each tick and closed at the end of the loop
                        // body. If there is no row for the id, moveToFirst is false and polling
                        // simply continues.
                        val cursor = downloadManager!!.query(downloadQuery)
                        if (cursor.moveToFirst()) {
                            // Statuses other than running, successful and failed, such as pending
                            // or paused, match no branch, so the loop keeps waiting.
                            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                DownloadManager.STATUS_RUNNING -> {
                                    val totalSize =
                                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                    // The total size can be unknown (zero or negative) early in a
                                    // download. This check skips those ticks and leaves percent
                                    // unchanged, which avoids dividing by zero.
                                    if (totalSize > 0) {
                                        val downloadedSize =
                                            cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                        // For example, 5,000,000 of 20,000,000 bytes gives 0.25,
                                        // which the text below shows as 25%.
                                        percent = downloadedSize / totalSize.toFloat()
                                    }
                                }

                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    isFinish = true
                                    // This forces the bar to full even if the last running tick
                                    // stopped short of the total.
                                    percent = 1F
                                }

                                DownloadManager.STATUS_FAILED -> {
                                    isFinish = true
                                    // Back to the offer, whose button starts the download again.
                                    Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show()
                                    downloadId = -1
                                }
                            }
                        }
                        cursor.close()
                    }
                }
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Truncates rather than rounds, so 0.999 displays as 99%.
                    Text("${(percent * 100).toInt()}%")
                    val shape = RoundedCornerShape(12.dp)
                    val borderColor = MaterialTheme.colorScheme.primary
                    LinearProgressIndicator(
                        progress = { percent },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .clip(shape)
                            .border(width = 1.dp, brush = SolidColor(borderColor), shape = shape),
                        color = borderColor,
                    )
                    // The install prompt appears once the truncated percentage reaches 100. In
                    // practice that is after the success branch sets percent to 1.
                    if ((percent * 100).toInt() == 100) {
                        Text(
                            stringResource(R.string.download_done_install),
                            modifier = Modifier.clickable {
                                val downloadManager =
                                    context.getSystemService(DownloadManager::class.java)
                                // A null result, when DownloadManager has no finished file for
                                // this id, makes the tap do nothing.
                                val uri = downloadManager?.getUriForDownloadedFile(downloadId)
                                if (uri != null) {
                                    context.requestInstallApk(uri)
                                }
                            },
                            color = MaterialTheme.colorScheme.tertiary
                        )
                    }
                }
            }
        }

    }
}

/**
 * The empty content lambda renders the card with nothing inside it, which previews only the shape
 * and elevation.
 */
@Preview(showBackground = true)
@Composable
fun CommonDialogPreview() {
    MoviesTheme {
        CommonDialog {
        }
    }
}
