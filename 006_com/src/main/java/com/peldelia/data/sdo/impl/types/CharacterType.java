package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Character.
 */
public class CharacterType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Character wrapper.
	 */
	public CharacterType() {
		super("Character", char.class);
	}
}
