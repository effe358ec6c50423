/*
 * A shared no-op callback: it accepts a possibly null KnowledgeCenter and ignores it.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenter

internal object KnowledgePointListViewOkExtendRecyclerViewAdapterListenerClosure : (KnowledgeCenter?) -> Unit {
    override fun invoke(knowledgCenter: KnowledgeCenter?) {}
}
