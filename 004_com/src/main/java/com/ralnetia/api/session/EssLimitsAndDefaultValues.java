package com.ralnetia.api.session;

/**
 * Length limits the server enforces on names and descriptions.
 */
public class EssLimitsAndDefaultValues
{
	/** Longest cube or application description. */
	public int ess_desclen = 79;

	/** Longest application, cube or object name. */
	public int ess_app_cube_obj_namelen = 30;
}
