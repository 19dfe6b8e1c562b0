/*
 * Converts between item indexes and row positions and reports the mapped size.
 */
package com.ixravel.syrifen.event;

public interface IndexMapper
{
	int indexToRow(int index);

	int rowToIndex(int row);

	int getSize();
}
