/*
 * Serializable document record mapping its "_id" field to id, plus app, creation string, key and
 * validity.
 */
package com.talvalia.movies.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Document")
data class ControlKey(
    @SerialName("_id")
    val id: String,
    val app: String,
    val createdAt: String,
    val key: String,
    val valid: Boolean
)
