/*
 * Row of the province table exposing name and provinId, with no setters.
 */
package com.fenberex.driveyes.bean.setting.citydata;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="province")
public class ProvinceInfo {
	private int id;
	private String name;
	private int provinId;

	public String getName() {
		return name;
	}

	public int getProvinId() {
		return provinId;
	}
}
