package ixrano.platform6.bpmconsole.service;

import ixrano.platform6.bpmconsole.api.dto.SysWordSeal;

import java.util.Map;

/**
 * @desc Word模板管理--印章库
 **/
public interface SysWordSealService {
    /**
     * 分页查询Word印章库列表
     * @param page 分页对象
     * @param parameter 筛选参数
     * @return 分页对象
     */
    Map<String, Object> getWordSealListByPage(Map<String,Object> page,Map<String, Object> parameter) throws Exception;

    /**
     * 查询具体印章数据
     * @param id 印章编号
     * @return 印章数据对象
     */
    SysWordSeal getWordSeal(String id) throws Exception;

    /**
     * 新建印章
     * @param sws 印章对象
     */
    void insertWordSeal(SysWordSeal sws) throws Exception;

    /**
     * 修改印章
     * @param sws 印章对象
     */
    void updateWordSeal(SysWordSeal sws) throws Exception;

    /**
     * 删除印章
     * @param id 印章编号
     */
    void deleteWordSeal(String id) throws Exception;
}
