/** Stand-in for the Aliyun/Qupai NativeAdaptiveUtil: there are no hardware codecs here to tune per device. */
package com.duanqu.qupai.adaptive;

public class NativeAdaptiveUtil {

    /** models[i] would get codec level levels[i]; nothing to tune. */
    public static void encoderAdaptiveList(String[] models, int[] levels) {
    }

    public static void decoderAdaptiveList(String[] models, int[] levels) {
    }
}
