package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.ExtendedType;

/**
 * The base of the SDO type implementations: a commonj.sdo Type that is also an ExtendedType.
 */
public abstract class AbstractType implements ExtendedType {
}
