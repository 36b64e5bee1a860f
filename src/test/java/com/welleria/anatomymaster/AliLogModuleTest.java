/*
 * Each AliLogModule.log call must append exactly one line to log_data.dat in the app files
 * directory. That line drops map entries holding null, writes numbers as quoted strings and adds a
 * timeMillis field taken from the clock.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.welleria.anatomymaster.common.log.AliLogModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AliLogModuleTest {
    @Test
    public void eachCallIsOneRecordWithoutNullsAndWithTime() throws Exception {
        AppHarness.launch(AppHarness.launcherIntent());
        AliLogModule module = AppHarness.module("AliLogModule");
        Map<String, Object> data = new HashMap<>();
        data.put("page", "atlas");
        data.put("count", 3);
        data.put("missing", null);
        // The clock is read before either call, so the recorded timeMillis must fall between this
        // value and the time read after the file is parsed.
        long before = System.currentTimeMillis();
        AppHarness.onModuleThread(() -> module.log(JavaOnlyMap.from(data)));
        AppHarness.onModuleThread(() -> module.log(JavaOnlyMap.from(data)));

        List<String> records = Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log_data.dat").toPath());
        assertEquals(2, records.size());
        String record = records.get(0);
        assertTrue(record, record.contains("\"page\":\"atlas\"") && record.contains("\"count\":\"3\""));
        assertTrue(record, !record.contains("missing"));
        // The regex keeps only the digits of the quoted timeMillis value; a record without that
        // field stays unchanged and parseLong throws.
        long time = Long.parseLong(record.replaceAll(".*\"timeMillis\":\"(\\d+)\".*", "$1"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }
}
