/*
 * Runs a TensorFlow Lite classifier that picks one of four rotation angles for an image.
 * loadModelFile memory-maps the model from assets, builds the interpreter and allocates the direct
 * input buffer. detectImage must come after it, because it returns -1 while either of those is
 * null. detectImage scales the bitmap to 224x224 and writes it as normalized RGB floats into the
 * shared buffer. It then runs the model into a 1x4 score array and maps the highest score to 0,
 * 90, 180 or 270.
 */
package com.lorvavik.borderdetection

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter


/**
 * 文字方向识别模型
 */
class TextDirectionAPIModel(private val context: Context) {
    private var tfLite: Interpreter? = null
    private val MODEL_FILE = "models/text_direction_quantize.tflite"

    protected var inputData: ByteBuffer? = null
    private val desiredSize = 224
    private val intValues = IntArray(desiredSize * desiredSize)

    /**
     * 加载模型相关文件
     */
    fun loadModelFile(){
        try{
            // 获取到tfLite格式预训练好的模型
            val afd = context.assets.openFd(MODEL_FILE)
            val fileDescriptor = afd.fileDescriptor
            val inputStream = FileInputStream(fileDescriptor)
            val fileChannel = inputStream.channel
            val startOffset = afd.startOffset
            val declaredLength = afd.declaredLength
            // Mapping from startOffset for declaredLength bytes reads only the model's bytes
            // inside the asset file.
            val byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,startOffset,declaredLength)
            // 初始化tfLite模型
            val options = Interpreter.Options()
            tfLite = Interpreter(byteBuffer, options)
            // 设置线程数
            tfLite!!.setNumThreads(4)
            // 初始化byteBuffer
            val modelInputSize = desiredSize*desiredSize*3 * 4 * 8 / 8
            inputData = ByteBuffer.allocateDirect(modelInputSize)
            inputData!!.order(ByteOrder.nativeOrder())

        } catch (e:Exception){
            // Failures are only printed, so tfLite or inputData may stay null and detectImage will
            // then return -1.
            e.printStackTrace()
        }
    }

    /**
     * 启动模型识别图片处理
     * @param bitmap Bitmap?
     */
    @Synchronized fun detectImage(bitmap: Bitmap?): Int{
        if (bitmap == null || inputData == null || tfLite == null) {
            return -1
        }
        // The input buffer is shared across calls, and the method is synchronized so two callers
        // cannot interleave writes into it.
        inputData!!.clear()

        // Filtering is off and the aspect ratio is not kept, so a 1000x500 bitmap is stretched to
        // 224x224.
        val cropBitmap = Bitmap.createScaledBitmap(bitmap, desiredSize, desiredSize, false)
        convertBitmapToByteBuffer(cropBitmap)

        // Holds one row of four scores, one for each angle mapped in getTextDirection.
        val labelProbArray: Array<FloatArray> = Array(1) { FloatArray(4) {0f}}

        try {
            tfLite!!.run(inputData, labelProbArray)
            val results = FloatArray(labelProbArray[0].size)
            System.arraycopy(labelProbArray[0], 0, results, 0, labelProbArray[0].size)
            val direction = getTextDirection(results)
            Log.i("labelProbArray", "direction: $direction")
            return direction
        } catch (e:Exception){
            e.printStackTrace()
        }
        return -1
    }

    // 转换图片，扩展数据
    private fun convertBitmapToByteBuffer(bitmap: Bitmap){
        if (inputData == null) return
        bitmap.getPixels(intValues, 0, desiredSize, 0 ,0, desiredSize, desiredSize)
        var pixel = 0
        // Rewinding makes the writes start at position 0, so exactly 224*224*3 floats fill the
        // buffer.
        inputData!!.rewind()
        try {
            for (i in 0 until desiredSize) {
                for (j in 0 until desiredSize) {
                    val v = intValues[pixel++]
                    // Takes the red, green and blue bytes of the ARGB pixel and drops alpha. For
                    // example, 0xFF8040C0 gives 128/255≈0.502, 64/255≈0.251 and 192/255≈0.753.
                    inputData!!.putFloat((v shr 16 and 0xFF) / 255.0f)
                    inputData!!.putFloat((v shr 8 and 0xFF) / 255.0f)
                    inputData!!.putFloat((v and 0xFF) / 255.0f)
                }
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun getTextDirection(result: FloatArray): Int {
        var maxResult = result[0]
        var maxIndex = 0
        for (index in result.indices) {
            // The strict comparison keeps the first index on ties, so scores [0.4, 0.4, 0.1, 0.1]
            // give 0 degrees.
            if (maxResult < result[index]) {
                maxResult = result[index]
                maxIndex = index
            }
        }
        return when (maxIndex) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0
        }
    }

}
