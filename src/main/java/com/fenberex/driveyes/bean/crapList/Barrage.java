/*
 * Row mapped to the BARRAGE table linking a text and a head picture to a dynamicStateID. It is
 * Serializable, and TanmuBean holds lists of it.
 */
package com.fenberex.driveyes.bean.crapList;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="BARRAGE")
public class Barrage implements Serializable {
	private int id;
	private int dynamicStateID;
	private String content;
	private String headPic;

	public int getDynamicStateID() {
		return dynamicStateID;
	}

	public void setDynamicStateID(int dynamicStateID) {
		this.dynamicStateID = dynamicStateID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
