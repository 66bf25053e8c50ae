package com.lormezo.customized.result;

/**
 * Answer of common/deviceUniqInit: the id the server gives this device.
 */
public class DeviceResult {

    /**
     * Set only from the answer; null when the answer has no id.
     */
    private String diviceId;

    public String getDiviceId() {
        return diviceId;
    }
}
