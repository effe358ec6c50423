/*
 * Exposes one shared OkayDialogImpl instance, typed as OkayDialogInterface, for callers to use.
 */
package com.lorvavik.phone.app.lib.common.dialog

val okayDialog: OkayDialogInterface = OkayDialogImpl()
