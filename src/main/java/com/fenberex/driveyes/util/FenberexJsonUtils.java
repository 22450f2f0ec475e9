/*
 * Parses server JSON with fastjson. Responses carry the payload in a RESULT field and a status in
 * an ERRORCODE field. Each helper logs the failures it catches and returns a fallback (null, 1 or
 * "") in place of a result.
 */
package com.fenberex.driveyes.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.setting.UpdateUserInfo;

import java.util.List;

public class FenberexJsonUtils {
    public static AccountInfo getAccountInfo(String content) {
        try {
            // RESULT is read as a string and parsed again into the bean; any exception, including
            // null content or an absent field, gives null.
            return JSONObject.parseObject(JSONObject.parseObject(content).getString("RESULT"), AccountInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UpdateUserInfo getUpdateUserInfo(String content) {
        try {
            return JSONObject.parseObject(JSONObject.parseObject(content).getString("RESULT"), UpdateUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Catches only JSONException, so other runtime exceptions reach the caller.
     */
    public static <T> T getObject(String jsonObject, Class<T> clazz) {
        try {
            return JSONObject.parseObject(jsonObject, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> getListObject(JSONObject jsonObject, Class<T> clazz) {
        try {
            // A null jsonObject throws NullPointerException, which this catch does not handle.
            return JSON.parseArray(jsonObject.getString("RESULT"), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getErrorCode(JSONObject jsonObject) {
        try {
            // A null jsonObject or a missing ERRORCODE ends in the catch and yields 1.
            return jsonObject.getInteger("ERRORCODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String error(JSONObject jsonObject) {
        try {
            return jsonObject.getString("ERRORCODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getResult(JSONObject jsonObject) {
        try {
            return jsonObject.getString("RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
