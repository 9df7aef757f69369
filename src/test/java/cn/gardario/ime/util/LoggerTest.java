/*
 * Checks that Logger writes debug lines and error lines to its two files only while the debug
 * flags allow it. The flags are static, so debugOff resets all three after the test.
 */
package cn.gardario.ime.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void debugOff() {
        BuildSetting.DEBUG = BuildSetting.DEBUG_WRITE_LOG = BuildSetting.DEBUG_WRITE_ERR_LOG = false;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void debugLinesGoToTheFilesOnlyWhenDebugIsOn() throws Exception {
        // The old files are deleted first so each file holds only what this test writes.
        new File(Logger.logFile).delete();
        new File(Logger.errFile).delete();
        BuildSetting.DEBUG = BuildSetting.DEBUG_WRITE_LOG = BuildSetting.DEBUG_WRITE_ERR_LOG = true;
        Logger.logDebug("tag", "one");
        Logger.logDebug("tag", "two");
        Logger.writeErrLog("bad");
        // With only DEBUG turned off and both write flags still on, neither three nor worse
        // reaches a file.
        BuildSetting.DEBUG = false;
        Logger.logDebug("tag", "three");
        Logger.writeErrLog("worse");
        assertEquals("tag one\ntag two\n", read(Logger.logFile));
        assertEquals("bad\n", read(Logger.errFile));
    }
}
