/*
 * Supplies a list-data callback that ignores its Boolean result.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

//魔镜列表数据回调，不做处理
internal object MagicMirrorMainFragmentSetMagicMirrorListDataListenerClosure : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
