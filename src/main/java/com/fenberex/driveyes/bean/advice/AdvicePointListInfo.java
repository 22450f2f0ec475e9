/*
 * A RESULTEntity that also carries a street address as plain text.
 */
package com.fenberex.driveyes.bean.advice;

import com.fenberex.driveyes.bean.map.pointdetail.RESULTEntity;

public class AdvicePointListInfo extends RESULTEntity {
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
