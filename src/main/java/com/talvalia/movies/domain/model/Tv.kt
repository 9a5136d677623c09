package com.talvalia.movies.domain.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serves as the Room row in table tvs, the JSON shape read by kotlinx.serialization, and a
 * Parcelable that can travel in a Bundle. The JSON key _id fills id, which is also the primary
 * key, so storing a second Tv with the same _id collides with the first row. name is stored in the
 * title column and series in the urls column. When the JSON has no createdDate key, the serializer
 * uses the default, so createdDate takes the createdAt value. episode is null unless it is set.
 */
@Entity(tableName = "tvs")
@Parcelize
@Serializable
data class Tv(
    @PrimaryKey
    @SerialName("_id") val id:String,
    val area:String,
    val desc:String,
    val director:List<String>,
    @ColumnInfo(name = "title")
    val name:String,
    val publishYear:String,
    @ColumnInfo(name = "urls")
    val series:List<List<String>>,
    val starring:List<String>,
    val category:List<Int>,
    val thumbUrl:String,
    val createdAt:String,
    // Columns the DAO's SQL names; created_date carries createdAt, the cursor of the next fetch.
    @ColumnInfo(name = "created_date")
    val createdDate: String = createdAt,
    val episode: String? = null,
): Parcelable

/**
 * Sample value. Each inner series list is one playback source with one entry per episode, in
 * episode order; both sources hold 18 entries.
 */
val TV_SAMPLE = Tv(
    id = "65e424f90f3e53d4b9776a0a",
    area = "美国",
    desc = "这部名为《爱，死亡和机器人》的动画短片合集由18部分组成，每部分时长5-15分钟。这些短片涵盖多种类型，包括科幻、奇幻、恐怖和喜剧；这些短片也将包含多种形式，包括传统2D和3DCGI短片。　　18部短片导演列表：　　1.桑尼的优势 Dave Wilson　　2.三个机器人 Víctor Maldonado&amp;Alfredo Torres　　3.证人 Alberto Mielgo　　4.机动装甲 Franck Balson　　5.噬魂者 Owen Sullivan　　6.当酸奶统治世界 Victor Maldonado &amp; Alfredo Torres　　7.裂缝以外 Leon Berlue,Dominique Boidin,Remi Kozyra,Maxime Luere　　8.祝有好的收获 Oliver Thomas　　9.垃圾场 Javier Recio Gracia　　10.变形者 Gabriele Pennacchioli　　11.帮手 Jon Yeo　　12.古鱼复苏 Damian Nenow　　13.新运十三 Jerome Chen　　14.齐马的作品 Robert Valley　　15.盲点 Vitality Shushko　　16.冰河时代 Tim Miller　　17.不一样的历史 Victor Maldonado &amp; Alfredo Torres　　18.秘密战争 Istvan Zorkoczy",
    director = listOf(
        "维克多·马尔多纳多",
        "加布里埃尔·彭纳基奥利",
        "阿尔弗雷多·托雷斯",
        "弗兰克·巴尔森",
        "阿尔贝托·米尔戈",
        "蒂姆·米勒",
        "达米安·纽诺",
        "杰罗姆·陈",
        "维塔利·舒舒科",
        "欧文·沙利文",
        "罗伯特·瓦利",
        "戴夫·威尔逊",
        "乔恩·叶",
        "哈维尔·雷西奥·格雷西亚"
    ),
    name = "爱，死亡和机器人第一季",
    publishYear = "2019",
    series = listOf(
        listOf(
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第01集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第02集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第03集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第04集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第05集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第06集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第07集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第08集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第09集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第10集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第11集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第12集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第13集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第14集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第15集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第16集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第17集/index.m3u8",
            "https://s3.bfzycdn.com/video/aisiwanghejiqirendiyiji/第18集/index.m3u8"
        ),
        listOf(
            "https://vip.lz-cdn16.com/20230430/19514_5f63d3bf/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19519_c7fc66bf/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19516_035e4bf2/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19517_b61f502b/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19518_5f650d30/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19515_0de44de1/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19525_dbb02129/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19521_94e444ad/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19523_8752b24a/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19520_8f0f04a7/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19524_08327a81/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19522_7b5e9cde/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19528_7f6c6f83/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19529_c2622dd8/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19530_2c841d38/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19526_48121e90/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19527_d64e8563/index.m3u8",
            "https://vip.lz-cdn16.com/20230430/19531_fbc1cbb1/index.m3u8"
        )
    ),
    starring = listOf(
        "斯科特·怀特",
        "诺兰·诺斯",
        "马修·杨·金",
        "迈克尔·本耶尔",
        "乔什·布雷纳",
        "艾莉·康德伦",
        "亨利·杜思韦特",
        "亚伦·希梅尔斯坦",
        "斯蒂芬·卡皮契奇"
    ),
    category = listOf(
        25,
    ),
    createdAt = "2024-02-02 09:08:44",
    thumbUrl = "https://img.bfzypic.com/upload/vod/20230424-2/ad88855ebc8c43975cec9729704d39cc.jpg"
)

/**
 * Maps a Tv onto the shared Movie type so that code which takes a Movie can also show a series.
 * The fields id, area, desc, director, name, publishYear, starring, category, thumbUrl and
 * createdAt are copied as they are. The Movie gets no playback lists, and createdDate and episode
 * are not carried over.
 */
fun Tv.toMovie(): Movie {
    // The arguments are positional, so they must follow the order of Movie's constructor
    // parameters. Many of them are Strings, so if either class reorders its parameters this can
    // still compile while values land in the wrong fields. The seventh argument is an empty list
    // where a Tv holds its series.
    return Movie(id, area, desc, director, name, publishYear, emptyList(), starring, category, thumbUrl, createdAt)
}

/**
 * Builds a key from the title and directors and ignores id, so two Tv values with different ids
 * but the same name and the same director list in the same order get the same key. If only the
 * director order differs, the keys differ.
 */
fun Tv.contentId(): String {
    // Joins the directors with commas after a hyphen. For name "A" with directors ["X", "Y"] the
    // key is "A-X,Y", and with no directors it is "A-". For TV_SAMPLE the key starts with
    // "爱，死亡和机器人第一季-维克多·马尔多纳多,".
    return "$name-${director.joinToString(",")}"
}
