/*
 * Shared in-memory caches of video durations and sizes, keyed by strings.
 */
@file:JvmName("ObjsKt")

package yzx.video.tiny.core.info

val DurationMemoryCache = SimpleSizeMemoryCache<String, Long>()

val VideoSizeMemoryCache = SimpleSizeMemoryCache<String, VideoSize>()
