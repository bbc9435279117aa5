// Stand-in for EZFilter's MediaUtil (not served by Maven): reads a media file's length and bit rate with Debian's ffprobe.
package cn.ezandroid.ezfilter.media.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MediaUtil {

    public static class Metadata {
        /** Bits per second. */
        public int bitrate;
        /** Milliseconds. */
        public long duration;
    }

    /** Fields ffprobe can't read stay 0. */
    public static Metadata getMetadata(String path) {
        Metadata metadata = new Metadata();
        try {
            Process process = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries",
                    "format=duration,bit_rate", "-of", "default=nw=1", path).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String value = line.substring(line.indexOf('=') + 1);
                    if (line.startsWith("duration=") && !value.equals("N/A")) {
                        metadata.duration = (long) (Double.parseDouble(value) * 1000);
                    } else if (line.startsWith("bit_rate=") && !value.equals("N/A")) {
                        metadata.bitrate = Integer.parseInt(value);
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            // unreadable file: the fields stay 0
        }
        return metadata;
    }
}
