package com.peldelia.ext.access.http;

/**
 * A resource for an uploaded file that also gives its name and the path and file name it had on
 * the client.
 */
public interface IUploadFile extends IResource {
    String getName();

    String getClientPath();

    String getClientFileName();
}
