// Stand-in for EpMedia's EpEditor (not served by Maven): runs each job with Debian's ffmpeg on the caller's thread.
package VideoHandle;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jni.VideoUitls;

/** Each job blocks the caller until ffmpeg ends and calls the listener on that thread, as the native library does. */
public class EpEditor {

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public enum PTS {
        ALL
    }

    /** cmd is an ffmpeg command line without the program name; duration is the input's length in microseconds. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        for (String arg : cmd.trim().split("\\s+")) {
            if (!arg.isEmpty()) {
                args.add(arg);
            }
        }
        run(args, duration, listener);
    }

    /** Joins the videos one after another into the output without re-encoding them. */
    public static void mergeByLc(Context context, List<EpVideo> videos, OutputOption output, OnEditorListener listener) {
        StringBuilder list = new StringBuilder();
        for (EpVideo video : videos) {
            list.append("file '").append(video.path.replace("'", "'\\''")).append("'\n");
        }
        File listFile = new File(context.getCacheDir(), "epeditor_merge.txt");
        try {
            Files.write(listFile.toPath(), list.toString().getBytes());
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        run(Arrays.asList("-y", "-f", "concat", "-safe", "0", "-i", listFile.getPath(), "-c", "copy", output.outPath),
                videos.stream().mapToLong(video -> VideoUitls.getDuration(video.path)).sum(), listener);
    }

    /** Plays the video and its sound times as fast (2 doubles the speed, 0.5 halves it). */
    public static void changePTS(String videoIn, String out, float times, PTS pts, OnEditorListener listener) {
        StringBuilder atempo = new StringBuilder();
        float rest = times;
        for (; rest < 0.5f; rest /= 0.5f) {
            atempo.append("atempo=0.5,");
        }
        atempo.append("atempo=").append(rest);
        String filter = "[0:v]setpts=PTS/" + times + "[v];[0:a]" + atempo + "[a]";
        run(Arrays.asList("-y", "-i", videoIn, "-filter_complex", filter, "-map", "[v]", "-map", "[a]",
                "-preset", "ultrafast", out), (long) (VideoUitls.getDuration(videoIn) / times), listener);
    }

    /** Turns the picture (or numbered picture sequence) into a video of the given size and frame rate. */
    public static void pic2video(String in, String out, int w, int h, int rate, OnEditorListener listener) {
        run(Arrays.asList("-y", "-f", "image2", "-framerate", String.valueOf(rate), "-i", in, "-s", w + "x" + h,
                "-r", String.valueOf(rate), "-pix_fmt", "yuv420p", out), 0L, listener);
    }

    private static void run(List<String> args, long durationUs, OnEditorListener listener) {
        List<String> command = new ArrayList<>();
        command.add("/usr/bin/ffmpeg");
        command.addAll(args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            for (int c; (c = reader.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                // ffmpeg's status lines carry "time=HH:MM:SS.ss", the output's length so far
                int at = line.indexOf("time=");
                String[] hms = at < 0 ? new String[0] : line.substring(at + 5).split(" ")[0].split(":");
                if (hms.length == 3 && durationUs > 0) {
                    double seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
                    listener.onProgress((float) (seconds * 1000000 / durationUs));
                }
                line.setLength(0);
            }
            if (process.waitFor() == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        } catch (IOException | InterruptedException e) {
            listener.onFailure();
        }
    }
}
