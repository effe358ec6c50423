/*
 * Converts three kinds of source records into PlayInfo lists for the player, and parses duration
 * text into milliseconds. Each converter copies the per-item fields (id, URL, title, time text and
 * duration) and takes the topic fields either from each item or from the caller. It returns a new
 * mutable list in input order. Every converter rejects empty input with IllegalStateException.
 */
package com.lorvavik.jx.module.parent.player.v2

import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolTopic
import com.lorvavik.jx.module.parent.fragment.parentSchool.Talk
import com.lorvavik.jx.module.parent.player.MusicInfo

class PlayInfoTransform {

    companion object {

        /**
         * The topic id, expert image and buy point all come from each MusicInfo itself, and
         * audioDuration is copied unchanged.
         */
        fun fromMusicInfo(infos: List<MusicInfo>): MutableList<PlayInfo> {
            if (infos.isEmpty()) {
                throw java.lang.IllegalStateException("infos is empty")
            }
            val playInfos = mutableListOf<PlayInfo>()
            infos.forEach {
                val info = PlayInfo()
                info.id = it.talkId
                info.audioUrl = it.audioUrl
                info.topicID = it.topicId
                info.topicExpertImageUrl = it.expertImg
                info.talkTitle = it.talkTitle
                info.audioTimeDesc = it.talkAudioTime
                info.buyPoint = it.buyPoint
                info.audioDuration = it.audioDuration
                playInfos += info
            }
            return playInfos
        }

        /**
         * The topic fields come from the single topic argument, so they are the same for every
         * item. Ids are turned into strings with ?.toString(), so they stay null when the source
         * id is null.
         */
        fun fromTalkInfo(infos: List<Talk>, topic: ParentSchoolTopic): MutableList<PlayInfo> {
            if (infos.isEmpty()) {
                throw java.lang.IllegalStateException("infos is empty")
            }
            val playInfos = mutableListOf<PlayInfo>()
            infos.forEach {
                val info = PlayInfo()
                info.id = it.talkId?.toString()
                info.audioUrl = it.audioUrl
                info.topicID = topic.topicId?.toString()
                info.topicExpertImageUrl = topic.expertImg
                info.talkTitle = it.talkTitle
                info.audioTimeDesc = it.talkAudioTime
                // talkAudioTimeLength must be non-null for every talk, or !! throws
                // NullPointerException.
                info.audioDuration = it.talkAudioTimeLength!!
                info.buyPoint = topic.buyPoint
                playInfos += info
            }
            return playInfos
        }

        /**
         * Does the same mapping for the okayletter Talk type, but the topic image, id and buy
         * point are passed in by the caller and shared by every item.
         */
        fun fromTalkInfo(infos: List<com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk>,
                         expertImg: String,
                         topicid:Int,
                         buyPoint:String): MutableList<PlayInfo> {
            if (infos.isEmpty()) {
                throw java.lang.IllegalStateException("infos is empty")
            }
            val playInfos = mutableListOf<PlayInfo>()
            infos.forEach {
                val info = PlayInfo()
                info.id = it.talkId.toString()
                info.audioUrl = it.audioUrl
                info.topicID = topicid.toString()
                info.topicExpertImageUrl = expertImg
                info.talkTitle = it.talkTitle
                info.audioTimeDesc = it.talkAudioTime
                info.audioDuration = it.talkAudioTimeLength.toInt()
                info.buyPoint = buyPoint
                playInfos += info
            }
            return playInfos
        }

        /**
         * Returns milliseconds from text in either "m:s" or "m分s秒" form, and returns 0 whenever
         * parsing throws. That covers non-numeric parts and text with fewer than two parts.
         */
        fun timeDescToDuration(timeDesc: String): Int {
            if (timeDesc.contains(":")) {
                try {
                    val parts = timeDesc.trim().split(":")
                    // Only the first two parts are used, so "3:25" gives 3*60000 + 25*1000 =
                    // 205000. Trim applies only to the whole string, so "3: 25" fails on " 25" and
                    // returns 0.
                    return parts[0].toInt() * 60 * 1000 + parts[1].toInt() * 1000
                } catch (e: Exception) {
                    return 0
                }
            } else {
                try {
                    // "12分5秒" becomes "12_5", which splits into 12 and 5 and gives 725000. "30秒"
                    // leaves a single part, so parts[1] throws and the result is 0.
                    val parts = timeDesc.trim().replace("分", "_").replace("秒", "").split("_")
                    return parts[0].toInt() * 60 * 1000 + parts[1].toInt() * 1000
                } catch (e: Exception) {
                    return 0
                }
            }
        }
    }

}
