/*
 * Lays out a list of drawables in a near-square grid inside the given bounds and scales each child
 * to fit its cell, with an optional size cap. The natural size is the largest child width and
 * height times the grid's column and row counts, computed lazily on first query and cached.
 * onActivated reads the display density, which converts spacing and maxScaledSize to pixels in
 * draw. Lifecycle calls and clicks are passed on to the children.
 */
package com.ev.android.quizengine.scenario;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * Simple grid layout used to put list of images in grid pattern. Supports
 * setting max size of picture in grid.
 *
 */
public class GridLayout implements DrawableObject, InputListener {

	/**
	 * Cap on a scaled child's size in density-independent units; zero or negative means no cap.
	 */
	@Attribute(required=false)
	private float maxScaledSize = -1;

	@Attribute(required=false)
	private boolean keepChildRatio = true;

	@Attribute(required=false)
	private int spacing = 5;

	@ElementUnion({
		@Element(name="list",type=DrawableList.class),
		@Element(name="randomOrderList",type=RandomOrderList.class)
	})
	private DrawableList childrenList;

	/**
	 * -1 marks the cell size as not yet computed; once computed, it is not recalculated.
	 */
	private int cellWidth = -1;
	private int cellHeight = -1;
	private float density = 1.0f;

	public GridLayout() {
	}

	/**
	 * Width and height maxima are taken separately, e.g. children 100x50 and 60x80 give a 100x80
	 * cell; with no children both stay 0.
	 */
	protected void recalculateGrid() {
		cellWidth = cellHeight = 0;
		if (getChildren() != null) {
			for (DrawableObject d : getChildren()) {
				if (d.getWidth() > cellWidth) cellWidth = d.getWidth();
				if (d.getHeight() > cellHeight) cellHeight = d.getHeight();
			}
		}
	}

	public int getCellWidth() {
		if (cellWidth == -1) recalculateGrid();
		return cellWidth;
	}

	public int getCellHeight() {
		if (cellHeight == -1) recalculateGrid();
		return cellHeight;
	}

	@Override
	public int getWidth() {
		if (cellWidth == -1) recalculateGrid();
		// Columns are ceil(sqrt(n)), e.g. 5 children give 3 columns, so the width is 3 cells.
		int sqSize = (int) Math.ceil(Math.sqrt(getChildren().size()));
		return cellWidth * sqSize;
	}

	@Override
	public int getHeight() {
		if (cellHeight == -1) recalculateGrid();
		// The same square as getWidth: floor(sqrt(n)) rows, and one more row if the count is not
		// a perfect square. With 5 children, the height is 3 cells.
		int sqSize = (int) Math.floor(Math.sqrt(getChildren().size()));
		int height = cellHeight * sqSize;
		if (sqSize * sqSize != getChildren().size()) {
			// one more row
			height += cellHeight;
		}
		return height;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		if (getChildren().isEmpty()) {
			return;
		}
		if (cellWidth == -1) recalculateGrid();

		// Orientation decides whether the extra line for leftover children is a row or a column.
		boolean portrait = bounds.width() < bounds.height();

		// extra row/column for objects that don't fit into the square grid
		int minSize = (int)Math.floor(Math.sqrt(getChildren().size()));
		// With 7 children: minSize 2 and extraObjects 3, so there is one extra row and one extra
		// column (3 > 2), giving 3x3. With 5, only the extra row applies: 2 columns by 3 rows in
		// portrait and 3 columns by 2 rows in landscape.
		int extraObjects = getChildren().size() - (minSize * minSize);
		int extraRows = extraObjects > 0 ? 1 : 0;
		int extraCols = extraObjects > minSize ? 1 : 0;

		int nCols, nRows;
		if (portrait) {
			nCols = minSize + extraCols;
			nRows = minSize + extraRows;
		} else {
			nCols = minSize + extraRows;
			nRows = minSize + extraCols;
		}
		int spacing = (int)(getSpacing() * density);
		int maxPxSize;
		if (maxScaledSize > 0) {
			maxPxSize = (int)(maxScaledSize * density);
		} else {
			maxPxSize = Integer.MAX_VALUE;
		}

		// Spacing sits before, between and after cells, e.g. width 500, spacing 10, 3 columns:
		// (500 - 40) / 3 = 153 px per cell.
		int cellW = (bounds.width() - (spacing * (nCols + 1))) / nCols;
		int cellH = (bounds.height() - (spacing * (nRows + 1))) / nRows;
		Iterator<DrawableObject> iter = getChildren().iterator();

		// Cells are filled column by column, top to bottom, in list order; cells past the last
		// child stay empty.
		for (int x = 0; x < nCols; x++) {
			for (int y = 0; y < nRows; y++) {
				if (iter.hasNext()) {
					DrawableObject d = iter.next();
					Rect childBounds = new Rect();
					if (keepChildRatio) {
						// Fits the child into the cell, or into the cap if that is smaller,
						// keeping its aspect ratio; the next lines centre it in the cell.
						float scale = Math.min((float)Math.min(maxPxSize, cellW) / d.getWidth(),
								(float)Math.min(maxPxSize, cellH) / d.getHeight());

						childBounds.left = spacing + ((cellW + spacing) * x) + (cellW - (int)(d.getWidth() * scale)) / 2;
						childBounds.right = childBounds.left + (int)(d.getWidth() * scale);
						childBounds.top = spacing + ((cellH + spacing) * y) + (cellH - (int)(d.getHeight() * scale)) / 2;
						childBounds.bottom = childBounds.top + (int)(d.getHeight() * scale);
					} else {
						childBounds.left = spacing + ((cellW + spacing) * x);
						childBounds.right = childBounds.left + cellW;
						childBounds.top = spacing + ((cellH + spacing) * y);
						childBounds.bottom = childBounds.top + cellH;
					}

					// save/restore keeps any canvas change a child makes from affecting the next
					// child.
					canvas.save();
					d.draw(canvas, childBounds);
					canvas.restore();
				}
			}
		}

	}

	protected List<DrawableObject> getChildren() {
		return childrenList.getChildren();
	}

	public DrawableList getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(DrawableList childrenList) {
		this.childrenList = childrenList;
	}

	@Override
	public boolean onClick(ExecutionContext ctx, int x, int y) {
		// The first child that consumes the click ends the search; children that are not
		// InputListeners are skipped.
		for (DrawableObject d : getChildren()) {
			if (d instanceof InputListener) {
				if (((InputListener) d).onClick(ctx, x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onActivated(ExecutionContext ctx) {
		density = ctx.getAndroidContext().getResources().getDisplayMetrics().density;
		getChildrenList().onActivated(ctx);
	}

	@Override
	public void onStop(ExecutionContext ctx) {
		getChildrenList().onStop(ctx);
	}

	@Override
	public void onPause(ExecutionContext ctx) {
		getChildrenList().onPause(ctx);
	}

	public float getMaxScaledSize() {
		return maxScaledSize;
	}

	public void setMaxScaledSize(float maxScaledSize) {
		this.maxScaledSize = maxScaledSize;
	}

	public boolean isKeepChildRatio() {
		return keepChildRatio;
	}

	public void setKeepChildRatio(boolean keepChildRatio) {
		this.keepChildRatio = keepChildRatio;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

}
