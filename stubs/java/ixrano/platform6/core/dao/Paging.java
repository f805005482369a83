/*
 * Stand-in for the platform core library's paging bean: the page, its size and sort going to the
 * backend, the rows and total coming back.
 */
package ixrano.platform6.core.dao;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.ServletRequestUtils;

public class Paging<T> {

    private int pageNo = 1;
    private int pageSize = 10;
    private String orderBy;
    private String order;
    private long totalCount;
    private List<T> result;

    /**
     * Reads the grid's paging and sort parameters: page and rows, and sort/order (or the
     * sidx/sord pair that jqGrid sends).
     */
    public static <T> Paging<T> fromRequest(HttpServletRequest request, Map<String, Object> params) {
        Paging<T> paging = new Paging<T>();
        paging.setPageNo(ServletRequestUtils.getIntParameter(request, "page", 1));
        paging.setPageSize(ServletRequestUtils.getIntParameter(request, "rows", 10));
        paging.setOrderBy(request.getParameter(request.getParameter("sidx") != null ? "sidx" : "sort"));
        paging.setOrder(request.getParameter(request.getParameter("sord") != null ? "sord" : "order"));
        return paging;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public long getTotalPages() {
        return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
    }
}
