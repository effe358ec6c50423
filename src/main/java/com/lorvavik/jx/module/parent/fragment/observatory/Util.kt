/*
 * Helpers that start the knowledge search screen and the lesson list screen. The lesson list
 * launcher serializes the knowledge point with fastjson under the "data" extra, so the receiving
 * screen must read and parse that key.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData

fun launchParentKnowledgeSearchPage(activity: Activity) {
    activity.startActivity(Intent(activity, PKnowledgeSearchActivity::class.java))
}

fun launchParentKnowledgeInfoPage(activity: Activity, data: KnowledgePointData) {
    val intent = Intent(activity, ParentObservatoryLessonListActivity::class.java)
    intent.putExtra("data", JSON.toJSONString(data))
    activity.startActivity(intent)
}
