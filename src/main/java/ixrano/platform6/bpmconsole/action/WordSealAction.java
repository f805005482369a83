/*
 * Spring MVC controller for Word electronic seal records that handles paged listing, fetch by id,
 * save, delete, and download and upload of a seal's byte content. Storage is delegated to the
 * injected SysWordSealService. Listing filters by the session's organisation identity from
 * SessionHelper, and save stamps that identity onto the record. Most handlers answer with a
 * ModelAndView holding "rows"/"total" or "obj"/"success"/"msg". The download handler instead fills
 * a ModelMap and returns the view name "byte.down", and the upload handler writes no response
 * body.
 */
package ixrano.platform6.bpmconsole.action;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.bpmconsole.api.dto.SysWordSeal;
import ixrano.platform6.bpmconsole.service.SysWordSealService;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * @description word电子印章控制类
 */
@Controller
@RequestMapping("/bpm/bpmconsole/wordSealAction")
public class WordSealAction {
    @Autowired
    private SysWordSealService sysWordSealService;

    /**
     * 分页查询word电子印章
     *
     * @param request 请求对象
     * @return ModelAndView
     * @throws Exception 异常对象
     * @description 分页查询word电子印章
     */
    @RequestMapping("/getWordSealListByPage")
    public ModelAndView getWordSealListByPage(HttpServletRequest request)
            throws Exception {

        // 分页内容
        String page = request.getParameter("pageNo");
        // "pageNo" takes precedence, with "page" as a fallback; "pageSize" and "rows" follow the
        // same rule. So pageNo=2&rows=15 gives page 2 with size 15.
        if (null == page) {
            page = request.getParameter("page");
        }
        String rows = request.getParameter("pageSize");
        if (null == rows) {
            rows = request.getParameter("rows");
        }
        // A missing value or "0" gives page 1 and size 10, and non-numeric text makes parseInt
        // throw out of the handler.
        int pageNo = Integer.parseInt(page != null && !"0".equals(page) ? page : "1");
        int pageSize = Integer.parseInt(rows != null && !"0".equals(rows) ? rows
                : "10");
        Map<String, Object> pageFrom = new HashMap<String, Object>();
        pageFrom.put("pageSize", pageSize);
        pageFrom.put("pageNo", pageNo);
        // The language code is always sent as zh_CN.
        pageFrom.put("languageCode", "zh_CN");

        // 查询条件
        Map<String, Object> parameter = new HashMap<String, Object>();
        String sealName = ComUtil
                .replaceNull2Space(request.getParameter("filter_LIKE_sealName"));
        // After ComUtil.replaceNull2Space, an empty name is put as an explicit null rather than
        // left out of the map.
        if (!"".equals(sealName)) {
            parameter.put("filter_LIKE_sealName", sealName);
        } else {
            parameter.put("filter_LIKE_sealName", null);
        }
        String orgIdentity = SessionHelper.getCurrentOrgIdentity(request);
        // The list is restricted to the current session's organisation.
        parameter.put("filter_EQ_orgIdentity", orgIdentity);
        Map<String, Object> rmap = sysWordSealService.getWordSealListByPage(
                pageFrom, parameter);
        ModelAndView mav = new ModelAndView();
        mav.addObject("total", rmap.get("total"));
        Object dataList = rmap.get("dataList");
        // A missing "dataList" becomes an empty list, so the grid receives [] rather than null.
        dataList = (dataList == null ? new ArrayList<Object>() : dataList);
        mav.addObject("rows", dataList);
        return mav;
    }

    /**
     * 根据id获取word电子印章信息
     *
     * @param request 请求对象
     * @return ModelAndView
     * @throws Exception 异常对象
     * @description 根据id获取word电子印章信息
     */
    @RequestMapping("/getWordSeal")
    public ModelAndView getWordSeal(HttpServletRequest request) throws Exception {
        ModelAndView mav = new ModelAndView();
        // The id goes through replaceNull2Space before the lookup, and the record is returned
        // without an organisation check.
        SysWordSeal sysWordSeal = sysWordSealService.getWordSeal(ComUtil
                .replaceNull2Space(request.getParameter("id")));
        mav.addObject("obj", sysWordSeal);
        return mav;
    }

    /**
     * word电子印章保存
     *
     * @param request 请求对象
     * @return ModelAndView
     * @description word电子印章保存
     */
    @RequestMapping("/insertWordSeal")
    public ModelAndView insertWordSeal(HttpServletRequest request)
            throws Exception {
        // Parsing happens outside the try block, so a bad dataVo propagates as an exception rather
        // than being reported in "msg".
        SysWordSeal wordSeal = JsonHelper.getBaseInstance().readValue(
                request.getParameter("dataVo"),
                new TypeReference<SysWordSeal>() {
                });
        ModelAndView mav = new ModelAndView();
        String orgIdentity = SessionHelper.getCurrentOrgIdentity(request);
        // Any organisation identity in the JSON is overwritten with the session's value before the
        // record is saved.
        wordSeal.setOrgIdentity(orgIdentity);
        try {
            String id = wordSeal.getId();
            // An empty id means a new record, which gets a fresh ComUtil id and is inserted;
            // otherwise the existing record is updated.
            if (id == null || "".equals(id)) {
                wordSeal.setId(ComUtil.getId());
                sysWordSealService.insertWordSeal(wordSeal);
                mav.addObject("obj", wordSeal);
            } else {
                sysWordSealService.updateWordSeal(wordSeal);
                mav.addObject("obj", wordSeal);
            }
            // "success" is set only if the service call did not throw; otherwise only "msg" is
            // filled.
            mav.addObject("success", true);
            mav.addObject("msg", "操作成功！");
        } catch (Exception e) {
            e.printStackTrace();
            mav.addObject("msg", e.getMessage());
        }
        return mav;
    }

    /**
     * 删除word电子印章
     *
     * @param request 请求对象
     * @return ModelAndView
     * @description 删除word电子印章
     */
    @RequestMapping("/deleteWordSeal")
    public ModelAndView deleteWordSeal(HttpServletRequest request)
            throws Exception {
        ModelAndView mav = new ModelAndView();
        try {
            String id = ComUtil.replaceNull2Space(request.getParameter("id"));
            if (id != null && !"".equals(id)) {
                // The id parameter may hold several ids separated by semicolons, so "a;b" deletes
                // a, then b. If one delete throws, the ids after it are not processed and the ones
                // before stay deleted.
                String[] ids = id.split(";");
                for (String idtemp : ids) {
                    sysWordSealService.deleteWordSeal(idtemp);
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

    /**
     * word印章图片下载代理
     *
     * @param map    上下文器
     * @param wordId wordId
     * @return string
     * @throws Exception 异常对象
     * @description word印章图片下载代理
     */
    @RequestMapping("/getSysWordSealBody")
    public String getSysWordSealBody(ModelMap map, String wordId)
            throws Exception {
        byte[] sealBodyByte = null;
        // Without a wordId, the model gets null bytes and the default name, so the file is named
        // "印章.esp".
        String name = "印章";
        if (wordId != null && !"".equals(wordId)) {
            SysWordSeal sysWordSeal = sysWordSealService.getWordSeal(wordId);
            sealBodyByte = sysWordSeal.getSealBodyByte();
            name = sysWordSeal.getSealName();
        }
        map.put("byte", sealBodyByte);
        map.put("name", name + ".esp");
        // The bytes and file name are placed in the model under "byte" and "name" for the
        // "byte.down" view.
        return "byte.down";
    }

    /**
     * word印章图片上传
     *
     * @param request 请求对象
     * @param response 响应对象
     * @param upId    上传图片id
     * @throws Exception 异常对象
     * @description word印章图片上传
     */
    @RequestMapping("/updateSysWordSealBody")
    public void updateSysWordSealBody(HttpServletRequest request,
                                      HttpServletResponse response, String upId) throws Exception {
        // The handler does nothing if upId is empty, the request is not multipart, or the
        // "pngFile" part is missing or empty.
        if (upId != null && !"".equals(upId)) {
            MultipartFile pngFile = null;
            MultipartHttpServletRequest multiPartReq = null;
            if (request instanceof MultipartHttpServletRequest) {
                multiPartReq = (MultipartHttpServletRequest) request;
                pngFile = multiPartReq.getFile("pngFile");
                if (pngFile != null && !pngFile.isEmpty()) {
                    SysWordSeal sysWordSeal = sysWordSealService.getWordSeal(upId);
                    // The uploaded file's full contents replace the stored bytes, and the whole
                    // record is then saved through updateWordSeal.
                    sysWordSeal.setSealBodyByte(pngFile.getBytes());
                    sysWordSealService.updateWordSeal(sysWordSeal);
                }
            }
        }
    }
}
