// Stand-in for the Umeng push SDK (not served by any registry): a push message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String activity;
}
