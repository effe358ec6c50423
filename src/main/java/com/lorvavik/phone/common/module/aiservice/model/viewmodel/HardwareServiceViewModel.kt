/*
 * Loads the help list for one device from the role gateway into a LiveData that the screen
 * observes.
 */
package com.lorvavik.phone.common.module.aiservice.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.HelpServices
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp

import kotlinx.coroutines.launch

/**
 * The hardware help services of one device: the help list of service type 3.
 */
class HardwareServiceViewModel : ViewModel() {

    private val _list = MutableLiveData<List<HelpServices.HelpService>>()
    val list: LiveData<List<HelpServices.HelpService>> = _list

    /**
     * Sends an empty device sign when none is given.
     */
    fun loadList(deviceSign: String = "") {
        viewModelScope.launch {
            // Each call starts a new request in viewModelScope, so the request ends with the view
            // model. uid and token come from the logged user, and lmm carries the device sign.
            HttpWrapper
                .postJsonWB("${UserInfoHelp.roleGateway}sapi/message/help/list")
                .add("uid", UserInfoHelp.loggedCurrentUid)
                .add("token", UserInfoHelp.loggedCurrentToken)
                .add("lmm", deviceSign)
                .add("serviceType", 3)
                .add("isHighlight", 2)
                .toParser(object : SimpleParser<HelpServices>() {})
                .awaitResult {
                    // A missing data block or list posts an empty list, so the observer always
                    // gets a non-null list.
                    _list.value = it.data?.list ?: emptyList()
                }
        }
    }
}
