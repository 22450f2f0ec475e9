/*
 * Displays an image through Universal Image Loader. It first checks for a cached file named after
 * the image's base name, and if one exists it loads from the video cache folder instead of the
 * given path. One overload takes ready-made options, while the other builds disk-cached options
 * from its own empty and failure drawables.
 */
package com.fenberex.driveyes.util;

import android.widget.ImageView;

import com.fenberex.driveyes.dao.ConstantValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {

    /**
     * ImageLoader instance for display image
     * @param path
     * @param imageView
     * @param options
     */

    public static void displayImage(String path,ImageView imageView,DisplayImageOptions options){
        if (path != null){
            String[] img = path.split("/");
            // The base name is the last path segment cut at its first dot, so "/a/photo.jpg" gives
            // "photo" and the cache file "photo.0".
            String name = img[img.length-1].split("\\.")[0];
            String imageUri = ConstantValue.IMAGE_CACHE+name+".0";
            String uri = path;
            if(SDCardUtil.isExistSDFile(imageUri)){
                uri = ConstantValue.VIDEO_CACHE+name+".0";
            }
            // The original path is used unless the cached file was found.
            ImageLoader.getInstance().displayImage(uri,imageView,options);
        }else{
            ImageLoader.getInstance().displayImage("",imageView,options);
        }
    }

    /**
     * ImageLoader instance for display image
     * @param path
     * @param imageView
     * @param emptyPath
     * @param failPath
     */
    public static void displayImage(String path,ImageView imageView,int emptyPath,int failPath){

        // cacheOnDisk keeps downloads on disk, and emptyPath and failPath are drawable resource
        // ids shown for an empty uri and on load failure.
        DisplayImageOptions	options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(emptyPath)
                .showImageOnFail(failPath)
                .build();
        if (path != null){
            String[] img = path.split("/");
            String name = img[img.length-1].split("\\.")[0];
            String imageUri = ConstantValue.IMAGE_CACHE+name+".0";
            String uri = path;
            if(SDCardUtil.isExistSDFile(imageUri)){
                uri = ConstantValue.VIDEO_CACHE+name+".0";
            }
            ImageLoader.getInstance().displayImage(uri,imageView,options);
        }else{
            ImageLoader.getInstance().displayImage("",imageView,options);
        }
    }


}
