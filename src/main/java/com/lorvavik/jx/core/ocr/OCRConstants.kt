package com.lorvavik.jx.core.ocr

object OCRConstants {

    //A4纸的宽高比例
    const val BASE_A4_RATIO = 2.1f / 2.97f

    //A4纸的宽高
    const val BASE_A4_WIDTH = 2.1f
    const val BASE_A4_HEIGHT = 2.97f

    /**
     * <pre>
     * 1 校验图片
     * 2 上传答题卡
     * 3 等待扫描
     * 4 扫描完成
     * </pre>
     */
    enum class AnswerTaskCode(code:Int) {
        PRE_PIC(0x1),//校验图片
        UPLOAD(0x2),//上传答题卡
        SCAN(0x3),//等待扫描
        COMPLETE(0x4);//扫描完成 开始答题
    }
}
