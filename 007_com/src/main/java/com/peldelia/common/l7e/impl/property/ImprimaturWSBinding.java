package com.peldelia.common.l7e.impl.property;

/**
 * Licence element that turns its component on ("true") or off.
 */
public class ImprimaturWSBinding extends ImprimaturFlag {
}
