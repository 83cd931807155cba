/*
 * Returns a mutable list of a directory's direct entries, with subdirectories included as entries;
 * a path that is not a readable directory gives an empty list.
 */
package com.telletec.commom.storeage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 目录下的文件（不含子目录里的）；目录不存在时为空列表
     */
    public static List<File> listFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
