package com.talvalia.movies.utils

object Constants {
    const val DB_NAME = "movies"
    const val VERSION = 8
    const val PAGE_SIZE = 10
    const val DOWNLOAD_ID_SEPARATOR = "-"
    const val SEPARATOR = ","
    const val LIST_LIST_SEPARATOR = ";"
    /**
     * 5000 milliseconds is 5 seconds.
     */
    const val TIMEOUT_MILLIS = 5000L
    const val APK_MIME_TYPE = "application/vnd.android.package-archive"
    const val INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000001"
    const val BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000002"
    /**
     * Unlike the other members this is a var, so it can be assigned at runtime. It starts empty.
     */
    var FM_PATTERN_ADS: List<List<Long>> = listOf()
}
