/*
 * Describes an available app release, in a shape kotlinx.serialization can decode.
 */
package com.talvalia.movies.domain.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class VersionInfo(
    val app: String, // 应用名字
    val url: String, // 应用下载地址
    val mustUpdate: Boolean, // 是否强制更新
    val version: Int, //最新版本
    val content: String, // 更新内容
)
