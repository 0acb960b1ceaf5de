package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;

/**
 * This interface models a performed request in a database.
 */
public interface IEssOlapRequest
       extends IRalneTiaObject
{

    /**
     * Get the name of the session user.
     *
     * @return the name of the user that sent the request
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public String getUserName()
            throws EssException;

    /**
     * Get the host name where the request originated.
     *
     * @return name of the interfaces used by the request
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public String getRequestSource()
            throws EssException;

    /**
     * Get the name of the application.
     *
     * @return the name of the application
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public String getOlapApplicationName()
            throws EssException;

    /**
     * Get the name of the cube.
     *
     * @return the name of the cube
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public String getCubeName()
            throws EssException;

    /**
     * Get the request command id.
     *
     * @return the command id
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public short getRequestCode()
            throws EssException;

    /**
     * Get the string of the request command that was performed.
     *
     * @return The details of the requests command that was performed
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public String getRequestString()
            throws EssException;

    /**
     * Get the time that the request has been running .
     *
     * @return The time that the request has been running in seconds
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public int getRequestTime()
            throws EssException;

    /**
     * Get the state of the request command.
     *
     * @return the state of the request command.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.datasource.IEssOlapServer#getRequests(String, String, String)
     */
    public short getRequestState()
            throws EssException;

    /**
     * Kill Request.
     *
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.base.IEssIterator#remove()
     */
    public void kill()
            throws EssException;

}
