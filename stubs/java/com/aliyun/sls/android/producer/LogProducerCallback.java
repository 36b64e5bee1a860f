// Stand-in for the Aliyun SLS producer (stubs/): told the outcome of each record.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int rawLength, int compressedLength);
}
