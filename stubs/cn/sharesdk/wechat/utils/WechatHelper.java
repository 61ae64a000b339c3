// Stand-in for ShareSDK's WeChat share parameters (ShareSDK is not served).
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {
	public static class ShareParams extends Platform.ShareParams {
	}
}
