/*
 * A resource contract that adds a settable output file name and content type.
 */
package com.peldelia.ext.access.http;

public interface IDownloadFile extends IResource {
    void setOutputFileName(String outputFileName);

    String getOutputFileName();

    void setContentType(String contentType);

}
