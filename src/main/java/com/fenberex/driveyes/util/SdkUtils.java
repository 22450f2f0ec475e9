/*
 * Builds paths under the external storage root, or under the app's files directory when storage is
 * not mounted, for images and sound recordings. It creates missing folders and empty files as it
 * goes and returns absolute paths. Image names come from the current time.
 */
package com.fenberex.driveyes.util;

import android.os.Environment;
import android.util.Log;

import com.fenberex.driveyes.application.App;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkUtils {
    public static final String  filename="clubImg";

    /*
    * 得到当前的根目录
    *
    * */
    public static String  getRootPath(){
        String root="";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            root= Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            root= App.getApp().getFilesDir().getAbsolutePath();
        }
        return  root;
    }

    /**
     * 得到图片的存储路径
     * @return
     */
    public static String imaPath(){
        // Creates the image folder with mkdirs on first use, then returns its absolute path.
        String pack=getRootPath()+File.separator+filename;
        File mFile=new File(pack);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        return  mFile.getAbsolutePath();
    }

    /**
     * 得到声音的路径
     * @param filename
     */

    public static String music(String filename){
        String rootName=getRootPath()+File.separator+filename;
        File mFile=new File(rootName);
        if (!mFile.exists()){
            mFile.mkdirs();
        }
        return  mFile.getAbsolutePath();
    }
    /*
    *
    * 存储进入文件 。
    * */
   public static String saveFile(String filename,String name){
       // Always adds the .amr extension, so name must be given without one.
       String pathString=music(filename)+File.separator+name+".amr";
       File mfFile=new File(pathString);
       if(!mfFile.exists()){
           try {
               mfFile.createNewFile();
           } catch (IOException e) {
               e.printStackTrace();
               Log.i("123","-----===");
           }
       }

       return mfFile.getAbsolutePath();
   }

    /**
     * <br>得到图片文件的路径和时间和保存 <br>
     * */
    public static String save(){
        // Colons are replaced so the name takes the form yyyy-MM-dd HH-mm-ss.jpg; two calls in the
        // same second get the same path, and the second call finds the file already there.
        String  imaName=imaPath()+File.separator+time().replace(":", "-")+".jpg";
        File mFile=new File(imaName);
        if(!mFile.exists()){
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mFile.getAbsolutePath();
    }

    public static String time(){
        // Uses the default locale and time zone.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time=dateFormat.format(new Date());
        return time;
    }

}
