package com.baidu.android.pay.util;

/**
 * A store of answers by key, each with its ETag and lifetimes.
 */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void clear();

    /** One stored answer: the data, its ETag, when it was stored, and until when it is fresh (softTtl) and usable (ttl). */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        /**
         * softTtl and ttl are points in time, like serverDate, not durations.
         */
        public long softTtl;
        public long ttl;
    }
}
