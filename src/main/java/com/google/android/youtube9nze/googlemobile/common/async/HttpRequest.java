package com.google.android.youtube9nze.googlemobile.common.async;

import java.io.DataInputStream;
import java.io.InputStream;

public interface HttpRequest extends AsyncResult {

    /**
     * Sets the request timeout
     * 
     * @param timeout
     *            the timeout, in milliseconds
     */
    public void setTimeout(long timeout);

    /**
     * Sets an input stream to be copied to the request body. May be <code>null</code> for no body
     * 
     * @param body
     *            the body to use
     */
    public void setBody(InputStream body);

    /**
     * Sets the HTTP method for this request. If not set, defaults to GET.
     * 
     * @param method
     *            the method to use
     */
    public void setMethod(String method);

    /**
     * Indicates a desire by the caller for this operation to stop. An asynchronous operation may
     * not choose to interrupt immediately, and will instead treat this as a hint; for this reason,
     * this method should not be used for any definitive or synchronous control flow.
     */
    public void cancel();

    /**
     * Sets the Content-Type header
     * 
     * @param value
     *            the new Content-Type
     */
    public void setContentType(String value);


    /**
     * Valid only after completion. HttpRequestTask throws IllegalStateException before that point.
     */
    public int getStatusCode();

    /**
     * Same completion rule as getStatusCode().
     */
    public long getContentLength();

    public String getContentEncoding();

    /**
     * The response body stream. It is valid only after completion and is held by the request until
     * cancel() closes it.
     */
    public DataInputStream getInputStream();

}
