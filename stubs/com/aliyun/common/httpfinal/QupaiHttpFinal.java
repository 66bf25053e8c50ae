/** Stand-in for the Aliyun SDK's QupaiHttpFinal (com.aliyun.common.httpfinal): the SDK's HTTP client; nothing here uses it. */
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    /** The SDK's own requests (licence, effects) are not made here, so there is no client to set up. */
    public void initOkHttpFinal() {
    }
}
