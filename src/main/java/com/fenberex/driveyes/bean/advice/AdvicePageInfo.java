/*
 * Paging counters for advice lists, adding nothing to PageInfo.
 */
package com.fenberex.driveyes.bean.advice;

import com.fenberex.driveyes.bean.user.PageInfo;

public class AdvicePageInfo extends PageInfo {
}
