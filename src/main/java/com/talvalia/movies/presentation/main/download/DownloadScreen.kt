/*
 * Shows the app's download list in Compose and keeps it current by polling the download helpers in
 * utils. DownloadScreen holds the list in state. A LaunchedEffect keyed on a refresh counter
 * reloads that list until isAllFinished reports true, and every remove, pause or start action
 * bumps the counter so polling begins again. DownloadList shows either an empty placeholder or a
 * lazy column of cards keyed by request id. Each DownloadItem card stacks a title taken from the
 * id, a size and progress readout, and buttons chosen by the download's state. Button callbacks
 * carry only the request id, and Play also carries the request URI.
 */
package com.talvalia.movies.presentation.main.download

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.offline.Download
import com.talvalia.movies.R
import com.talvalia.movies.presentation.components.CommonButton
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.components.EmptyScreen
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.getAllDownloads
import com.talvalia.movies.utils.isAllFinished
import com.talvalia.movies.utils.parseBytes
import com.talvalia.movies.utils.pauseDownload
import com.talvalia.movies.utils.removeDownload
import com.talvalia.movies.utils.startDownload
import kotlinx.coroutines.delay
import com.talvalia.movies.utils.Constants

@Composable
fun DownloadScreen(navigateToPlay: (uri: String, title: String) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(
                start = Dimens.smallPadding3,
                end = Dimens.smallPadding3,
                top = Dimens.smallPadding1
            )
    ) {
        val context = LocalContext.current
        Text(
            text = stringResource(R.string.download), color = colorResource(
                id = R.color.text_title
            ), style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(Dimens.smallPadding3))

        // Both values are remembered, so they survive recomposition but start over when the screen
        // leaves composition; the list starts empty, so the empty placeholder shows until the
        // first read completes.
        var downloads by remember { mutableStateOf(listOf<Download>()) }
        var refreshCount by remember { mutableIntStateOf(0) }

        // Keying on refreshCount cancels the running loop on every increment and starts a fresh
        // one. This matters because the loop exits once isAllFinished is true, so a download
        // started later would otherwise never be polled again. The first read comes 200 ms after
        // each restart.
        LaunchedEffect(refreshCount) {
            delay(200)
            while (true) {
                downloads = getAllDownloads(context)
                // 当所有任务都完成，退出刷新
                if (downloads.isAllFinished()) break
                // Between reads that are not all finished the loop waits 800 ms, so the list and
                // progress bars change at most about once per 800 ms.
                delay(800)
            }
        }

        // Each callback calls the matching utils function with the request id and then increments
        // refreshCount to restart the polling effect above.
        DownloadList(
            downloadList = downloads,
            onRemove = {
                removeDownload(context, it)
                refreshCount++
            },
            onPause = {
                pauseDownload(context, it)
                refreshCount++
            },
            onStart = {
                startDownload(context, it)
                refreshCount++
            },
            onPlay = navigateToPlay
        )
    }
}

@Composable
fun DownloadList(
    downloadList: List<Download>,
    modifier: Modifier = Modifier,
    onRemove: (String) -> Unit,
    onPause: (String) -> Unit,
    onStart: (String) -> Unit,
    onPlay: (String, String) -> Unit
) {
    if (downloadList.isEmpty()) {
        EmptyScreen()
    } else {
        LazyColumn(modifier = modifier) {
            // Keying items by request.id keeps each card's composition state tied to the same
            // download when the list order changes; Compose's lazy list does not accept two items
            // with the same key.
            items(items = downloadList, key = { it.request.id }) {
                DownloadItem(
                    download = it,
                    onRemove = onRemove,
                    onPause = onPause,
                    onStart = onStart,
                    onPlay = onPlay
                )
            }
        }
    }
}

@Composable
fun DownloadItem(
    download: Download, modifier: Modifier = Modifier,
    onRemove: (String) -> Unit,
    onPause: (String) -> Unit,
    onStart: (String) -> Unit,
    onPlay: (String, String) -> Unit
) {
    Card(
        modifier = modifier.padding(Dimens.smallPadding1), elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        // animateContentSize with a damping ratio of 1 resizes the card smoothly and without
        // overshoot, for example when the action buttons change with the download's state.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = Dimens.mediumPadding1, vertical = Dimens.smallPadding1
                )
                .animateContentSize(
                    animationSpec = spring(
                        dampingRatio = 1f, stiffness = 1500f
                    )
                ),
            verticalArrangement = Arrangement.spacedBy(Dimens.smallPadding2)
        ) {
            DownloadContentInfo(download.request.id)
            // Passes percentDownloaded on its 0–100 scale together with the raw byte count and the
            // localized state label built from this item's state.
            DownloadProgress(
                download.percentDownloaded,
                download.bytesDownloaded,
                download.getStateString(LocalContext.current)
            )
            DownloadActions(
                download,
                onRemove,
                onPause,
                onStart,
                onPlay,
            )
        }
    }
}

/**
 * Maps each Media3 download state constant to a localized label. Any state not listed gives an
 * empty string, so the progress line then ends with " , " and no label after it.
 */
fun Download.getStateString(context: Context): String {

    return when (this.state) {
        Download.STATE_QUEUED -> context.getString(R.string.queued)
        Download.STATE_STOPPED -> context.getString(R.string.stopped)
        Download.STATE_DOWNLOADING -> context.getString(R.string.downloading)
        Download.STATE_COMPLETED -> context.getString(R.string.completed)
        Download.STATE_FAILED -> context.getString(R.string.download_failed)
        Download.STATE_REMOVING -> context.getString(R.string.removing)
        Download.STATE_RESTARTING -> context.getString(R.string.restarting)
        else -> ""
    }
}

@Composable
fun DownloadActions(
    download: Download, onRemove: (String) -> Unit,
    onPause: (String) -> Unit,
    onStart: (String) -> Unit,
    onPlay: (String, String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // 暂停或开始或播放
        when (download.state) {
            // Downloading shows Pause. Completed shows Play. Queued, stopped and failed show
            // Download, which starts the download again. Removing and restarting match no branch,
            // so no primary button appears for them.
            Download.STATE_DOWNLOADING -> CommonButton(onClick = {
                onPause.invoke(
                    download.request.id
                )
            }, text = stringResource(id = R.string.pause))

            // The second argument to onPlay is the request id, and DownloadScreen forwards it
            // unchanged as the title parameter of navigateToPlay.
            Download.STATE_COMPLETED -> {
                CommonButton(onClick = {
                    val uriStr = download.request.uri.toString()
                    onPlay.invoke(uriStr, download.request.id)
                }, text = stringResource(id = R.string.play))
            }

            Download.STATE_QUEUED, Download.STATE_STOPPED, Download.STATE_FAILED -> CommonButton(
                onClick = {
                    onStart.invoke(
                        download.request.id
                    )
                }, text = stringResource(id = R.string.download)
            )

        }
        // 删除按钮，下载移除时不可删除
        when (download.state) {
            // This empty branch hides the delete button only while the download is being removed;
            // every other state gets the outlined delete button.
            Download.STATE_REMOVING -> {

            }

            else -> CommonOutlinedButton(onClick = { onRemove.invoke(download.request.id) }, text = stringResource(
                id = R.string.delete))
        }
    }
}


@Composable
fun DownloadContentInfo(info: String) {

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
        // The id is split on Constants.DOWNLOAD_ID_SEPARATOR, and only the first piece is shown.
        // If the separator does not appear, split returns a one-element list holding the whole id,
        // so infoArr[0] is always present.
        val infoArr = info.split(Constants.DOWNLOAD_ID_SEPARATOR)
        Text(
            text = stringResource(R.string.movie_title, infoArr[0]),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
fun DownloadProgress(percent: Float, bytesDownloaded: Long, stateText: String) {
    Column(Modifier.fillMaxWidth()) {
        // percentDownloaded is on a 0–100 scale and is turned into a 0–1 fraction here. The total
        // size is then estimated from it, e.g. 50 MB downloaded at 25 % gives 0.25, so 50 / 0.25 =
        // 200 MB. Until the percent is above zero the total is unknown and shows as "--".
        val percentage = percent / 100f
        val text = bytesDownloaded.toFloat().parseBytes() + " / " + (if (percentage > 0)
                bytesDownloaded.toFloat() / percentage else Float.NaN).parseBytes() + " , " + stateText
        Text(text = text, style = MaterialTheme.typography.bodySmall)

        Spacer(Modifier.height(Dimens.smallPadding2))

        // The bar takes the 0–1 fraction computed above, so 25 % fills a quarter of a track that
        // spans 90 % of the row's width, drawn in the theme's background color.
        LinearProgressIndicator(
            progress = percentage,
            modifier = Modifier.fillMaxWidth(fraction = 0.9f),
            trackColor = MaterialTheme.colorScheme.background
        )
    }
}


@Preview
@Composable
fun DownloadItemPreview() {
    MoviesTheme {

    }
}
