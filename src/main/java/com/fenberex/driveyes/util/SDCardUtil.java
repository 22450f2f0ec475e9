/*
 * Creates, checks and writes files and folders on external storage, falling back to the app's
 * private files directory in some helpers. Most helpers check the mount state through Environment,
 * build a path under the storage root and create missing parent folders before creating an empty
 * file, returning the File even when creation failed. writeSDInput copies a stream into such a
 * file, and SaveDb copies a bundled asset database over the app's database path.
 */
package com.fenberex.driveyes.util;

import android.os.Environment;
import android.util.Log;

import com.fenberex.driveyes.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.tsz.afinal.FinalDb;

public class SDCardUtil {

    private static final String TAG = "SDCardUtil";
    /**
     * Computed once when the class loads and ends with a separator, so callers pass bare names to
     * creatSDFile and creatSDDir.
     */
    private static final String SDPATH = Environment.getExternalStorageDirectory()+File.separator;

    public static String getSDPATH() {
        return SDPATH;
    }

    /**
     * 判断SD卡是否存在
     *
     * @return
     */
    public static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getInnerSDCardPath(){
        // Has no trailing separator, unlike SDPATH.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws java.io.IOException
     */
    public static File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        if (checkSDCard()) {
            file.createNewFile();
        } else {
            Log.i(TAG, "SD卡不存在");
        }
        return file;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public static Boolean isExistSDFile(String fileName) {
        Boolean isExist = false;
        File file = new File(fileName);
        if (checkSDCard()) {
            isExist = file.exists();
        } else {
            Log.i(TAG, "SD卡不存在");
        }
        return isExist;
    }

    /**
     * 在SD卡上创建文件夹
     */
    public static File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        if (checkSDCard()) {
            // mkdir creates only the last folder, so a dirName whose parent folder is missing is
            // not created; the log shows the boolean result.
            if (!dir.exists())
                Log.i(TAG, dir.mkdir() + "");
        } else {
            Log.i(TAG, "SD卡不存在");
        }
        return dir;
    }


    public static File createInnerSDDir(String dirName) {
        // The base path has no trailing separator, so dirName must start with one or it is joined
        // onto the last path segment.
        File dir = new File(getInnerSDCardPath() + dirName);
        if (!dir.exists())
            Log.i(TAG, dir.mkdir() + "");
        return dir;
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public static File writeSDInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;

        try {
            creatSDDir(path);
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1; input is not closed here, so it stays
            // the caller's to close.
            byte buffer[] = new byte[4 * 1024];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                // If the failure came before the stream was opened, output is null and the
                // resulting exception is caught just below.
                output.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return file;
    }

    public static final String MEADL="meadl";

    /**
     * 得到下载数据的根目录：SD卡挂载时使用外部存储，否则使用数据目录。 <br>
     * */
    public static String root(){
        String root = "";
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            root = Environment.getExternalStorageDirectory()+ File.separator+MEADL;
        }else{
            root = App.getApp().getFilesDir()+File.separator+MEADL;
        }
        return root;
    }
    /**
     * 下载到存储卡的本地路径 <br>
     * */
    public static File wirteFile(String name ){
        // mkdirs creates the root and any missing parents before the file is created inside it.
        String pash = SDCardUtil.root();
        Log.i("123",pash);
        File mflie = new File(pash);
        if(!mflie.exists()){
            mflie.mkdirs();
        }
        pash =mflie+File.separator+name;
        mflie=new File(pash);
        if(!mflie.exists()){
            Log.i("123","创建");
            try {
                mflie.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mflie;
    }



    public static File existFile(String mFileUrl){
        // Same steps as wirteFile, but in a fixed subfolder under root().
        String pash = SDCardUtil.root()+File.separator+"Driveyes";
        Log.i("123",pash);
        File mflie = new File(pash);
        if(!mflie.exists()){
            mflie.mkdirs();
        }
        pash =mflie+File.separator+mFileUrl;
        mflie=new File(pash);
        if(!mflie.exists()){

            try {
                mflie.createNewFile();
            } catch (IOException e) {
                Log.i("123", "创建失败");
                e.printStackTrace();
            }
        }
        return mflie;
    }

    public static File  savePhone(String name ){
        // Same steps again, in a "music" subfolder.
        String pash = SDCardUtil.root()+File.separator+"music";
        File mfile = new File(pash);
        if(!mfile.exists()){
            mfile.mkdirs();
        }
        pash = mfile + File.separator+ name;
        mfile = new File(pash);
        if(!mfile.exists()){
            try {
                mfile.createNewFile();
            } catch (IOException e) {
                Log.i("123","创建失败");
                e.printStackTrace();
            }
        }
        return mfile;
    }

    public static void SaveDb(String nameDb){
        InputStream in=null;
        OutputStream out=null;
        // Runs before getDatabasePath is opened for writing; the copy that follows then overwrites
        // whatever file exists at that path with the asset of the same name.
        FinalDb.create(App.app,nameDb);
        String mFile=App.getApp().getDatabasePath(nameDb).getAbsolutePath();
        try {
            in=App.getApp().getResources().getAssets().open(nameDb);
            File dataBases=new File(mFile);
            out=new FileOutputStream(dataBases);
            byte[] mBuffer=new byte[5*1024];
            int length=-1;
            // Copies in 5 KB chunks until the asset stream ends.
            while ((length=in.read(mBuffer,0,mBuffer.length))!=-1){
                out.write(mBuffer,0,length);
            }
            out.flush();
        }catch (IOException e){

        }finally {
            // The nested blocks close in and then out, and out is still closed when in is null or
            // when closing in fails.
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    if(out!=null){
                        try {
                            out.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }finally {
                    if(out!=null){
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                if(out!=null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
