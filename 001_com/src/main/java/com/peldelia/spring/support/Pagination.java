/*
 * Holds the paging state for a database query: start row, page length, total row count, page
 * numbers, first/last flags and rows fetched. Each query method counts rows first when counting is
 * on and no positive count is stored. It then calls checkPagination to work out the page and
 * begin, fetches one page of rows and records how many came back. The static PageCond methods read
 * a PageCond data object into a new instance with fetchPagination, run the matching query, and
 * write the updated state back into the same object with putPageCond. A count of zero ends the
 * query early with an empty array.
 */
package com.peldelia.spring.support;

import com.allavan.das.entity.IDASCriteria;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

import java.io.Serializable;

import javax.sql.DataSource;

/**
 * 分页处理类，辅助开发人员实现数据库分页操作
 */
public class Pagination implements Serializable {

    private static final long serialVersionUID = 112435L;
    
    /**
     * Entity name that fetchPagination requires of its argument and that fetchPageCond uses to
     * look up the type it creates.
     */
    public static final String SDO_PAGECOND = "com.allavan.foundation.PageCond";

    /**
     * Action names are compared with equals in checkPagination, and any other non-null string acts
     * like a null action.
     */
    public static final String NEXT = "next";// 下一页

    public static final String PREVIOUS = "previous";// 上一页

    public static final String FIRST = "first";// 首页

    public static final String LAST = "last";// 末页

    public static final String GOTO = "goto";// 跳转到指定页

    /**
     * Used in place of any length that is zero or negative when checkPagination runs.
     */
    public static final int DEFAULT_LENGTH = 10;
    
    int begin = 0; // 从第几行开始读取

    int length = DEFAULT_LENGTH; // 读取数量

    /**
     * Each query method runs its count query whenever isCount is set and this value is not
     * positive, so a stored positive count is reused on later pages.
     */
    int count = -1; // 总数量-1表示尚未统计,负值需要重新计算

    int totalPage = -1; // 总页数

    int currentPage = 1; // 当前页码

    boolean isCount = false; // 是否统计总页数和总数量

    boolean isFirst = true;

    boolean isLast = true;

    /**
     * Number of rows returned by the last query; checkPagination resets it to 0 before each fetch.
     */
    int size = 0;
    
    public Pagination() {
        super();
    }

    /**
     * 检查分页信息,部分参数单位为条数,部分参数单位为页数,注意参数的设置<br>
     * begin：第一条数据的起始位置，从第0条数据开始;length：返回的数据条数;count：全部数据的条数;<br>
     * currentPage:当前为第几页;totalPage：全部数据共有多少页;isFirst：是否为第一页;isLast：是否为最后一页<br>
     * 
     * @param action 页面操作类型。FIRST/NEXT/PREVIOUS/LAST/GOTO,为空时根据begin计算当前页
     * @param pageno 页码。begin=(pageno-1)*length;
     */
    public void checkPagination(String action, int pageno) {
        // Setters do no checks, so begin and length are normalized here before any page arithmetic
        // divides by length.
        if (begin < 0) {
            begin = 0;
        }
        if (length <= 0) {
            length = DEFAULT_LENGTH;
        }
        size = 0;
        if (action != null) {
            if (GOTO.equals(action)) {
                // GOTO takes pageno as given, and out-of-range values are clamped further down.
                currentPage = pageno;
            } else if (FIRST.equals(action)) {
                currentPage = 1;
            } else if (NEXT.equals(action)) {
                // NEXT and PREVIOUS move from the stored currentPage, not from begin.
                currentPage++;
            } else if (PREVIOUS.equals(action)) {
                currentPage--;
            } else if (LAST.equals(action)) {
                // 最后一页时，只有在统计了数量时才可以根据数量跳转到最后一页
                if (isCount && count > 0) {
                    // For example, count 25 and length 10 give page 3, and count 20 also gives 3,
                    // which the clamp to totalPage (2) below corrects. Without a positive counted
                    // total, LAST leaves currentPage unchanged.
                    currentPage = count / length + 1;
                }
            } else { // 默认根据起始位置计算当前页
                // For example, begin 25 and length 10 give page 3.
                currentPage = begin / length + 1;
            }
        } else { // 默认根据起始位置计算当前页
            currentPage = begin / length + 1;
        }
        // Catches PREVIOUS on page 1 and GOTO with pageno 0 or less.
        if (currentPage <= 0) {
            currentPage = 1;
        }
        // Without counting the total is unknown, so totalPage tracks the current page and isLast
        // stays false until a query method sees a short page.
        if (!isCount) {
            totalPage = currentPage;
            isFirst = (currentPage == 1);
            isLast = false;
            // 重新计算起始位置
            begin = (currentPage - 1) * length;
            // 取完此页后，标记为已取了记录
            count = -2;
            return;
        }

        if (isCount && count > 0) {
            // Ceiling division: count 25 and length 10 give 3 pages, while count 20 gives exactly
            // 2.
            if (count % length == 0) {
                totalPage = count / length;
            } else {
                totalPage = count / length + 1;
            }
            // Past-the-end requests, such as GOTO 9 or NEXT on the last page, land on the last
            // page.
            if (currentPage > totalPage) {
                currentPage = totalPage;
            }
            // 重新计算起始位置
            begin = (currentPage - 1) * length;
            isFirst = (currentPage == 1);
            isLast = (totalPage == currentPage);
        } else if (count == 0) {
            // An empty result reports page 0 of 0. A negative count with isCount set matches
            // neither branch and keeps the earlier totalPage, begin and flags.
            currentPage = 0;
            totalPage = 0;
            begin = 0;
            isFirst = true;
            isLast = true;
        }
    }
    
    /**
     * 获取分页条件
     * 
     * @param pageCond 分页条件对象
     * @return 分页对象
     */
    public static Pagination fetchPagination(DataObject pageCond) {
        if (pageCond == null) {
            // The null check comes first because the type check below calls getType on the
            // argument.
            throw new EOSRuntimeException("24000030", new Object[] { "pageCond" });
        }
        // Casts the SDO type to ExtendedType to compare its entity name, so only PageCond objects
        // are accepted.
        if (!SDO_PAGECOND.equals(((ExtendedType)pageCond.getType()).getEntityName())) {
            throw new EOSRuntimeException("24000049", new Object[] { SDO_PAGECOND });
        }
        Pagination page = new Pagination();
        // Properties are read in this order, and any Throwable ends the copy silently. Fields read
        // before the failure keep their read values and the rest keep the constructor defaults.
        try {
            page.setBegin(pageCond.getInt("begin"));
            page.setCount(pageCond.getInt("count"));
            page.setLength(pageCond.getInt("length"));
            page.setTotalPage(pageCond.getInt("totalPage"));
            page.setCurrentPage(pageCond.getInt("currentPage"));
            page.setIsCount(pageCond.getBoolean("isCount"));
            page.setIsLast(pageCond.getBoolean("isLast"));
            page.setIsFirst(pageCond.getBoolean("isFirst"));
            page.setSize(pageCond.getInt("size"));
        } catch (Throwable t) {
            // nothing to do
        }
        return page;
    }
    
    /**
     * 生成一个pageCond对象
     * 
     * @return 分页条件对象
     */
    public DataObject fetchPageCond() {
        // Creates a new PageCond and copies all nine fields into it, the same fields putPageCond
        // writes.
        DataObject pageCond = DataFactory.INSTANCE.create(ExtendedTypeHelper.eINSTANCE.getType(SDO_PAGECOND));
        pageCond.setInt("begin", this.begin);
        pageCond.setInt("length", this.length);
        pageCond.setInt("count", this.count);
        pageCond.setInt("totalPage", this.totalPage);
        pageCond.setInt("currentPage", this.currentPage);
        pageCond.setBoolean("isCount", this.isCount);
        pageCond.setBoolean("isFirst", this.isFirst);
        pageCond.setBoolean("isLast", this.isLast);
        pageCond.setInt("size", this.size);
        return pageCond;
    }

    /**
     * 将分页信息放入到pagecond对象中
     * 
     * @param pageCond 分页条件对象
     */
    public void putPageCond(DataObject pageCond) {
        // Writes into the caller's existing object, which is how the static PageCond methods
        // return the updated paging state.
        pageCond.setInt("begin", this.begin);
        pageCond.setInt("length", this.length);
        pageCond.setInt("count", this.count);
        pageCond.setInt("totalPage", this.totalPage);
        pageCond.setInt("currentPage", this.currentPage);
        pageCond.setBoolean("isCount", this.isCount);
        pageCond.setBoolean("isFirst", this.isFirst);
        pageCond.setBoolean("isLast", this.isLast);
        pageCond.setInt("size", this.size);
    }

    /**
     * 通过命名SQL执行分页查询。<br>
     * 
     * @param dataSource 数据源
     * @param nameSqlId 命名SQL的标识
     * @param action 页操作类型，FIRST / NEXT / PREVIOUS / LAST / GOTO<br>
     * @param pageno 页码。begin=(pageno-1)*length;
     * @param parameterObject 查询参数
     * @return 查询结果数组
     */
    public Object[] doQueryByNamedSql(DataSource dataSource, String nameSqlId, String action, int pageno,
            Object parameterObject) throws EOSRuntimeException {

        // The count must be set before checkPagination, whose totalPage, clamping and zero-count
        // branch all read it.
        if (isCount && count <= 0) {
            count = DatabaseExt.countByNamedSql(dataSource, nameSqlId, parameterObject);
        }

        this.checkPagination(action, pageno);
        // Avoids the page query when the count is 0. An empty DataObject array serves as the
        // Object[] result.
        if (this.count == 0) {
            return new DataObject[0];
        }

        Object[] objs = null;
        objs = DatabaseExt.queryByNamedSql(dataSource, nameSqlId, begin, length, parameterObject);
        size = objs.length;
        // 如果isCount为false,当读取的条数小于length时表示为最后一页。
        if (this.isCount || objs.length >= length) {
            return objs;
        }
        this.isLast = true;
        return objs;
    }

    /**
     * 通过命名SQL执行分页查询，需要传入分页条件，查询后分页信息写回分页条件。<br>
     * 
     * @param dataSource 数据源
     * @param nameSqlId 命名SQL的标识
     * @param pageCond 分页条件
     * @param parameterObject 查询参数
     * @return 查询结果数组
     */
    public static Object[] doQueryByNamedSqlPageCond(DataSource dataSource, String nameSqlId, DataObject pageCond,
            Object parameterObject) throws EOSRuntimeException {
        Pagination page = fetchPagination(pageCond);
        // A null action makes checkPagination derive the page from the stored begin, so the pageno
        // argument 0 is ignored.
        Object[] objs = page.doQueryByNamedSql(dataSource, nameSqlId, null, 0, parameterObject);
        page.putPageCond(pageCond);
        return objs;
    }

    /**
     * 执行分页查询，查询条件为CriteriaEntity和模板实体。<br>
     * 
     * @param dataSource 数据源
     * @param query 查询条件，模板或CriteriaEntity实体，由实体类型决定<br>
     * @param action 操作类型。FIRST / NEXT / PREVIOUS / LAST / GOTO<br>
     * @param pageno 页码。begin=(pageno-1)*length;
     * @return 实体数组
     * @see #checkPagination
     */
    public DataObject[] doQuery(DataSource dataSource, DataObject query, String action, int pageno)
            throws EOSRuntimeException {
        if (query == null) {
            throw new EOSRuntimeException("24000030", new Object[] { "queryCondition" });
        }
        boolean isQueryForm = false;
        // The query's entity name picks the criteria form or the template form, and that choice is
        // used for both the count and the fetch.
        if ("com.peldelia.das.criteria.criteriaType".equals(((ExtendedType)query.getType()).getEntityName())) {
            isQueryForm = true;
        }
        if (isCount && count <= 0) {
            if (isQueryForm) {
                // Counts with the same query condition that the fetch below uses, so totalPage
                // matches the rows that can be paged.
                count = DatabaseUtil.count(dataSource, query);
            } else {
                count = DatabaseUtil.countByTemplate(dataSource, query);
            }
        }

        this.checkPagination(action, pageno);
        if (this.count == 0) {
            return new DataObject[0];
        }

        DataObject[] objs = null;
        if (isQueryForm) {
            // begin and length come from checkPagination, so the fetched range matches the page it
            // chose.
            objs = DatabaseUtil.queryEntitiesByCriteriaEntity(dataSource, query, begin, length);
        } else {
            objs = DatabaseUtil.queryEntitiesByTemplate(dataSource, query, begin, length);
        }

        size = objs.length;
        // 如果isCount为false,当读取的条数小于length时表示为最后一页。
        if (this.isCount || objs.length >= length) {
            return objs;
        }
        this.isLast = true;
        return objs;
    }

    /**
     * 执行分页查询，查询条件为CriteriaEntity和模板实体,需要传入分页条件实体。<br>
     * 
     * @param dataSource 数据源
     * @param query 查询条件，模板或CriteriaEntity实体，由实体类型决定<br>
     * @param pageCond 分页条件
     * @return 实体数组
     * @see #checkPagination
     */
    public static DataObject[] doQueryPageCond(DataSource dataSource, DataObject query, DataObject pageCond)
            throws EOSRuntimeException {
        Pagination page = fetchPagination(pageCond);
        DataObject[] objs = page.doQuery(dataSource, query, null, 0);
        page.putPageCond(pageCond);
        return objs;
    }

    /**
     * @return the begin
     */
    public int getBegin() {
        return begin;
    }

    /**
     * @param begin the begin to set
     */
    public void setBegin(int begin) {
        // No validation here; negative begin and non-positive length are corrected only when
        // checkPagination runs.
        this.begin = begin;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length) {
        // A value of 0 or less is replaced by DEFAULT_LENGTH on the next checkPagination call.
        this.length = length;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        // Setting a positive count with isCount on skips the count query in the query methods.
        this.count = count;
    }

    /**
     * @return the totalPage
     */
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * @param totalPage the totalPage to set
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * @return the currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage the currentPage to set
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * @return the isCount
     */
    public boolean getIsCount() {
        return isCount;
    }

    /**
     * @param isCount the isCount to set
     */
    public void setIsCount(boolean isCount) {
        // Decides whether the query methods run a count query and whether checkPagination computes
        // totalPage and isLast from the count.
        this.isCount = isCount;
    }

    /**
     * @return the isFirst
     */
    public boolean getIsFirst() {
        return isFirst;
    }

    /**
     * @param isFirst the isFirst to set
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * @return the isLast
     */
    public boolean getIsLast() {
        return isLast;
    }

    /**
     * @param isLast the isLast to set
     */
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
    
    /**
     * @return the size
     */
    public int getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }
    
    /**
     * 执行分页查询，查询条件为IDASCriteria。<br>
     * 
     * @param dataSource 数据源
     * @param criteria 查询条件<br>
     * @param action 页操作类型，FIRST / NEXT / PREVIOUS / LAST / GOTO<br>
     * @param pageno 页码。begin=(pageno-1)*length;
     * @return 实体数组
     * @see #checkPagination(String, int)
     */
    public DataObject[] doQuery(DataSource dataSource, IDASCriteria criteria, String action, int pageno)
            throws EOSRuntimeException {
        // Same count, check, fetch and short-page sequence as the other doQuery, with
        // DasCriteriaUtil doing the count and fetch for an IDASCriteria.
        if (this.getIsCount() && this.getCount() <= 0) {
            this.setCount(DasCriteriaUtil.count(dataSource, criteria));
        }

        this.checkPagination(action, pageno);
        if (this.getCount() == 0) {
            return new DataObject[0];
        }

        DataObject[] objs = null;
        objs = DasCriteriaUtil.queryEntitiesByCriteriaEntity(dataSource, criteria, this.getBegin(), this.getLength());
        // The getters and setters here act on the same fields that the direct accesses in the
        // other query methods use.
        this.setSize(objs.length);
        // 如果isCount为false,当读取的条数小于length时表示为最后一页。
        if (this.getIsCount() || objs.length >= this.getLength()) {
            return objs;
        }
        this.setIsLast(true);
        return objs;
    }
    
    /**
     * 执行分页查询，查询条件为IDASCriteria，需要传入分页条件实体。<br>
     * 
     * @param dataSource 数据源
     * @param criteria 查询条件<br>
     * @param pageCond 分页条件
     * @return 实体数组
     */
    public static DataObject[] doQueryPageCondByIDAS(DataSource dataSource, IDASCriteria criteria, DataObject pageCond)
            throws EOSRuntimeException {
        Pagination page = fetchPagination(pageCond);
        // Null action and pageno 0 derive the page from the begin stored in pageCond, as in the
        // other PageCond methods.
        DataObject[] objs = page.doQuery(dataSource, criteria, null, 0);
        page.putPageCond(pageCond);
        return objs;
    }

}
