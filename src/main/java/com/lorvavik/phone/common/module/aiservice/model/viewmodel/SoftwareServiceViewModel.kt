/*
 * Fetches a list of help services from the role gateway and exposes it to observers as LiveData.
 * loadList starts a coroutine in viewModelScope, so the request is cancelled when the ViewModel is
 * cleared. The JSON body carries the logged-in uid and token, the device sign and fixed type
 * flags, and the parsed result replaces the current list.
 */
package com.lorvavik.phone.common.module.aiservice.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.common.api.okayhttp.OkayHttpJsonParam
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.HelpServices
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp

import kotlinx.coroutines.launch

class SoftwareServiceViewModel : ViewModel() {

    /**
     * Only this class writes the list; observers read it through the read-only list property.
     */
    private val _list = MutableLiveData<List<HelpServices.HelpService>>()
    val list: LiveData<List<HelpServices.HelpService>> = _list

    fun loadList(deviceSign: String = "") {
        viewModelScope.launch {
            HttpWrapper
                .postJsonWB("${UserInfoHelp.roleGateway}sapi/message/help/list")
                .add("uid", UserInfoHelp.loggedCurrentUid)
                .add("token", UserInfoHelp.loggedCurrentToken)
                .add("lmm", deviceSign)
                .add("serviceType", 2)
                .add("isHighlight", 2)
                .toParser(object : SimpleParser<HelpServices>() {})
                .awaitResult {
                    // If data or its list is null, an empty list is published instead, so
                    // observers get a non-null list each time this block runs.
                    _list.value = it.data?.list ?: emptyList()
                }
        }
    }
}
