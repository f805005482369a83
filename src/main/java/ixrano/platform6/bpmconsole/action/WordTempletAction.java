/*
 * Spring MVC controller for Word template records. Paged listing and single lookups read through
 * the injected SysWordTempletService. Insert, update, delete and body upload are each sent as a
 * POST to the "bpmadmin" REST host, with the payload wrapped in a Muti1Bean. Every REST reply
 * whose retCode is not "200" becomes an exception carrying the reply's error description. Insert
 * and delete catch it into the model's "msg", while body upload lets it propagate. Two helpers
 * convert between byte arrays and JDBC Blobs, the first through the Hibernate session of a
 * CommonHibernateDao2 bean fetched from SpringFactory.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.bpmconsole.api.dto.SysWordTemplet;
import ixrano.platform6.bpmconsole.service.SysWordTempletService;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.dao.hibernate.CommonHibernateDao2;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.spring.SpringFactory;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.BufferedInputStream;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.hibernate.LobHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpm/bpmconsole/wordTempletAction")
public class WordTempletAction {

    @Autowired
    private SysWordTempletService sysWordTempletService;

    @RequestMapping(value = {"/getWordTempletListByPage"})
    public ModelAndView getWordTempletListByPage(HttpServletRequest request) throws Exception {
        // "pageNo"/"pageSize" win over "page"/"rows", and a missing or "0" value falls back to
        // page 1 and size 10. For example, with pageNo absent, page="3" and rows="0", the result
        // is pageNo 3 and pageSize 10. Non-numeric input makes parseInt throw.
        String page = request.getParameter("pageNo");
        if (null == page) {
            page = request.getParameter("page");
        }
        String rows = request.getParameter("pageSize");
        if (null == rows) {
            rows = request.getParameter("rows");
        }
        int pageNo = Integer.parseInt(page == null || "0".equals(page) ? "1" : page);
        int pageSize = Integer.parseInt(rows == null || "0".equals(rows) ? "10" : rows);
        Map<String, Object> pageFrom = new HashMap<String, Object>();
        pageFrom.put("pageSize", pageSize);
        pageFrom.put("pageNo", pageNo);
        pageFrom.put("languageCode", "zh_CN");

        Map<String, Object> parameter = new HashMap();
        String templetName = ComUtil.replaceNull2Space(request.getParameter("filter_LIKE_templetName"));
        String treeId = request.getParameter("id");
        // An empty id or "-2" adds no attribute01 filter, so the listing is not narrowed by tree
        // node.
        if (treeId != null && !"".equals(treeId) && !"-2".equals(treeId)) {
            parameter.put("filter_EQ_attribute01", treeId);
        }
        // Each of the three filter keys is always put into the map, holding null when the
        // parameter compares equal to the empty string.
        if (!"".equals(templetName)) {
            parameter.put("filter_LIKE_templetName", templetName);
        } else {
            parameter.put("filter_LIKE_templetName", null);
        }
        String templetType = ComUtil.replaceNull2Space(request.getParameter("filter_EQ_templetType"));
        if (!"".equals(templetType)) {
            parameter.put("filter_EQ_templetType", templetType);
        } else {
            parameter.put("filter_EQ_templetType", null);
        }
        String templetState = ComUtil.replaceNull2Space(request.getParameter("filter_EQ_templetState"));
        if (!"".equals(templetState)) {
            parameter.put("filter_EQ_templetState", templetState);
        } else {
            parameter.put("filter_EQ_templetState", null);
        }

        Map<String, Object> rmap = this.sysWordTempletService.getWordTempletListByPage(pageFrom, parameter);

        ModelAndView mav = new ModelAndView();
        mav.addObject("total", rmap.get("total"));
        Object dataList = rmap.get("dataList");
        // A null dataList becomes an empty list, so "rows" is never null; "total" is passed
        // through as returned.
        dataList = dataList == null ? new ArrayList() : dataList;
        mav.addObject("rows", dataList);
        return mav;
    }

    @RequestMapping(value = {"/getWordTemplet"})
    public ModelAndView getWordTemplet(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        SysWordTemplet sysWordTemplet = this.sysWordTempletService.getWordTemplet(ComUtil.replaceNull2Space(request
                .getParameter("id")));
        mav.addObject("obj", sysWordTemplet);
        return mav;
    }

    @RequestMapping(value = {"/insertWordTemplet"})
    public ModelAndView insertWordTemplet(HttpServletRequest request) throws Exception {
        // JSON parsing happens outside the try block, so a malformed dataVo propagates instead of
        // being reported in "msg".
        SysWordTemplet wordTemplet = JsonHelper.getBaseInstance().readValue(request.getParameter("dataVo"),
                new TypeReference<SysWordTemplet>() {
                });
        ModelAndView mav = new ModelAndView();
        try {
            String id = wordTemplet.getId();
            // A non-empty id selects the update endpoint; otherwise a fresh id from ComUtil.getId
            // is set and the insert endpoint is used.
            if (id != null && !"".equals(id)) {
                final Muti1Bean<SysWordTemplet> args = new Muti1Bean(wordTemplet);
                String url = RestClientConfig.getRestHost("bpmadmin")
                        + "/api/bpm/bpmadmin/WordTemplet/updateWordTemplet/v1";
                ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>() {
                });
                if (!responseMsg.getRetCode().equals("200")) {
                    throw new Exception(responseMsg.getErrorDesc());
                }
                mav.addObject("obj", wordTemplet);
            } else {
                // The id is assigned before posting, so the "obj" returned to the caller carries
                // the new id.
                wordTemplet.setId(ComUtil.getId());
                final Muti1Bean<SysWordTemplet> bean = new Muti1Bean(wordTemplet);
                String url = RestClientConfig.getRestHost("bpmadmin")
                        + "/api/bpm/bpmadmin/WordTemplet/insertWordTemplet/v1";
                ResponseMsg<Void> responseMsg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
                });
                if (!responseMsg.getRetCode().equals("200")) {
                    throw new Exception(responseMsg.getErrorDesc());
                }
                mav.addObject("obj", wordTemplet);
            }
            // "success" is added only when every step succeeded; on failure the model holds just
            // "msg".
            mav.addObject("success", true);
            mav.addObject("msg", "操作成功！");
        } catch (Exception e) {
            e.printStackTrace();
            mav.addObject("msg", e.getMessage());
        }
        return mav;
    }

    @RequestMapping(value = {"/deleteWordTemplet"})
    public ModelAndView deleteWordTemplet(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        try {
            String id = ComUtil.replaceNull2Space(request.getParameter("id"));
            if ((id != null) && (!"".equals(id))) {
                // The id parameter may list several ids separated by ";", each deleted with its
                // own POST in order. The first failure stops the loop, and earlier deletes are not
                // undone. For "a;b;c" with b failing, a is deleted and c is never attempted. An
                // empty id still reports success without any call.
                String[] ids = id.split(";");
                for (String idtemp : ids) {
                    final Muti1Bean<String> bean = new Muti1Bean(idtemp);
                    String url = RestClientConfig.getRestHost("bpmadmin")
                            + "/api/bpm/bpmadmin/WordTemplet/deleteWordTemplet/v1";
                    ResponseMsg<Void> responseMsg = RestClient.doPost(url, bean, new GenericType<ResponseMsg<Void>>() {
                    });
                    if (!responseMsg.getRetCode().equals("200")) {
                        throw new Exception(responseMsg.getErrorDesc());
                    }
                }
            }
            mav.addObject("success", true);
            mav.addObject("msg", "操作成功！");
        } catch (Exception ex) {
            ex.printStackTrace();
            mav.addObject("msg", ex.getMessage());
        }
        return mav;
    }

    @RequestMapping(value = {"/getSysWordTempletBody"})
    @ResponseBody
    public Object getSysWordTempletBody(String wordId) throws Exception {
        // wordId is bound from the request parameter of that name. The raw body bytes are
        // returned, or null when the id is empty or the body is null or empty.
        if ((wordId != null) && (!"".equals(wordId))) {
            SysWordTemplet sysWordTemplet = this.sysWordTempletService.getWordTemplet(wordId);

            byte[] templetBodyByte = sysWordTemplet.getTempletBodyByte();
            if ((templetBodyByte != null) && (templetBodyByte.length > 0)) {
                return templetBodyByte;
            }
        }
        return null;
    }

    @RequestMapping(value = {"/updateSysWordTempletBody"})
    public void updateSysWordTempletBody(HttpServletRequest request, HttpServletResponse response, String wordId)
            throws Exception {
        // Nothing happens unless wordId is non-empty and the request is multipart; the file is
        // read from the part named "wordBody".
        if ((wordId != null) && (!"".equals(wordId)) && ((request instanceof MultipartHttpServletRequest))) {
            MultipartHttpServletRequest multiPartReq = (MultipartHttpServletRequest) request;
            MultipartFile uploadFile = multiPartReq.getFile("wordBody");
            // A missing or empty upload leaves the stored body unchanged.
            if (uploadFile != null && !uploadFile.isEmpty()) {
                // The whole record is fetched first so the update posts every other field
                // unchanged, with only the body replaced.
                SysWordTemplet sysWordTemplet = this.sysWordTempletService.getWordTemplet(wordId);
                sysWordTemplet.setTempletBodyByte(uploadFile.getBytes());
                final Muti1Bean<SysWordTemplet> args = new Muti1Bean(sysWordTemplet);
                String update_url = RestClientConfig.getRestHost("bpmadmin")
                        + "/api/bpm/bpmadmin/WordTemplet/updateWordTemplet/v1";
                ResponseMsg<Void> responseMsg = RestClient.doPost(update_url, args, new GenericType<ResponseMsg<Void>>() {
                });
                // Unlike insert and delete, a failed update is thrown out of the handler rather
                // than reported in a model.
                if (!responseMsg.getRetCode().equals("200")) {
                    throw new Exception(responseMsg.getErrorDesc());
                }
            }
        }
    }

    public Blob bytesToBlob(byte[] bytes) {
        CommonHibernateDao2 hibernateDao = SpringFactory.getBean(CommonHibernateDao2.class);
        // The blob is created through the LobHelper of the session returned by the DAO bean.
        LobHelper lobHelper = hibernateDao.getSession().getLobHelper();
        return lobHelper.createBlob(bytes);
    }

    public byte[] blobToBytes(Blob blob) {
        BufferedInputStream is = null;
        byte[] bytes = null;
        try {
            is = new BufferedInputStream(blob.getBinaryStream());
            // The array is sized from the blob length cast to int. The loop reads until the array
            // is full or read returns -1. For example, with a length of 10, reads of 6 then 4
            // bring offset to 10 and stop. If the stream ends early, the remaining bytes stay
            // zero.
            bytes = new byte[(int) blob.length()];
            int len = bytes.length;
            int offset = 0;
            int read;
            while ((offset < len) && ((read = is.read(bytes, offset, len - offset)) >= 0)) {
                offset += read;
            }
        } catch (Exception e) {
            // Any failure while reading, or while closing the stream, makes the method return
            // null.
            bytes = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (Exception e2) {
                    bytes = null;
                }
            }
        }
        return bytes;
    }
}
