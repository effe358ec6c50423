/*
 * Tests AudioRecorder's start: a start whose target file already exists must not report onStart
 * and must not block a later start. Two starts are made back to back; only the second, whose file
 * does not exist, should reach the listener after the main looper is idled. The recorder is
 * released at the end, and the looper idled, so posted work finishes within the test.
 */
package com.lorvavik.mediaplayersdk.recoder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A start refused because its file already exists leaves the recorder ready for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStartOnAnExistingFileLetsTheNextStartRecord() throws Exception {
        File dir = folder.getRoot();
        // The existing file stands for the target of the start with id "first", so that start is
        // refused.
        new File(dir, "first.m4a").createNewFile();
        final List<String> started = new ArrayList<>();
        AudioRecorder recorder = new AudioRecorder(0, 60);
        // Only onStart is recorded; the other callbacks are left empty as the test checks only
        // which starts began.
        recorder.setRecorderStateListener(new IRecorderStateListener() {
            @Override
            public void onStart(String fileId) {
                started.add(fileId);
            }

            @Override
            public void onStop(String fileId, String filePath, long duration) {
            }

            @Override
            public void onCancel(String fileId) {
            }

            @Override
            public void onFaild(String fileId, String msg, int code) {
            }
        });

        recorder.start(dir.getPath(), "first");
        recorder.start(dir.getPath(), "second");
        // Listener calls are posted to the main looper, so it is idled before they are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly "second": the refused start fired no onStart, and the next start was still
        // accepted.
        assertEquals(Collections.singletonList("second"), started);
        recorder.release();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
