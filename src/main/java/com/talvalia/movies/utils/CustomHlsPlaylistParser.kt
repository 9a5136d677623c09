package com.talvalia.movies.utils

import android.net.Uri
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.InputStream

/**
 * Wraps the stock media3 parser and drops the segments that findAdsInSegments reports.
 * Multivariant playlists pass through unchanged.
 */
class CustomHlsPlaylistParser(
    multivariantPlaylist: HlsMultivariantPlaylist = HlsMultivariantPlaylist.EMPTY,
    previousMediaPlaylist: HlsMediaPlaylist? = null,
) : ParsingLoadable.Parser<HlsPlaylist> {

    private val defaultParser = HlsPlaylistParser(
        multivariantPlaylist,
        previousMediaPlaylist
    )

    override fun parse(uri: Uri, inputStream: InputStream): HlsPlaylist {
        val playlist = defaultParser.parse(uri, inputStream)

        // Only media playlists hold segments.
        if (playlist is HlsMediaPlaylist){
            val segments = playlist.segments.toMutableList()
            // The returned values are positions in this list. Segments at those positions are
            // dropped, and the rest keep their order.
            val adIndex = findAdsInSegments(segments)
            val newSegments = segments.filterIndexed { index, _ ->
                !adIndex.contains(index)
            }

            // Every field is copied from the parsed playlist except the segment list.
            return HlsMediaPlaylist(
                playlist.playlistType,
                playlist.baseUri,
                playlist.tags,
                playlist.startOffsetUs,
                playlist.preciseStart,
                playlist.startTimeUs,
                playlist.hasDiscontinuitySequence,
                playlist.discontinuitySequence,
                playlist.mediaSequence,
                playlist.version,
                playlist.targetDurationUs,
                playlist.partTargetDurationUs,
                playlist.hasIndependentSegments,
                playlist.hasEndTag,
                playlist.hasProgramDateTime,
                playlist.protectionSchemes,
                newSegments,
                playlist.trailingParts,
                playlist.serverControl,
                playlist.renditionReports,
                playlist.interstitials
            )
        }

        return playlist
    }
}
