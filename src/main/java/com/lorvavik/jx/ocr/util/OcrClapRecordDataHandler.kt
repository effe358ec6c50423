/*
 * Groups records by calendar month into rows of at most three for a list view. Month keys are
 * "yyyy-MM" strings; each maps to a list of row beans, and only the first row of a month has
 * isShowTime set, so it carries the month label. getHashMapbyList builds a new map,
 * addToHashMapbyList extends an existing one, and getViewListData flattens either into
 * newest-month-first order.
 */
package com.lorvavik.jx.ocr.util

import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.OcrAnyRecordViewBean
import java.text.SimpleDateFormat
import java.util.Date

object OcrClapRecordDataHandler {

    /**
     * Records keep their input order within a month; for example five records from one month give
     * a row of three followed by a row of two.
     */
    fun getHashMapbyList(respList: List<ClapDetailData>): HashMap<String, ArrayList<OcrAnyRecordViewBean>> {
        val data = HashMap<String, ArrayList<OcrAnyRecordViewBean>>()
        var list: ArrayList<OcrAnyRecordViewBean>? = null
        var yearAndMonth: String
        var yearMonthDay: String;
        var myBean: OcrAnyRecordViewBean? = null
        for (clapBean in respList) {
            yearAndMonth = getYearandMonth(clapBean.createAt);
            yearMonthDay = getYearMonthKey(clapBean.createAt);
            if (!data.containsKey(yearMonthDay)) {
                list = ArrayList<OcrAnyRecordViewBean>();
                myBean = OcrAnyRecordViewBean();
                myBean.timeText = yearAndMonth;
                myBean.isShowTime = true;
                val datalist: ArrayList<ClapDetailData> = ArrayList<ClapDetailData>();
                datalist.add(clapBean);
                myBean.list = datalist;
                list.add(myBean);
                data.put(yearMonthDay, list);
            } else {
                list = data.get(yearMonthDay)
                // The last row of a month is the only one that may still have room.
                myBean = list?.get(list.size - 1)
                // each row holds at most 3 records
                if (myBean?.list?.size!! >= 3) {
                    myBean = OcrAnyRecordViewBean();
                    myBean.timeText = yearAndMonth;
                    val datalist: ArrayList<ClapDetailData> = ArrayList<ClapDetailData>();
                    datalist.add(clapBean);
                    myBean.list = datalist;
                    list!!.add(myBean);
                    data.put(yearMonthDay, list);
                } else {
                    myBean?.list?.add(clapBean);
                    data.put(yearMonthDay, list!!);
                }
            }
        }

        return data;
    }


    /**
     * Mutates and returns the map passed in, so a new page keeps filling the last, partly full row
     * left by earlier pages before opening new rows.
     */
    fun addToHashMapbyList(respList: List<ClapDetailData>, data: HashMap<String, ArrayList<OcrAnyRecordViewBean>>): HashMap<String, ArrayList<OcrAnyRecordViewBean>> {
        var list: ArrayList<OcrAnyRecordViewBean>?
        var yearAndMonth: String
        var yearMonthDay: String;
        var myBean: OcrAnyRecordViewBean?;

        for (clapBean in respList) {
            yearAndMonth = getYearandMonth(clapBean.createAt);
            yearMonthDay = getYearMonthKey(clapBean.createAt);
            if (data.containsKey(yearMonthDay)) {
                list = data.get(yearMonthDay);
                myBean = list?.get(list.size - 1);
                if (myBean?.list?.size!! >= 3) {
                    myBean = OcrAnyRecordViewBean();
                    val datalist: ArrayList<ClapDetailData> = ArrayList<ClapDetailData>();
                    datalist.add(clapBean);
                    myBean.list = datalist;
                    myBean.timeText = yearAndMonth;
                    list!!.add(myBean);
                    data.put(yearMonthDay, list);
                } else {
                    myBean!!.list.add(clapBean);
                    data.put(yearMonthDay, list!!);
                }

            } else {
                list = ArrayList<OcrAnyRecordViewBean>();
                myBean = OcrAnyRecordViewBean();
                myBean.timeText = yearAndMonth;
                myBean.isShowTime = true;
                var datalist: ArrayList<ClapDetailData> = ArrayList<ClapDetailData>();
                datalist.add(clapBean);
                myBean.list = datalist;
                list.add(myBean);
                data.put(yearMonthDay, list);
            }
        }

        return data;
    };

    /**
     * Keys are compared after convertDate, in reverse, so a key of the form yyyy-MM becomes yyyyMM
     * and later months come first; the two-digit month keeps string order equal to time order, and
     * the empty key for missing times sorts last. The result holds row beans only, no separate
     * header items.
     */
    fun getViewListData(map: HashMap<String, ArrayList<OcrAnyRecordViewBean>>): List<Any> {
        var newMap = map.toSortedMap(Comparator<String> { o1: String?, o2: String? ->
            convertDate(o2!!).compareTo(convertDate(o1!!))
        })
        var list: ArrayList<Any> = ArrayList<Any>();
        list.clear();

        for ((key, value) in newMap.entries) {
            for (itemBean in value) {
                list.add(itemBean)
            }
        }
        return list
    }


    /**
     * A non-positive time gives the empty key, so all such records share one group; the month
     * follows the device's default time zone.
     */
    fun getYearMonthKey(time: Long): String {
        if (time <= 0)
            return ""
        val date = Date(time)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM")
        return simpleDateFormat.format(date)
    }

    /**
     * Label shown on the first row of each month, using year and month characters; empty for
     * non-positive times.
     */
    fun getYearandMonth(time: Long): String {
        if (time <= 0)
            return ""
        val date = Date(time)
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月")
        return simpleDateFormat.format(date)
    }

    /**
     * Label for the current year in the same style as the month label.
     */
    fun getThisYear(): String {
        val date = Date(System.currentTimeMillis())
        val simpleDateFormat = SimpleDateFormat("yyyy年")
        return simpleDateFormat.format(date)
    }

    /**
     * Drops the hyphen; a string without one is returned unchanged through getOrNull.
     */
    fun convertDate(d: String): String {
        val s = d.split("-")
        return s[0] + (s.getOrNull(1) ?: "")
    }
}
