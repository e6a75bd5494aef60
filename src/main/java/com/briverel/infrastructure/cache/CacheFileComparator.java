package com.briverel.infrastructure.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files by last modification, oldest first, so the first one is the one to evict.
 */
class CacheFileComparator implements Comparator<File> {

	@Override
	public int compare(final File file1, final File file2) {
		return Long.compare(file1.lastModified(), file2.lastModified());
	}
}
