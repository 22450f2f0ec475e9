/*
 * A fluent builder over one RealRequestParams. Each put forwards to it and returns this, and
 * getParams signs before handing it out.
 */
package com.fenberex.driveyes.net.params;

import java.io.File;
import java.io.FileNotFoundException;

public class WrapRequestParams {

	private final RealRequestParams params = new RealRequestParams();

	public static WrapRequestParams form() {
		return new WrapRequestParams();
	}

	public WrapRequestParams put(String key, String value) {
		params.put(key, value);
		return this;
	}

	public WrapRequestParams put(String key, int value) {
		params.put(key, value);
		return this;
	}

	public WrapRequestParams put(String key, File file) throws FileNotFoundException {
		params.put(key, file);
		return this;
	}

	public RealRequestParams getParams() {
		// Signs on every call. Because sign first removes any earlier sign value, calling this
		// twice recomputes the signature rather than including the old one.
		return params.sign();
	}
}
