// Stand-in for ShareSDK (not served here): the Sina Weibo platform's name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
