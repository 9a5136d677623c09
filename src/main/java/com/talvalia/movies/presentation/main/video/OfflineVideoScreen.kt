/*
 * Plays a downloaded video in Compose and saves how far the viewer got. OfflineVideoScreen builds
 * one ExoPlayer over the download cache and one PlayerView, and both outlive recompositions. It
 * seeks to the position the view model loads, saves the position every five seconds and again on
 * disposal, and starts or pauses playback on lifecycle events. CustomController sits over the
 * player while the built-in controls are hidden. It turns vertical drags into brightness or volume
 * changes, and taps into showing the controls or changing speed. Orientation, system bars and back
 * presses are coordinated through one insets controller and the view model's back count.
 */
package com.talvalia.movies.presentation.main.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talvalia.movies.R
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.components.DoNotTrustAd
import com.talvalia.movies.service.MoviesDownloadService
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.changeSpeed
import com.talvalia.movies.utils.getAppBrightness
import com.talvalia.movies.utils.getCurrentVolumeLevel
import com.talvalia.movies.utils.getMaxVolumeLevel
import com.talvalia.movies.utils.lowerSystemVolume
import com.talvalia.movies.utils.raiseSystemVolume
import com.talvalia.movies.utils.setAppBrightness
import com.talvalia.movies.utils.skipAds
import kotlinx.coroutines.delay

@androidx.annotation.OptIn(UnstableApi::class)
@Composable
fun OfflineVideoScreen(
    viewModel: VideoViewModel,
    navigateBack: () -> Unit,
    darkMode: Boolean = isSystemInDarkTheme()
) {
    val videoUri = viewModel.videoUri
    val offlineId = viewModel.offlineId

    val context = LocalContext.current
    // Requires the composition's context to be an Activity itself; any other context makes this
    // cast throw.
    val activity = LocalContext.current as Activity
    // Parsed only on first composition, so a later change to viewModel.videoUri does not reach the
    // player.
    val videoUriParsed = remember {
        Uri.parse(videoUri)
    }

    // Created once per composition lifetime, so the player is not rebuilt on recomposition; the
    // DisposableEffect below owns its release.
    val offlineVideoPlayer = remember {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        // Reads from the download cache without writing back to it
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(MoviesDownloadService.getDownloadCache(context))
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setCacheWriteDataSinkFactory(null)
        val player = ExoPlayer
            .Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(cacheDataSourceFactory)
            )
            .build()
            .apply {
                // The media item is built from a DownloadRequest with the same id and URI, so the
                // player asks the cache for the item in the form used for downloads.
                setMediaItem(
                    DownloadRequest
                        .Builder(offlineId, videoUriParsed)
                        .build()
                        .toMediaItem()
                )
                playWhenReady = true
                preloadConfiguration = ExoPlayer.PreloadConfiguration(60000)
                // Calls skipAds after a first frame has been rendered rather than at prepare time.
                addListener(object : Player.Listener {
                    override fun onRenderedFirstFrame() {
                        skipAds()
                    }
                })
            }
        // Prepared inside the remember block, so preparation also happens once; the seek in the
        // effect below may arrive after prepare.
        player.prepare()
        player
    }

    // The saved position is loaded in the background, so the seek follows once it arrives. The
    // property is read twice, which is why !! follows the null check.
    LaunchedEffect(viewModel.startPosition) {
        if (viewModel.startPosition != null) {
            offlineVideoPlayer.seekTo(viewModel.startPosition!!.position)
        }
    }

    // Saves the playback position every five seconds
    LaunchedEffect(true) {
        // The loop ends only when this composable leaves the composition, because leaving cancels
        // the effect; the final save happens in onDispose.
        while (true) {
            delay(5000)
            updateVideoStartPosition(offlineVideoPlayer, viewModel)
        }
    }
    // Fetched on every recomposition, so the swipe behaviour and the dark status-bar icons are
    // reapplied each time.
    val windowInsetController = WindowCompat
        .getInsetsController(
            activity.window,
            activity.window.decorView
        )
    windowInsetController.systemBarsBehavior = BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    windowInsetController.isAppearanceLightStatusBars = false
    // Setting the orientation inside remember is a one-time side effect: the screen is forced to
    // user portrait on first composition only.
    var isFullscreen by remember {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        mutableStateOf(false)
    }
    var isControllerShow by remember {
        mutableStateOf(false)
    }

    // The listeners below capture the isFullscreen and isControllerShow state delegates, so they
    // read and write the current values even though the view is built only once.
    val playerView = remember {
        PlayerView(context).apply {
            this.player = offlineVideoPlayer
            this.controllerAutoShow = true
            this.keepScreenOn = true
            this.setShowNextButton(false)
            this.setShowPreviousButton(false)
            this.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            // Flips orientation from the value before the toggle: portrait when leaving
            // fullscreen, landscape when entering it.
            this.setFullscreenButtonClickListener {
                if (isFullscreen) {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                } else {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                }
                isFullscreen = !isFullscreen
            }
            // When the built-in controller hides, the system bars hide too, and isControllerShow
            // becomes false so CustomController is composed again over the video; while it is
            // visible the overlay is removed so taps reach the built-in controls.
            setControllerVisibilityListener(
                PlayerView.ControllerVisibilityListener {
                    if (it == View.GONE) {
                        isControllerShow = false
                        windowInsetController.hide(WindowInsetsCompat.Type.systemBars())
                    } else {
                        isControllerShow = true
                    }
                }
            )
            this.controllerShowTimeoutMs = 1500
        }
    }

    // Captured once so that onDispose can restore the brightness in effect before any drag changed
    // it.
    val initialBrightness = remember { context.getAppBrightness() }

    // The observer below writes each lifecycle event here, and AndroidView's update block reads
    // it, so the update reruns when the event changes.
    var lifecycleEvent by remember {
        mutableStateOf(Lifecycle.Event.ON_CREATE)
    }
    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            lifecycleEvent = event
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // The order matters: the position is saved while the player can still report it, and
        // release comes after. Light status-bar icons come back only when the app is not in dark
        // mode.
        onDispose {
            if (darkMode.not()) {
                windowInsetController.isAppearanceLightStatusBars = true
            }
            context.setAppBrightness(initialBrightness)
            updateVideoStartPosition(offlineVideoPlayer, viewModel)
            offlineVideoPlayer.release()
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // Videos no wider than 16:9 are sized to the view's width
    LaunchedEffect(offlineVideoPlayer.videoFormat) {
        // Example: 1920x1080 gives about 1.777, which is not above 1.78, so the video is sized to
        // width; 2.39:1 keeps the default mode. A height of 0 yields Infinity or NaN in double
        // arithmetic, and neither passes the test.
        val format = offlineVideoPlayer.videoFormat
        if (format != null) {
            val ratio = (format.width * 1.0) / format.height
            if (ratio <= 1.78) {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        }
    }
    // Always enabled. With a count of 0, the back press leaves fullscreen first and then calls
    // handleFirstBack. With a count of 1, it restores the system bars and navigates back. Any
    // other count does nothing.
    BackHandler(true) {
        if (viewModel.backPressedCount == 0) {
            if (isFullscreen) {
                activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                isFullscreen = false
            }
            viewModel.handleFirstBack(context)
        } else if (viewModel.backPressedCount == 1) {
            windowInsetController.show(WindowInsetsCompat.Type.systemBars())
            navigateBack()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The factory returns the remembered PlayerView, so the same view instance is attached
            // each time.
            AndroidView(
                factory = {
                    playerView
                },
                modifier = if (isFullscreen) Modifier.fillMaxHeight() else Modifier.fillMaxWidth(),
                update = {
                    when (lifecycleEvent) {
                        // Resumes playback and then the view on ON_RESUME; ON_PAUSE pauses the
                        // view first and then playback. Other events leave both untouched.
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
                }
            )
            // The overlay exists only while the built-in controller is hidden, so the two never
            // take taps at the same time.
            if (isControllerShow.not()) {
                CustomController(
                    exoPlayer = offlineVideoPlayer,
                    context = context,
                    showController = {
                        windowInsetController.apply {
                            // Only the status bars are shown here; the navigation bars stay
                            // hidden.
                            show(WindowInsetsCompat.Type.statusBars())
                        }
                        playerView.showController()
                    },
                    isFullscreen = isFullscreen,
                    changeSpeed = {
                        viewModel.showToast(context, offlineVideoPlayer.changeSpeed(context))
                    }
                )
            }
        }
        // The portrait-only footer: a notice, the resolution once a video format is known, and a
        // fullscreen button.
        if (isFullscreen.not()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DoNotTrustAd()
                offlineVideoPlayer.videoFormat?.let {
                    Text(
                        stringResource(R.string.resolution, it.width, it.height),
                        color = MaterialTheme.colorScheme.tertiary
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .padding(bottom = Dimens.mediumPadding1),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Resetting the back count means the first back press after entering
                    // fullscreen takes the leave-fullscreen branch again.
                    CommonOutlinedButton(
                        onClick = {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                            viewModel.resetBackPressedCount()
                            isFullscreen = true
                            windowInsetController.hide(WindowInsetsCompat.Type.systemBars())
                        },
                        text = R.string.fullscreen,
                        icon = R.drawable.ic_fullscreen
                    )
                }
            }
        }
    }
}

/**
 * Splits the overlay into a brightness half and a volume half, and shows a level bar while either
 * half is being dragged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CustomController(
    exoPlayer: ExoPlayer,
    context: Context,
    showController: () -> Unit = {},
    isFullscreen: Boolean = false,
    changeSpeed: () -> Unit
) {
    // Brightness is held on a 0 to 255 scale and divided by 255 whenever it is written or shown.
    var offsetBri by remember {
        mutableFloatStateOf(context.getAppBrightness() * 255f)
    }
    val brightnessDraggableState = rememberDraggableState(
        onDelta = {
            if (it > 1.6f || it < -1.6f) {
                offsetBri = (offsetBri + it).coerceIn(0f, 255f)
                context.setAppBrightness(offsetBri / 255f)
            }
        }
    )
    var showBri by remember {
        mutableStateOf(false)
    }
    var showVolume by remember {
        mutableStateOf(false)
    }
    val audioManager = remember {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    val maxLevel = remember {
        audioManager.getMaxVolumeLevel()
    }
    var offsetVol by remember {
        // Volume is held as a fraction of the maximum level; for example, level 6 of 15 gives 0.4.
        mutableFloatStateOf(audioManager.getCurrentVolumeLevel().toFloat() / maxLevel)
    }
    val volumeDraggableState = rememberDraggableState(
        onDelta = {
            if (it > 2) {
                audioManager.raiseSystemVolume()
                offsetVol = (audioManager.getCurrentVolumeLevel().toFloat() / maxLevel)
            } else if (it < -2) {
                audioManager.lowerSystemVolume()
                offsetVol = (audioManager.getCurrentVolumeLevel().toFloat() / maxLevel)
            }
        }
    )
    // Left half drags brightness, right half drags volume
    Row(
        modifier = Modifier
            .fillMaxSize()
            .combinedClickable(
                onClick = {
                    showController.invoke()
                },
                onDoubleClick = {
                    changeSpeed.invoke()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // reverseDirection makes an upward drag produce positive deltas, so dragging up raises
        // brightness here and volume in the box below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .draggable(
                    state = brightnessDraggableState,
                    orientation = Orientation.Vertical,
                    reverseDirection = true,
                    onDragStarted = {
                        showBri = true
                    },
                    onDragStopped = {
                        showBri = false
                    }
                )
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .draggable(
                    state = volumeDraggableState,
                    orientation = Orientation.Vertical,
                    reverseDirection = true,
                    onDragStarted = {
                        showVolume = true
                    },
                    onDragStopped = {
                        showVolume = false
                    }
                )
        )
    }
    // If both flags were set, the brightness icon and value would win, because every branch tests
    // showBri first.
    if (showBri || showVolume) {
        Row(
            modifier = Modifier.fillMaxWidth(if (isFullscreen) 0.4f else 0.6f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(
                    if (showBri) R.drawable.ic_brightness else R.drawable.ic_volume_up
                ),
                contentDescription = null,
                modifier = Modifier.size(size = Dimens.iconSizeMedium),
                tint = Color.White
            )
            LinearProgressIndicator(
                progress = {
                    if (showBri) offsetBri / 255f else offsetVol
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Dimens.smallPadding2),
                trackColor = Color.White
            )
            Text(
                "${((if (showBri) offsetBri / 255f else offsetVol) * 100).toInt()}%",
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

// Within the last 30 seconds the saved position falls back to one second in
fun updateVideoStartPosition(
    exoPlayer: ExoPlayer,
    viewModel: VideoViewModel,
) {
    // Example: with a 120000 ms duration, position 100000 leaves 20000 ms, so 1000 is saved;
    // position 60000 leaves 60000 ms, so 60000 is saved. coerceAtLeast keeps the stored value from
    // going below 0.
    viewModel.updateVideoPosition(
        0L.coerceAtLeast(
            if (exoPlayer.contentDuration - exoPlayer.contentPosition > 30000) {
                exoPlayer.contentPosition
            } else {
                1000
            }
        )
    )
}

/**
 * Preview that takes its VideoViewModel from hiltViewModel and passes an empty navigateBack.
 */
@Composable
@androidx.compose.ui.tooling.preview.Preview
fun OfflineVideoScreenPreview() {
    MoviesTheme {
        val viewModel: VideoViewModel = hiltViewModel()
        OfflineVideoScreen(viewModel, {})
    }
}
