/*
 * Adds download setters to IResource; DownloadFile and EOSDownloadResource implement it.
 */
package com.peldelia.ext.access.http;

public interface IDownloadResource extends IResource {
    void setOutputFileName(String outputFileName);

    String getOutputFileName();

    void setContentType(String contentType);
}
