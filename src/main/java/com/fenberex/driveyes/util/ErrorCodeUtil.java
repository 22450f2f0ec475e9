/*
 * Pulls the ERRORCODE and RESULT string fields out of a JSON response body and turns them into a
 * message for display. getError takes a code, such as one from getErrorCode or null, together with
 * the same body. JSON parse failures are printed and turn into null rather than being thrown.
 */
package com.fenberex.driveyes.util;

import com.fenberex.driveyes.library.util.DCGeneralUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：错误码的工具类（专门针对API网络请求返回的错误码进行处理）
 */
public class ErrorCodeUtil {

    /**
     * 获取返回内容中的错误码 ERRORCODE
     * @param content
     * @return
     */
    public static String getErrorCode(String content) {
        // Stays null when the body is not JSON or lacks the key, because getString throws
        // JSONException in both cases.
        String errorcode = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            errorcode = jsonObject.getString("ERRORCODE");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return errorcode;
    }

    /**
     * 获取错误源信息的原因
     * @param ERRORCODE
     * @param content
     * @return
     */
    public static String getError(String ERRORCODE,String content){
        String error_context = "";
        // With no code, RESULT is returned as it is, which may be null, since the fallback text is
        // only applied in the default branch below.
        if(DCGeneralUtil.isNull(ERRORCODE)){
            error_context = getErrorSrcResult(content);
        }else{
            int error_code = 0;
            try {
                // Skips the first two characters and parses the rest, so "xx1002" yields 1002; if
                // parsing fails the code stays 0 and takes the default branch.
                error_code = Integer.valueOf(ERRORCODE.substring(2));
            }catch (Exception e){
                e.printStackTrace();
            }
            switch (error_code){
                case 1002:
                    error_context = "不是正确的appKey";
                    break;
                default:
                    // 取出传回的结果 RESULT
                    error_context = getErrorSrcResult(content);
                    // Any code other than 1002 shows the server's RESULT text, and a fixed message
                    // when that text is missing.
                    if(DCGeneralUtil.isNull(error_context)){
                        error_context = "错误信息数据为空";
                    }
                    break;
            }
        }
        return error_context;
    }

    /**
     * 获取错误源信息,  得到 网络请求的 result  的错误信息提示
     * @param content
     * @return
     */
    public static String getErrorSrcResult(String content){
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            result = jsonObject.getString("RESULT");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


}
