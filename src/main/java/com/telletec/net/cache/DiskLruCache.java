/*
 * Thin facade over the com.jakewharton.disklrucache cache. open builds the library cache and
 * remembers its directory, and edit and get wrap the library's editor and snapshot, passing null
 * results straight through. Editor and Snapshot are inner classes, so a snapshot can read the
 * outer directory to compute entry file paths.
 */
package com.telletec.net.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 基于 com.jakewharton.disklrucache 的磁盘缓存，快照另外给出条目文件的路径
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;
    private final File directory;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // The four arguments go to the library unchanged; valueCount fixes how many indexes each
        // entry has.
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize), directory);
    }

    /**
     * 条目正在被编辑时返回 null
     */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // Callers must check for null before writing; on success they write through
        // newOutputStream per index and then commit.
        return editor == null ? null : new Editor(editor);
    }

    /**
     * 没有该条目时返回 null
     */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(key, snapshot);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }
    }

    public final class Snapshot {
        private final String key;
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        private Snapshot(String key, com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.key = key;
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        /**
         * 条目第 index 个值所在文件的路径
         */
        public String getFile(int index) {
            // Only builds a string: for key "abc" and index 0 it gives directory/abc.0, with no
            // check that such a file exists.
            return new File(directory, key + "." + index).getPath();
        }
    }
}
