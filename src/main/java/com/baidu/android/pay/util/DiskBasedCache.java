package com.baidu.android.pay.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache entries kept as files under the app's cache folder, one file per key.
 */
public class DiskBasedCache implements Cache {
    /**
     * Every entry is a file named by its key directly under this folder, so a key must be a plain
     * file name.
     */
    private final File mRoot;

    public DiskBasedCache(Context context) {
        mRoot = new File(context.getCacheDir(), "ebpay");
    }

    /** The header of a stored entry. */
    public static class CacheHeader {
        public String etag;
        public long softTtl;
        public long ttl;
    }

    /**
     * Copies only the header fields of the stored entry, and is null whenever get misses or fails
     * to read.
     */
    public synchronized CacheHeader getCacheHeader(String key) {
        Entry entry = get(key);
        if (entry == null) {
            return null;
        }
        CacheHeader header = new CacheHeader();
        header.etag = entry.etag;
        header.softTtl = entry.softTtl;
        header.ttl = entry.ttl;
        return header;
    }

    @Override
    public synchronized Entry get(String key) {
        // The read order must match put: UTF etag, then serverDate, softTtl and ttl as longs, then
        // an int length and the bytes.
        File file = new File(mRoot, key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            Entry entry = new Entry();
            entry.etag = in.readUTF();
            entry.serverDate = in.readLong();
            entry.softTtl = in.readLong();
            entry.ttl = in.readLong();
            int length = in.readInt();
            // A length of -1 is how put stores null data, and entry.data is then left unset.
            if (length >= 0) {
                entry.data = new byte[length];
                in.readFully(entry.data);
            }
            return entry;
        } catch (IOException e) {
            LogUtil.errord("cache read " + key + " " + e);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // This runs on every write, so a write after the folder was removed still has somewhere to
        // go.
        mRoot.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(mRoot, key)))) {
            // A null etag is stored as "", so it reads back as "" rather than null.
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.softTtl);
            out.writeLong(entry.ttl);
            out.writeInt(entry.data == null ? -1 : entry.data.length);
            if (entry.data != null) {
                out.write(entry.data);
            }
        } catch (IOException e) {
            LogUtil.errord("cache write " + key + " " + e);
        }
    }

    /** The entry stays fresh for another delta milliseconds from now. */
    public synchronized void updateDate(String key, long delta) {
        Entry entry = get(key);
        if (entry != null) {
            // softTtl becomes an absolute time, so delta 60000 at now 1000 gives 61000; ttl is
            // kept.
            entry.softTtl = System.currentTimeMillis() + delta;
            put(key, entry);
        }
    }

    @Override
    public synchronized void clear() {
        // Only files directly in the folder are deleted, and the folder itself stays.
        File[] files = mRoot.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
