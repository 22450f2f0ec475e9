/*
 * Maps URLs to cache and download files named by the URL's hashCode, in four directories from
 * ConstantValue that are created when first asked for. A directory getter returns null when
 * creation fails. getCacheFile checks the video cache first, then the image cache, and returns
 * only a file that exists; the other file getters build paths without checking that they exist.
 * Also formats a file's or directory's size for display.
 */
package com.fenberex.driveyes.util;

import android.text.TextUtils;

import com.fenberex.driveyes.dao.ConstantValue;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CacheUtils {

    /**
     * 获取视频的缓存目录，不存在会创建，出现异常则返回null
     */
    public static File getVideoCacheDir() {
        File file = new File(ConstantValue.VIDEO_CACHE);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * 获取静态图片的缓存目录，不存在会创建，出现异常则返回null
     */
    public static File getImageCacheDir() {
        File file = new File(ConstantValue.IMAGE_CACHE);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }


    /**
     * 获取缓存文件
     *
     * @return 缓存文件, null表示无效链接
     */
    public static  File getCacheFile(String url) {
        File file;
        if (TextUtils.isEmpty(url)) {
            file = null;
        } else {
            // Two URLs with the same hashCode map to the same file name.
            String fileName = String.valueOf(url.hashCode());
            file = new File(getVideoCacheDir(), fileName);
            // When neither cache holds the file, null is returned rather than a path to create.
            if (!file.exists()) {//如果视频缓存文件不存在，尝试获取图片缓存文件
                file = new File(getImageCacheDir(), fileName);
                if (!file.exists()) {
                    file = null;
                }
            }
        }
        return file;
    }


    public static File getVideoCacheFile(String url) {
        return TextUtils.isEmpty(url) ? null : new File(getVideoCacheDir(), generateFileName(url));
    }

    /**
     * hashCode can be negative, so names such as "-123" occur. A null url throws here, which is
     * why callers check for empty text first.
     */
    public static String generateFileName(String url) {
        String fileName = String.valueOf(url.hashCode());
        return fileName;
    }

    public static File getImageCacheFile(String url) {
        return TextUtils.isEmpty(url) ? null : new File(getImageCacheDir(), generateFileName(url));
    }

    public static File getVideoFile(String url) {
        return TextUtils.isEmpty(url) ? null : new File(getVideoDir(), generateFileName(url));
    }

    public static File getImageFile(String url) {
        return TextUtils.isEmpty(url) ? null : new File(getImageDir(), generateFileName(url));
    }

    public static File getVideoDir() {
        File file = new File(ConstantValue.VIDEO_DIR);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }

    public static File getImageDir() {
        File file = new File(ConstantValue.IMAGE_DIR);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Missing files, and paths that are neither a file nor a directory, show as "0B"; a directory
     * is measured by the total size of its contents.
     */
    public static String fileToDisplaySize(File file) {
        String format;
        long length = 0;
        if (file == null || !file.exists()) {
            format = "0B";
        } else {
            if (file.isFile()) {
                length = file.length();
                format = FileUtils.byteCountToDisplaySize(length);
            } else if (file.isDirectory()) {
                length = FileUtils.sizeOfDirectory(file);
                format = FileUtils.byteCountToDisplaySize(length);
            } else {
                format = "0B";
            }
        }
        // FileUtils output such as "512 bytes" or "3 MB" is shortened to "512B" or "3MB".
        String bytes = "bytes";
        if (format.endsWith(bytes)) {
            format = format.substring(0, format.length() - bytes.length()) + "B";
        }
        format = format.replace(" ", "");
        return format;
    }

}
