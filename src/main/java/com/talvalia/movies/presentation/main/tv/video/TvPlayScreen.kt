/*
 * Plays one TV series in a Media3 ExoPlayer shown through a PlayerView, with an episode picker, a
 * next-episode button and a fullscreen toggle. On first composition the player is built once: the
 * series list that holds the chosen URI supplies all of its episodes as media sources, and a
 * coroutine asks the view model where to start. Lifecycle events flow into state that the
 * AndroidView update block turns into play and pause calls, while orientation, system bars and the
 * two controller overlays follow the isFullscreen and isControllerShow flags. The position is
 * written back through updateVideoStartPosition every five seconds and once more on disposal, just
 * before the player is released.
 */
package com.talvalia.movies.presentation.main.tv.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.presentation.components.CommonButton
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.components.DoNotTrustAd
import com.talvalia.movies.presentation.main.video.CustomController
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.utils.buildMediaSource
import com.talvalia.movies.utils.changeSpeed
import com.talvalia.movies.utils.getAppBrightness
import com.talvalia.movies.utils.setAppBrightness
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, UnstableApi::class)
@Composable
fun TvPlayScreen(
    viewModel: TvPlayViewModel,
    tv: Tv,
    navigateBack: () -> Unit,
) {
    val videoUri = viewModel.videoUri
    val context = LocalContext.current
    // The cast needs the composition's context to be an Activity, because the window and
    // requestedOrientation are used for fullscreen handling.
    val activity = LocalContext.current as Activity
    // 视频是否可播放
    var isSourceOk by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Everything in this block runs once per composition lifetime, so the player, its sources and
    // its listener are not rebuilt on recomposition.
    val player = remember {
        // Buffer settings are in milliseconds: the player aims to keep at least 50 seconds and at
        // most 240 seconds buffered, with the library defaults for when playback may start or
        // resume.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                50_000,
                240_000,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
            )
            .build()
        val exoPlayer = ExoPlayer.Builder(context).setLoadControl(loadControl).build()
        var seriesVideoUris: List<String> = emptyList()
        var episodeIndex = 0
        // 找到当前选择的剧集
        run {
            // Series lists are searched in order and the first one containing videoUri wins. For
            // example, if the second list is [a, b, c] and videoUri is b, episodeIndex becomes 1
            // and all three episodes become sources. If no list matches, episodeIndex keeps the
            // last indexOf result and seriesVideoUris stays empty.
            tv.series.forEach { series ->
                episodeIndex = series.indexOf(videoUri)
                if (episodeIndex != -1) {
                    seriesVideoUris = series
                    return@run
                }
            }
        }
        // One HTTP data source factory is shared by every episode source.
        val httpDataFactory = DefaultHttpDataSource.Factory()
        seriesVideoUris.forEach {
            val episodeUri = Uri.parse(it)
            exoPlayer.addMediaSource(buildMediaSource(episodeUri, httpDataFactory))
        }
        // The seek is launched rather than done inline so the view model lookup can run in a
        // coroutine. It uses the saved position for this episode index, or 1000 ms when nothing
        // was saved.
        coroutineScope.launch {
            // 缓存过，定位到对应集，对应时间；没缓存过，定位到选择的集，1秒开始
            val episodeStartPosition = viewModel.getStartPosition(episodeIndex)
            exoPlayer.seekTo(episodeIndex, episodeStartPosition?.position ?: 1000)
        }
        exoPlayer.addListener(object : Player.Listener {
            // Maps the failure cause to a message. An InvalidResponseCodeException with code 429
            // gives net_source_busy and any other response code gives net_error_unknown. Another
            // HttpDataSourceException gives net_error_unavailable, and a non-HTTP cause keeps
            // net_source_error.
            override fun onPlayerError(error: PlaybackException) {
                val cause = error.cause
                var errorStringId = R.string.net_source_error
                if (cause is HttpDataSource.HttpDataSourceException) {
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        errorStringId = when (cause.responseCode) {
                            429 -> R.string.net_source_busy
                            else -> R.string.net_error_unknown
                        }
                    } else {
                        errorStringId = R.string.net_error_unavailable
                    }
                }
                viewModel.showToast(context, context.getString(errorStringId), Toast.LENGTH_LONG)
            }

            // The first timeline change flips isSourceOk, which reveals the bottom panel. The
            // guard stops later changes from writing the state again.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // 时间线加载后即视为视频源可用
                if (!isSourceOk) {
                    isSourceOk = true
                }
            }
        }
        )
        // Setting playWhenReady before prepare makes playback start by itself once enough data is
        // buffered.
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        exoPlayer
    }
    // 获取系统栏控制器
    val systemBarsController = WindowCompat.getInsetsController(
        activity.window,
        activity.window.decorView
    )
    // With this behavior, hidden system bars can be swiped in briefly without leaving immersive
    // mode.
    systemBarsController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    // The portrait request sits inside remember so it runs only on first composition, matching the
    // initial false flag.
    var isFullscreen by remember {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        mutableStateOf(false)
    }
    var isControllerShow by remember {
        mutableStateOf(false)
    }
    // Created once and handed to AndroidView's factory. Its listeners write the isFullscreen and
    // isControllerShow states, which keeps Compose in step with the view's own controller.
    val view = remember {
        PlayerView(context).apply {
            setPlayer(player)
            controllerAutoShow = true
            keepScreenOn = true // 自动保持屏幕常亮
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING) // 缓冲时显示缓冲指示器
            setShowNextButton(false)
            setShowPreviousButton(false)
            // Toggles orientation from the current flag, then inverts the flag, so the two stay
            // paired.
            setFullscreenButtonClickListener {
                if (isFullscreen) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                }
                isFullscreen = !isFullscreen
            }
            // When the built-in controller hides, the system bars hide too and the Compose
            // CustomController is shown in its place.
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
                if (visibility == View.GONE) {
                    isControllerShow = false
                    systemBarsController.hide(WindowInsetsCompat.Type.systemBars())
                } else {
                    isControllerShow = true
                }
            })
            // The built-in controller hides itself after 1.8 seconds without interaction.
            controllerShowTimeoutMs = 1_800
        }
    }
    // 初始亮度
    val beforeBrightness = remember { context.getAppBrightness() }
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // 更新生命周期状态，用于控制播放和暂停视频
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent = event
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The position is saved while the player is still live, then the player is released and
        // the observer removed.
        onDispose {
            context.setAppBrightness(beforeBrightness) // 恢复初始亮度
            updateVideoStartPosition(player, viewModel)
            player.release()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Saves the position every 5 seconds. The loop ends when the composable leaves, because
    // LaunchedEffect cancels its coroutine and delay is a cancellation point.
    LaunchedEffect(true) {
        while (true) {
            delay(5_000)
            updateVideoStartPosition(player, viewModel)
        }
    }
    // Driven by the view model's backPressedCount: at 0 it leaves fullscreen if needed and calls
    // handleFirstBack. At 1 it shows the system bars again and navigates away. Any other count
    // does nothing.
    BackHandler(enabled = true) {
        val count = viewModel.backPressedCount
        if (count == 0) {
            if (isFullscreen) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                isFullscreen = false
            }
            viewModel.handleFirstBack(context)
        } else if (count == 1) {
            systemBarsController.show(WindowInsetsCompat.Type.systemBars())
            navigateBack()
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black),
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The modifier fills height in landscape fullscreen and width in portrait. Because
                // update reads lifecycleEvent, it runs again on each recorded event, resuming or
                // pausing both the view and the player.
                AndroidView(
                    factory = { view },
                    modifier = if (isFullscreen) Modifier.fillMaxHeight() else Modifier.fillMaxWidth(),
                    update = {
                        when (lifecycleEvent) {
                            Lifecycle.Event.ON_RESUME -> {
                                it.player?.play()
                                it.onResume()
                            }

                            Lifecycle.Event.ON_PAUSE -> {
                                it.onPause()
                                it.player?.pause()
                            }

                            else -> {}
                        }
                    },
                )
            // The Compose overlay is shown only while the PlayerView controller is hidden. Its
            // showController callback brings back the status bars and the built-in controller.
            if (!isControllerShow) {
                CustomController(
                    exoPlayer = player,
                    showController = {
                        systemBarsController.show(WindowInsetsCompat.Type.statusBars())
                        view.showController()
                    },
                    context = context,
                    isFullscreen = isFullscreen,
                    changeSpeed = {
                        viewModel.showToast(
                            context, player.changeSpeed(context)
                        )
                    },
                )
            }
        }
            var showEpisodes by remember {
                mutableStateOf(false)
            }
            if (showEpisodes) {
                // Three-column grid with one button per media item. Labels are 1-based, so index 2
                // reads as episode 3. The current item is drawn as an outlined button with an
                // empty click handler. The others seek to 1000 ms into their item and close the
                // sheet.
                ModalBottomSheet(onDismissRequest = { showEpisodes = false }) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        contentPadding = PaddingValues(horizontal = 4.dp),
                        content = {
                            items(player.mediaItemCount) { index ->
                                val episode = index + 1
                                if (index != player.currentMediaItemIndex) {
                                    CommonButton(
                                        modifier = Modifier.padding(horizontal = 4.dp),
                                        onClick = {
                                            player.seekTo(index, 1000) // 跳转到指定剧集，1秒开始
                                            showEpisodes = false
                                            viewModel.showToast(
                                                context,
                                                context.getString(R.string.seek_episode, episode)
                                            )
                                        },
                                        text = stringResource(id = R.string.play_episode, episode),
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                } else {
                                    CommonOutlinedButton(
                                        modifier = Modifier.padding(horizontal = 4.dp),
                                        onClick = { },
                                        text = stringResource(id = R.string.play_episode, episode),
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        },
                    )

                }
            }
            if (!isFullscreen && isSourceOk) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        DoNotTrustAd()
                        player.videoFormat?.let {
                            Text(
                                text = stringResource(id = R.string.resolution, it.width, it.height),
                                color = MaterialTheme.colorScheme.tertiary
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .padding(bottom = Dimens.mediumPadding1),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Bottom,
                            content = {
                                CommonOutlinedButton(
                                    onClick = { showEpisodes = true },
                                    text = R.string.choose_episode,
                                    icon = R.drawable.ic_swipe
                                )
                                CommonOutlinedButton(
                                    onClick = {
                                        // 下一集
                                        player.seekToNextMediaItem()
                                        viewModel.showToast(
                                            context, context.getString(
                                                R.string.seek_episode, player.currentMediaItemIndex + 1
                                            )
                                        )
                                    },
                                    text = stringResource(R.string.next_episode)
                                )
                                CommonOutlinedButton(
                                    onClick = {
                                        activity.requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                                        isFullscreen = true
                                        systemBarsController.hide(WindowInsetsCompat.Type.systemBars())
                                    },
                                    text = R.string.fullscreen,
                                    icon = R.drawable.ic_fullscreen
                                )
                            }


                        )
                    }
                )
            }
        })
}

/**
 * Saves the current position unless 30 seconds or less remain, in which case 1000 ms is stored so
 * the episode restarts near its beginning. For example, with a duration of 1,500,000 and a
 * position of 1,480,000, only 20,000 remain, so 1000 is saved. The result is clamped so it is
 * never negative, and it is stored with the current media item index.
 */
fun updateVideoStartPosition(exoPlayer: ExoPlayer, viewModel: TvPlayViewModel) {
    val position = if (exoPlayer.contentDuration - exoPlayer.contentPosition > 30_000) {
        exoPlayer.contentPosition
    } else {
        1000L
    }.coerceAtLeast(0L)
    viewModel.updateVideoPosition(position, exoPlayer.currentMediaItemIndex)
}
