/*
 * Maps the server's integer level symbols to display levels, each carrying a circular drawable.
 * The enum is Parcelable so it can ride inside KViewData.
 */
package com.lorvavik.phone.student.module.find.data.view

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.lorvavik.phone.student.module.find.R
import kotlinx.parcelize.Parcelize

@Parcelize
enum class KLevel(val httpSymbol: Int?, @DrawableRes val circularResId: Int) : Parcelable {
    /**
     * UNKNOWN's null symbol is never matched in fromHttp; it is reached only through the else
     * branch.
     */
    UNKNOWN(null, R.drawable.student_find_circular_k_dai_lian_xi),
    DAI_LIAN_XI_WEI_ZUO_DA(-1, R.drawable.student_find_circular_k_dai_lian_xi),
    DAI_LIAN_XI(0, R.drawable.student_find_circular_k_dai_lian_xi),
    DAI_BU_RUO(4, R.drawable.student_find_circular_k_dai_bu_ruo),
    DAI_GONG_KE(2, R.drawable.student_find_circular_k_dai_gong_ke),
    YI_GONG_KE(5, R.drawable.student_find_circular_k_yi_gong_ke),
    DAI_BA_GAO(3, R.drawable.student_find_circular_k_dai_ba_gao),
    YI_ZHANG_WO(1, R.drawable.student_find_circular_k_yi_zhang_wo)

    ;

    companion object {
        /**
         * Compares the symbol against each entry's httpSymbol. For example, 4 gives DAI_BU_RUO,
         * while 6 or null gives UNKNOWN.
         */
        fun fromHttp(symbol: Int?): KLevel {
            return when (symbol) {
                DAI_LIAN_XI_WEI_ZUO_DA.httpSymbol -> {
                    DAI_LIAN_XI_WEI_ZUO_DA
                }
                DAI_LIAN_XI.httpSymbol -> {
                    DAI_LIAN_XI
                }
                DAI_BU_RUO.httpSymbol -> {
                    DAI_BU_RUO
                }
                DAI_GONG_KE.httpSymbol -> {
                    DAI_GONG_KE
                }
                DAI_BA_GAO.httpSymbol -> {
                    DAI_BA_GAO
                }
                YI_ZHANG_WO.httpSymbol -> {
                    YI_ZHANG_WO
                }
                YI_GONG_KE.httpSymbol -> {
                    YI_GONG_KE
                }
                else -> {
                    UNKNOWN
                }
            }
        }
    }
}
