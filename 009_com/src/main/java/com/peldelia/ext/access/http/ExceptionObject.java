/*
 * Carries an exception, an invalid flag and the page to send the user to. The page is stored as
 * given, and the request's context path is put in front when it is read, except through
 * __getForwardPage when needForward is set.
 */
package com.peldelia.ext.access.http;

import javax.servlet.http.HttpServletRequest;

public class ExceptionObject {

    private Throwable throwable;

    private boolean invalid;

    private String forwardPage;

    private String requestContext;

    private boolean needForward;

    public ExceptionObject() {
        // An empty context makes getForwardPage return the bare page path when no request is
        // known.
        this.requestContext = "";
    }

    public ExceptionObject(HttpServletRequest request) {
        this.requestContext = request.getContextPath();
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable t) {
        this.throwable = t;
    }

    public void setForwardPage(String forwardPage) {
        this.forwardPage =  forwardPage;
    }

    public String getForwardPage() {
        // A null or blank page gives ""; otherwise the context comes first, so context /shop and
        // page /err.jsp give /shop/err.jsp.
        if((forwardPage != null) && (forwardPage.trim().length() > 0)){
            return requestContext + forwardPage;
        }else{
            return "";
        }
    }
    
    public String __getForwardPage(){
        if((forwardPage != null) && (forwardPage.trim().length() > 0)){
            // When needForward is true the page is returned without the context, giving /err.jsp
            // in the example above; otherwise it behaves like getForwardPage.
            if(needForward){
                return forwardPage;
            }else{
                return requestContext + forwardPage;
            }
        }else{
            return "";
        }
    }

    public boolean isNeedForward() {
        return needForward;
    } 

    public void setNeedForward(boolean needForward) {
        this.needForward = needForward;
    }

}
