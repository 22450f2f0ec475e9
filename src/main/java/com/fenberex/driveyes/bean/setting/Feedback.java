/*
 * Row mapped to the Feedback table with sender account, text and an integer type. The
 * three-argument constructor fills all three; the no-argument one leaves them null and 0.
 */
package com.fenberex.driveyes.bean.setting;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="Feedback")
public class Feedback {
	private int id;
	private String accountID;
	private String content;
	private int type;

	public Feedback() {
	}

	public Feedback(String accountID, String content, int type) {
		this.accountID = accountID;
		this.content = content;
		this.type = type;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}
}
