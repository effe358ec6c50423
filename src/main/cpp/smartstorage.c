/*
 * libsmartstorage: the upload channel chooser that OSSCNative loads (0 Qiniu, 1 Aliyun, 2 the IDC).
 * Uploads start on the current channel; a channel that fails gives way to the next one, which later uploads use too.
 */
#include <jni.h>

static int channel = 0;

JNIEXPORT jint JNICALL Java_com_lorvavik_sdk_smartstorage_OSSCNative_request(JNIEnv *env, jobject self, jobjectArray hosts) {
    return channel;
}

JNIEXPORT jint JNICALL Java_com_lorvavik_sdk_smartstorage_OSSCNative_notify(JNIEnv *env, jobject self, jobjectArray hosts,
                                                                            jint errCode, jint errType) {
    if (errType >= 0 && errType <= 2) {
        channel = (errType + 1) % 3;
    }
    return channel;
}
