/*
 * Row of the area table exposing only its name; id and parentID have no accessors.
 */
package com.fenberex.driveyes.bean.setting.citydata;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="area")
public class AreaInfo {
	private int id;
	private String name;
	private int parentID;

	public String getName() {
		return name;
	}
}
