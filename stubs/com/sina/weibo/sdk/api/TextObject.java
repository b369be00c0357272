package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK (share): the text part of a Weibo message. */
public class TextObject {
    public String text;
}
