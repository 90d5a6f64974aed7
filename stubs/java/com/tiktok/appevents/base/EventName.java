// Stand-in for the TikTok Business SDK's standard event names: the ones the app tracks.
package com.tiktok.appevents.base;

public enum EventName {
    REGISTRATION
}
