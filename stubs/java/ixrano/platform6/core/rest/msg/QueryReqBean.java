/*
 * Stand-in for the platform core library's paged query: the page asked for and the search bean.
 */
package ixrano.platform6.core.rest.msg;

public class QueryReqBean<T> {

    private PageParameter pageParameter;
    private T searchParams;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public T getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(T searchParams) {
        this.searchParams = searchParams;
    }
}
