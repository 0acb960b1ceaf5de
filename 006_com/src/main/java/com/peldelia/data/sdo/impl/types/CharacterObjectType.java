/*
 * Binds the built-in CharacterObject type name to the Character wrapper class.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#CharacterObject.
 */
public class CharacterObjectType extends DataType {

	public CharacterObjectType() {
		super("CharacterObject", Character.class);
	}
}
