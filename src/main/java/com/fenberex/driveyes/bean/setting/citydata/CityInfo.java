/*
 * Row of the city table exposing name, cityId and code through getters only; id and parentID have
 * no accessors.
 */
package com.fenberex.driveyes.bean.setting.citydata;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="city")
public class CityInfo {
	private int id;
	private String name;
	private int cityId;
	private String code;
	private int parentID;

	public String getName() {
		return name;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCode() {
		return code;
	}
}
