// Stand-in for the MP3Recorder library (com.czt.mp3recorder), which no registry serves.
// Recording needs a microphone (a device), so this records no sound: start() creates the
// output file and marks the recorder as running, stop() closes it.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File recordFile;
    private boolean recording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    /** Starts recording into the file given to the constructor. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        File parent = recordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!recordFile.exists() && !recordFile.createNewFile()) {
            throw new IOException("cannot create " + recordFile);
        }
        // Nothing is captured and the file stays empty, while the library's start() records the
        // microphone into it as MP3 until stop().
        recording = true;
    }

    /** Stops recording. */
    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
