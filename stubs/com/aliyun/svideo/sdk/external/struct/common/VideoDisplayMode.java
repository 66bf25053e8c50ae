/** Stand-in for the svideo SDK's VideoDisplayMode: the crop mode ShotActivity hands to the crop screen. */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL
}
