/*
 * Orders media nodes when sorting. Sort type 0 compares names case-insensitively, and any other
 * type returns 0 for every pair.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public class FileComparator implements Serializable, Comparator {

    private int sortType = 0;
    public FileComparator(int sortType) {
    	this.sortType = sortType;
    }
    
    /**
     * 根据排序类型比较两个文件
     */
    private int compareByType(MediaNode fileA, MediaNode fileB, int sortType){
    	int result = 0;
    	switch(sortType){
    	case 0:
    		result = compareByName(fileA, fileB);
    		break;
    	}
    	return result;
    }
    
    private int compareByName(MediaNode fileA, MediaNode fileB){
    	// Both names are lowercased; the result is -1 when A sorts first and 1 otherwise, so equal
    	// names also give 1. Example: "b.mp3" against "A.mp3" gives 1.
    	String leftA = fileA.getName().toLowerCase(), leftB = fileB.getName().toLowerCase();
    	int result = leftA.compareTo(leftB);
    	if(result < 0) return -1;
    	return 1;
    
    }
    
    public int compareFiles(MediaNode fileA, MediaNode fileB){
    	return compareByType(fileA, fileB, sortType);
    }
    
    /**
     * 由compareFiles方法实现
     */
    @Override
    public int compare(Object first, Object second) {
        return compareFiles((MediaNode)first, (MediaNode)second);
    }
}
