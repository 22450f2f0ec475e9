/*
 * Wraps a single Result under the key RESULT; toString prints the wrapped value.
 */
package com.fenberex.driveyes.bean.map.patting;

public class PhotoResult {
	private Result RESULT;

	public Result getRESULT() {
		return RESULT;
	}

	public void setRESULT(Result RESULT) {
		this.RESULT = RESULT;
	}

	@Override
	public String toString() {
		return "PhotoResult{RESULT=" + RESULT + '}';
	}
}
