package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Decimal.
 */
public class DecimalType extends DataType {

	/**
	 * Values are BigDecimal; other Number classes are not instances.
	 */
	public DecimalType() {
		super("Decimal", java.math.BigDecimal.class);
	}
}
