/*
 * UserInfo under another name, with no added fields or behavior.
 */
package com.fenberex.driveyes.bean.setting;

import com.fenberex.driveyes.bean.account.UserInfo;

public class UpdateUserInfo extends UserInfo {
}
