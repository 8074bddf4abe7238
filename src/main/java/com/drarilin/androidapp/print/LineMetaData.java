/*
 * Holds one printed line's layout: an optional line-spacing array, stored and returned as given,
 * and an ordered list of CellMetadata cells appended through addCell.
 */
package com.drarilin.androidapp.print;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LineMetaData {
	private int[] lineSpace;

	private final List<CellMetadata> cells = new ArrayList<CellMetadata>();

	public void setLineSpace(int[] lineSpace) {
		this.lineSpace = lineSpace;
	}

	public int[] getLineSpace() {
		return lineSpace;
	}

	public void addCell(CellMetadata cell) {
		this.cells.add(cell);
	}

	public List<CellMetadata> getCells() {
		return cells;
	}

}
