/*
 * Callbacks for the unresolved dialog's cancel and submit buttons.
 */
package com.hyphenate.helpdesk.easeui.widget.resolve

class ResolveDialogInfo {

    var leftClick: (() -> Unit)? = null
    var rightClick: ((tags: List<String>) -> Unit)? = null
}
