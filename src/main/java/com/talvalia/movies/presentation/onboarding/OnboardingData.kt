/*
 * Fixed list of onboarding pages in display order, each pairing a description string with its
 * drawable.
 */
package com.talvalia.movies.presentation.onboarding

import com.talvalia.movies.R

val ALL_PAGES = listOf(
    OnboardingPage(
        desc = "尹天仇（周星驰 饰）是醉心戏剧，但却一直跑龙套的人，恰逢舞小姐柳飘飘（张柏芝 饰）在妈妈桑的带领下来到这里要求学做戏，一位死跑龙套的和一个舞小姐迸发出无限的火花。",
        image = R.drawable.on1
    ),
    OnboardingPage(
        desc = "随着复仇者联盟及其盟友继续保护世界免受来自任何单一英雄难以承担的威胁，一个新的危险从宇宙的阴影中浮现——灭霸。作为一个星际恶名昭彰的暴君，他的目标是收集所有六颗无限宝石。",
        image = R.drawable.on2
    )
)
