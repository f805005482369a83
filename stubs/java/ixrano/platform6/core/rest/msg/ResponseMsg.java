/*
 * Stand-in for the platform core library's REST answer: a return code ("200" on success), an
 * error text and the body.
 */
package ixrano.platform6.core.rest.msg;

public class ResponseMsg<T> {

    private String retCode;
    private String errorDesc;
    private T responseBody;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(T responseBody) {
        this.responseBody = responseBody;
    }
}
