/*
 * Maps integer level codes from HTTP responses to enum entries. Each entry carries the drawable
 * resource shown for that level, and entries are parcelable so they can be placed in bundles.
 */
package com.lorvavik.phone.parent.module.find.model.view

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.lorvavik.phone.parent.module.find.R
import com.p2m.annotation.module.api.ApiUse
import kotlinx.parcelize.Parcelize

@Parcelize
@ApiUse
enum class KLevel(val httpSymbol: Int?, @DrawableRes val circularResId: Int) : Parcelable {

    /**
     * UNKNOWN has no code and reuses the DAI_LIAN_XI drawable, so an unrecognised level is drawn
     * like DAI_LIAN_XI.
     */
    UNKNOWN(null, R.drawable.parent_find_circular_k_dai_lian_xi),
    DAI_LIAN_XI_WEI_ZUO_DA(-1, R.drawable.parent_find_circular_k_dai_lian_xi),
    DAI_LIAN_XI(0, R.drawable.parent_find_circular_k_dai_lian_xi),
    DAI_BU_RUO(4, R.drawable.parent_find_circular_k_dai_bu_ruo),
    DAI_GONG_KE(2, R.drawable.parent_find_circular_k_dai_gong_ke),
    YI_GONG_KE(5, R.drawable.parent_find_circular_k_yi_gong_ke),
    DAI_BA_GAO(3, R.drawable.parent_find_circular_k_dai_ba_gao),
    YI_ZHANG_WO(1, R.drawable.parent_find_circular_k_yi_zhang_wo),
    ;

    companion object {
        /**
         * Compares the symbol with each entry's httpSymbol. Null or an unlisted value such as 7
         * falls through to UNKNOWN, and 4 gives DAI_BU_RUO. Declaration order does not follow the
         * codes, so an entry's ordinal is not its code.
         */
        fun fromHttp(symbol: Int?): KLevel {
            return when (symbol) {
                DAI_LIAN_XI_WEI_ZUO_DA.httpSymbol -> DAI_LIAN_XI_WEI_ZUO_DA
                DAI_LIAN_XI.httpSymbol -> DAI_LIAN_XI
                DAI_BU_RUO.httpSymbol -> DAI_BU_RUO
                DAI_GONG_KE.httpSymbol -> DAI_GONG_KE
                DAI_BA_GAO.httpSymbol -> DAI_BA_GAO
                YI_ZHANG_WO.httpSymbol -> YI_ZHANG_WO
                YI_GONG_KE.httpSymbol -> YI_GONG_KE
                else -> UNKNOWN
            }
        }
    }
}
