/*
 * PageInfo reused for these lists, with no added fields.
 */
package com.fenberex.driveyes.bean.map.youpat;

import com.fenberex.driveyes.bean.user.PageInfo;

public class PageInfoEntity extends PageInfo {
}
