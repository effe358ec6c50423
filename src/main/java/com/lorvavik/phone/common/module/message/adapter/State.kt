/*
 * Steps of an upload slot, from empty placeholder through upload to removal.
 */
package com.lorvavik.phone.common.module.message.adapter

enum class State {
    EMPTY,
    ATTACH,
    COMPRESS,
    UPLOADING,
    UPLOADED,
    DETACH,
}
