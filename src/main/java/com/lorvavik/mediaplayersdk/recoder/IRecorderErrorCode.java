/*
 * Negative failure codes passed as the code argument of onFaild.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecorderErrorCode {
  int DURATION_LESS_THAN_MIN_DURATION = -1;
  int RECORDER_PREPARE_FAILD = -2;
  int RECORD_ERROR = -3;
  int OUT_PUT_PATH_INVALID = -4;
  int OUT_PUT_FILE_EXIST = -5;
  int RECORDER_INIT_FAILD = -6;
  int RECORDER_START_FAILD = -7;
}
