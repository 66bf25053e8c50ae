/** Stand-in for the svideo SDK's VideoQuality: the quality ShotActivity hands to the crop screen. */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    HD
}
