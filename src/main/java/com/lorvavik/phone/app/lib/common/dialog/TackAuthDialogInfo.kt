package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity

/**
 * Settings of the photo-taking authorization dialog; it only closes itself.
 */
class TackAuthDialogInfo(activity: Activity) : OkayDialogInfo(activity)
