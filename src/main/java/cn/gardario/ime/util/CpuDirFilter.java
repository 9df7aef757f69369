/*
 * Keeps files whose whole name is cpu plus digits; Pattern.matches anchors both ends, so cpu12
 * passes and cpu1x fails.
 */
package cn.gardario.ime.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the folders of single cores, cpu0, cpu1 and so on, and not cpufreq or cpuidle.
 */
public final class CpuDirFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
