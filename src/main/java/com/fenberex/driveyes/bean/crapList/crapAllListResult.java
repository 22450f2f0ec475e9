/*
 * Serializable holder for a list of Barrage items, with no paging data and no checks on the list.
 */
package com.fenberex.driveyes.bean.crapList;

import java.io.Serializable;
import java.util.List;

public class crapAllListResult implements Serializable{
	
	List<Barrage> crapList;

	public List<Barrage> getCrapList() {
		return crapList;
	}

	public void setCrapList(List<Barrage> crapList) {
		this.crapList = crapList;
	}
	
}
