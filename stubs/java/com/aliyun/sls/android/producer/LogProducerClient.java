// Stand-in for the Aliyun SLS producer (stubs/): no log service is reached here, so each record
// is kept as one JSON line in the configured persistent file, and the callback is told the
// outcome (0 when kept).
package com.aliyun.sls.android.producer;

import com.google.gson.Gson;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config.persistent && config.persistentFilePath == null) {
            throw new LogProducerException("persistent file path is required");
        }
        this.config = config;
        this.callback = callback;
    }

    public synchronized int addLog(Log log) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("__topic__", config.topic);
        record.putAll(log.getContent());
        String line = new Gson().toJson(record);
        int resultCode = 0;
        String error = "";
        if (!config.persistent) {
            resultCode = 1;
            error = "no log service is reachable and persistence is off";
        } else {
            try (Writer writer = new FileWriter(config.persistentFilePath, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                resultCode = 1;
                error = e.getMessage();
            }
        }
        if (callback != null) callback.onCall(resultCode, UUID.randomUUID().toString(), error, line.length(), line.length());
        return resultCode;
    }
}
