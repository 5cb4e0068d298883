/*
 * Raw Comparator for sorting FileInfo lists. DlnaDownloadManager.compareItems decides the order.
 */
package unnamed;

import java.util.Comparator;

class FileInfoComparator implements Comparator {
	public int compareItems(FileInfo hs1, FileInfo hs2) {
		return DlnaDownloadManager.compareItems(hs1, hs2);
	}

	/**
	 * Both arguments must be FileInfo, or the cast throws ClassCastException.
	 */
	public int compare(Object obj, Object obj2) {
		return compareItems((FileInfo) obj, (FileInfo) obj2);
	}

}
