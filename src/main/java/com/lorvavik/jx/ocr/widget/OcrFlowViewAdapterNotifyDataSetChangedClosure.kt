/*
 * A bound mutable property reference to the observe field of one OcrFlowView.Adapter. get and set
 * read and write that adapter's observe, while owner, name and signature describe the property to
 * Kotlin reflection, such as an isInitialized check on observe.
 */
package com.lorvavik.jx.ocr.widget

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OcrFlowViewAdapterNotifyDataSetChangedClosure(adapter: OcrFlowView.Adapter) :
    MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (this.receiver as OcrFlowView.Adapter).observe
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OcrFlowView.Adapter::class.java)
    }

    override fun getName(): String {
        return "observe"
    }

    override fun getSignature(): String {
        return "getObserve()Lkotlin/jvm/functions/Function0;"
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (this.receiver as OcrFlowView.Adapter).observe = value as () -> Unit
    }
}
