/*
 * Pages through space instructions five at a time, using the instructId of the last loaded item as
 * a cursor, and passes results or errors to the attached view.
 */
package com.lorvavik.jx.ocr.view.entry

class SpaceInstructionListPresenter {

    private val model = OcrEntryModel2()
    var view: SpaceInstructionListView? = null

    private var id = 0L
    private val pageSize = 5

    fun loadFirstPage() {
        val lastId = id
        id = 0L
        // Starts from cursor 0; on failure the cursor goes back to its value before the reload.
        model.loadSpaceInstructionList(0L, pageSize, {
            view?.run {
                id = if (it.isEmpty()) 0L else it.last().instructId
                onFirstPageLoaded(it)
            }
        }, { msg, code ->
            id = lastId
            view?.onFirstPageError(code, msg)
        })
    }

    fun loadNextPage() {
        model.loadSpaceInstructionList(id, pageSize, {
            view?.run {
                id = if (it.isEmpty()) id else it.last().instructId
                onNextPageLoaded(it)
            }
        }, { msg, code ->
            view?.onNextPageError(code, msg)
        })
    }

    fun reset() {
        clear()
        view = null
    }

    fun clear() {
        model.cancel()
        id = 0L
    }
}
