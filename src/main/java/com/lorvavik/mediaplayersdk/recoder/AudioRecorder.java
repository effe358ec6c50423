/*
 * Records microphone audio to an AAC .m4a file in a given directory and reports progress through
 * optional listeners. Every public operation is posted to the main looper, so the state field, the
 * MediaRecorder and the two scheduled futures only change on the main thread. start builds and
 * starts the recorder, then schedules a volume sampler and a one-second counter on a single-thread
 * pool. Each tick posts its listener call back to the main thread. stop, cancel, onError and
 * release each tear down the recorder and cancel both tasks, and the counter calls stop when it
 * reaches the maximum duration. stop reports the file to the listener and cancel deletes it.
 */
package com.lorvavik.mediaplayersdk.recoder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvavik.mediaplayersdk.util.IMediaDuration;
import com.lorvavik.mediaplayersdk.util.LogUtil;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

import java.io.File;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioRecorder implements IRecoder, MediaRecorder.OnErrorListener {

  private static final int MAX = 32767;
  private static final int VOLUME_LEVEL = 100;
  private static final String SUFFIX = ".m4a";
  private ScheduledThreadPoolExecutor mThreadPool;
  private ScheduledFuture mVolumeFeature;
  private ScheduledFuture mCountFeature;
  /**
   * Milliseconds between volume samples. It is read only when start schedules the sampler, so a
   * change made during recording takes effect on the next start.
   */
  private long mVolumePeriod = 300;
  private MediaRecorder mRecoder;
  private Handler mMainHander;
  private String mOutputPath;
  private String mFileName;

  /**
   * Stays IDLE until the first start, and after that is only ever RECORDING or STOP.
   */
  private int mCurrentState = IRecorderState.STATE_IDLE;

  /**
   * Whole seconds recorded. The counter task increments it on the pool thread, and each successful
   * start resets it to 0.
   */
  private int mCurrentDuration = 0;
  private final int mMinDuration;
  private final int mMaxDuration;

  private IRecorderStateListener mRecorderStateListener;
  private IRecorderVolumeListener mVolumeListener;
  private IRecorderCountListener mRecorderCountListener;

  public AudioRecorder(int minDuration, int maxDuration) {
    // For example, (0, 60) passes, while (5, 3) and (0, 0) throw. A minimum of 0 turns off the
    // short-recording check in stop.
    if (minDuration < 0 || maxDuration <= 0 || minDuration > maxDuration){
      throw new IllegalArgumentException("minDuration or maxDuration invalid");
    }else {
      mMinDuration = minDuration;
      mMaxDuration = maxDuration;
    }

    // There is one worker thread, so the volume and count tasks never run at the same time.
    mThreadPool = new ScheduledThreadPoolExecutor(1);
    mVolumeRunnable = new Runnable() {
      @Override
      public void run() {
        doOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (mRecoder != null && mVolumeListener != null) {
              try {
                // Integer scaling maps an amplitude of 19660 to 100: for example, 9830 * 100 /
                // 19660 = 50. Any higher reading is capped at 100.
                int volume = mRecoder.getMaxAmplitude() * VOLUME_LEVEL / 19660;
                mVolumeListener.onVolume(volume > VOLUME_LEVEL ? VOLUME_LEVEL : volume);
              } catch (Exception e) {
                // A failed read reports 0 rather than skipping the tick.
                mVolumeListener.onVolume(0);
                e.printStackTrace();
              }
            }
          }
        });
      }
    };

    mCountRunnable = new Runnable() {
      @Override
      public void run() {
        // The count is incremented before posting, so the posted check sees at least this tick's
        // count.
        ++mCurrentDuration;
        doOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (mRecorderCountListener != null) {
              // This reports the remaining seconds: with maxDuration 60, the first tick reports 59
              // and the sixtieth reports 0 and then stops.
              mRecorderCountListener.onCount(mMaxDuration - mCurrentDuration);
            }

            if (mCurrentDuration >= mMaxDuration) {
              // stop posts again and returns early once recording has ended, so a second stop
              // queued behind it is ignored.
              stop();
            }
          }
        });
      }
    };
  }

  /**
   * Configures a MediaRecorder writing to outputPath/fileName.m4a. If a recorder already exists,
   * it returns true without doing anything. It returns false after reporting the failure to the
   * listener.
   */
  private boolean initRecoder(String outputPath, String fileName) {
    if (mRecoder == null) {
      File output = new File(outputPath);
      if (!output.exists()) {
        if (!output.mkdirs()) {
          if (mRecorderStateListener != null) {
            mRecorderStateListener.onFaild(fileName, "outputPath: " + outputPath + " invalid",
                IRecorderErrorCode.OUT_PUT_PATH_INVALID);
            return false;
          }
        }
      }

      // For example, directory "rec" and id "a1" give "<absolute path of rec>/a1.m4a".
      mOutputPath = output.getAbsolutePath() + "/" + fileName + SUFFIX;
      File file = new File(mOutputPath);
      // An existing file is never overwritten: start reports OUT_PUT_FILE_EXIST and ends in STOP.
      if (file.exists()) {
        if (mRecorderStateListener != null) {
          mRecorderStateListener.onFaild(fileName, "outputPath: " + mOutputPath + " already exists",
              IRecorderErrorCode.OUT_PUT_FILE_EXIST);
        }
        return false;
      }
      mFileName = fileName;

      try {
        // MediaRecorder needs the source set before the format, and the format set before the
        // encoder and its parameters, so reordering these calls makes them throw.
        mRecoder = new MediaRecorder();
        // 设置录制声音的来源为MIC
        mRecoder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置声音的压缩格式  MPEG_4
        mRecoder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置所录制的声音采样率，单位Hz
        mRecoder.setAudioSamplingRate(16000);
        // 设置所录制的声音的编码格式  AAC
        mRecoder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置所录制的声音的编码比特率
        mRecoder.setAudioEncodingBitRate(10000);
        // 设置所录制的声音的通道，单声道
        mRecoder.setAudioChannels(1);
        mRecoder.setOutputFile(mOutputPath);
        // Runtime errors go to onError, which moves the handling to the main thread.
        mRecoder.setOnErrorListener(this);
      } catch (Exception e) {
        e.printStackTrace();
        if (mRecorderStateListener != null) {
          mRecorderStateListener.onFaild(fileName, e.getMessage(),
              IRecorderErrorCode.RECORDER_INIT_FAILD);
        }
        mRecoder.reset();
        mRecoder.release();
        mRecoder = null;
        return false;
      }
    }

    return true;
  }

  private Runnable mVolumeRunnable;
  private Runnable mCountRunnable;

  @Override
  public void start(final String outputPath, final String fileName) {
    doOnMainThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("rec_dev", "start" + "---output:" + outputPath + "---fileName:" + fileName);
        // Ignores a repeated start while recording. The state is set before init, and a failed init
        // sets it back to STOP.
        if (IRecorderState.STATE_RECORDING == mCurrentState){
          return;
        }
        mCurrentState = IRecorderState.STATE_RECORDING;

        // Failures are reported inside initRecoder. Here only the state is reset, so a later start
        // is accepted.
        boolean initRecoder = initRecoder(outputPath, fileName);
        if (!initRecoder){
          mCurrentState = IRecorderState.STATE_STOP;
          return;
        }

        if (mRecoder != null) {
          try {
            // prepare must succeed before start can be called on the recorder.
            mRecoder.prepare();
          } catch (Exception e) {
            if (mRecorderStateListener != null) {
              mRecorderStateListener.onFaild(mFileName, "recorder prepared faild",
                  IRecorderErrorCode.RECORDER_PREPARE_FAILD);
              mCurrentState = IRecorderState.STATE_STOP;
              mRecoder.reset();
              mRecoder.release();
              mRecoder = null;
            }
            e.printStackTrace();

            return;
          }

          try {
            mRecoder.start();
          } catch (Exception e) {
            if (mRecorderStateListener != null) {
              mRecorderStateListener.onFaild(mFileName, "recorder start faild",
                  IRecorderErrorCode.RECORDER_START_FAILD);
              mCurrentState = IRecorderState.STATE_STOP;
              mRecoder.reset();
              mRecoder.release();
              mRecoder = null;
            }
            e.printStackTrace();

            return;
          }

          // Reset before scheduling so the first count tick reports maxDuration - 1.
          mCurrentDuration = 0;
          // Tasks are scheduled only when none are pending and the pool exists. After release the
          // pool is null, so a later recording gets no volume or count updates.
          if (mThreadPool != null && mVolumeFeature == null && mCountFeature == null) {
            // The first volume sample comes after 300 ms, then one every mVolumePeriod ms. A
            // period of zero or less makes scheduleAtFixedRate throw.
            mVolumeFeature = mThreadPool.scheduleAtFixedRate(mVolumeRunnable, 300,
                mVolumePeriod, TimeUnit.MILLISECONDS);
            mCountFeature = mThreadPool
                .scheduleAtFixedRate(mCountRunnable, 1000, 1000, TimeUnit.MILLISECONDS);
          }
        }

        // onStart fires only after the recorder has started, because every early return above
        // skips it.
        if (mRecorderStateListener != null) {
          mRecorderStateListener.onStart(mFileName);
        }
      }
    });
  }

  @Override
  public void stop() {
    doOnMainThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("rec_dev", "stop");
        // Ignored unless recording, so repeated stops, or a stop after cancel or an error, do
        // nothing.
        if (IRecorderState.STATE_RECORDING != mCurrentState){
          return;
        }
        // Set first so that any stop or cancel queued behind this one returns early.
        mCurrentState = IRecorderState.STATE_STOP;

        if (mRecoder != null) {
          try {
            // MediaRecorder.stop throws when no valid data was recorded, for example right after
            // start. The recorder is still reset and released below.
            mRecoder.stop();
          } catch (Exception e) {
            e.printStackTrace();
          }
          mRecoder.reset();
          mRecoder.release();
          mRecoder = null;
        }

        if (mVolumeFeature != null) {
          mVolumeFeature.cancel(true);
          // Volume posts still queued see a null recorder and skip the listener.
          mVolumeFeature = null;
        }

        if (mCountFeature != null) {
          mCountFeature.cancel(true);
          mCountFeature = null;
        }

        if (mRecorderStateListener != null) {
          // A recording shorter than a non-zero minimum gets DURATION_LESS_THAN_MIN_DURATION
          // instead of onStop. For example, with a minimum of 3 and only 2 ticks counted (2.9 s of
          // audio), it fails.
          if (mMinDuration != 0 && mCurrentDuration < mMinDuration) {
            mRecorderStateListener.onFaild(mFileName,
                "current duraton:" + mCurrentDuration + " less than:" + mMinDuration,
                IRecorderErrorCode.DURATION_LESS_THAN_MIN_DURATION);
            mOutputPath = "";
            mFileName = "";
          } else {
            // The duration given to onStop is read from the saved file, not taken from the tick
            // count. The path and id are cleared only when that callback runs.
            MediaUtil.getMediaDuration(mOutputPath, new IMediaDuration() {
              @Override
              public void getDuration(long duration) {
                mRecorderStateListener.onStop(mFileName, mOutputPath, duration);
                LogUtil.d("rec_dev",
                    "stop" + "--" + "mFileName:" + mFileName + "---" + "mOutputPath:" + mOutputPath
                        + "---" + "duration:" + duration);
                mOutputPath = "";
                mFileName = "";
              }
            });
          }
        }
      }
    });
  }

  @Override
  public void cancel() {
    doOnMainThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("rec_dev", "cancel");
        if (IRecorderState.STATE_RECORDING != mCurrentState){
          return;
        }
        mCurrentState = IRecorderState.STATE_STOP;

        if (mRecoder != null) {
          try {
            mRecoder.stop();
          } catch (Exception e) {
            e.printStackTrace();
          }
          mRecoder.reset();
          mRecoder.release();
          mRecoder = null;
        }

        if (mVolumeFeature != null) {
          mVolumeFeature.cancel(true);
          mVolumeFeature = null;
        }

        if (mCountFeature != null) {
          mCountFeature.cancel(true);
          mCountFeature = null;
        }

        // The partly written file is deleted. An empty path means no output file was set up.
        if (!TextUtils.isEmpty(mOutputPath)) {
          File file = new File(mOutputPath);
          if (file.exists()) {
            file.delete();
          }
        }

        if (mRecorderStateListener != null) {
          // onCancel gets the id before it is cleared below.
          mRecorderStateListener.onCancel(mFileName);
        }
        mOutputPath = "";
        mFileName = "";
      }
    });
  }

  @Override
  public void release() {
    doOnMainThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("rec_dev", "release");
        // Unlike stop and cancel, release runs from any state and tells the listener nothing.
        mCurrentState = IRecorderState.STATE_STOP;
        if (mRecoder != null) {
          try {
            mRecoder.stop();
          } catch (Exception e) {
            e.printStackTrace();
          }
          mRecoder.reset();
          mRecoder.release();
          mRecoder = null;
        }

        if (mVolumeFeature != null) {
          mVolumeFeature.cancel(true);
          mVolumeFeature = null;
        }

        if (mCountFeature != null) {
          mCountFeature.cancel(true);
          mCountFeature = null;
        }

        if (mThreadPool != null){
          // After shutdown no new tasks can be scheduled, so a start afterwards records without
          // timers.
          mThreadPool.shutdown();
          mThreadPool = null;
        }

        if (mMainHander != null){
          // Drops every runnable still queued on this handler, including pending listener posts
          // and operations posted after release but before this ran.
          mMainHander.removeCallbacksAndMessages(null);
          mMainHander = null;
        }
        mOutputPath = "";
        mFileName = "";
      }
    });
  }

  @Override
  public void setRecorderStateListener(IRecorderStateListener listener) {
    mRecorderStateListener = listener;
  }

  @Override
  public void setVolumeListener(IRecorderVolumeListener listener, long volumePeriod) {
    mVolumeListener = listener;
    // The period is stored here and applied on the next start.
    mVolumePeriod = volumePeriod;
  }

  @Override
  public void setRecorderCountListener(IRecorderCountListener listener) {
    mRecorderCountListener = listener;
  }

  @Override
  public int getRecorderState() {
    // start runs posted, so right after calling it this can still return the previous state.
    return mCurrentState;
  }

  @Override
  public void onError(final MediaRecorder mr, int what, int extra) {
    doOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Teardown happens only when the error comes from the current recorder, but the listener
        // is told in either case with whatever id mFileName holds. The file is kept, and a later
        // stop is ignored because the state is STOP.
        if (mr == mRecoder) {
          mCurrentState = IRecorderState.STATE_STOP;
          mRecoder.reset();
          mRecoder.release();
          mRecoder = null;
          if (mVolumeFeature != null) {
            mVolumeFeature.cancel(true);
            mVolumeFeature = null;
          }
          if (mCountFeature != null) {
            mCountFeature.cancel(true);
            mCountFeature = null;
          }
        }
        if (mRecorderStateListener != null) {
          mRecorderStateListener
              .onFaild(mFileName, "recorder error", IRecorderErrorCode.RECORD_ERROR);
        }
      }
    });
  }

  /**
   * Always posts, even from the main thread, so operations run later and in call order. The
   * handler is created lazily, and again after release has cleared it.
   */
  private void doOnMainThread(Runnable runnable) {
    if (mMainHander == null) {
      mMainHander = new Handler(Looper.getMainLooper());
    }

    mMainHander.post(runnable);
  }
}
