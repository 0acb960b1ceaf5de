package com.peldelia.ext.data.nserialize;

/**
 * Options of the XML serialization.
 */
public class SerializeOption {

	/**
	 * Starts at -1, so the second pass is off unless set.
	 */
	private int depth = -1;

	/**
	 * @return the depth up to which cyclic objects are written again in the second pass; -1 means
	 *         no second pass.
	 */
	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
}
