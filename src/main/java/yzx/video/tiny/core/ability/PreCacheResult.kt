/*
 * Outcomes returned by doCommonCachingLogic; Caching means another call already holds this source
 * id.
 */
package yzx.video.tiny.core.ability

enum class PreCacheResult {
    /**
     * 正在对本资源进行缓存
     * */
    Caching,

    /**
     * 缓存期间出现了异常(
     * */
    Error,

    /**
     * 本次缓存是正常完成(即达到了目标缓存长度
     * */
    Done,

    /**
     * 在缓存进行时,是由外部控制的取消
     * */
    Cancel
}
