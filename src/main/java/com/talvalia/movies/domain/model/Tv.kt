package com.talvalia.movies.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parcelable so it can travel in a Bundle or Intent; Serializable for JSON, where the id key is
 * "_id".
 */
@Parcelize
@Serializable
data class Tv(
    @SerialName("_id") val id:String,
    val area:String,
    val desc:String,
    val director:List<String>,
    val name:String,
    val publishYear:String,
    val series:List<List<String>>,
    val starring:List<String>,
    val category:List<Int>,
    val thumbUrl:String,
    val createdAt:String
): Parcelable
