// Stand-in for ShareSDK's QZone platform: its name and share parameters.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
