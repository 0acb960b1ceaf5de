package com.peldelia.common.l7e.impl.property;

/**
 * Licence element that turns its component on ("true") or off.
 */
public class ImprimaturWorkFlow extends ImprimaturFlag {
}
