/*
 * Supplies a list's item count, each item's name by index, and the current index.
 */
package unnamed;

public interface ListDataSource {
	int getCurrentIndex();
	String getName(int i);
	int getCount();
}
