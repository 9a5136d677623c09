/*
 * Plays a remote video with ExoPlayer inside a Compose screen and manages orientation, system
 * bars, brightness, playback speed, download state and a two-step back press around it. The view
 * model's URI is parsed once and fed into a player built once inside remember. A player listener
 * turns on isSourceOk when a timeline arrives, and that flag gates the bottom panel. PlayerView
 * callbacks, the back handler and the buttons all read and write the remembered flags
 * isFullscreen, isControllerShow and lifecycleState. The playback position is saved every five
 * seconds and again on disposal, just before the player is released.
 */
package com.talvalia.movies.presentation.main.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.contentId
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.components.DoNotTrustAd
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.buildMediaSource
import com.talvalia.movies.utils.downloadMovie
import com.talvalia.movies.utils.getAllDownloads
import com.talvalia.movies.utils.getAppBrightness
import com.talvalia.movies.utils.setAppBrightness
import kotlinx.coroutines.delay

/**
 *<p>类描述: 视频播放界面 </p>
 */
@UnstableApi
@Composable
fun VideoScreen(
    viewModel: VideoViewModel,
    movie: Movie,
    navigateBack: () -> Unit,
    darkMode: Boolean = isSystemInDarkTheme(),
) {
    val videoUri = viewModel.videoUri
    val context = LocalContext.current
    val activity = context as Activity
    // Stays false until the first timeline change, so the resolution, download and fullscreen
    // panel is hidden until the source has loaded.
    val isSourceOk = remember {
        mutableStateOf(false) //状态
    }
    // Parsed only once, so the uri and the player both keep the first value of videoUri even if it
    // changes later.
    val uri = remember { Uri.parse(videoUri) } //管道（类似于String）
    // The player is built once and reused across recompositions, and it is released only in the
    // DisposableEffect below. The load control keeps between 50 s and 240 s of media buffered.
    // Playback starts after 2.5 s is buffered, or after 5 s following a rebuffer.
    val player = remember {
        //预加载更多的缓冲区
        val loadControl = DefaultLoadControl.Builder().setBufferDurationsMs(
            50000,
            240000,
            2500,
            5000
        ).build()
        // 初始化播放器
        val exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build()
        // 设置视频源
        exoPlayer.setMediaSource(buildMediaSource(uri, DefaultHttpDataSource.Factory()))
        // With playWhenReady set, playback starts by itself once prepare has buffered enough
        // media.
        exoPlayer.playWhenReady = true
        //监听器
        val listener = object : Player.Listener {
            //error
            override fun onPlayerError(error: PlaybackException) {
                // Error text mapping: HTTP 429 gives the busy text, any other response code gives
                // the unknown text, and other HTTP data-source failures give the unavailable text.
                // Any non-HTTP cause gives the generic source error.
                val cause = error.cause
                val info = context.getString(R.string.net_source_error)
                if (cause is HttpDataSource.HttpDataSourceException) {
                    // An HTTP error occurred.
                    val httpError = if (cause is HttpDataSource.InvalidResponseCodeException) {
                        // This is an error response from the server.
                        if (cause.responseCode == 429) context.getString(R.string.net_source_busy)
                        else context.getString(R.string.net_error_unknown)
                    } else {
                        // Try calling httpError.getCause() to retrieve the underlying cause,
                        // although note that it may be null.
                        context.getString(R.string.net_error_unavailable)
                    }
                    viewModel.showToast(context, httpError, Toast.LENGTH_LONG)
                } else viewModel.showToast(context, info, Toast.LENGTH_LONG)
            }

            //加载成功
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // Any timeline change counts as a successful load, and nothing sets the flag back
                // to false.
                isSourceOk.value = true
            }
        }
        exoPlayer.addListener(listener)
        // 准备播放器
        exoPlayer.prepare()
        exoPlayer
    }
    // 跳转到上次的播放位置（读取完成时）
    LaunchedEffect(viewModel.startPosition) {
        // startPosition can be null until the saved position has been read. The effect runs again
        // when the value changes and then seeks to it.
        viewModel.startPosition?.let { player.seekTo(it.position) }
    }
    //定时器 每5s更新一次播放位置
    LaunchedEffect(true) {
        // The loop is cancelled when the composable leaves the composition, so saving stops
        // together with the screen.
        while (true) {
            delay(5000)
            updateVideoStartPosition(player, viewModel)
        }
    }
    //全屏控制
    val controlWindow = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    // Runs on every recomposition, not inside an effect. It lets swiped system bars appear only
    // for a short time and asks for light status-bar icons.
    controlWindow.apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        isAppearanceLightStatusBars = false
    }
    val isFullscreen = remember {
        // Side effect inside remember: portrait is requested once, on first composition only.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT //默认竖屏
        mutableStateOf(false)
    }
    //是否展示控制栏
    val isControllerShow = remember {
        mutableStateOf(false)
    }
    //播放器视图
    val view = remember {
        PlayerView(context).apply {
            this.player = player
            controllerAutoShow = true  //自动显示控制器
            keepScreenOn = true  //保持亮屏状态
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING) //播放时显示加载栏
            //全屏点击事件
            setFullscreenButtonClickListener { isFullScreen ->
                if (isFullscreen.value) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                }
                isFullscreen.value = !isFullscreen.value
            }
            //控制栏监听
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener {
                // The custom controller below is drawn only while this flag is false. When
                // PlayerView's controller becomes GONE, the custom controller comes back and the
                // system bars are hidden again.
                if (it != View.GONE) isControllerShow.value = true
                else {
                    isControllerShow.value = false //自定控制器
                    controlWindow.hide(WindowInsetsCompat.Type.systemBars()) //隐藏状态栏和底部导航栏
                }
            })
            // The built-in controller hides itself after 1.8 s without interaction.
            controllerShowTimeoutMs = 1800
        }
    }
    //亮度恢复
    val beforeBrightness = remember { context.getAppBrightness() }
    //android新特性->生命周期
    val lifecycleState = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) } //状态
    val lifecycleOwner = LocalLifecycleOwner.current //生命周期所有者
    DisposableEffect(lifecycleOwner) {
        // The observer only copies each lifecycle event into state. The AndroidView update block
        // reacts to it.
        val lifecycleObserver = LifecycleEventObserver { _, event -> lifecycleState.value = event }
        //持续监听
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose {
            // Undoes the light-icon setting made above, but only when the app is not in dark mode.
            if (!darkMode) controlWindow.isAppearanceLightStatusBars = true
            // 恢复屏幕亮度
            context.setAppBrightness(beforeBrightness)
            // 更新播放位置
            updateVideoStartPosition(player, viewModel)
            // 释放播放器
            player.release()
            //销毁监听器
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
    //按视频宽高比调整缩放模式
    LaunchedEffect(player.videoFormat) {
        // Example: 1920x1080 gives 1.777, which is at most 1.78, so the view uses fixed width;
        // 2560x1080 gives 2.37 and keeps the default mode. A height of 0 gives Infinity or NaN,
        // and both fail the test. The key is read at composition, so the effect reruns only when a
        // recomposition sees a new format.
        val rate = player.videoFormat?.let { it.width * 1.0 / it.height }
        if (rate != null && rate <= 1.78) view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH   //固定宽度
    }
    //系统返回(点击两次返回)
    BackHandler(enabled = true) {
        // A count of 0 leaves fullscreen if needed and lets the view model handle the first press.
        // A count of 1 restores the bars and navigates back. Any other count does nothing.
        when (viewModel.backPressedCount) {
            0 -> { //一次退出全屏
                if (isFullscreen.value) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                    isFullscreen.value = false
                }
                viewModel.handleFirstBack(context)
            }

            1 -> { //二次返回上个界面
                controlWindow.show(WindowInsetsCompat.Type.systemBars()) //展示状态栏和底部导航栏
                navigateBack()
            }
        }
    }
    //屏幕
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        //播放器
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Landscape fullscreen fills the height, and portrait fills the width.
            val modifier = (if (isFullscreen.value) Modifier.fillMaxHeight() else Modifier
                .fillMaxWidth())
            AndroidView(
                factory = { view }, modifier = modifier,
                update = {
                    when (lifecycleState.value) {
                        // The block reads lifecycleState, so it runs again on each new event.
                        // Resume plays and pause pauses, and all other events are ignored.
                        Lifecycle.Event.ON_RESUME -> {
                            it.player?.play()
                            it.onResume()
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            it.onPause()
                            // 暂停播放
                            it.player?.pause()
                        }
                        else -> {}
                    }
                })
            //自定控制栏
            if (!isControllerShow.value) {
                // The first lambda reveals the status bar and the built-in controller. The
                // trailing lambda toggles the playback speed.
                CustomController(
                    player,
                    context,
                    {
                        controlWindow.show(WindowInsetsCompat.Type.statusBars())
                        view.showController() //手动拉出其余控制栏
                    },
                    isFullscreen.value
                ) {
                    // Any speed below 1.8 becomes 2.0, and anything else returns to 1.0. For
                    // example, 1.0 becomes 2.0 and 2.0 becomes 1.0.
                    val pair = if (player.playbackParameters.speed < 1.8) {
                        2.0F to context.getString(R.string.twice_speed_play)
                    } else 1.0F to context.getString(R.string.normal_speed_play)
                    viewModel.showToast(context, pair.second)
                    player.setPlaybackParameters(PlaybackParameters(pair.first))
                }
            }
        }
        // 下载
        val isNotDownload = remember { mutableStateOf(false) }
        LaunchedEffect(true) {
            // Looks up a download whose request id equals the movie's contentId, once per
            // composition lifetime. The flag starts false, so the button appears only after the
            // lookup finds nothing.
            val download = getAllDownloads(context).find { it.request.id == movie.contentId() }
            isNotDownload.value = download == null //下载状态
        }
        //分辨率展示
        if (!isFullscreen.value && isSourceOk.value) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                DoNotTrustAd()
                // videoFormat is null until the first format is known, and the resolution line is
                // skipped until then.
                player.videoFormat?.let {
                    val resolution = stringResource(R.string.resolution, it.width, it.height)
                    Text(text = resolution, color = MaterialTheme.colorScheme.tertiary)
                }
                //下载和全屏
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .padding(bottom = Dimens.mediumPadding1),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The button hides itself as soon as it is clicked and starts the download
                    // with the same uri the player uses. The flag is not checked again afterwards.
                    if (isNotDownload.value) CommonOutlinedButton(
                        onClick = {
                            isNotDownload.value = false
                            downloadMovie(context, movie.contentId(), uri)
                        }, text = R.string.download, icon = R.drawable.ic_download
                    )
                    else {
                        Text(
                            text = stringResource(R.string.download_done_hint),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                    // Entering fullscreen here also hides this panel, because its condition
                    // requires isFullscreen to be false.
                    CommonOutlinedButton(
                        onClick = {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                            isFullscreen.value = true //全屏状态
                            controlWindow.hide(WindowInsetsCompat.Type.systemBars())
                        },
                        text = R.string.fullscreen, icon = R.drawable.ic_fullscreen
                    )
                }
            }
        }
    }
}

/**
 * The preview renders only an empty theme, and VideoScreen itself is not invoked.
 */
@UnstableApi
@Preview
@Composable
fun VideoScreenPreview() {
    MoviesTheme {}
}
