/*
 * File and storage helpers for the app: copying files, directory trees, descriptors and streams
 * through 1024-byte buffers, creating dated temp files for camera images and video, building
 * timestamped paths under the external cache directory, and sharing an Excel file through a
 * chooser. The path builders (buildOutputPath, buildUniquePath) feed ensureFilePath, which creates
 * missing parent directories through ensureDirectory and then the empty file, throwing
 * RuntimeException when either step fails. The copy methods catch IOException and only print it,
 * so callers get no failure signal from them. shareExcel depends on getFileUri, which switches to
 * a FileProvider content URI on Android N and above.
 */
package com.telrera.manban.ext.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.telrera.manban.R;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class FileUtils {
    public static final String AUTHORITY = "com.telrera.manban.provider";
    /**
     * These type keys are matched by buildOutputPath's switch to pick the file extension, and the
     * same string is also used as the cache subdirectory name.
     */
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    public static final String EXCEL_TYPE = "excel";

    /**
     * Asks the media scanner, by broadcast with a file URI, to index the given file so it shows up
     * in galleries.
     */
    public static void scanFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the file to another app through a system chooser; a null or missing file only shows a
     * toast.
     */
    public static void shareExcel(Context context,File file){
        if(file != null && file.exists()){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, intent, file));
            intent.setType("application/vnd.ms-excel");;
            // setFlags replaces every flag set so far, including the read grant getFileUri may
            // have added, which is why the grant is added again on the next line; NEW_TASK lets a
            // non-Activity context start the chooser.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//传入的intent为原始的
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        }else {
            ToastUtils3.showToast("分享文件不存在");
        }
    }

    /**
     * Recursively copies every entry of sourcePath into targetPath, creating the target first, so
     * the target exists even when the source cannot be listed and list() returns null. Existing
     * target files with the same name are overwritten.
     */
    public static void copyDirectory(String sourcePath, String targetPath) {
        try {
            ensureDirectoryPath(targetPath);
            File sourceDir = new File(sourcePath);
            String[] files = sourceDir.list();
            if (files == null) {
                return;
            }
            File sourceFile = null;

            for (int i = 0; i < files.length; ++i) {
                // Joins the child name without doubling the separator when sourcePath already ends
                // with one.
                if (sourcePath.endsWith(File.separator))
                    sourceFile = new File(sourcePath + files[i]);
                else {
                    sourceFile = new File(sourcePath + File.separator + files[i]);
                }
                if (sourceFile.isFile()) {
                    // Both streams are closed per file. Because the IOException catch sits outside
                    // the loop, one failing file stops the copy of all remaining entries.
                    try (FileInputStream input = new FileInputStream(sourceFile);
                         FileOutputStream output = new FileOutputStream(targetPath + File.separator +
                            sourceFile.getName().toString())) {

                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                    }
                }
                if (sourceFile.isDirectory()) {
                    copyDirectory(sourcePath + File.separator + files[i], targetPath + File.separator
                            + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the source is missing. ensureFile creates the target and its parents
     * first, and its RuntimeException is not caught by the IOException handler below.
     */
    public static void copyFile(File source,File target){
        try {
            if(source.exists()){
                try (InputStream input = new FileInputStream(source);
                     FileOutputStream output = new FileOutputStream(ensureFile(target))) {
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies everything readable from an already open descriptor into target, creating target and
     * its parents as needed.
     */
    public static void copyFromDescriptor(FileDescriptor source,File target){
        try {
            try (InputStream input = new FileInputStream(source);
                 FileOutputStream output = new FileOutputStream(ensureFile(target))) {
                byte[] b = new byte[1024];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always closes the caller's inputStream in the finally block, so the caller must not reuse
     * it. The target is opened directly, so its parent directory must already exist or the open
     * fails and is only printed.
     */
    public static void writeStreamToFile(InputStream inputStream,File target){
        OutputStream outputStream =null;
        try {
            outputStream = new FileOutputStream(target);
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFileByPath(String sourcePath,String targetPath){
        File source = new File(sourcePath);
        File target = new File(targetPath);
        copyFile(source,target);
    }

    /**
     * Produces a name such as IMG_, the day's date, an underscore, random digits, then .jpg inside
     * the camera directory.
     */
    public static File createImageFile(Context context) throws IOException {
        String prefix = "IMG";
        String suffix = ".jpg";
        return createTempFile(context,prefix,suffix);
    }

    public static File createTempFile(Context context, String prefix, String suffix) throws IOException {
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String timeStampFormat = timeStamp.format(new Date());
        String imageFileName = prefix +"_"+timeStampFormat+"_";

        File storageDir = getCameraDir(context);

        // File.createTempFile inserts generated digits between prefix and suffix, so several files
        // made on the same day get distinct names.
        File file = File.createTempFile(imageFileName,suffix,storageDir);
        return file;
    }

    public static File createVideoFile(Context context) throws IOException {
        String prefix = "VID";
        String suffix = ".mp4";

        return createTempFile(context,prefix,suffix);
    }

    /**
     * Fallback order: the external app cache when preferExternal is set, storage is mounted and
     * write permission is held; otherwise the internal cache dir; otherwise a path derived from
     * the files dir. Errors reading the storage state are treated as unmounted.
     */
    private static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (preferExternal && TextUtils.equals(externalStorageState,Environment.MEDIA_MOUNTED) && hasWritePermission(context)) {
            appCacheDir = getExternalCacheDirectory(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Builds Android/data/<package>/cache on external storage. Returns null if it cannot be
     * created so getCacheDirectory falls back, and writes a .nomedia marker on first creation so
     * media scanners skip the folder.
     */
    private static File getExternalCacheDirectory(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appCacheDir;
    }

    public static File getImageCacheDir(Context context) {
        return getExternalCacheSubDir(context,"image");
    }

    public static File getExternalCacheSubDir(Context context, @NotNull String subDir){
        return ensureDirectoryPath(context.getExternalCacheDir().getPath()+ File.separator+subDir);
    }

    public static File getExternalCacheFile(@NotNull Context context, @NotNull String subDir, @NotNull String fileName){
        return ensureFilePath(context.getExternalCacheDir().getPath()+ File.separator+subDir+File.separator+fileName);
    }

    /**
     * Only builds the path string; unlike getExternalCacheSubDir it does not create the directory.
     */
    public static String getExternalCachePath(Context context, @NotNull String subDir){
        return context.getExternalCacheDir().getPath()+ File.separator+subDir;
    }

    /**
     * Creates the timestamped file; two calls within the same millisecond resolve to the same
     * path, and ensureFile then just returns the existing file.
     */
    public static File createCacheFile(Context context, @NotNull String subDir){
        return ensureFilePath(buildOutputPath(context, subDir));
    }

    /**
     * Example: subDir "image" gives <external cache>/image/image_yyyy_MM_dd_HH_mm_ss_SSS.jpg with
     * the current time filled in; a key outside the three type constants gets the ".empty"
     * extension.
     */
    public static String buildOutputPath(Context context,@NotNull String subDir){
        String timeSt;
        final String dateFormat = "_yyyy_MM_dd_HH_mm_ss_SSS";
        timeSt = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date());
        String fileName;
        switch (subDir){
            case IMAGE_TYPE:fileName=subDir+timeSt+".jpg";
                break;
            case VIDEO_TYPE:fileName=subDir+timeSt+".mp4";
                break;
            case EXCEL_TYPE:fileName=subDir+timeSt+".xls";
                break;
            default:fileName = subDir+timeSt+".empty";
        }

        return context.getExternalCacheDir().getPath()+ File.separator+subDir+File.separator+fileName;
    }

    public synchronized static String buildUniquePath(Context context,@NotNull String subDir){
        String basePath = buildOutputPath(context,subDir);

        // Appends ".1" until the path is free: x.jpg becomes x.jpg.1, then x.jpg.1.1.
        while ((new File(basePath)).exists()){
            basePath = basePath+".1";
        }
        return basePath;
    }

    /**
     * Holds the same class lock as buildUniquePath while the file is created, so a concurrent
     * caller sees the new file as existing and gets a different path.
     */
    public synchronized static File createUniqueFile(Context context,@NotNull String subDir){
        return ensureFilePath(buildUniquePath(context, subDir));
    }

    /**
     * When storage is mounted, uses the public DCIM/Camera folder only if it already exists (it is
     * never created here), else the external cache image subdirectory; when not mounted, creates
     * an image folder under the internal cache.
     */
    public static File getCameraDir(Context context) {
        File cameraDir;
        if (TextUtils.equals(Environment.getExternalStorageState(),Environment.MEDIA_MOUNTED)) {
            cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
            if (!cameraDir.exists()) {
                cameraDir = getExternalCacheSubDir(context,"image");
            }
        }else {
            cameraDir = ensureDirectory(new File(getCacheDirectory(context, false), "image"));
        }
        return cameraDir;
    }

    /**
     * Returns dir once it exists as a directory. For a path that exists as a regular file, mkdirs
     * returns false, so the call throws.
     */
    public static File ensureDirectory(File dir){
        boolean success = true;
        if(!dir.exists()){
            success = dir.mkdirs();
        }else if(!dir.isDirectory()){
            success= dir.mkdirs();
        }
        if(success){
            return dir;
        }else {
            throw new RuntimeException("Create dir failed!!!");
        }
    }

    public static File ensureDirectoryPath(String dirPath){
       return ensureDirectory(new File(dirPath));
    }

    /**
     * Creates parents and then an empty file. An existing file is returned unchanged, not
     * truncated; an existing directory at that path makes createNewFile return false and the call
     * throws.
     */
    public static File ensureFile(File file) throws RuntimeException {
        boolean success=true;
        try {
            if(!file.exists()){
                File parent = file.getParentFile();
                ensureDirectory(parent);
                success = file.createNewFile();
            }else if(!file.isFile()){
                success = file.createNewFile();
            }
        } catch (IOException e) {
            success=false;
            e.printStackTrace();
        }

        if(success){
            return file;
        }else {
            throw new RuntimeException("Create file failed!!!");
        }
    }

    public static File ensureFilePath(String filePath){
        return ensureFile(new File(filePath));
    }

    /**
     * On N and above returns a content URI whose authority comes from the provider_name string
     * resource and adds a read grant to the intent; earlier versions get a plain file URI.
     */
    private static Uri getFileUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getString(R.string.provider_name), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        Logger.i(uri.toString());
        return uri;
    }

    private static boolean hasWritePermission(Context context) {
        // checkCallingOrSelfPermission also passes when the app itself holds the permission, not
        // only an IPC caller.
        return (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Writes the bitmap as JPEG at quality 100, overwriting file; its parent directory must
     * already exist.
     */
    public static void saveBitmap(Bitmap b, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }
}
