// Stand-in for the Aliyun SLS producer (stubs/): of its settings only the topic and the
// persistent file are used here; the others are accepted and left alone.
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    String topic = "";
    boolean persistent;
    String persistentFilePath;

    /**
     * The constructor only checks that endpoint, project and logstore are non-empty and keeps none
     * of its arguments, whereas the SDK's config passes them to the producer that sends logs.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
    }

    public void setTopic(String topic) { this.topic = topic; }
    public void setPersistent(int persistent) { this.persistent = persistent == 1; }
    public void setPersistentFilePath(String path) { this.persistentFilePath = path; }
    public void setPacketLogBytes(int value) { }
    public void setPacketLogCount(int value) { }
    public void setPacketTimeout(int value) { }
    public void setMaxBufferLimit(int value) { }
    public void setSendThreadCount(int value) { }
    public void setConnectTimeoutSec(int value) { }
    public void setSendTimeoutSec(int value) { }
    public void setDestroyFlusherWaitSec(int value) { }
    public void setDestroySenderWaitSec(int value) { }
    public void setCompressType(int value) { }
    public void setNtpTimeOffset(int value) { }
    public void setMaxLogDelayTime(int value) { }
    public void setDropDelayLog(int value) { }
    public void setDropUnauthorizedLog(int value) { }
    public void setCallbackFromSenderThread(boolean value) { }
    public void setPersistentForceFlush(int value) { }
    public void setPersistentMaxFileCount(int value) { }
    public void setPersistentMaxFileSize(int value) { }
    public void setPersistentMaxLogCount(int value) { }
}
