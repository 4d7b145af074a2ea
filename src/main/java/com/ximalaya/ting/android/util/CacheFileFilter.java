/*
 * Selects only the files whose names begin with "cache_", a case-sensitive test on the name alone.
 */
package com.ximalaya.ting.android.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤筛选出文件名前缀为"cache_"的文件
 * 
 */
final class CacheFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
	return filename.startsWith("cache_");
    }
}
