/*
 * Shows an onboarding flow as a horizontal pager over ALL_PAGES, with a page indicator and
 * back/next buttons in a bottom row. A single pager state drives everything: the indicator's
 * selected dot, whether the back button appears, and the primary button's label and action.
 * Buttons change pages by launching animated scrolls in a composition-scoped coroutine. On the
 * last page, the primary button calls viewModel.saveSkipOnboarding instead of scrolling.
 */
package com.talvalia.movies.presentation.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talvalia.movies.R
import com.talvalia.movies.presentation.components.CommonButton
import com.talvalia.movies.presentation.components.CommonTextButton
import com.talvalia.movies.ui.theme.Dimens

import kotlinx.coroutines.launch

@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel
) {
  // Vertical scroll lets the pager and button row stay reachable when their combined height
  // exceeds the screen.
  Column(
    modifier =
      Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.SpaceBetween,
    horizontalAlignment = Alignment.Start
  ) {
    // The page count is passed as a lambda, and ALL_PAGES.size also gives the last index checked
    // by the buttons below.
    val pagerState = rememberPagerState(pageCount = { ALL_PAGES.size })
    /**
     * 顶部预览区域
     */
    HorizontalPager(
      state = pagerState
    ) {
      OnboardingContent(ALL_PAGES[it])
    }
    // Navigation bar padding keeps the buttons clear of the system bar.
    Row(
      modifier =
        Modifier
          .fillMaxWidth()
          .navigationBarsPadding()
          .padding(
            horizontal = Dimens.mediumPadding2,
            vertical = Dimens.smallPadding2
          ),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      /**
       * 指示器
       */
      PageIndicator(
        modifier = Modifier.width(40.dp),
        pageSize = ALL_PAGES.size,
        selectedPage = pagerState.currentPage
      )
      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
      ) {
        // animateScrollToPage suspends, so clicks launch it in this scope, which is cancelled when
        // the screen leaves composition.
        val scope = rememberCoroutineScope()
        // The back button is hidden on page 0, so currentPage - 1 never drops below zero.
        if (pagerState.currentPage != 0) {
          CommonTextButton(
            text = stringResource(R.string.page_back),
            onClick = {
              scope.launch {
                pagerState.animateScrollToPage(
                  pagerState.currentPage - 1
                )
              }
            }
          )
        }
        CommonButton(
          onClick = {
            scope.launch {
              // With three pages the last index is 2; there the click saves the flag instead of
              // scrolling to a nonexistent page 3.
              if (pagerState.currentPage == ALL_PAGES.size - 1) {
                viewModel.saveSkipOnboarding()
              } else {
                pagerState.animateScrollToPage(
                  pagerState.currentPage + 1
                )
              }
            }
          },
          text =
            stringResource(
              if (pagerState.currentPage == ALL_PAGES.size - 1) {
                // The label uses the same last-page test as the click handler, so "start" shows
                // exactly when clicking saves.
                R.string.page_start
              } else {
                R.string.page_next
              }
            )
        )
      }
    }
  }
}

@Preview(showBackground = true)
@Composable
fun OnboardingScreenPreview() {
}
