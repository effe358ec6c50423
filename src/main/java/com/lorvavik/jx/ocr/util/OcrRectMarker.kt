/*
 * Keeps a list of rectangles in draw-space coordinates and lets the user mark them with taps or,
 * in edit mode, select, delete, resize by a corner and draw new ones by dragging over empty space,
 * then paints them onto a Canvas. A host calls init once and then updateMatrix to set the
 * coordinate transform and the drawable bounds. It passes MotionEvents to
 * gestureDetector.onTouchEvent and paints with drawer.draw; the drawObserver given to init is
 * called whenever a redraw is needed. Touches flow from InternalGestureDetector into the listener
 * built in initGestureDetector, which changes each EditableRectUnit only through its Editor. Each
 * edit lands in a working copy that drawing shows at once, and apply commits it to the unit and
 * the list while discard drops it. addRectUnit and markedRectList convert through RectTransform
 * between caller and draw space, and Listener receives count changes and limit hits.
 */
package com.lorvavik.jx.ocr.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.min

/**
 * Rect in DrawSpace
 */
class OcrRectMarker {

    /**
     * Both values live in the companion, so every OcrRectMarker instance shares them. alphaFeature
     * switches adjustBounds and initAdjustBounds to their alpha variants and turns on the debug
     * overlay in draw. The stored point is the last nearest intersection found by doFixIntersects,
     * which drawAlpha paints as a green circle.
     */
    companion object {
        private var alphaFeature = false
        private var nearestIntersectionPointForAlphaDraw: PointF? = null
    }

    /**
     * Receives count changes from apply and clear, and the limit notifications from the gesture
     * callbacks; when it is null every notification is skipped.
     */
    var listener: Listener? = null
    /**
     * Reads true only while the gesture detector is enabled too, so disabling the detector also
     * turns off edit-mode drawing and edit-mode tap handling. Setting it in either direction drops
     * the selected rect and the half-drawn rect and schedules a redraw. That needs init to have
     * run first, because the getter reads the lateinit detector and scheduleDraw calls the
     * lateinit observer.
     */
    var openEditMode: Boolean = false
        get() {
            return _gestureDetector.enable && field
        }
        set(value) {
            _currentEditableRectUnit = null
            _creatingEditableRectUnit = null
            field = value
            _drawer.scheduleDraw()
        }
    /** 标注个数限制 */
    var maxMarkRectCount = Int.MAX_VALUE
    /** 识别框的个数限制，触发识别框新建时生效  */
    var maxRectCount = Int.MAX_VALUE

    /**
     * The single drawer; the gesture callbacks call its scheduleDraw after every visible change.
     */
    private val _drawer = InternalDrawer()
    /**
     * Committed rects in draw-space coordinates, in insertion order. findRectUnitBy returns the
     * first one that contains a point, and membership changes only through apply (CREATE or
     * DELETE) and clear.
     */
    private val _rectUnits = mutableListOf<EditableRectUnit>()
    /**
     * The selected rect in edit mode: it gets corner handles and the delete icon, and it is the
     * only rect that can be resized or deleted.
     */
    private var _currentEditableRectUnit: EditableRectUnit? = null
    /**
     * The rect being drawn by a drag over empty space. It is not in _rectUnits until onMoveUp
     * commits it, so overlap checks against the list do not see it and the drawer paints it
     * separately.
     */
    private var _creatingEditableRectUnit: EditableRectUnit? = null
    /**
     * The corner grabbed at the start of the current drag, locked on the first onMove so that the
     * same corner keeps moving even after the finger leaves its hot area; it is reset on move up
     * and on cancel.
     */
    private var _currentEditableRectUnitHotArea: Area? = null
    /**
     * Maps between caller coordinates (addRectUnit, markedRectList) and the draw space in which
     * every rect is stored.
     */
    private var _rectTransform: RectTransform = RectTransform()
    /**
     * Pixel defaults that initDrawer replaces with density-scaled values: a 0.5dp dash stroke, a
     * 3dp corner-handle stroke and a 14dp handle length, which is also the half-size of each
     * corner hot area.
     */
    private var _dashWidth: Float = 1F
    private var _hotAreaLineWidth: Float = 3F
    private var _hotAreaLineLength: Float = 14F
    /**
     * Scratch rect that findTouchHotArea rebuilds for each corner test.
     */
    private val _computeHotAreaRectF = RectF()
    /**
     * The draw-space area that rects must stay inside, set by updateMatrix. It starts empty, and
     * RectF.contains is false for an empty container. Until updateMatrix runs, onDown rejects
     * edit-mode presses and no rect can be drawn or resized.
     */
    private var _bounds: RectF = RectF()
    /**
     * Only its size matters, 72dp by 22dp after initBounds; get_thanMinimumRect moves it onto the
     * tested rect's top-left corner before each containment test.
     */
    private var _minimumRectBounds: RectF = RectF()
    /**
     * Scratch rect that holds the proposed result in adjustBounds, adjustBoundsAlpha and
     * initAdjustBounds; it is copied into the target only when the proposal passes the overlap
     * check.
     */
    private val _computeBoundsRectF = RectF()
    /**
     * Called by InternalDrawer.scheduleDraw and set last in init, so any redraw request before
     * init throws.
     */
    private lateinit var _scheduleDrawObserver: () -> Unit
    val drawer: Drawer
        get() = _drawer

    /**
     * Created in init; reading gestureDetector or openEditMode before that throws because the
     * property is lateinit.
     */
    private lateinit var _gestureDetector: GestureDetector
    val gestureDetector: GestureDetector
        get() = _gestureDetector

    /**
     * Counts the marked flag on committed units only, so a mark still sitting in a working copy is
     * not counted.
     */
    private fun get_markRectCount(): Int {
        return _rectUnits.count { it.marked }
    }

    /**
     * Must run once before any touch, draw or openEditMode change. Resources come first so the
     * icon bitmaps exist. The observer is stored last, which is harmless because none of the
     * earlier steps schedules a draw.
     */
    fun init(context: Context, lifecycleResourceProvider: OcrLifecycleResourceProvider?, drawObserver: () -> Unit) {
        this.initResource(lifecycleResourceProvider)
        this.initGestureDetector(context)
        this.initDrawer(context)
        this.initBounds(context)
        this._scheduleDrawObserver = drawObserver
    }

    /**
     * src is a rect in caller coordinates and matrix maps it into draw space. The mapped rect
     * becomes both the draw-space bounds and the dst stored in RectTransform, so the values passed
     * in dst are overwritten. Every committed rect is moved from the old mapping to the new one,
     * and pending edits are dropped.
     */
    fun updateMatrix(matrix: Matrix, dst: RectF, src: RectF) {
        val originRect = RectF(dst)
        val bound = RectF(src)

        // bound实际是基于originRect的change，因此需做一次映射
        matrix.mapRect(originRect, bound)

        // Android's mapRect(dst, src) writes the mapped src into dst, so originRect now holds src
        // in draw space; src (0,0,100,50) under a scale of 2 gives (0,0,200,100).
        _rectTransform.set(matrix, originRect, bound)

        // From here on, inBounds and onDown test against this mapped rect.
        _bounds = RectF(originRect)
    }

    /**
     * @param marked 标注
     *
     * @see markedRectList
     */
    fun addRectUnit(marked: Boolean, left: Float, top: Float, right: Float, bottom: Float) {
        // The coordinates are in caller space and are mapped into draw space; with a scale of 2,
        // (10,10,50,30) is stored as (20,20,100,60). Unlike a drag, this path makes no bounds,
        // overlap, minimum-size or count check.
        val originRect = RectF()
        // Kotlin's indexed-set syntax on RectF calls set(left, top, right, bottom).
        originRect[left, top, right] = bottom
        _rectTransform.map(originRect)
        // A fresh unit is created on each call. create plus apply appends it to _rectUnits and
        // reports the rect count, then mark plus apply commits the flag and reports the mark
        // count, so both listener callbacks fire for every added rect.
        val editor = EditableRectUnit().editor
        editor
            .create(originRect.left, originRect.top, originRect.right, originRect.bottom)
            .apply()
        editor.mark(marked).apply()
    }

    /**
     * @return immutable list
     *
     * @see addRectUnit
     */
    val markedRectList: List<RectF>
        get() {
            // Each marked rect is copied before it is reverted to caller coordinates, so the
            // stored draw-space rects are untouched; the list reflects committed state, not
            // unapplied edits.
            return _rectUnits.filter { it.marked }.map {
                RectF(it.rect).apply {
                    _rectTransform.revert(this)
                }
            }
        }

    /**
     * Reports zero for both counts after emptying the list; no redraw is scheduled here.
     */
    fun clear() {
        _rectUnits.clear()
        listener?.onRectCountChanged(0)
        listener?.onMarkCountChanged(0)
    }

    private fun initDrawer(context: Context) {
        // Converts dp to pixels with the display density. At density 3 the dash stroke is 1.5px,
        // the corner handles are 9px thick and 42px long, and the dash pattern is 6px on, 6px off.
        val dm = context.resources.displayMetrics
        _dashWidth = dm.density * 0.5F
        _hotAreaLineLength = dm.density * 14
        _hotAreaLineWidth = dm.density * 3
        _drawer.dashPaint.apply {
            strokeWidth = _dashWidth
            pathEffect = DashPathEffect(floatArrayOf(dm.density * 2, dm.density * 2), 0F)
        }
        _drawer.hotAreaPaint.apply {
            strokeWidth = _hotAreaLineWidth
        }
    }

    private fun initBounds(context: Context) {
        // Sets the minimum size for a drawn or resized rect to 72dp by 22dp, which is 144 by 44 px
        // at density 2.
        val dm = context.resources.displayMetrics
        val minimumWidth = dm.density * 72
        val minimumHeight = dm.density * 22
        _minimumRectBounds[0F, 0F, minimumWidth] = minimumHeight
    }

    private fun initGestureDetector(context: Context) {
        // InternalGestureDetector drives the listener methods below. onDown runs on every press,
        // and onSingleTapUp runs for a short press that stayed within touch slop. onMove, onMoveUp
        // and onMoveCancel run once the pointer has left the slop or a second pointer has gone
        // down.
        _gestureDetector = InternalGestureDetector(context, object : InternalGestureDetector.Listener {
            override fun onDown(event: MotionEvent): Boolean {
                val x = event.x
                val y = event.y
                // This result is what onTouchEvent returns for ACTION_DOWN; in edit mode only
                // presses inside the drawable bounds are claimed.
                return if (openEditMode) {
                    _bounds.contains(x, y)
                } else {
                    // 不需要关心是否命中可操作范围，只要点中触发生效
                    true
                }
            }

            override fun onSingleTapUp(event: MotionEvent) {
                val x = event.x
                val y = event.y
                if (openEditMode) {
                    // 编辑模式下
                    val currentRectUnit = _currentEditableRectUnit
                    // The delete icon is centred on the selected rect and is tested before any
                    // rect hit test, so a tap on it deletes rather than reselects.
                    if (currentRectUnit != null && isTouchOnDeleteBounds(currentRectUnit, x, y)) {
                        // 点中删除按钮
                        _currentEditableRectUnit = null
                        currentRectUnit.editor.delete().apply()
                        _drawer.scheduleDraw()
                    } else {
                        // 点中任意矩形区
                        val touchRectUnit = findRectUnitBy(x, y)
                        if (touchRectUnit != null) {
                            _currentEditableRectUnit = touchRectUnit
                            _drawer.scheduleDraw()
                        }
                    }
                } else {
                    // 非编辑模式下
                    val touchRectUnit = findRectUnitBy(x, y)
                    if (touchRectUnit != null) {
                        // Unmarking is always allowed, but marking is refused once the committed
                        // marked count reaches the limit. With maxMarkRectCount = 3 and three
                        // rects marked, a tap on an unmarked rect only calls
                        // onThanMaxMarkRectCount(3).
                        if (get_thanMaxMarkRectCount() && !touchRectUnit.marked) {
                            listener?.onThanMaxMarkRectCount(maxMarkRectCount)
                        } else {
                            // The toggle is committed at once by apply, which also reports the new
                            // mark count.
                            val action = touchRectUnit.editor.mark(!touchRectUnit.marked)
                            action.apply()
                            _drawer.scheduleDraw()
                        }
                    }
                }
            }

            // event is the stored copy of the press that started the gesture and event2 is the
            // current move; returning false leaves the move unclaimed.
            override fun onMove(event: MotionEvent, event2: MotionEvent): Boolean {
                return if (openEditMode) {
                    val currentRectUnit = _currentEditableRectUnit
                    var currentRectUnitHotArea = _currentEditableRectUnitHotArea

                    // Hot-area detection uses the press position, not the current one. A null
                    // result is not stored as a lock, so later moves repeat the lookup with the
                    // same press and get the same answer.
                    if (currentRectUnit != null && currentRectUnitHotArea == null) {
                        // 量身锁定热区
                        currentRectUnitHotArea = findTouchHotArea(
                            currentRectUnit,
                            event.x,
                            event.y
                        )
                        _currentEditableRectUnitHotArea = currentRectUnitHotArea
                    }

                    when {
                        // The grabbed corner is moved to the absolute pointer position, not by a
                        // delta. adjustBounds enforces the minimum size and the bounds and keeps
                        // the previous shape if the result would overlap another rect.
                        currentRectUnitHotArea != null -> {
                            val dx = event2.x
                            val dy = event2.y
                            when (currentRectUnitHotArea) {
                                Area.LEFT_TOP -> {
                                    _currentEditableRectUnit?.editor?.changeLT(dx, dy)
                                    _drawer.scheduleDraw()
                                }
                                Area.RIGHT_TOP -> {
                                    _currentEditableRectUnit?.editor?.changeRT(dx, dy)
                                    _drawer.scheduleDraw()
                                }
                                Area.LEFT_BOTTOM -> {
                                    _currentEditableRectUnit?.editor?.changeLB(dx, dy)
                                    _drawer.scheduleDraw()
                                }
                                Area.RIGHT_BOTTOM -> {
                                    _currentEditableRectUnit?.editor?.changeRB(dx, dy)
                                    _drawer.scheduleDraw()
                                }
                                // findTouchHotArea returns only corner areas, so these edge values
                                // do not arise here; they leave the move unclaimed.
                                Area.FULL, Area.LEFT, Area.TOP, Area.RIGHT, Area.BOTTOM -> {
                                    return false
                                }
                            }
                            true
                        }
                        // A drag that starts inside a rect but not on a corner hot area of the
                        // selected rect does nothing, so rects cannot be moved as a whole.
                        findRectUnitBy(event.x, event.y) != null -> {
                            false
                        }
                        else -> {
                            // 在空白处拖动时框选新矩形
                            considerCreateRectUnit(event.x, event.y, event2.x, event2.y)
                            // considerCreateRectUnit rebuilds the drawn rect from the press point
                            // and the current pointer, so it follows the finger in any direction.
                            _drawer.scheduleDraw()
                            true
                        }
                    }
                } else {
                    false
                }
            }

            // Ends a drag in edit mode: it either commits a drawn rect or commits the selected
            // rect's corner resize.
            override fun onMoveUp(event: MotionEvent, event2: MotionEvent): Boolean {
                if (openEditMode) {
                    val creatingRectUnit = _creatingEditableRectUnit

                    if (creatingRectUnit != null) {
                        // The drawn rect leaves drawing here whatever the outcome. A rect narrower
                        // than 72dp or shorter than 22dp, or one refused by maxRectCount, simply
                        // disappears.
                        _creatingEditableRectUnit = null
                        // 框选
                        if (get_thanMinimumRect(creatingRectUnit.rect)) {
                            if (get_thanMaxRectCount()) {
                                listener?.onThanMaxRectCount(maxRectCount)
                            } else {
                                // create records CREATE on the working copy, and apply flushes it
                                // into the unit and appends the unit to _rectUnits, which reports
                                // the new rect count; the new rect then becomes the selection.
                                creatingRectUnit.editor
                                    .create(
                                        creatingRectUnit.rect.left,
                                        creatingRectUnit.rect.top,
                                        creatingRectUnit.rect.right,
                                        creatingRectUnit.rect.bottom
                                    ).apply()
                                _currentEditableRectUnit = creatingRectUnit
                            }
                        }
                    } else {
                        // 热区重置
                        _currentEditableRectUnit?.editor?.apply()
                        _currentEditableRectUnitHotArea = null
                    }
                    _drawer.scheduleDraw()
                    return true
                } else {
                    return false
                }
            }

            // Drops an unfinished drawn rect and reverts the selected rect to its committed shape
            // through discard; the event is claimed even outside edit mode.
            override fun onMoveCancel(event: MotionEvent, event2: MotionEvent): Boolean {
                if (openEditMode) {
                    if (_creatingEditableRectUnit != null) {
                        _creatingEditableRectUnit = null
                    }
                    _currentEditableRectUnit?.editor?.discard()
                    _currentEditableRectUnitHotArea = null
                    _drawer.scheduleDraw()
                }
                return true
            }
        })
    }

    /**
     * Linear scan in list order over committed rects, not working copies; RectF.contains treats
     * the right and bottom edges as outside.
     */
    private fun findRectUnitBy(x: Float, y: Float): EditableRectUnit? {
        return _rectUnits.find { it.rect.contains(x, y) }
    }

    /**
     * Tests the press against a square around each corner, in the order left-top, right-top,
     * left-bottom, right-bottom, and returns the first hit. Each square starts as an empty rect at
     * the corner, grows by the full handle length L on every side, then shifts by h - L on both
     * axes, where h is the drawn handle length. With L = 42 and a 60 by 60 rect, h = 30, so the
     * square spans corner - 54 to corner + 30 on each axis.
     */
    private fun findTouchHotArea(rectUnit: EditableRectUnit, x: Float, y: Float): Area? {
        val hotAreaLineLength = getHotAreaLineLength(rectUnit)

        _computeHotAreaRectF.let {
            it.setEmpty()
            it.offsetTo(rectUnit.rect.left, rectUnit.rect.top)
            it.inset(-_hotAreaLineLength, -_hotAreaLineLength)
            it.offset(hotAreaLineLength - _hotAreaLineLength, hotAreaLineLength - _hotAreaLineLength)
            if (it.contains(x, y)) {
                return Area.LEFT_TOP
            }
        }

        _computeHotAreaRectF.let {
            it.setEmpty()
            it.offsetTo(rectUnit.rect.right, rectUnit.rect.top)
            it.inset(-_hotAreaLineLength, -_hotAreaLineLength)
            it.offset(hotAreaLineLength - _hotAreaLineLength, hotAreaLineLength - _hotAreaLineLength)
            if (it.contains(x, y)) {
                return Area.RIGHT_TOP
            }
        }
        _computeHotAreaRectF.let {
            it.setEmpty()
            it.offsetTo(rectUnit.rect.left, rectUnit.rect.bottom)
            it.inset(-_hotAreaLineLength, -_hotAreaLineLength)
            it.offset(hotAreaLineLength - _hotAreaLineLength, hotAreaLineLength - _hotAreaLineLength)
            if (it.contains(x, y)) {
                return Area.LEFT_BOTTOM
            }
        }
        _computeHotAreaRectF.let {
            it.setEmpty()
            it.offsetTo(rectUnit.rect.right, rectUnit.rect.bottom)
            it.inset(-_hotAreaLineLength, -_hotAreaLineLength)
            it.offset(hotAreaLineLength - _hotAreaLineLength, hotAreaLineLength - _hotAreaLineLength)
            if (it.contains(x, y)) {
                return Area.RIGHT_BOTTOM
            }
        }
        return null
    }

    /**
     * The handle length is half the shorter side, capped at the 14dp length, so two handles along
     * the shorter side meet at most in the middle; a 200 by 40 rect with a 42px cap gives 20.
     */
    internal fun getHotAreaLineLength(rectUnit: RectUnit): Float {
        return min(min(rectUnit.rect.width(), rectUnit.rect.height()) / 2, _hotAreaLineLength)
    }

    /**
     * Creates the drawn unit on the first move of a drag and resets its rect from the two points
     * on every move. The unit starts unmarked and stays outside _rectUnits until onMoveUp.
     */
    private fun considerCreateRectUnit(sx: Float, sy: Float, ex: Float, ey: Float) {
        if (_creatingEditableRectUnit == null) {
            _creatingEditableRectUnit = EditableRectUnit()
            _creatingEditableRectUnit!!.marked = false
        }
        _creatingEditableRectUnit?.initAdjustBounds(sx, sy, ex, ey)
    }

    /**
     * Set only by initResource when the provider returns a mark. Drawing a marked rect, drawing
     * the selected rect's delete icon and tapping while a rect is selected in edit mode all read
     * these, and they throw if the fields were never set.
     */
    private lateinit var _markBmp: Bitmap
    private lateinit var _markRectSrc: RectF
    private lateinit var _markDeleteBmp: Bitmap
    private lateinit var _markDeleteRectSrc: RectF
    /**
     * Scratch rects returned by the two getters below; each call overwrites them, so a caller must
     * use the result before the next call.
     */
    private val _computeMarkRectBoundsRectF = RectF()
    private val _computeMarkDeleteRectBoundsRectF = RectF()

    /**
     * Returns the icon size at the origin, clipped to the rect so the icon never exceeds it. A 48
     * by 48 source in a 100 by 30 rect gives (0,0,48,30), which drawMarkIcon then fills with
     * CENTER scaling.
     */
    internal fun getMarkRectSrc(rectUnit: RectUnit): RectF {
        val width = min(rectUnit.rect.width(), _markRectSrc.width())
        val height = min(rectUnit.rect.height(), _markRectSrc.height())
        _computeMarkRectBoundsRectF.set(0F, 0F, width, height)
        return _computeMarkRectBoundsRectF
    }

    /**
     * Applies the same clipping to the delete icon; both drawing and isTouchOnDeleteBounds use it,
     * so the tap target matches the painted icon.
     */
    internal fun getMarkDeleteRectSrc(rectUnit: RectUnit): RectF {
        val width = min(rectUnit.rect.width(), _markDeleteRectSrc.width())
        val height = min(rectUnit.rect.height(), _markDeleteRectSrc.height())
        _computeMarkDeleteRectBoundsRectF.set(0F, 0F, width, height)
        return _computeMarkDeleteRectBoundsRectF
    }

    /**
     * Takes the bitmaps and their source rects from the provider. The delete icon is requested
     * only when the mark icon exists, and nothing is set if the provider or the mark is null.
     */
    private fun initResource(lifecycleResourceProvider: OcrLifecycleResourceProvider?) {
        if (lifecycleResourceProvider != null) {
            val originMark = lifecycleResourceProvider.getMark()
            if (originMark != null) {
                val originMarkDelete = lifecycleResourceProvider.getMarkDelete()

                _markBmp = originMark.first
                _markRectSrc = originMark.second
                _markDeleteBmp = originMarkDelete.first
                _markDeleteRectSrc = originMarkDelete.second
            }
        }
    }

    /**
     * Rebuilds the geometry of drawMarkDeleteIcon: the clipped icon size centred on the rect's
     * centre. Offsetting the shared scratch rect in place is harmless because every getter call
     * resets it.
     */
    private fun isTouchOnDeleteBounds(currentRectUnit: EditableRectUnit, x: Float, y: Float): Boolean {
        val markDeleteRectSrc = getMarkDeleteRectSrc(currentRectUnit)
        markDeleteRectSrc.offset(-markDeleteRectSrc.width() / 2, -markDeleteRectSrc.height() / 2)
        markDeleteRectSrc.offset(currentRectUnit.rect.centerX(), currentRectUnit.rect.centerY())
        return markDeleteRectSrc.contains(x, y)
    }

    /**
     * True when rect is at least the minimum width and the minimum height, tested by placing the
     * minimum rect at rect's top-left and checking containment. With a 144 by 44 px minimum, a 150
     * by 40 rect fails on height, and a rect with zero width or height always fails.
     */
    private fun get_thanMinimumRect(rect: RectF): Boolean {
        _minimumRectBounds.offsetTo(rect.left, rect.top)
        return rect.contains(_minimumRectBounds)
    }

    /**
     * Being at the limit counts as full, so maxRectCount is the largest count a drag can reach.
     */
    private fun get_thanMaxRectCount(): Boolean {
        return _rectUnits.size >= maxRectCount
    }

    private fun get_thanMaxMarkRectCount(): Boolean {
        return get_markRectCount() >= maxMarkRectCount
    }

    /**
     * Tests full containment in the draw-space bounds; an empty _bounds contains nothing.
     */
    private fun inBounds(rect: RectF): Boolean {
        return _bounds.contains(rect)
    }

    /**
     * Compares against every unit's latest copy, so rects in the middle of an edit are checked at
     * their shown position. The rect being edited is skipped by reference, because the change
     * calls pass the working copy's rect, which is exactly what latestCopy returns for that unit.
     * Touching edges do not count, since RectF.intersects needs real overlap.
     */
    private fun hasIntersect(rectSrc: RectF, rectDst: RectF): Boolean {
        return _rectUnits
            .map { it.latestCopy.rect }
            .filter { it !== rectSrc }
            .any {
                RectF.intersects(rectDst, it)
            }
    }

    /**
     * Moves the edges named by area to limitX or limitY on a scratch copy. For each moved edge,
     * the minimum size is enforced by pushing that same edge back, and the bounds are enforced by
     * snapping it to the bounds edge. If the result overlaps any other rect, the whole change is
     * dropped. With bounds (0,0,1000,1000), a minimum width of 144 and rect (100,100,400,300),
     * LEFT with limitX 350 gives width 50, so left becomes 400 - 144 = 256.
     */
    private fun adjustBounds(
        rectSrc: RectF,
        area: Area,
        limitX: Float? = null /*结合区域指定的区域x轴限制*/,
        limitY: Float? = null /*结合区域指定的y轴限制*/,
        adjustMinimumRect: Boolean = true
    ) {
        if (alphaFeature) {
            adjustBoundsAlpha(rectSrc, area, limitX, limitY, adjustMinimumRect)
            return
        }
        _computeBoundsRectF.set(rectSrc)
        when (area) {
            Area.LEFT -> {
                // A limit that would reach or cross the opposite edge is ignored, so the edge
                // keeps its value going into the size and bounds checks.
                if (limitX != null && limitX < _computeBoundsRectF.right) {
                    _computeBoundsRectF.left = limitX
                }
                // The minimum-size check tests width and height together, so this edge is pushed
                // back whenever either dimension is short.
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                // An edge that leaves the bounds snaps to the bounds edge; limitX -20 with a
                // bounds left of 0 gives left 0.
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }
            }
            Area.TOP -> {
                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
            }
            Area.RIGHT -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }
            }
            Area.BOTTOM -> {
                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
            }
            // Corner areas run the horizontal edge steps first and the vertical ones second on the
            // same scratch rect, so the vertical checks already see the new horizontal edge.
            Area.LEFT_TOP -> {
                // This compares against rectSrc.right rather than the scratch copy; the two are
                // equal here because nothing has touched right yet.
                if (limitX != null && limitX < rectSrc.right) {
                    _computeBoundsRectF.left = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }

                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
            }
            Area.RIGHT_BOTTOM -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }

                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
            }
            Area.RIGHT_TOP -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }

                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
            }
            Area.LEFT_BOTTOM -> {
                if (limitX != null && limitX < _computeBoundsRectF.right) {
                    _computeBoundsRectF.left = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }

                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
            }
            else -> {

            }
        }
        // An overlap aborts the whole change, not only the edge at fault, so a drag into a
        // neighbour freezes the rect at its last valid shape until the pointer moves back.
        if (hasIntersect(rectSrc, _computeBoundsRectF)) {
            return
        }
        // rectSrc is written only here. For the Editor calls it is the working copy, which
        // doFlushToCopy then pushes into the unit's copy.
        rectSrc.set(_computeBoundsRectF)
    }

    /**
     * The guide-line instance comes from the companion, so every marker shares the same object.
     */
    private val _computeBoundsGuideLine = ComputeLineF.line

    /**
     * @param rectSrc 原始值。
     * @param rectDst rectSrc的本应拉伸值。
     */
    private fun doFixIntersects(rectSrc: RectF, rectDst: RectF, computeLineF: ComputeLineF, onFindNearestIntersectionPoint: (PointF, Area) -> Unit) {
        // For each other rect that the proposal overlaps, finds where the guide line from the old
        // corner to the new one crosses that rect's edge lines. It reports the crossing nearest
        // the old corner along with the edge it lies on. Several overlapping rects give several
        // callbacks, applied in list order.
        _rectUnits.forEach {
            val latestCopyRect = it.latestCopy.rect
            if (latestCopyRect !== rectSrc && RectF.intersects(rectDst, latestCopyRect)) {
                computeLineF.findNearestIntersectionPoint(latestCopyRect) { point, area ->
                    if (alphaFeature) {
                        nearestIntersectionPointForAlphaDraw = point
                    }
                    onFindNearestIntersectionPoint(point, area)
                }
            }
        }
    }

    /**
     * A segment from (sx,sy) to (ex,ey) that is treated as an infinite line for intersections.
     * Every instance, including the four edge lines and the four result points, lives in the
     * companion, so the next call from any marker overwrites earlier results.
     */
    private class ComputeLineF private constructor() {
        companion object {
            val line = ComputeLineF()
            val leftLine = ComputeLineF()
            val topLine = ComputeLineF()
            val rightLine = ComputeLineF()
            val bottomLine = ComputeLineF()

            /**
             * drawAlpha treats (0,0) as no result, so zeroed points are not drawn.
             */
            fun clearPointForAlpha() {
                leftPoint[0F] = 0F
                topPoint[0F] = 0F
                rightPoint[0F] = 0F
                bottomPoint[0F] = 0F
            }

            val leftPoint = PointF()
            val topPoint = PointF()
            val rightPoint = PointF()
            val bottomPoint = PointF()
        }

        /**
         * Loads the four edge lines of the other rect, intersects this line with each, and passes
         * the nearest hit to onFind together with its edge. Parallel edges give no hit, and with
         * no hits at all onFind is not called.
         */
        fun findNearestIntersectionPoint(latestCopyRect: RectF, onFind: (point: PointF, area: Area) -> Unit) {
            val left = latestCopyRect.left
            val top = latestCopyRect.top
            val right = latestCopyRect.right
            val bottom = latestCopyRect.bottom

            leftLine.sx = left
            leftLine.sy = top
            leftLine.ex = left
            leftLine.ey = bottom

            topLine.sx = left
            topLine.sy = top
            topLine.ex = right
            topLine.ey = top

            rightLine.sx = right
            rightLine.sy = top
            rightLine.ex = right
            rightLine.ey = bottom

            bottomLine.sx = left
            bottomLine.sy = bottom
            bottomLine.ex = right
            bottomLine.ey = bottom

            val minimumDistanceCompare1 = findIntersection(leftLine, leftPoint)
            val minimumDistanceCompare2 = findIntersection(topLine, topPoint)
            val minimumDistanceCompare3 = findIntersection(rightLine, rightPoint)
            val minimumDistanceCompare4 = findIntersection(bottomLine, bottomPoint)

            // The nesting compares left with top, then the winner with right, then with bottom. On
            // equal distance the second argument wins: top beats left, and the point already
            // chosen beats right and bottom.
            val nearest = minimumDistanceCompare(
                minimumDistanceCompare4,
                minimumDistanceCompare(
                    minimumDistanceCompare3,
                    minimumDistanceCompare(minimumDistanceCompare1, minimumDistanceCompare2)
                )
            )
            if (nearest != null) {
                onFind(
                    nearest,
                    when (nearest) {
                        leftPoint -> Area.LEFT
                        topPoint -> Area.TOP
                        rightPoint -> Area.RIGHT
                        bottomPoint -> Area.BOTTOM
                        else -> Area.LEFT
                    }
                )
            }
        }

        /**
         * Chooses between two candidates by distance from this line's start; if one is null the
         * other is returned, and two nulls give null.
         */
        private val minimumDistanceCompare: (PointF?, PointF?) -> PointF? = { point1, point2 ->
            if (point1 == null) {
                point2
            } else if (point2 == null) {
                point1
            } else {
                val distance1 = this.distanceFrom(point1, sx, sy)
                val distance2 = this.distanceFrom(point2, sx, sy)
                if (distance1 < distance2) {
                    point1
                } else {
                    point2
                }
            }
        }

        /**
         * Writes each line as a*x + b*y = c with a = ey - sy, b = sx - ex and c = sx*a + sy*b, and
         * solves the pair by Cramer's rule. This line (100,50) to (80,50) gives a=0, b=20, c=1000,
         * and the edge x=60 from y 0 to 100 gives a=100, b=0, c=6000. The determinant is -2000, so
         * the point is (60,50).
         */
        fun findIntersection(other: ComputeLineF, point: PointF): PointF? {
            val a1 = this.ey - this.sy
            val b1 = this.sx - this.ex
            val c1 = this.sx * a1 + this.sy * b1

            val a2 = other.ey - other.sy
            val b2 = other.sx - other.ex
            val c2 = other.sx * a2 + other.sy * b2

            // The determinant is zero for parallel lines; dividing a nonzero numerator by it gives
            // an infinite coordinate, which the check below turns into null.
            val determinant = a1 * b2 - a2 * b1

            val intersectionX = (b2 * c1 - b1 * c2) / determinant
            val intersectionY = (a1 * c2 - a2 * c1) / determinant

            // The point is written before the check, so it is overwritten even when null is
            // returned.
            point[intersectionX] = intersectionY
            return if (intersectionX.isInfinite() || intersectionY.isInfinite()) {
                if (alphaFeature) {
                    point[0F] = 0F
                }
                null
            } else {
                point
            }
        }

        var sx: Float = 0F
        var sy: Float = 0F
        var ex: Float = 0F
        var ey: Float = 0F

        /**
         * Plain Euclidean distance, used only to order candidates.
         */
        private fun distanceFrom(point: PointF, x: Float, y: Float): Float {
            val distanceX = point.x - x
            val distanceY = point.y - y
            return Math.sqrt((distanceX * distanceX + distanceY * distanceY).toDouble()).toFloat()
        }
    }

    /**
     * Scratch rect for the proposals in initAdjustBoundsAlpha.
     */
    private val _computeNewRectF = RectF()

    /**
     * Runs the same edge-limit, minimum-size and bounds steps as adjustBounds. A guide line from
     * the old moving corner to the new one then lets doFixIntersects pull the crossed edges of the
     * proposal back to where the line meets a neighbouring rect. newRectF is the same object as
     * _computeBoundsRectF, so those corrections land in the proposal before the final overlap
     * check.
     */
    private fun adjustBoundsAlpha(
        rectSrc: RectF,
        area: Area,
        limitX: Float? = null /*结合区域指定的区域x轴限制*/,
        limitY: Float? = null /*结合区域指定的y轴限制*/,
        adjustMinimumRect: Boolean = true
    ) {
        // Clears the previous call's debug points so drawAlpha shows only this call's results.
        if (alphaFeature) {
            ComputeLineF.clearPointForAlpha()
            nearestIntersectionPointForAlphaDraw = null
        }
        val newRectF = _computeBoundsRectF
        _computeBoundsRectF.set(rectSrc)
        val computeLineF = _computeBoundsGuideLine
        when (area) {
            Area.LEFT -> {
                if (limitX != null && limitX < _computeBoundsRectF.right) {
                    _computeBoundsRectF.left = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }

                // For LEFT and TOP the guide runs between the old and new top-left corners, and
                // only hits on the perpendicular edges are applied.
                computeLineF.sx = rectSrc.left
                computeLineF.sy = rectSrc.top
                computeLineF.ex = _computeBoundsRectF.left
                computeLineF.ey = _computeBoundsRectF.top
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.TOP -> {
                            newRectF.top = point.y
                        }

                        Area.BOTTOM -> {
                            newRectF.bottom = point.y
                        }
                        else -> {

                        }
                    }
                }
            }
            Area.TOP -> {
                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
                computeLineF.sx = rectSrc.left
                computeLineF.sy = rectSrc.top
                computeLineF.ex = _computeBoundsRectF.left
                computeLineF.ey = _computeBoundsRectF.top
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.LEFT -> {
                            newRectF.left = point.x
                        }

                        Area.RIGHT -> {
                            newRectF.right = point.x
                        }
                        else -> {

                        }
                    }
                }
            }
            Area.RIGHT -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }
                // For RIGHT and BOTTOM the guide runs between the old and new bottom-right
                // corners.
                computeLineF.sx = rectSrc.right
                computeLineF.sy = rectSrc.bottom
                computeLineF.ex = _computeBoundsRectF.right
                computeLineF.ey = _computeBoundsRectF.bottom
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.TOP -> {
                            newRectF.top = point.y
                        }

                        Area.BOTTOM -> {
                            newRectF.bottom = point.y
                        }
                        else -> {
                        }
                    }
                }
            }
            Area.BOTTOM -> {
                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
                computeLineF.sx = rectSrc.right
                computeLineF.sy = rectSrc.bottom
                computeLineF.ex = _computeBoundsRectF.right
                computeLineF.ey = _computeBoundsRectF.bottom
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.LEFT -> {
                            newRectF.left = point.x
                        }

                        Area.RIGHT -> {
                            newRectF.right = point.x
                        }
                        else -> {
                        }
                    }
                }
            }
            // Corner areas run both edge steps, then draw the guide between the old and new
            // positions of that corner; only hits on the two edges that the corner moves are
            // applied.
            Area.LEFT_TOP -> {
                if (limitX != null && limitX < rectSrc.right) {
                    _computeBoundsRectF.left = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }

                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
                computeLineF.sx = rectSrc.left
                computeLineF.sy = rectSrc.top
                computeLineF.ex = _computeBoundsRectF.left
                computeLineF.ey = _computeBoundsRectF.top
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.LEFT -> {
                            newRectF.left = point.x
                        }

                        Area.TOP -> {
                            newRectF.top = point.y
                        }
                        else -> {
                        }
                    }
                }
            }
            Area.RIGHT_BOTTOM -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }

                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
                computeLineF.sx = rectSrc.right
                computeLineF.sy = rectSrc.bottom
                computeLineF.ex = _computeBoundsRectF.right
                computeLineF.ey = _computeBoundsRectF.bottom
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.RIGHT -> {
                            newRectF.right = point.x
                        }

                        Area.BOTTOM -> {
                            newRectF.bottom = point.y
                        }
                        else -> {
                        }
                    }
                }
            }
            Area.RIGHT_TOP -> {
                if (limitX != null && limitX > _computeBoundsRectF.left) {
                    _computeBoundsRectF.right = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _computeBoundsRectF.left + _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.right = _bounds.right
                }

                if (limitY != null && limitY < _computeBoundsRectF.bottom) {
                    _computeBoundsRectF.top = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _computeBoundsRectF.bottom - _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.top = _bounds.top
                }
                computeLineF.sx = rectSrc.right
                computeLineF.sy = rectSrc.top
                computeLineF.ex = _computeBoundsRectF.right
                computeLineF.ey = _computeBoundsRectF.top
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.RIGHT -> {
                            newRectF.right = point.x
                        }

                        Area.TOP -> {
                            newRectF.top = point.y
                        }
                        else -> {
                        }
                    }
                }
            }
            Area.LEFT_BOTTOM -> {
                if (limitX != null && limitX < _computeBoundsRectF.right) {
                    _computeBoundsRectF.left = limitX
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _computeBoundsRectF.right - _minimumRectBounds.width()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.left = _bounds.left
                }

                if (limitY != null && limitY > _computeBoundsRectF.top) {
                    _computeBoundsRectF.bottom = limitY
                }
                if (adjustMinimumRect && !get_thanMinimumRect(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _computeBoundsRectF.top + _minimumRectBounds.height()
                }
                if (!inBounds(_computeBoundsRectF)) {
                    _computeBoundsRectF.bottom = _bounds.bottom
                }
                computeLineF.sx = rectSrc.left
                computeLineF.sy = rectSrc.bottom
                computeLineF.ex = _computeBoundsRectF.left
                computeLineF.ey = _computeBoundsRectF.bottom
                doFixIntersects(rectSrc, _computeBoundsRectF, computeLineF) { point, pointArea ->
                    when (pointArea) {
                        Area.LEFT -> {
                            newRectF.left = point.x
                        }

                        Area.BOTTOM -> {
                            newRectF.bottom = point.y
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {

            }
        }
        // The final overlap check still applies, so if the corrections leave an overlap they are
        // dropped along with the rest of the change.
        if (hasIntersect(rectSrc, _computeBoundsRectF)) {
            return
        }
        rectSrc.set(_computeBoundsRectF)
    }

    /**
     * onRectCountChanged and onMarkCountChanged carry the committed totals after an apply or a
     * clear; the two limit callbacks carry the configured limit and fire in place of the refused
     * change.
     */
    interface Listener {
        fun onMarkCountChanged(markCount: Int)
        fun onRectCountChanged(rectCount: Int)
        fun onThanMaxMarkRectCount(maxMarkRectCount: Int)
        fun onThanMaxRectCount(maxRectCount: Int)
    }

    /**
     * Only painting is exposed; redraw requests go through the drawObserver given to init.
     */
    interface Drawer {
        fun draw(canvas: Canvas)
    }

    /**
     * Paints the committed rects in list order and then the rect being drawn on top. Each comes
     * from its latest copy, so unapplied edits are visible.
     */
    private inner class InternalDrawer : Drawer {
        /**
         * The stroke width and dash pattern are filled in by initDrawer.
         */
        internal val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFF8F8F8")
            style = Paint.Style.STROKE
        }
        /**
         * The stroke width comes from initDrawer and is narrowed temporarily by withHotAreaPaint.
         */
        internal val hotAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = -1
            style = Paint.Style.STROKE
        }

        private val grayBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1A091433")
            style = Paint.Style.FILL
        }

        private val markedBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33FCED31")
            style = Paint.Style.FILL
        }

        private val alphaRedPaint = Paint(
            Paint.ANTI_ALIAS_FLAG
        ).apply {
            color = Color.parseColor("#FF0000")
            strokeWidth = 3F
            textSize = 30F
            style = Paint.Style.FILL
        }
        private val alphaGreenPaint = Paint(
            Paint.ANTI_ALIAS_FLAG
        ).apply {
            color = Color.parseColor("#00FF00")
            strokeWidth = 3F
            textSize = 30F
            style = Paint.Style.FILL
        }

        /**
         * Clears no flags and sets anti-aliasing and bitmap filtering; the icon drawers install it
         * before drawing the scaled bitmaps.
         */
        private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        /**
         * Scratch rect and matrix reused by the helpers below.
         */
        internal val drawRect = RectF()
        internal val matrix = Matrix()
        /**
         * Only forwards to the init observer; painting itself happens when the host calls draw.
         */
        fun scheduleDraw() {
            _scheduleDrawObserver()
        }

        override fun draw(canvas: Canvas) {
            _rectUnits.forEach {
                drawRect(canvas, it)
            }
            _creatingEditableRectUnit?.let {
                drawRect(canvas, it)
            }

            if (alphaFeature) {
                drawAlpha(canvas)
            }
        }

        /**
         * Debug overlay for the alpha path: the four edge intersections in red with their
         * coordinates, the guide line in green and the chosen point as a green circle.
         */
        private fun drawAlpha(canvas: Canvas) {
            // 已清零的点不绘制
            val check: (PointF) -> Boolean = { it.x != 0F || it.y != 0F }
            val left = ComputeLineF.leftPoint.takeIf { check(it) }
            if (left != null) {
                canvas.drawCircle(left.x, left.y, 10F, alphaRedPaint)
                canvas.drawText("left(${left.x},${left.y})", left.x - 30, left.y - 10, alphaRedPaint)
            }
            val top = ComputeLineF.topPoint.takeIf { check(it) }
            if (top != null) {
                canvas.drawCircle(top.x, top.y, 10F, alphaRedPaint)
                canvas.drawText("top(${top.x},${top.y})", top.x - 30, top.y - 10, alphaRedPaint)
            }
            val right = ComputeLineF.rightPoint.takeIf { check(it) }
            if (right != null) {
                canvas.drawCircle(right.x, right.y, 10F, alphaRedPaint)
                canvas.drawText("right(${right.x},${right.y})", right.x - 30, right.y - 10, alphaRedPaint)
            }
            val bottom = ComputeLineF.bottomPoint.takeIf { check(it) }
            if (bottom != null) {
                canvas.drawCircle(bottom.x, bottom.y, 10F, alphaRedPaint)
                canvas.drawText("bottom(${bottom.x},${bottom.y})", bottom.x - 30, bottom.y - 10, alphaRedPaint)
            }

            val line = ComputeLineF.line
            canvas.drawLine(
                line.sx, line.sy, line.ex, line.ey, alphaGreenPaint
            )
            canvas.drawText("s(${line.sx},${line.sx})", line.sx - 30, line.sy + 100, alphaRedPaint)
            canvas.drawText("e(${line.ex},${line.ex})", line.ex - 30, line.ey + 150, alphaRedPaint)

            val nearestIntersectionPoint = nearestIntersectionPointForAlphaDraw
            if (nearestIntersectionPoint != null) {
                canvas.drawCircle(nearestIntersectionPoint.x, nearestIntersectionPoint.y, 10F, alphaGreenPaint)
            }
        }

        /**
         * In edit mode every rect gets the same background and border. The selection also gets
         * handles and the delete icon, and the rect being drawn gets handles. Outside edit mode
         * the marked flag decides the background and whether the mark icon is shown.
         */
        private fun drawRect(canvas: Canvas, editableRectUnit: EditableRectUnit) {
            val latestCopy = editableRectUnit.latestCopy
            val latestCopyRect = latestCopy.rect
            if (openEditMode) {
                // 编辑模式
                drawGrayBackground(canvas, latestCopyRect)
                drawDash(canvas, latestCopyRect)

                // == compares by identity here, since the unit types do not override equals.
                if (editableRectUnit == _currentEditableRectUnit) {
                    drawHotArea(canvas, latestCopyRect, getHotAreaLineLength(latestCopy))
                    // 待删除标志
                    drawMarkDeleteIcon(canvas, latestCopy, latestCopyRect)
                }

                // This also gives handles to the rect being drawn, which draw passes in separately
                // because it is not in _rectUnits.
                if (editableRectUnit === _creatingEditableRectUnit) {
                    drawHotArea(canvas, latestCopyRect, getHotAreaLineLength(latestCopy))
                }
            } else {
                // 非编辑模式
                if (latestCopy.marked) {
                    drawMarkedBackground(canvas, latestCopyRect)
                    drawDash(canvas, latestCopyRect)
                    drawMarkIcon(canvas, latestCopy, latestCopyRect)
                } else {
                    drawGrayBackground(canvas, latestCopyRect)
                    drawDash(canvas, latestCopyRect)
                }
            }
        }

        /**
         * Maps the icon's source rect onto the clipped size, keeping its aspect ratio and centring
         * it, then moves the canvas so that size sits centred on the rect; save and restore undo
         * the translation. isTouchOnDeleteBounds repeats this geometry, so the two must change
         * together.
         */
        private fun drawMarkDeleteIcon(canvas: Canvas, latestCopy: RectUnit, latestCopyRect: RectF) {
            matrix.reset()
            val src = _markDeleteRectSrc
            val dst = getMarkDeleteRectSrc(latestCopy)
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            canvas.save()
            canvas.translate(latestCopyRect.centerX(), latestCopyRect.centerY())
            canvas.translate(-dst.width() / 2, -dst.height() / 2)
            canvas.setDrawFilter(drawFilter)
            canvas.drawBitmap(_markDeleteBmp, matrix, null)
            canvas.restore()
        }

        /**
         * Draws the mark icon with the same centring as the delete icon, using the mark bitmap and
         * its clipped size.
         */
        private fun drawMarkIcon(canvas: Canvas, latestCopy: RectUnit, latestCopyRect: RectF) {
            matrix.reset()
            val src = _markRectSrc
            val dst = getMarkRectSrc(latestCopy)
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            canvas.save()
            canvas.translate(latestCopyRect.centerX(), latestCopyRect.centerY())
            canvas.translate(-dst.width() / 2, -dst.height() / 2)
            canvas.setDrawFilter(drawFilter)
            canvas.drawBitmap(_markBmp, matrix, null)
            canvas.restore()
        }

        private fun drawGrayBackground(canvas: Canvas, latestCopyRect: RectF) {
            canvas.drawRect(latestCopyRect, grayBackgroundPaint)
        }

        private fun drawMarkedBackground(canvas: Canvas, latestCopyRect: RectF) {
            canvas.drawRect(latestCopyRect, markedBackgroundPaint)
        }

        /**
         * Insets by half the stroke so the dashed border is drawn inside the rect; a 1.5px stroke
         * insets by 0.75px on each side.
         */
        private fun drawDash(canvas: Canvas, latestCopyRect: RectF) {
            drawRect.set(latestCopyRect)
            drawRect.inset(dashPaint.strokeWidth / 2, dashPaint.strokeWidth / 2)
            canvas.drawRect(drawRect, dashPaint)
        }

        /**
         * Narrows the stroke to the rect's shorter side for tiny rects and restores it afterwards,
         * because the paint is shared; a 4px-tall rect with a 9px stroke draws with 4px.
         */
        private fun withHotAreaPaint(rect: RectF, block: (Paint) -> Unit) {
            val hotAreaLineWidth = hotAreaPaint.strokeWidth
            val newHotAreaLineWidth = min(min(rect.width(), rect.height()), hotAreaLineWidth)
            hotAreaPaint.strokeWidth = newHotAreaLineWidth
            block(hotAreaPaint)
            hotAreaPaint.strokeWidth = hotAreaLineWidth
        }

        /**
         * Draws two lines per corner, each hotAreaLineLength long, along the rect inset by half
         * the stroke so the thick lines stay inside it.
         */
        private fun drawHotArea(canvas: Canvas, latestCopyRect: RectF, hotAreaLineLength: Float) {
            withHotAreaPaint(latestCopyRect) { paint ->
                // 四个角各画一段直角线
                drawRect.set(latestCopyRect)
                drawRect.inset(paint.strokeWidth / 2, paint.strokeWidth / 2)
                canvas.drawLine(drawRect.left, drawRect.top, drawRect.left + hotAreaLineLength, drawRect.top, paint)
                canvas.drawLine(drawRect.left, drawRect.top, drawRect.left, drawRect.top + hotAreaLineLength, paint)
                canvas.drawLine(drawRect.right - hotAreaLineLength, drawRect.top, drawRect.right, drawRect.top, paint)
                canvas.drawLine(drawRect.right, drawRect.top, drawRect.right, drawRect.top + hotAreaLineLength, paint)
                canvas.drawLine(drawRect.left, drawRect.bottom, drawRect.left + hotAreaLineLength, drawRect.bottom, paint)
                canvas.drawLine(drawRect.left, drawRect.bottom - hotAreaLineLength, drawRect.left, drawRect.bottom, paint)
                canvas.drawLine(drawRect.right - hotAreaLineLength, drawRect.bottom, drawRect.right, drawRect.bottom, paint)
                canvas.drawLine(drawRect.right, drawRect.bottom - hotAreaLineLength, drawRect.right, drawRect.bottom, paint)
            }
        }
    }

    /**
     * Each change method writes into a working copy and returns the same editor for chaining.
     * Nothing reaches the unit or the list until apply, and discard drops the working copy; only
     * the kind of the last call decides what apply does.
     */
    interface Editor {
        fun create(left: Float, top: Float, right: Float, bottom: Float): Editor
        fun changeLT(x: Float, y: Float): Editor
        fun changeRT(x: Float, y: Float): Editor
        fun changeLB(x: Float, y: Float): Editor
        fun changeRB(x: Float, y: Float): Editor
        fun changeL(x: Float): Editor
        fun changeR(x: Float): Editor
        fun changeT(y: Float): Editor
        fun changeB(y: Float): Editor
        fun delete(): Editor
        fun mark(marked: Boolean): Editor
        fun apply()
        fun discard()
    }

    /**
     * enable starts false; while it is false onTouchEvent handles nothing and openEditMode reads
     * false.
     */
    interface GestureDetector {
        fun onTouchEvent(ev: MotionEvent): Boolean
        var enable: Boolean
    }

    /**
     * Splits a touch sequence into a tap or a drag. A press that never leaves the touch-slop
     * circle and lifts within 200 ms is a tap. Once the pointer leaves the slop, or a second
     * pointer goes down, every further move, the lift and any cancel go to the drag callbacks
     * together with a copy of the press event.
     */
    private class InternalGestureDetector(context: Context, private val listener: Listener) : GestureDetector {
        /**
         * Kept squared so it can be compared with the squared distance without a square root.
         */
        private var mTouchSlopSquare = 0
        /**
         * True from the press until the pointer leaves the slop circle or a second pointer goes
         * down.
         */
        private var mAlwaysInTapRegion = false
        private var mDownFocusX = 0f
        private var mDownFocusY = 0f
        /**
         * This detector's own copy of the last press, obtained from the event pool and recycled
         * when the next press replaces it; a move before any press would read it uninitialised and
         * throw.
         */
        private lateinit var mCurrentDownEvent: MotionEvent
        override var enable = false

        interface Listener {
            fun onDown(event: MotionEvent): Boolean
            fun onSingleTapUp(event: MotionEvent)
            fun onMove(event: MotionEvent, event2: MotionEvent): Boolean
            fun onMoveUp(event: MotionEvent, event2: MotionEvent): Boolean
            fun onMoveCancel(event: MotionEvent, event2: MotionEvent): Boolean

        }

        init {
            initGestureDetector(context)
        }

        private fun initGestureDetector(context: Context) {
            mTouchSlopSquare = ViewConfiguration.get(context).scaledTouchSlop.let { it * it }
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {
            if (!enable) return false

            val x = ev.x
            val y = ev.y
            var handled = false
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownFocusX = x
                    mDownFocusY = y
                    mAlwaysInTapRegion = true

                    // The previous copy goes back to MotionEvent's pool before it is replaced.
                    if (this::mCurrentDownEvent.isInitialized) {
                        mCurrentDownEvent.recycle()
                    }
                    mCurrentDownEvent = MotionEvent.obtain(ev)

                    handled = listener.onDown(ev)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger ends tap detection, so the next move goes straight to onMove
                    // and the lift to onMoveUp.
                    cancelTap()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mAlwaysInTapRegion) {
                        val deltaX = x - mDownFocusX
                        val deltaY = y - mDownFocusY
                        val distance = (deltaX * deltaX + deltaY * deltaY)
                        // With a 24px slop the squared limit is 576; a move of (20,20) gives 800,
                        // which starts the drag.
                        if (distance > mTouchSlopSquare) {
                            mAlwaysInTapRegion = false
                        } else {
                            // Small moves are claimed without any callback.
                            handled = true
                        }
                    }
                    if (!mAlwaysInTapRegion) {
                        handled = listener.onMove(mCurrentDownEvent, ev)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!mAlwaysInTapRegion) {
                        handled = listener.onMoveUp(mCurrentDownEvent, ev)
                    } else {
                        // eventTime and downTime are in milliseconds. A press held 200 ms or
                        // longer without moving is neither a tap nor a drag, and the lift returns
                        // false.
                        val deltaTime = ev.eventTime - ev.downTime

                        val TAP_TIMEOUT = 200
                        if (deltaTime < TAP_TIMEOUT) {
                            // Passes the press event, so the tap position is where the finger went
                            // down.
                            listener.onSingleTapUp(mCurrentDownEvent)
                            handled = true
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (!mAlwaysInTapRegion) {
                        handled = listener.onMoveCancel(mCurrentDownEvent, ev)
                    } else {
                        // A cancelled tap is only consumed; no callback fires.
                        cancelTap()
                        handled = true
                    }
                }
            }
            return handled
        }

        private fun cancelTap() {
            mAlwaysInTapRegion = false
        }
    }

    /**
     * Holds the caller-to-draw-space matrix and its inverse; map applies the matrix in place and
     * revert applies the inverse, and both start as identity.
     */
    private inner class RectTransform {
        private val matrix = Matrix()
        private val dst: RectF = RectF()
        private val src: RectF = RectF()

        private val invertMatrix = Matrix()

        /**
         * Order matters: committed rects are first reverted with the old inverse, then mapped with
         * the new matrix, and only then is the inverse recomputed, because inverting first would
         * revert with the wrong matrix. Each unit's pending edits are discarded so its copies pick
         * up the remapped rect.
         */
        fun set(matrix: Matrix, dst: RectF, src: RectF) {
            revertList()

            this.matrix.set(matrix)
            this.dst.set(dst)
            this.src.set(src)

            mapList()

            matrix.invert(invertMatrix)
        }

        private fun mapList() {
            _rectUnits.forEach {
                map(it.rect)
                it.editor.discard()
            }
        }

        private fun revertList() {
            _rectUnits.forEach {
                revert(it.rect)
            }
        }

        /**
         * Under rotation or skew mapRect returns the bounding box, so map followed by revert gives
         * back the original rect only for scale and translate.
         */
        fun map(originRect: RectF) {
            matrix.mapRect(originRect)
        }

        fun revert(mappedRect: RectF) {
            invertMatrix.mapRect(mappedRect)
        }
    }

    /**
     * The kind of the last Editor call on a working copy; apply switches on it.
     */
    private enum class EditState {
        CREATE,
        CHANGE,
        MARK,
        DELETE
    }

    /**
     * findTouchHotArea yields only the four corners. The single edges come from changeL, changeR,
     * changeT, changeB and from the alpha intersection search, and FULL has no branch of its own
     * in adjustBounds.
     */
    internal enum class Area {
        FULL,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        LEFT_TOP,
        RIGHT_BOTTOM,
        RIGHT_TOP,
        LEFT_BOTTOM
    }

    /**
     * Plain data holder; rect is a val, so it is always changed in place and identity comparisons
     * on it stay valid.
     */
    open class RectUnit {
        val rect: RectF = RectF()
        var marked: Boolean = false
    }

    /**
     * Keeps three layers. The unit's own rect and marked flag are the committed state, and _copy
     * mirrors them and receives every edit. The editor's editingCopy is the scratch layer on which
     * each edit is made before it is pushed into _copy. latestCopy, used by drawing and overlap
     * checks, is editingCopy when one exists and _copy otherwise.
     */
    inner class EditableRectUnit : RectUnit() {
        val editor: Editor
            get() = _copyEditor

        internal val latestCopy: RectUnit
            get() {
                return _copyEditor.editingCopy
                    ?: _copyEditor.copy
            }
        private val _copy = CopyRectUnit(this)
        private val _copyEditor = CopyRectUnitEditor(_copy)

        /**
         * Sets the drawn rect from the press and current points, ordered so that left < right and
         * top < bottom; press (300,200) with pointer (100,50) gives (100,50,300,200). A proposal
         * outside the bounds or overlapping a committed rect is ignored, so the rect stays at its
         * last valid size. doCopy refreshes _copy so the drawer, which reads latestCopy, shows the
         * new size.
         */
        internal fun initAdjustBounds(sx: Float, sy: Float, ex: Float, ey: Float) {
            if (alphaFeature) {
                initAdjustBoundsAlpha(sx, sy, ex, ey)
                return
            }
            var left = sx
            var right = ex
            if (!(left < right)) {
                left = ex
                right = sx
            }
            var top = sy
            var bottom = ey
            if (!(top < bottom)) {
                top = ey
                bottom = sy
            }

            val currentProgressRect = rect
            val newRect = _computeBoundsRectF
            newRect[left, top, right] = bottom
            if (!inBounds(newRect)) return
            if (hasIntersect(currentProgressRect, newRect)) return

            currentProgressRect.set(newRect)
            _copy.doCopy()
        }

        /**
         * Alpha variant. The first move sets the rect directly, as in initAdjustBounds. Later
         * moves find which corner of the span between the two points the press sits on, and build
         * a rect from the press and the current rect's far edges. They then move the corner
         * opposite the press to the pointer through adjustBounds without the minimum-size step.
         */
        private fun initAdjustBoundsAlpha(jsx: Float, jsy: Float, jex: Float, jey: Float) {
            val left: Float
            val right: Float
            if (jsx < jex) {
                left = jsx
                right = jex
            } else {
                left = jex
                right = jsx
            }
            val top: Float
            val bottom: Float
            if (jsy < jey) {
                top = jsy
                bottom = jey
            } else {
                top = jey
                bottom = jsy
            }
            if (rect.isEmpty) {
                val newRect = _computeNewRectF
                newRect[left, top, right] = bottom
                if (!inBounds(newRect)) return
                if (hasIntersect(rect, newRect)) return
                rect.set(newRect)
                _copy.doCopy()
                return
            }
            var area: Area? = null
            val sx: Float
            val sy: Float
            val ex: Float
            val ey: Float
            val newRect = _computeNewRectF
            if (left == jsx && top == jsy) {
                // 左上起始
                sx = jsx
                sy = jsy
                ex = rect.right
                ey = rect.bottom
                area = Area.RIGHT_BOTTOM
            } else if (right == jsx && bottom == jsy) {
                // 右下起始
                sx = rect.left
                ex = jsx
                area = Area.LEFT_TOP
                sy = rect.top
                ey = jsy
            } else if (right == jsx && top == jsy) {
                // 右上起始
                sx = rect.left
                sy = jsy
                ex = jsx
                ey = rect.bottom
                area = Area.LEFT_BOTTOM
            } else if (left == jsx && bottom == jsy) {
                // 左下起始
                sx = jsx
                sy = rect.top
                ex = rect.right
                ey = jsy
                area = Area.RIGHT_TOP
            } else {
                sx = jsx
                ex = jsx
                sy = jsy
                ey = jsy
            }
            if (area == null) {
                return
            }
            newRect[sx, sy, ex] = ey
            adjustBounds(newRect, area, jex, jey, false)
            var ok = false
            when (area) {
                Area.RIGHT_BOTTOM -> {
                    if (newRect.right != ex || newRect.bottom != ey) {
                        ok = true
                    }
                }
                Area.LEFT_TOP -> {
                    if (newRect.left != sx || newRect.top != sy) {
                        ok = true
                    }
                }
                Area.LEFT_BOTTOM -> {
                    if (newRect.left != sx || newRect.bottom != ey) {
                        ok = true
                    }
                }
                Area.RIGHT_TOP -> {
                    if (newRect.right != ex || newRect.top != sy) {
                        ok = true
                    }
                }
                else -> {}
            }
            // Commits to the unit's own rect and refreshes _copy only when the moving corner
            // actually moved.
            if (ok) {
                rect.set(newRect)
                _copy.doCopy()
            }
        }
    }

    /**
     * A copy linked to an owner: doCopy pulls the owner's rect and flag, and flush pushes its own
     * values back; it starts as a copy of the owner.
     */
    private inner class CopyRectUnit(val owner: RectUnit) : RectUnit() {
        /**
         * apply reads this from the editing copy; it defaults to CREATE.
         */
        var latestEditState: EditState = EditState.CREATE
        fun doCopy() {
            rect.set(owner.rect)
            marked = owner.marked
        }

        fun flush() {
            owner.rect.set(rect)
            owner.marked = marked
        }

        init {
            doCopy()
        }
    }

    private inner class CopyRectUnitEditor(val copy: CopyRectUnit) : Editor {
        /**
         * Created on the first edit and kept after apply, so latestCopy keeps returning it; only
         * discard clears it.
         */
        var editingCopy: CopyRectUnit? = null
        /**
         * Each edit restarts from _copy's current values, applies the block to the working copy
         * and pushes the result back into _copy. Successive edits therefore build on one another,
         * while the unit's own fields stay untouched until apply.
         */
        private fun doFlushToCopy(editState: EditState, block: (CopyRectUnit) -> Unit) {
            val editingCopy = this.editingCopy ?: CopyRectUnit(copy).also {
                this.editingCopy = it
            }
            editingCopy.latestEditState = editState
            editingCopy.doCopy()
            block(editingCopy)
            editingCopy.flush()
        }

        /**
         * Only sets the rect; the unit enters _rectUnits when apply sees CREATE.
         */
        override fun create(left: Float, top: Float, right: Float, bottom: Float): Editor {
            doFlushToCopy(EditState.CREATE) { newUnit ->
                newUnit.rect.set(left, top, right, bottom)
            }
            return this
        }

        /**
         * Moves the left-top corner to (x, y) under the size, bounds and overlap rules of
         * adjustBounds; an overlap leaves the working copy at _copy's values.
         */
        override fun changeLT(x: Float, y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.LEFT_TOP, x, y)
            }
            return this
        }

        override fun changeRT(x: Float, y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.RIGHT_TOP, x, y)
            }
            return this
        }

        override fun changeLB(x: Float, y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) {
                adjustBounds(it.rect, Area.LEFT_BOTTOM, x, y)
            }
            return this
        }

        override fun changeRB(x: Float, y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.RIGHT_BOTTOM, x, y)
            }
            return this
        }

        /**
         * The single-edge changes pass only the relevant limit; the other stays null and is
         * ignored.
         */
        override fun changeL(x: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.LEFT, x)
            }
            return this
        }

        override fun changeR(x: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.RIGHT, x)
            }
            return this
        }

        override fun changeT(y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.TOP, limitY = y)
            }
            return this
        }

        override fun changeB(y: Float): Editor {
            doFlushToCopy(EditState.CHANGE) { newUnit ->
                adjustBounds(newUnit.rect, Area.BOTTOM, limitY = y)
            }
            return this
        }

        /**
         * Empties the rect; apply then flushes the empty rect and removes the unit from the list.
         */
        override fun delete(): Editor {
            doFlushToCopy(EditState.DELETE) { newUnit ->
                newUnit.rect.setEmpty()
            }
            return this
        }

        override fun mark(marked: Boolean): Editor {
            doFlushToCopy(EditState.MARK) { newUnit ->
                newUnit.marked = marked
            }
            return this
        }

        /**
         * Returns without effect if nothing was edited since the last discard. CREATE adds the
         * unit once, CHANGE only commits, and MARK commits and reports the mark count. DELETE
         * commits, removes the unit and reports the rect count, then reports the mark count if the
         * unit was marked; that count no longer includes the removed unit.
         */
        override fun apply() {
            val latestEditState = editingCopy?.latestEditState ?: return
            when (latestEditState) {
                EditState.CREATE -> {
                    val editableRectUnit: EditableRectUnit = copy.owner as EditableRectUnit
                    // The contains check keeps a repeated apply from adding the same unit twice.
                    if (!_rectUnits.contains(editableRectUnit)) {
                        copy.flush()
                        copy.latestEditState = EditState.CREATE
                        _rectUnits.add(editableRectUnit)
                        listener?.onRectCountChanged(_rectUnits.size)
                    }
                }
                EditState.CHANGE -> {
                    copy.flush()
                }
                EditState.MARK -> {
                    copy.flush()
                    listener?.onMarkCountChanged(get_markRectCount())
                }
                EditState.DELETE -> {
                    copy.flush()
                    copy.latestEditState = EditState.DELETE
                    _rectUnits.remove(copy.owner as EditableRectUnit)
                    listener?.onRectCountChanged(_rectUnits.size)
                    if (copy.owner.marked) {
                        listener?.onMarkCountChanged(get_markRectCount())
                    }
                }
            }
        }

        /**
         * Drops the working copy and resets _copy from the committed fields, so the shown rect
         * snaps back to its last applied shape.
         */
        override fun discard() {
            editingCopy = null
            copy.doCopy()
        }
    }
}
