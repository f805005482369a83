package ixrano.platform6.bpmconsole.service;

import ixrano.platform6.bpmconsole.dto.BpmClass;
import ixrano.platform6.bpmconsole.dto.BpmClassProperties;
import ixrano.platform6.bpmconsole.dto.OptionVo;
import ixrano.platform6.core.dao.Paging;

import java.util.List;

/**
 * @Description 事件管理
 **/
public interface EventManageService
{
    /**
     * description 查询事件列表
     * param page 包含条件
     * return 分页结果
     */
    Paging<BpmClass> getEventListByPage(Paging<BpmClass> page);

    /**
     * description 查询事件参数列表
     * param pid 事件id
     * return 事件参数列表
     */
    List<BpmClassProperties> getPropertiesListByPage(String pid);

    /**
     * description 删除事件
     * param ids 事件id
     * throws Exception
     */
    void delEvent(String ids) throws Exception;

    /**
     * description 删除事件参数
     * param ids 事件参数id
     * throws Exception
     */
    void delProperties(String ids) throws Exception;

    /**
     * 新增或修改事件
     * @param bpmClass 事件对象
     * @throws java.lang.Exception 异常
     */
    void insertOrUpdateEvent(BpmClass bpmClass) throws Exception;

    /**
     * 新增或修改事件参数
     * @param bpmClassProperties 事件参数对象
     * @throws java.lang.Exception 异常
     */
    void insertOrUpdateProperties(BpmClassProperties bpmClassProperties) throws Exception;

    /**
     * description 获取事件
     * param id 事件id
     */
    BpmClass getEventById(String id);

    /**
     * description 获取事件参数
     * param id 事件参数id
     */
    BpmClassProperties getPropertiesById(String id);

    /**
     * description 查询事件下拉框列表
     * param type 注册类型
     * return 返回
     */
    List<OptionVo> getEventListForDesigner(String type) throws Exception;
}
