/*
 * Provides a fixed composable sample that renders SearchSuggestion with ten preset names and a
 * click handler that does nothing.
 */
package com.talvalia.movies.presentation.main.search

import androidx.compose.runtime.Composable

internal object SearchSuggestionSample {
  private val searchSuggestionLambda: @Composable () -> Unit = {
      SearchSuggestion(
          listOf(
              "刘德华",
              "周星驰",
              "李连杰",
              "成龙",
              "周润发",
              "张国荣",
              "梁朝伟",
              "甄子丹",
              "巩俐",
              "沈腾",
          )
      ) { }
  }
  /**
   * Returns the same stored lambda on every read.
   */
  val content: @Composable () -> Unit get() = searchSuggestionLambda
}
