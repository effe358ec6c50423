/*
 * Pairs a running downloader with a cancel flag that other threads set and the progress callback
 * polls.
 */
package yzx.video.tiny.core.ability

import com.google.android.exoplayer2.offline.Downloader

class CachingInfo(val downloader: Downloader) {
    @Volatile
    var cancel = false
}
