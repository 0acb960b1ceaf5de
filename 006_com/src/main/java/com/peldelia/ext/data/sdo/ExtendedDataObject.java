package com.peldelia.ext.data.sdo;

import commonj.sdo.DataObject;

/**
 * The extension of the SDO data object.
 */
public interface ExtendedDataObject extends DataObject {
}
