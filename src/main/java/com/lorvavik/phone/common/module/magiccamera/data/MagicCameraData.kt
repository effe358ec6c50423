/*
 * Declares an empty class that has no fields, methods or state.
 */
package com.lorvavik.phone.common.module.magiccamera.data

class MagicCameraData {

}
