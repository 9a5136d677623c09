package com.talvalia.movies.utils

import android.net.Uri
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads are runs of segments whose durations match a stored pattern; the player's parser drops them. */
@RunWith(RobolectricTestRunner::class)
class PlaylistAdsTest {
    // An ad run (1.5 s + 0.5 s) first and last; c1 alone has an ad's first duration.
    private val media = """
        #EXTM3U
        #EXT-X-VERSION:3
        #EXT-X-TARGETDURATION:2
        #EXT-X-MEDIA-SEQUENCE:4
        #EXT-X-PLAYLIST-TYPE:VOD
        #EXTINF:1.5,
        a0.ts
        #EXTINF:0.5,
        a1.ts
        #EXTINF:2.0,
        c0.ts
        #EXTINF:1.5,
        c1.ts
        #EXTINF:2.0,
        c2.ts
        #EXT-X-DISCONTINUITY
        #EXTINF:1.5,
        a2.ts
        #EXTINF:0.5,
        a3.ts
        #EXT-X-ENDLIST
    """.trimIndent()

    private fun ParsingLoadable.Parser<HlsPlaylist>.read(text: String = media) =
        parse(Uri.parse("http://h/movie/m.m3u8"), text.byteInputStream())

    private fun stock() = HlsPlaylistParser().read() as HlsMediaPlaylist

    private val patterns = Constants.FM_PATTERN_ADS

    @After
    fun restorePatterns() {
        Constants.FM_PATTERN_ADS = patterns
    }

    @Test
    fun parserDropsEachAdRunAndKeepsTheRestAsTheyWere() {
        Constants.FM_PATTERN_ADS = listOf(listOf(1_500_000L, 500_000L))
        val stock = stock()
        val parsed = CustomHlsPlaylistParser().read() as HlsMediaPlaylist

        fun timing(p: HlsMediaPlaylist) = p.segments.map { Triple(it.url, it.relativeStartTimeUs, it.durationUs) }
        assertEquals(timing(stock).filter { it.first.startsWith("c") }, timing(parsed))
        fun facts(p: HlsMediaPlaylist) = listOf(
            p.playlistType, p.baseUri, p.version, p.mediaSequence, p.targetDurationUs, p.startTimeUs,
            p.hasEndTag, p.hasDiscontinuitySequence, p.hasIndependentSegments, p.hasProgramDateTime
        )
        assertEquals(facts(stock), facts(parsed))

        val multivariant = CustomHlsPlaylistParser().read("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nhd/index.m3u8")
        assertTrue(multivariant is HlsMultivariantPlaylist)
    }

    @Test
    fun findAdsInSegmentsGivesEachMatchedPositionOnceInOrder() {
        val segments = stock().segments
        Constants.FM_PATTERN_ADS = listOf()
        assertEquals(emptyList<Int>(), findAdsInSegments(segments))

        // c0+c1 and c2+a2 match the second pattern, c1+c2 the first: the runs overlap.
        Constants.FM_PATTERN_ADS = listOf(listOf(1_500_000L, 2_000_000L), listOf(2_000_000L, 1_500_000L))
        assertEquals(listOf(2, 3, 4, 5), findAdsInSegments(segments))
    }
}
