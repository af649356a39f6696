package com.ixbevel.downloaderallfbvideo.model;

/**
 * One saved video: its path, file name and size in bytes.
 */
public class videoModel {
    private final String str_path;
    private final String name;
    private final long size;

    public videoModel(String str_path, String name, long size) {
        this.str_path = str_path;
        this.name = name;
        this.size = size;
    }

    public String getStr_path() {
        return str_path;
    }

    public String get_name() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
