/*
 * Stand-in for the platform core library's page request and answer: the page and rows a grid
 * asks for, and the total the backend counted.
 */
package ixrano.platform6.core.rest.msg;

public class PageParameter {

    private int page = 1;
    private int rows = 10;
    private long totalCount;
    private int totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
