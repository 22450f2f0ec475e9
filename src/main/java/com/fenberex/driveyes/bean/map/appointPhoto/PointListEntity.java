/*
 * A RESULTEntity under another name, with no fields of its own.
 */
package com.fenberex.driveyes.bean.map.appointPhoto;

import com.fenberex.driveyes.bean.map.pointdetail.RESULTEntity;

public class PointListEntity extends RESULTEntity {
}
