/*
 * Configures a BaseWebFragment from its argument bundle. init hides the title container when
 * asked, sets the title and loads the url. The common parameters sent to the page's script carry
 * the uid, token, role and bottom view flag. The companion launch builds the bundle with the same
 * keys that CommonWebActivity uses for its extras.
 */
package com.lorvavik.phone.app.lib.common.web

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import org.json.JSONObject

/**
 * A web page in a fragment: loads the url of its arguments, hides the title bar when asked, and
 * gives the page the user's uid and role of its arguments.
 */
class CommonWebFragment : BaseWebFragment() {

    private val url: String? get() = arguments?.getString(KEY_URL)
    private val title: String? get() = arguments?.getString(KEY_TITLE)

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        if (arguments?.getBoolean(KEY_HIDDEN_NAVIGATION_BAR) == true) {
            binding.titleContainer.visibility = View.GONE
        }
        title?.let { title ->
            binding.titleLayout.changeUI { titleString = title }
        }
        // Without a url nothing is loaded here.
        url?.let { loadFirstUrl(it) }
    }

    /**
     * containsKey guards the lookup because getLong gives 0 for a missing key; a missing key gives
     * null here instead.
     */
    override val uid: Long? get() = arguments?.takeIf { it.containsKey(KEY_UID) }?.getLong(KEY_UID)

    override val role: Int? get() = arguments?.takeIf { it.containsKey(KEY_IDENTITY) }?.getInt(KEY_IDENTITY)

    override fun onProvideCommonParamsJsonToJS(jsonObject: JSONObject) {
        super.onProvideCommonParamsJsonToJS(jsonObject)
        // For uid 42 and role 2 the object gains "uid":"42", the token and "role":2. A missing uid
        // or token becomes an empty string, and a missing role is left out.
        jsonObject.put("uid", uid?.toString() ?: "")
        jsonObject.put("token", AccountBridge.getToken() ?: "")
        if (role != null) jsonObject.put("role", role)
        // Only this fragment's own launch stores this key; CommonWebActivity never does, so there
        // it reads as false.
        if (arguments?.getBoolean(KEY_HIDE_BOTTOM_VIEW) == true) jsonObject.put("hideBottomView", true)
    }

    companion object {
        internal const val KEY_URL = "url"
        internal const val KEY_TITLE = "title"
        internal const val KEY_HIDDEN_NAVIGATION_BAR = "hiddenNavigationBar"
        internal const val KEY_HIDE_BOTTOM_VIEW = "hideBottomView"
        internal const val KEY_UID = "uid"
        internal const val KEY_IDENTITY = "identity"

        fun launch(
            url: String,
            title: String? = null,
            hiddenNavigationBar: Boolean = false,
            hideBottomView: Boolean = false,
            uid: Long? = null,
            identity: Int? = null,
        ): Fragment = CommonWebFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_TITLE, title)
                putBoolean(KEY_HIDDEN_NAVIGATION_BAR, hiddenNavigationBar)
                putBoolean(KEY_HIDE_BOTTOM_VIEW, hideBottomView)
                uid?.let { putLong(KEY_UID, it) }
                identity?.let { putInt(KEY_IDENTITY, it) }
            }
        }
    }
}
