// Stand-in for ShareSDK's one-key share kit (not served here): the look of the share page.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    SKYBLUE
}
