// Stand-in for com.czt.mp3recorder.MP3Recorder (an MP3 voice recorder library, served by no registry): only
// the members the app calls. The host has no microphone, so it records silence: start() opens the file the
// caller gives, stop() writes silent MP3 frames (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono) for as long
// as the recording ran, and closes it; getVolume() is the volume of silence, 0.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int FRAME_BYTES = 104; // 144 * 32000 / 44100, no padding
    private static final double FRAMES_PER_SECOND = 44100.0 / 1152;

    private final File file;
    private FileOutputStream out;
    private long startNanos;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        startNanos = System.nanoTime();
    }

    public int getVolume() {
        return 0;
    }

    public void stop() {
        if (out == null) {
            return;
        }
        double seconds = (System.nanoTime() - startNanos) / 1e9;
        int frames = Math.max(1, (int) Math.round(seconds * FRAMES_PER_SECOND));
        byte[] frame = new byte[FRAME_BYTES]; // header, then all-zero side info and data: a silent frame
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC0;
        try {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            out = null;
        }
    }
}
