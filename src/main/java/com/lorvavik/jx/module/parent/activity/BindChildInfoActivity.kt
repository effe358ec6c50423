/*
 * Hosts BindChildInfoFragment under the router path for binding a child, and closes at once when
 * the launching intent carries no secret_str extra.
 */
package com.lorvavik.jx.module.parent.activity

import android.os.Bundle

import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.module.parent.R

@Router(path = "/parents/child/info/bind")
class BindChildInfoActivity : OkayBaseActivity(){
    /**
     * Read from the intent on first access; a missing extra becomes an empty string, which
     * onCreate treats as a reason to finish.
     */
    val secretStr:String by lazy {
        intent.getStringExtra("secret_str")?:""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(secretStr.isEmpty()){
            finish()
            return
        }

        setContentView(R.layout.activity_bind_child_info)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container,BindChildInfoFragment())
            .commitAllowingStateLoss()
    }


}
