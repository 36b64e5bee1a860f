/*
 * Builds one Aliyun SLS LogProducerClient from fixed project settings and sends string maps
 * through it as log records. getInstance creates the single instance on first use, which
 * configures packet sizes, timeouts, retention and on-disk persistence, then wires a callback that
 * reports each send result to logcat. sendLog converts a map with oneLog and queues it on that
 * client, so initProducer must have built the client first.
 */
package com.welleria.anatomymaster.common.log;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliLogUtils {

    /**
     * Shared by every caller, and only created by getInstance.
     */
    private static AliLogUtils instance;
    private LogProducerClient client = null;

    private final String TAG = "ali_log";

    //用户的region所对应的地址
    private String endpoint = "cn-guangzhou.log.aliyuncs.com";

    //你有权限访问的Project中的一个
    private String logProject = "vesalapplog-master";

    //你已创建的Logstore
    private String logStore = "anatomy-master-app";

    //访问密钥
    public final static String accessKeyId = "YOUR_ACCESS_KEY_ID";
    public final static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    //安全令牌，为空
    private String accessKeyToken = "";

    private AliLogUtils(Context context) {
        initProducer(context);
    }

    /**
     * The instance is created lazily on the first call, and later calls ignore their context
     * argument.
     */
    public static AliLogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AliLogUtils(context);
        }
        return instance;
    }

    /**
     * If the config or client constructor throws LogProducerException, the trace is printed and
     * client stays null.
     */
    private void initProducer(Context context) {
        try {
            // 初始化log上传配置
            LogProducerConfig config = new LogProducerConfig(context, endpoint, logProject, logStore, accessKeyId, accessKeySecret, accessKeyToken);

            // 基础设置
            config.setTopic("prod_topic"); // 设置日志Topic
            config.setPacketLogBytes(1024 * 1024); // 设置每个日志包的字节数
            config.setPacketLogCount(1024); // 设置每个日志包的日志数目
            config.setPacketTimeout(3000); // 设置日志发送时间间隔，单位为毫秒
            config.setMaxBufferLimit(64 * 1024 * 1024); // 设置最大日志发送缓存，单位字节
            // 发送控制
            config.setSendThreadCount(1); // 设置发送线程数
            config.setConnectTimeoutSec(10); // 设置数据发送连接超时时间，单位为秒
            config.setSendTimeoutSec(10); // 设置数据发送时间超时时间，单位为秒
            config.setDestroyFlusherWaitSec(2); // 设置日志缓存发送等待时间秒
            config.setDestroySenderWaitSec(2); // 设置日志发送等待时间秒
            config.setCompressType(1); // 设置日志发送压缩方法
            config.setNtpTimeOffset(3); // 设置和NTP服务器的校准间隔
            // 日志时效性
            config.setMaxLogDelayTime(7 * 24 * 60 * 60); // 设置最长日志时效，单位为秒
            config.setDropDelayLog(0); // 设置是否丢弃超时日志
            config.setDropUnauthorizedLog(0); // 设置是否丢弃上传错误日志

            config.setCallbackFromSenderThread(false); // 设置SDK回调是否来自发送线程
            // 持久化
            config.setPersistent(1); // 设置是否开启持久化
            // The file lives in the app's internal files directory, for example
            // files/log_data.dat, so it is kept across restarts until uploaded.
            config.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator)); // 设置持久化文件路径
            config.setPersistentForceFlush(0); // 设置是否强制刷新
            config.setPersistentMaxFileCount(10); // 设置最大持久化文件数目
            config.setPersistentMaxFileSize(1024 * 1024); // 设置最大持久化文件大小，单位为字节
            config.setPersistentMaxLogCount(64 * 1024); // 设置本地最大缓存日志数目

            //log根据日志状态码，回调
            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int rawLength, int compressedLength) {
                    // The callback only logs the outcome, so failed sends are not retried here
                    // beyond what the producer itself does.
                    Log.e("alilog", String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d", resultCode, reqId, errorMessage, rawLength, compressedLength));
                }
            };

            //初始化日志producer
            client = new LogProducerClient(config, callback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code returned by addLog is written to logcat only and is not returned to callers.
     */
    public void sendLog(HashMap<String, Object> log) {
        com.aliyun.sls.android.producer.Log logItem = oneLog(log);
        int resCode = client.addLog(logItem);
        Log.e("alilog", "sen res==" + resCode);
    }


    /**
     * Each non-null value is stored as its toString form, and null entries are dropped. For
     * example, {page=home, n=3, x=null} yields page=home and n=3, plus timeMillis set to the send
     * time.
     */
    private com.aliyun.sls.android.producer.Log oneLog(HashMap<String, Object> item) {
        com.aliyun.sls.android.producer.Log logItem = new com.aliyun.sls.android.producer.Log();
        for(Map.Entry<String, Object> m:item.entrySet()){
            Log.d(TAG, "oneLog() called with: map = [" + m.getKey() + "&" + m.getValue() + "]");
            if( m.getValue() != null) {
                logItem.putContent(m.getKey(), m.getValue().toString());
            }
        }
        logItem.putContent("timeMillis",System.currentTimeMillis());
        return logItem;
    }


    public void crashInJavaNull() {
        String testNullString = null;
        if (testNullString.equals("")) {

        }
    }
}
