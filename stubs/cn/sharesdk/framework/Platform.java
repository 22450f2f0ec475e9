// Stand-in for ShareSDK's Platform (no sign-in or share service): share() sends nothing; the
// platform reports no valid authorisation and no installed client.
package cn.sharesdk.framework;

/**
 * Share results have nowhere to go in this stub, unlike ShareSDK, where a PlatformActionListener
 * hears of completion, error or cancel.
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;

	private boolean ssoDisable;

	public void SSOSetting(boolean disable) {
		ssoDisable = disable;
	}

	public boolean isSSODisable() {
		return ssoDisable;
	}

	public boolean isAuthValid() {
		return false;
	}

	public boolean isClientValid() {
		return false;
	}

	public void share(ShareParams params) {
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String url;
		public String imageUrl;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
