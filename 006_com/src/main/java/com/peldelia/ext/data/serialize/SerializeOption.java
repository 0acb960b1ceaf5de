package com.peldelia.ext.data.serialize;

/**
 * Options of the Java-format serialization.
 */
public class SerializeOption {

	/**
	 * Off by default; basic values then carry __type only where the node needs its type or is the
	 * root.
	 */
	private boolean verbose;

	private boolean createNode4Unset;

	/**
	 * The only option that is on by default.
	 */
	private boolean createOuterCollectionNode = true;

	/**
	 * @return whether every object node carries its __type.
	 */
	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * @return whether nodes are also written for unset properties.
	 */
	public boolean isCreateNode4Unset() {
		return createNode4Unset;
	}

	public void setCreateNode4Unset(boolean createNode4Unset) {
		this.createNode4Unset = createNode4Unset;
	}

	public boolean isCreateOuterCollectionNode() {
		return createOuterCollectionNode;
	}

	public void setCreateOuterCollectionNode(boolean createOuterCollectionNode) {
		this.createOuterCollectionNode = createOuterCollectionNode;
	}
}
