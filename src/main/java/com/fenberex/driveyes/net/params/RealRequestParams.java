/*
 * Signs a parameter set. It drops any old sign and secret, adds the app key and the secret so both
 * feed the SHA-1 input, then removes the secret and stores the digest under sign.
 */
package com.fenberex.driveyes.net.params;

import com.fenberex.driveyes.util.Sha1Utils;
import com.loopj.android.http.RequestParams;

public class RealRequestParams extends RequestParams {

	RealRequestParams sign() {
		remove("sign");
		remove("secret");
		put("appKey", "YOUR_APP_KEY");
		put("secret", "YOUR_APP_SECRET");
		String sign = Sha1Utils.sha1(Sha1Utils.getFenberexSignData(getParamsList()));
		remove("secret");
		put("sign", sign);
		return this;
	}
}
