package com.talvalia.movies.utils

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.source.MediaSource
import com.talvalia.movies.R

/**
 * An HLS source whose playlists go through CustomHlsPlaylistParser, so the player never loads the
 * ad segments.
 */
@OptIn(UnstableApi::class)
fun buildMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
    return HlsMediaSource.Factory(dataSourceFactory)
        .setPlaylistParserFactory(CustomHlsPlaylistParserFactory())
        .createMediaSource(MediaItem.fromUri(uri))
}

/**
 * Each pattern in Constants.FM_PATTERN_ADS is the run of segment durations (in microseconds) that
 * makes up one ad. Returns, in order, the positions of the segments that lie in a run of
 * consecutive segments matching a pattern.
 */
@OptIn(UnstableApi::class)
fun findAdsInSegments(segments: List<HlsMediaPlaylist.Segment>): List<Int> {
    val adIndex = sortedSetOf<Int>()
    Constants.FM_PATTERN_ADS.filter { it.isNotEmpty() }.forEach { pattern ->
        for (start in 0..segments.size - pattern.size) {
            if (pattern.indices.all { segments[start + it].durationUs == pattern[it] }) {
                adIndex.addAll(start until start + pattern.size)
            }
        }
    }
    return adIndex.toList()
}

/**
 * The offline player reads the stored playlist with the stock parser, so its ads are passed over
 * by seeking: at once when the playhead is inside one, and for later ones when playback reaches
 * them.
 */
@OptIn(UnstableApi::class)
fun ExoPlayer.skipAds() {
    val segments = (currentManifest as? HlsManifest)?.mediaPlaylist?.segments ?: return
    // Consecutive ad segments make one ad, from its first segment's start to its last one's end (ms)
    val ads = mutableListOf<LongArray>()
    findAdsInSegments(segments).forEach {
        val start = segments[it].relativeStartTimeUs / 1000
        val end = (segments[it].relativeStartTimeUs + segments[it].durationUs) / 1000
        if (ads.isNotEmpty() && ads.last()[1] == start) ads.last()[1] = end else ads.add(longArrayOf(start, end))
    }
    ads.forEach { (start, end) ->
        if (currentPosition in start until end) seekTo(end)
        else if (start > currentPosition) {
            // Another call may have queued the same ad; whichever comes second finds it passed.
            createMessage { _, _ -> if (currentPosition < end) seekTo(end) }
                .setPosition(start)
                .setLooper(applicationLooper)
                .send()
        }
    }
}

/**
 * The rule of VideoScreen's own toggle: below 1.8x goes to 2x, anything else back to 1x. Returns
 * the toast's text.
 */
fun ExoPlayer.changeSpeed(context: Context): String {
    val pair = if (playbackParameters.speed < 1.8) {
        2.0F to context.getString(R.string.twice_speed_play)
    } else 1.0F to context.getString(R.string.normal_speed_play)
    setPlaybackParameters(PlaybackParameters(pair.first))
    return pair.second
}
