/*
 * Two file helpers that print an IOException instead of throwing it. prepareFile makes sure a file
 * exists and returns its path; appendText writes text at the end of a file.
 */
package cn.gardario.ime.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileUtil {

    /**
     * Makes the file and its parent folders where missing, and returns its path.
     */
    public static String prepareFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // createNewFile leaves an existing file untouched, so calling prepareFile twice keeps
            // its contents.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void appendText(String path, String text) {
        try {
            FileWriter writer = new FileWriter(path, true);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
