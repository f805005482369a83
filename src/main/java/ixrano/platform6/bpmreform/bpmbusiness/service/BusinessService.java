package ixrano.platform6.bpmreform.bpmbusiness.service;

import ixrano.platform6.api.bpmbusiness.vo.BpmButtonExt;

import java.util.List;

/**
 * The business services the designer uses: the button extensions it offers on process nodes.
 */
public interface BusinessService {

    public List<BpmButtonExt> getBpmButtonList() throws Exception;
}
