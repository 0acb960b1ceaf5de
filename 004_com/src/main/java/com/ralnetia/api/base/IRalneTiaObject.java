package com.ralnetia.api.base;

/**
 * Root of every object of the API. A marker only: it declares no method.
 */
public interface IRalneTiaObject
{
}
