package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A linked partition: opens a cube view on the linked cube.
 */
public interface IEssLinkedPartition extends IEssLinkedObject
{
	/**
	 * Opens a view with the given name on the cube that this partition links to.
	 */
	IEssCubeView openCubeView(String cubeViewName) throws EssException;
}
