package com.lorvavik.jx.libmiddle.fragments.widget

/**
 * Where one item's arc lies on the ring: its start and sweep in degrees, and how far its animation has drawn it
 * (0 to 1).
 */
class DegreeInfo {
    var start = 0
    var degree = 0
    var animProgress = 0f
}
