// Stand-in for ShareSDK (not served by any registry): hands out a Platform by name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
