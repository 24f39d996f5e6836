/*
 * Writes slideshow frames as JPEG files on external storage and turns them into an H.264 video by
 * running the ffmpeg program, optionally with a music track. The storage root and folder names are
 * public static fields shared with callers. The three app lists are static too, so their contents
 * last for the whole process. Each video method creates its output's folder before invoking
 * runFfmpeg.
 */
package stylish.minimoviemakermusic.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoSaver {

    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    public static String storageRoot = Environment.getExternalStorageDirectory().toString();
    public static String appFolder = "Mini Movie Maker";
    public static String framesFolder = "frames";
    public static String videosFolder = "videos";

    public static void saveFrame(Bitmap bitmap, int n) {
        File folder = new File(storageRoot + "/" + appFolder + "/" + framesFolder);
        folder.mkdirs();
        try {
            // Frame n becomes image_<n>.jpg at JPEG quality 100; any error is only printed, so
            // callers cannot tell that a frame was not saved.
            FileOutputStream stream = new FileOutputStream(new File(folder, "image_" + n + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean createVideo(String framesPattern, int slideSeconds, String output) {
        // output must include a parent folder, since getParentFile() is used directly.
        new File(output).getParentFile().mkdirs();
        // A framerate of 1/slideSeconds shows each image for slideSeconds seconds, and the output
        // is resampled to 25 fps. The scale filter rounds width and height down to even numbers,
        // for example 641×479 to 640×478, because yuv420p needs even sizes.
        return runFfmpeg(new String[]{"-y", "-framerate", "1/" + slideSeconds, "-i", framesPattern,
                "-c:v", "libx264", "-r", "25", "-pix_fmt", "yuv420p",
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", output});
    }

    public static boolean createVideo(String framesPattern, int slideSeconds, int startSecond, String audioPath, String output) {
        new File(output).getParentFile().mkdirs();
        // -ss before the audio input starts the song at startSecond. apad extends the audio with
        // silence and -shortest stops at the shorter stream, so the video's length sets the file's
        // length.
        return runFfmpeg(new String[]{"-y", "-framerate", "1/" + slideSeconds, "-i", framesPattern,
                "-ss", String.valueOf(startSecond), "-i", audioPath,
                "-map", "0:v", "-map", "1:a", "-c:v", "libx264", "-r", "25", "-pix_fmt", "yuv420p",
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-c:a", "aac", "-af", "apad", "-shortest", output});
    }

    /**
     * Runs the ffmpeg program with the given arguments and waits for it; true when it exits 0.
     */
    public static boolean runFfmpeg(String[] args) {
        ArrayList<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-loglevel");
        command.add("error");
        for (String arg : args) {
            command.add(arg);
        }
        try {
            // Output is discarded so the process never blocks on a full pipe; a launch error or an
            // interruption returns false.
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            Log.e("VideoSaver", "ffmpeg failed", e);
            return false;
        }
    }

    public static void deleteDirectory(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are deleted first because File.delete fails on a non-empty folder;
                // listFiles returns null for a plain file, which ends the recursion.
                deleteDirectory(file);
            }
        }
        folder.delete();
    }

    public static void clearFolder(String path) {
        File[] files = new File(storageRoot + "/" + path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are removed; a subfolder that still holds files stays.
                file.delete();
            }
        }
    }
}
