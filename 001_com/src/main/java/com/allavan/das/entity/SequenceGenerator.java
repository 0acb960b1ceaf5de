package com.allavan.das.entity;

import com.peldelia.das.entity.impl.SequenceGeneratorImpl;

/**
 * Keys by sequence name, handed out in blocks from EOS_UNIQUE_TABLE.
 */
public class SequenceGenerator {

	/**
	 * Delegates to the one shared instance, so every caller draws from the same blocks.
	 */
	public static long getNextSequence(String name) {
		return SequenceGeneratorImpl.getInstance().getNextSequence(name);
	}
}
