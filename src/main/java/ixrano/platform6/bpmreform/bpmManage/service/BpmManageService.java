/*
 * Declares the form-management operations the controller relies on: condition list, paged
 * condition query, lookup by id, add and update, each declared to throw Exception on failure.
 */
package ixrano.platform6.bpmreform.bpmManage.service;

import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;
import ixrano.platform6.core.dao.Paging;

import java.util.List;
import java.util.Map;

public interface BpmManageService {

	public List<BpmFormsImpl> getBpmFormListByCondition(Map<String, Object> query) throws Exception;

	public Paging<BpmFormsImpl> getBpmFormPageByCondition(Map<String, Object> query, int pageSize, int pageNo) throws Exception;

	public BpmFormsImpl getProcessFormsById(String id) throws Exception;

	public BpmFormsImpl addBpmFormInfo(BpmFormsImpl bpmForms) throws Exception;

	public void updateProcessForm(BpmFormsImpl bpmForms) throws Exception;
}
