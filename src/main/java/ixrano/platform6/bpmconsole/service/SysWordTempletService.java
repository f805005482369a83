package ixrano.platform6.bpmconsole.service;

import ixrano.platform6.bpmconsole.api.dto.SysWordTemplet;

import java.util.Map;

/**
 * @desc Word文档管理--模板
 **/
public interface SysWordTempletService {

    /**
     * 分页查询Word类型模板列表
     * @param page 分页对象
     * @param parameter 筛选参数
     * @return 分页对象
     */
    Map<String, Object> getWordTempletListByPage(Map<String, Object> page, Map<String, Object> parameter) throws Exception;

    /**
     * 查询具体模板数据
     * @param id 模板编号
     * @return 模板数据对象
     */
    SysWordTemplet getWordTemplet(String id) throws Exception;
}
