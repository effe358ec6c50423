/*
 * Base activity that keeps a static list of weak references to live instances. Each instance adds
 * itself in onCreate and removes itself in onDestroy, so finishAllOCRActivity can finish every
 * listed activity at once.
 */
package com.lorvavik.jx.ocr.view

import android.os.Bundle
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import java.lang.ref.WeakReference

open class OCR_BaseActivity: OkayBaseActivity() {

    private var activeIndexOnAdd = -1

    @Synchronized
    fun finishAllOCRActivity(){
        sActives.iterator().apply {
            while (hasNext()){
                val next = next()
                next.get()?.finish()
                remove()
            }
        }
    }

    companion object{
        private val sActives = ArrayList<WeakReference<OCR_BaseActivity>>()
        private fun addActive(activity:OCR_BaseActivity){
            sActives.add(WeakReference(activity))
        }

        /**
         * Tries the stored index first and accepts it only if it still holds this activity,
         * otherwise scans; e.g. with A, B, C at 0..2, after A is removed C's stored 2 is out of
         * range, so the scan finds it at 1.
         */
        private fun removeActive(index:Int,activity: OCR_BaseActivity){
            if (index != -1){
                if (index < sActives.size){
                    val weak = sActives[index]
                    if (weak.get() == activity){
                        sActives.removeAt(index)
                        return
                    }
                }
                sActives.iterator().apply { while (hasNext()){
                    with(next()){if (get() == activity){remove();return} }
                } }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addActive(this)
        activeIndexOnAdd = sActives.size-1
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActive(activeIndexOnAdd,this)
    }

}
