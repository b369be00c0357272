package com.elvavan.cnmeach.newpack.view.pathscroll;

/**
 * Turns a vertical drag into the stretched header's bottom edge: the edge follows half the drag
 * distance, from its start position down to at most its end position.
 */
public class TouchTool {

	private final int startBottom;
	private final int endBottom;

	public TouchTool(int startLeft, int startBottom, int endLeft, int endBottom) {
		this.startBottom = startBottom;
		this.endBottom = endBottom;
	}

	public int calcBottom(float dragY) {
		return Math.max(startBottom, Math.min(endBottom, startBottom + (int) (dragY / 2)));
	}

	/** The content below the header starts where the header ends. */
	public int calcTop(float dragY) {
		return calcBottom(dragY);
	}
}
