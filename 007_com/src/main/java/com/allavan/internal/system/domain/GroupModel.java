package com.allavan.internal.system.domain;

import java.io.Serializable;

import com.allavan.system.TargetEnv;

/**
 * A group (cluster) of servers of the domain; its servers name it in their groupName.
 */
public class GroupModel implements TargetEnv, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String name;

	public GroupModel() {
	}

	public GroupModel(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public GroupModel clone() {
		try {
			// A shallow copy suffices, since the only field is a String.
			return (GroupModel) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return name;
	}
}
