/*
 * Stand-in for the platform core library's paged answer: the rows of one page and the page
 * figures.
 */
package ixrano.platform6.core.rest.msg;

import java.util.List;

public class QueryRespBean<T> {

    private PageParameter pageParameter;
    private List<T> result;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
