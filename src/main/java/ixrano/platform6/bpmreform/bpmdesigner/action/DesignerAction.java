/*
 * Spring MVC controller behind the workflow designer pages. It opens the editor view, loads and
 * saves process diagrams, and copies, exports and imports process XML. It also reports the form
 * fields and storage-model columns that the designer binds to. Process XML comes from
 * DesignerService.getXmlById as a map with an "XML" entry, is parsed with dom4j, and is saved back
 * as a FlowDefineModel through BpmAPI or DesignerService. Diagram pictures are rendered on the
 * server by replaying the client's drawing commands onto a Java2D canvas. Throughout, the "type"
 * value picks the source: "1" a tree-created flow, "2" a deployed flow, "3" a template.
 */
package ixrano.platform6.bpmreform.bpmdesigner.action;

import ixrano.platform6.api.bpmbusiness.vo.BpmButtonExt;
import ixrano.platform6.api.eform.dto.EformDomAttr;
import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.api.syslookup.dto.SysLookupSimpleVo;
import ixrano.platform6.api.sysprofile.SysProfileAPI;
import ixrano.platform6.api.sysshirolog.utils.SecurityUtil;
import ixrano.platform6.bpmdesigner.dto.FlowDefineModel;
import ixrano.platform6.bpmdesigner.service.BpmAPI;
import ixrano.platform6.bpmreform.bpmManage.service.BpmManageService;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;
import ixrano.platform6.bpmreform.bpmbusiness.service.BusinessService;
import ixrano.platform6.bpmreform.bpmdeploy.service.DeployService;
import ixrano.platform6.bpmreform.bpmdesigner.service.DesignerService;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti4Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.eform.dto.EformTabForm;
import ixrano.platform6.eform.dto.EformTableRelation;
import ixrano.platform6.eformbpms.dto.BpmFormView;
import ixrano.platform6.eformbpms.dto.EformFormInfo;
import ixrano.platform6.eformbpms.utils.BpmsCacheUtils;
import ixrano.platform6.eformbpms.utils.BpmsEditorUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.mxgraph.canvas.mxGraphicsCanvas2D;
import com.mxgraph.canvas.mxICanvas2D;
import com.mxgraph.reader.mxSaxOutputHandler;
import com.mxgraph.util.mxUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Handles every request under /bpm/designer. Apart from the static tag set it holds no state of
 * its own, so each handler works only from its parameters, the session helpers and the injected
 * services.
 */
@Controller
@RequestMapping("/bpm/designer")
public class DesignerAction {
	@Autowired
	private BpmAPI bpmAPI;
	@Autowired
	private DesignerService designerService;
	@Autowired
	private DeployService deployService;
	@Autowired
	private SysProfileAPI sysProfileAPI;
	@Autowired
	private BpmsCacheUtils bpmsCacheUtils;
	@Autowired
	public BpmManageService bpmManageService;
	@Autowired
	public BpmsEditorUtils bpmsEditorUtils;
	@Autowired
	private SysLookupAPI sysLookupAPI;
	
	/**
	 * Names of process XML elements that stand for diagram nodes. parseXmlForTB rewrites the "g"
	 * geometry attribute only on elements whose name is in this set and leaves all other elements
	 * untouched.
	 */
	private static Set<String> tagNameSet;
	
	static {
		// Filled once when the class loads and only read afterwards.
		tagNameSet = new HashSet();
		tagNameSet.add("start");
        tagNameSet.add("end");
        tagNameSet.add("task");
        tagNameSet.add("java");
        tagNameSet.add("sql");
        tagNameSet.add("ws");
        tagNameSet.add("state");
        tagNameSet.add("fork");
        tagNameSet.add("join");
        tagNameSet.add("decision");
        tagNameSet.add("sub-process");
        tagNameSet.add("foreach");
        tagNameSet.add("jms");
        tagNameSet.add("custom");
	}
	
	@Autowired
	public BusinessService businessService;

	/**
	 * Opens the editor page. Each type checks its own required parameters, and any failure stores
	 * a message in errorMsg. A non-empty errorMsg switches the view to the shared message page,
	 * which then receives only "msg" and none of the editor entries.
	 */
	@RequestMapping(value = "/index", method = RequestMethod.GET)
	public ModelAndView frameCore(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView();
		String id = request.getParameter("id");
		String catalog = request.getParameter("catalog"); 
		String swimlane = request.getParameter("swimlane");
		String pdId = request.getParameter("pdId");
		String deployId = request.getParameter("deployId");
		String type = request.getParameter("type");
		String location = request.getParameter("location");
		String name = request.getParameter("name");
		String iconType = request.getParameter("iconType");
		String isUflow = request.getParameter("isUflow");
		String errorMsg = "";
		StringBuilder bpmNav = new StringBuilder();
		if ("1".equals(type))// 树创建的流程
		{
			if (id == null || "".equals(id)) {
				errorMsg = "参数错误";
			} else {
				// For a tree flow only the "XML" entry of the returned map is used. Missing or
				// empty bytes are reported as missing data, not as a parameter error.
				byte[] xml = designerService.getXmlById(id,
						type, pdId, deployId).get("XML");
				if (xml != null && xml.length > 0) {
					String xmlString = new String(xml, "UTF-8");
					Document document = parseProcessXml(xmlString);
					Element root = document.getRootElement();
					// For stored flows the root element overrides the request values. iconType
					// becomes "1" only when the root says "1", otherwise "2". isUflow becomes "2"
					// only when the root says "2", otherwise "1". A root with neither attribute
					// gives iconType "2" and isUflow "1".
					String tempIconType = root.attributeValue("iconType");
					if(!StringUtils.isEmpty(tempIconType) && tempIconType.equals("1")){
						iconType = "1";
					}else{
						iconType = "2";
					}
					String tempIsUflow = root.attributeValue("isUflow");
					if(!StringUtils.isEmpty(tempIsUflow) && tempIsUflow.equals("2")){
						isUflow = "2";
					}else{
						isUflow = "1";
					}
				} else {
					errorMsg = "数据不存在";
				}
			}
		} else if ("2".equals(type))// 部署好的流程
		{
			// A deployed flow needs id, pdId and deployId. If the service fills the "error" entry,
			// that text becomes the message and any XML in the map is ignored.
			if (id == null || "".equals(id) || pdId == null
					|| "".equals(pdId) || deployId == null
					|| "".equals(deployId)) {
				errorMsg = "参数错误";
			} else {
				Map<String, byte[]> map = designerService.getXmlById(
						id, type, pdId, deployId);
				byte[] error = map.get("error");
				if (error != null && error.length > 0) {
					errorMsg = new String(error, "UTF-8");
				} else {
					byte[] xml = map.get("XML");
					if (xml != null && xml.length > 0) {
						String xmlString = new String(xml, "UTF-8");
						Document document = parseProcessXml(xmlString);
						Element root = document.getRootElement();
						String tempIconType = root.attributeValue("iconType");
						if(!StringUtils.isEmpty(tempIconType) && tempIconType.equals("1")){
							iconType = "1";
						}else{
							iconType = "2";
						}
						String tempIsUflow = root.attributeValue("isUflow");
						if(!StringUtils.isEmpty(tempIsUflow) && tempIsUflow.equals("2")){
							isUflow = "2";
						}else{
							isUflow = "1";
						}
					} else {
						errorMsg = "数据不存在";
					}
				}
			}
		} else if ("3".equals(type))// 模版
		{
			if (catalog == null || "".equals(catalog)) {
				errorMsg = "参数错误";
			} else {
				// A template starts a new flow, so it gets a freshly generated id. Request values
				// for iconType and isUflow are kept when present, with the same defaults as stored
				// flows.
				id = ComUtil.getId();
				if(StringUtils.isEmpty(iconType)){
					iconType = "2";
				}
				if(StringUtils.isEmpty(isUflow)){
					isUflow = "1";
				}
			}
		} else {
			errorMsg = "参数错误";
		}
		if (StringUtils.isEmpty(errorMsg)) {
			mav.addObject("id", id);
			mav.addObject("type", type);
			mav.addObject("catalog", catalog);
			mav.addObject("swimlane", swimlane);
			mav.addObject("pdId", pdId);
			mav.addObject("deployId", deployId);
			mav.addObject("iconType", iconType);
			mav.addObject("isUflow", isUflow);
			if (StringUtils.isNotBlank(swimlane)) {
				// swimlane was already added in raw form. This replaces it with the URL-decoded
				// value.
				mav.addObject("swimlane", URLDecoder.decode(swimlane, "utf8"));
			}
			if (StringUtils.isNotBlank(location)) {
				// bpmNav is a breadcrumb: the decoded location with "-" turned into "/", then "/"
				// and the decoded name. For example, location "root-finance" and name "Leave" give
				// "root/finance/Leave".
				bpmNav.append(StringUtils.replace(URLDecoder.decode(location, "utf8"), "-", "/"));
			}
			if (StringUtils.isNotBlank(name)) {
				String curName = URLDecoder.decode(name, "utf8");
				bpmNav.append("/").append(curName);
				mav.addObject("name", curName);
				mav.addObject("name", URLDecoder.decode(name, "utf8"));
			}
			mav.addObject("bpmNav", bpmNav.toString());
			// Each profile setting is read for the current application. A missing value is passed
			// as "false" (or "" for the two script settings), so the page always receives a value.
			String needFirstUser = sysProfileAPI.getProfileValueByCodeByAppId(
					"PLATFORM_V6_NEEDFIRSTUSER",
					SessionHelper.getApplicationId());
			if (needFirstUser != null) {
				mav.addObject("needfirstuser", needFirstUser);
			} else {
				mav.addObject("needfirstuser", "false");
			}
			String needReTreatTo = sysProfileAPI
					.getProfileValueByCodeByAppId("PLATFORM_V6_NEEDRETREATTO",
							SessionHelper.getApplicationId());
			if (needReTreatTo != null) {
				mav.addObject("needReTreatTo", needReTreatTo);
			} else {
				mav.addObject("needReTreatTo", "false");
			}
			String ideaBySelf = sysProfileAPI.getProfileValueByCodeByAppId(
					"PLATFORM_V6_NEEDIDEABYSELF",
					SessionHelper.getApplicationId());
			if (ideaBySelf != null) {
				mav.addObject("ideaBySelf", ideaBySelf);
			} else {
				mav.addObject("ideaBySelf", "false");
			}
			
			String processDataSynJs = sysProfileAPI.getProfileValueByCodeByAppId("PLATFORM_V6_PROCESSDATASYN_JS",
					SessionHelper.getApplicationId());
			if (null != processDataSynJs) {
				mav.addObject("processDataSynJs", processDataSynJs);
			} else {
				mav.addObject("processDataSynJs", "");
			}
			String routConditionChangeJs = sysProfileAPI.getProfileValueByCodeByAppId(
					"PLATFORM_V6_ROUTCONDITIONCHANGE_JS", SessionHelper.getApplicationId());
			if (null != routConditionChangeJs) {
				mav.addObject("routConditionChangeJs", routConditionChangeJs);
			} else {
				mav.addObject("routConditionChangeJs", "");
			}
			
			// Only buttons marked for the designer (isDesign "1") that are not platform buttons
			// (isPlatform "0") are offered. isGlobal then splits them into global buttons and
			// per-task buttons.
			List<BpmButtonExt> bpmButtonExts = businessService.getBpmButtonList();
			List<BpmButtonExt> bpmButtonExts_global = new ArrayList<>();
			List<BpmButtonExt> bpmButtonExts_task = new ArrayList<>();
			for(BpmButtonExt bpmButtonExt : bpmButtonExts) {
				if (bpmButtonExt.getIsDesign().equals("1") && bpmButtonExt.getIsPlatform().equals("0")) {
					if (bpmButtonExt.getIsGlobal().equals("1")) {
						bpmButtonExts_global.add(bpmButtonExt);
					} else {
						bpmButtonExts_task.add(bpmButtonExt);
					}
				}
			}
			mav.addObject("bpmButtonExts_global", bpmButtonExts_global);
			mav.addObject("bpmButtonExts_task", bpmButtonExts_task);
			mav.addObject("IE_67", SecurityUtil.fixieBrowser$IE_67() + "");

			// 输出文件密级选择的列表
			mav.addObject("secretLevelList", sysLookupAPI.getLookUpListByTypeByAppIdWithLg(
					"PLATFORM_FILE_SECRET_LEVEL", SessionHelper.getApplicationId(),
					SessionHelper.getCurrentLanguageCode()));
			// 用户自定义密级选择的列表
			mav.addObject("userSecretLevelList", sysLookupAPI.getLookUpListByTypeByAppIdWithLg(
					"PLATFORM_USER_SECRET_LEVEL", SessionHelper.getApplicationId(),
					SessionHelper.getCurrentLanguageCode()));
			//判断该应用是否启用串签
			mav.addObject("cfSelectUser",sysProfileAPI.getProfileValueByCodeByAppId("PLATFORM_V6_WF_CFSELECTUSER",RestClientConfig.systemid));
			mav.setViewName("ixrano/platform6/bpmreform/bpmdesigner/editors/workfloweditor");
		} else {
			mav.setViewName("ixrano/platform6/bpmreform/bpmcommon/msg");
			mav.addObject("msg", errorMsg);
		}
		return mav;
	}
	
	/**
	 * Returns the stored process XML for the editor, adjusting node sizes and icon paths to the
	 * icon style the page asks for in _iconType. Any exception is caught and its message returned
	 * under "error". A missing id or type, or empty XML, gives a model with no processXml entry.
	 */
	@RequestMapping(value = "/getProcessXml",method = RequestMethod.POST)
	@ResponseBody
	public ModelAndView getProcessXml(String id, String type, String pdId, String deployId, String _iconType){
		ModelAndView mav = new ModelAndView();
		try{
			if (id != null && type != null) {
				byte[] xml = designerService.getXmlById(id,
						type, pdId, deployId).get("XML");
				if (xml != null && xml.length > 0) {
					String xmlString = new String(xml, "UTF-8");
					Document document = parseProcessXml(xmlString);
					Element root = document.getRootElement();
					String iconType = root.attributeValue("iconType");
					// For any diagram not in icon style "1", every node's size is forced to 55x50
					// before the style check below.
					if(StringUtils.isEmpty(iconType) || !iconType.equals("1")){
						this.parseXmlForTB(root);
					}
					// The text rewrite runs only when both the stored and the requested style are
					// present and differ. Switching to "1" moves icons from the 48 folder to the
					// new folder and enlarges geometry from 55x50 to 105x58; any other target does
					// the reverse. The patterns match exact attribute text, so geometry written in
					// another order or size is left as it was.
					if(!StringUtils.isEmpty(iconType) && !StringUtils.isEmpty(_iconType) && !iconType.equals(_iconType)){
						if(_iconType.equals("1")){
							String processXML = document.asXML();
							processXML = processXML.replaceAll("/editors/images/48/", "/editors/images/new/");
							processXML = processXML.replaceAll("width=\"55\" height=\"50\" as=\"geometry\"", "width=\"105\" height=\"58\" as=\"geometry\"");
							mav.addObject("processXml", processXML);
						}else{
							String processXML = document.asXML();
							processXML = processXML.replaceAll("/editors/images/new/", "/editors/images/48/");
							processXML = processXML.replaceAll("width=\"105\" height=\"58\" as=\"geometry\"", "width=\"55\" height=\"50\" as=\"geometry\"");
							mav.addObject("processXml", processXML);
						}
					}else{
						mav.addObject("processXml", document.asXML());
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			mav.addObject("error", e.getMessage());
		}
		return mav;
	}

	/**
	 * 保存流程图
	 * 
	 * @param type 1是树创建，2是部署好的 ,3是流程模版
	 * @param id 树创建的流程id
	 * @param flowName 流程的名称
	 * @param flowKey 流程key值
	 * @param flowDesc 流程描述
	 * @param w 图片的宽度
	 * @param h 图的高度
	 * @param flow_xml 图的xml
	 * @param png_xml 图的图片
	 * @param catalogId 树结点id
	 * @param pdId 版本id
	 * @param deployId 部署id
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/saveFlowModel", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, String> saveFlowModel(String type, String id,String flowName,
			String flowKey, String flowDesc, int w, int h, String flow_xml,
			String png_xml,String catalogId, String pdId,String deployId,String isUflow,
			HttpServletRequest request) {
		// 转base64传输
		Map<String, String> map = new HashMap<String, String>();
		// A missing id returns at once with an error entry. Otherwise every exception in the save
		// is caught, so the map holds either "id" and "msg" or a single "error".
		if (id==null||id.equals("")) {
			map.put("error", "保存失败！id为空");
		} else {
			FlowDefineModel model = new FlowDefineModel();
			model.setId(id);
			model.setKey(flowKey);
			model.setName(flowName);
			model.setDesc(flowDesc);
			model.setDesigner(SessionHelper.getLoginSysUser(request).getName());
			model.setIsUflow(isUflow);
			try {
				// Both the diagram XML and the picture description arrive Base64-encoded. The
				// diagram bytes are stored as decoded, while the picture description is rendered
				// into PNG bytes at the width and height the client reported.
				byte[] flow_xml_byte = Base64.decodeBase64(flow_xml);
				byte[] png_xml_byte = Base64.decodeBase64(png_xml);
				model.setXml(flow_xml_byte);
				model.setPng(resolvePngXml(new String(png_xml_byte), w, h, request));
				// Types "1" and "3" save a definition under a freshly generated id in catalog
				// catalogId. When sendXml is "true", that new id is also passed straight to
				// deployment. Any other type updates the deployed definition identified by pdId
				// and deployId.
				if (type.equals("1") || type.equals("3")) {
					String nId = ComUtil.getId();
					model.setId(nId);
					bpmAPI.updateFlowDefineModelForDef(model, catalogId);
					String sendXml = request.getParameter("sendXml");
					if (!StringUtils.isEmpty(sendXml) && "true".equals(sendXml)) {
						//发送到部署管理
						deployService.deployFlow(nId, SessionHelper.getLoginSysUserId(request));
					}
				} else {
					designerService.updateFlowDefineModelForDeployment(model, pdId, deployId);
				}
				map.put("id", id);
				map.put("msg", "保存成功！");
			} catch (Exception e) {
				e.printStackTrace();
				map.put("error", "保存失败！"+e.getMessage());
			}
		}
		return map;
	}

	/**
	 * 转成流程图的图片png
	 * 
	 * @param xml
	 * @param w
	 * @param h
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private byte[] resolvePngXml(String xml, int w, int h,
			HttpServletRequest request) throws Exception {
		// Rendering expects an output root element. Text that starts with "<output" has "output"
		// at index 1 and is left alone; all other text is wrapped.
		if (xml.indexOf("output") != 1) {
			xml = "<output>" + xml + "</output>";
		}
		// The canvas is 10 pixels larger than the reported size in each direction, on a white
		// background. For w=400 and h=300 the image is 410x310.
		BufferedImage image = mxUtils.createBufferedImage(w + 10, h + 10,
				Color.WHITE);
		Graphics2D g2 = image.createGraphics();
		mxUtils.setAntiAlias(g2, true, true);
		mxGraphicsCanvas2D gc2 = new mxGraphicsCanvas2D(g2);
		gc2.scale(1);
		// Drawing happens during parsing, so the image is complete once this call returns and can
		// be encoded straight away.
		this.parseXmlSax(xml, gc2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Encoding failures are rethrown with a fixed message and the cause attached.
			// saveFlowModel then reports that message.
			ImageIO.write(image, "png", out);
		} catch (Exception e) {
			throw new Exception("流程图转换失败", e);
		}
		return out.toByteArray();
	}

	/**
	 * 解析xml并绘制到画布
	 * 
	 * @param xml
	 * @param canvas
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	private void parseXmlSax(String xml, mxICanvas2D canvas)
			throws SAXException, ParserConfigurationException, IOException {
		// The handler turns each drawing-command element into a call on the given canvas as its
		// SAX events arrive. No document tree is kept.
		mxSaxOutputHandler handler = new mxSaxOutputHandler(canvas);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		XMLReader reader = factory.newSAXParser()
				.getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}
	
	/**
	 * Walks the whole element tree depth first. Each element named in tagNameSet gets its "g"
	 * value rewritten by parseArr. Children are visited whether or not their parent matched, so
	 * nodes nested inside other elements are reached too.
	 */
	private void parseXmlForTB(Element parent){
        Iterator i = parent.elementIterator();
        while(i.hasNext()){
            Element element = (Element) i.next();
            if(tagNameSet.contains(element.getName())){
            	Attribute attribute = element.attribute("g");
            	attribute.setValue(parseArr(attribute.getValue()));
            }
            parseXmlForTB(element);
        }
    }
	
	/**
	 * Keeps the first two comma-separated values of a geometry string and replaces the rest with a
	 * fixed size of 55 by 50. For example, "120,80,92,52" becomes "120,80,55,50". A value with
	 * fewer than two parts throws ArrayIndexOutOfBoundsException.
	 */
	private String parseArr (String value){
		String[] valueArr = value.split(",");
		StringBuffer buf = new StringBuffer();
		buf.append(valueArr[0]);
		buf.append(",");
		buf.append(valueArr[1]);
		buf.append(",");
		buf.append("55");
		buf.append(",");
		buf.append("50");
		return buf.toString();
	}

	/**
	 * 
	 * 根据formid获取流程定义
	 * 
	 * @return
	 */
	@RequestMapping("/findProcessDefinitionByFormId")
	public ModelAndView findProcessDefinitionByFormId(HttpServletRequest request) {
		// Looks up definitions by the id parameter. A failure is returned as its message under
		// "error" rather than thrown.
		ModelAndView mav = new ModelAndView();
		try {
			mav.addObject("result", designerService
					.findProcessDefinitionByFormId(request
							.getParameter("id")));
		} catch (Exception e) {
			mav.addObject("error", e.getMessage());
		}
		return mav;
	}

	/**
	 * 
	 * 获取流程对应的表单元素
	 * 
	 * @return
	 */
	@RequestMapping("/getFormElement")
	public ModelAndView getFormElement(HttpServletRequest request) {
		// Builds permission entries for every page of a flow's forms. The request carries two JSON
		// arrays, one for form elements and one for attachments. Each array is folded into maps
		// keyed by the element's tag, so a repeated tag keeps only the values of its last entry.
		ModelAndView mav = new ModelAndView();
		try {
			List<FormSecurity> result = new ArrayList<FormSecurity>();
			String id = request.getParameter("id");
			String formElementData = request.getParameter("formElementData");
			String attachmentData = request.getParameter("attachmentData");
			List<Map<String, String>> formElementList = (List) JsonHelper.getInstance().readValue(
					formElementData,new TypeReference<List<HashMap<String,String>>>(){});
			List<Map<String, String>> attachmentList = (List) JsonHelper.getInstance().readValue(
					attachmentData,new TypeReference<List<HashMap<String,String>>>(){});
			Map<String, String> modifiedMap = new HashMap<String, String>();
			Map<String, String> accessibilityMap = new HashMap<String, String>();
			Map<String, String> requiredMap = new HashMap<String, String>();
			for (Map<String, String> formElementMap : formElementList) {
				String tag = formElementMap.get("tag");
				String isModified = formElementMap.get("isModified");
				String required = formElementMap.get("required");
				String accessibility = formElementMap.get("accessibility");
				modifiedMap.put(tag, isModified);
				accessibilityMap.put(tag, accessibility);
				requiredMap.put(tag, required);
			}
			
			Map<String,String> attachmentModifiedMap = new HashMap<String,String>();
			Map<String,String> attachmentRequiredMap = new HashMap<String,String>();
			Map<String,String> attachmentModifySecretLevelMap = new HashMap<String,String>();
			for(Map<String,String> attachmentMap:attachmentList){
				String tag = attachmentMap.get("tag");
				String isModified = attachmentMap.get("isModified");
				String required = attachmentMap.get("required");
				String modifySecretLevel = attachmentMap.get("modifySecretLevel");
				attachmentModifiedMap.put(tag, isModified);
				attachmentRequiredMap.put(tag, required);
				attachmentModifySecretLevelMap.put(tag, modifySecretLevel);
			}
			
			// By default the form view's own URL is the single page to parse. For forms of type
			// "eform", the service's URL list replaces it, and each entry carries its own formId.
			// A null view leaves the result empty.
			BpmFormView bpmFormsViewImpl = designerService.getBpmFormsViewById(id);
			if (bpmFormsViewImpl != null) {
				List<Map<String, String>> urlList = new ArrayList<Map<String, String>>();
				Map<String, String> url = new HashMap<String, String>();
				url.put("url", bpmFormsViewImpl.getFormUrl());
				url.put("formId", id);
				urlList.add(url);
				if (bpmFormsViewImpl.getFormsType().equals("eform")) {
					urlList = designerService.getFormUrlFromEform(id);
				}
				if (urlList != null && !urlList.isEmpty()) {
					// Each page is parsed on its own and its entries appended, so the result
					// follows the order of the URL list.
					for (Map<String, String> path : urlList) {
						result.addAll(getPageComponent(path.get("url"), request,
								path.get("formId"), modifiedMap, accessibilityMap, requiredMap,
								attachmentModifiedMap,attachmentRequiredMap,
								attachmentModifySecretLevelMap,bpmFormsViewImpl.getFormsType()));
					}
				}
			}
			mav.addObject("result", result);
		} catch (Exception e) {
			mav.addObject("error", e.getMessage());
		}
		return mav;
	}
	
	/**
	 * 
	 * 根据页面位置获取页面元素
	 * 
	 * @param url  页面位置，jsp或controller路径
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private List<FormSecurity> getPageComponent(String url,
			HttpServletRequest request,String id,
			Map<String, String> modifiedMap, Map<String, String> accessibilityMap,
			Map<String, String> requiredMap,Map<String,String> attachmentModifiedMap,
			Map<String,String> attachmentRequiredMap,Map<String,String> attachmentModifySecretLevelMap,String formsType)
			throws Exception {
		List<FormSecurity> list = new ArrayList<FormSecurity>();
		// The query string is dropped before the extension test, so "/forms/a.jsp?x=1" becomes
		// "/forms/a.jsp".
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		// Anything not ending in ".jsp" is treated as a controller path. The JSP to parse is then
		// taken from attribute01 of this id's process form record, which must be set and is also
		// stripped of its query string.
		String jsp = url.substring(url.length() - 4, url.length());
		if (!jsp.equals(".jsp")) {
			url = bpmManageService.getProcessFormsById(id).getAttribute01();
			if (url == null || "".equals(url)) {
				throw new Exception("表单地址为controller的，需要配置对应的视图地址，即对应的jsp地址");
			}
			if (url.indexOf("?") > -1) {
				url = url.substring(0, url.indexOf("?"));
			}
		}
		// The JSP is first looked up as a file in the web application's directory.
		String jspFile = request.getSession().getServletContext()
				.getRealPath(url);
		File input = new File(jspFile);
		File tempFile = null;
		// When that file is not on disk, the page is copied from the classpath under
		// /META-INF/resources/ into a uniquely named temp file in the web root, so the parser
		// below can still take a File. tempFile records that this copy must be removed afterwards.
		if (!input.exists()) {
			input = new File(request.getSession().getServletContext()
					.getRealPath("/")
					+ "temp_" + UUID.randomUUID());
			tempFile = input;
			InputStream in = null;
			FileOutputStream os = null;
			try {
				in = this.getClass().getResourceAsStream(
						"/META-INF/resources/" + url);
				os = new FileOutputStream(input);
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				// Copies in chunks of 8192 bytes until the stream reports end of data.
				while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
					os.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				// Every copy failure, including a missing classpath resource, surfaces as this
				// single message. The temp file is closed and deleted here, as the later finally
				// block that deletes it is not reached.
				IOUtils.closeQuietly(os);
				input.delete();
				throw new Exception("表单文件不存在");
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Parse errors are logged and replaced by a fixed message. The finally block deletes the
		// temp copy on both success and failure. A real on-disk JSP is never deleted, because
		// tempFile stays null for it.
		try {
			list = designerService.getFormSecuritiesFromFile(input, modifiedMap,
					accessibilityMap, requiredMap ,id ,attachmentModifiedMap,
					attachmentRequiredMap,attachmentModifySecretLevelMap,formsType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("文件解析出错");
		} finally {
			if (tempFile != null) {
				tempFile.delete();
			}
		}
		return list;
	}
	
	/**
	 * Copies an existing flow into a new definition under catalog catalogId. One generated value
	 * serves as both the new id and the new key. The root's key and name are rewritten inside the
	 * XML, and isUflow is carried over from the source. Errors are returned as a message under
	 * "error".
	 */
	@RequestMapping("/fileCopy")
	public ModelAndView fileCopy(HttpServletRequest request){
		ModelAndView mav = new ModelAndView();
		try {
			String id = request.getParameter("id"); 
			String type = request.getParameter("type"); 
			String pdId = request.getParameter("pdId"); 
			String deployId = request.getParameter("deployId");
			String flowName = request.getParameter("flowName");
			String catalogId = request.getParameter("catalogId");
			String key = ComUtil.getId(); 
			Map<String, byte[]> byteMap = designerService.getXmlById(id,type, pdId, deployId);
			if (byteMap == null) {
				throw new Exception("未读取到流程数据！");
			}
			byte[] xml = byteMap.get("XML");
			if (xml == null) {
				throw new Exception("未读取到流程数据！");
			}
			String xmlString = new String(xml, "UTF-8");
			Document document = parseProcessXml(xmlString);
			Element root = document.getRootElement();
			root.attribute("key").setValue(key);
			root.attribute("name").setValue(flowName);
			String isUflow = root.attributeValue("isUflow");
			xml = document.asXML().getBytes("UTF-8");
			FlowDefineModel model = new FlowDefineModel();
			model.setId(key);
			model.setKey(key);
			model.setName(flowName);
			model.setDesc("");
			model.setDesigner(SessionHelper.getLoginSysUser(request).getName());
			model.setXml(xml);
			// The copy is stored with a one-byte placeholder instead of a rendered picture.
			model.setPng(new byte[1]);
			model.setIsUflow(isUflow);
			bpmAPI.updateFlowDefineModelForDef(model, catalogId);
		} catch (Exception e) {
			mav.addObject("error", e.getMessage());
		}
		return mav;
	}
	
	/**
	 * 下载jpdl
	 * 
	 * @param map
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/downJpdl")
	public String downJpdl(ModelMap map, HttpServletRequest request)
			throws Exception {
		// Exports the stored XML as Base64 text for download through the "byte.down" view, which
		// reads the bytes and file name from the model. The file name is the flow name with spaces
		// removed plus ".jpdlx2", so "Leave Flow" gives "LeaveFlow.jpdlx2". updateXmlFromStr
		// decodes this same Base64 form on import.
		String id = request.getParameter("id"); 
		String type = request.getParameter("type"); 
		String pdId = request.getParameter("pdId"); 
		String deployId = request.getParameter("deployId");
		String flowName = request.getParameter("flowName");
		Map<String, byte[]> byteMap = designerService.getXmlById(id,type, pdId, deployId);
		if (byteMap == null) {
			throw new Exception("未读取到流程数据！");
		}
		byte[] xml = byteMap.get("XML");
		if (xml == null) {
			throw new Exception("未读取到流程数据！");
		}
		String xmlString = Base64.encodeBase64String(xml);
		map.put("byte", xmlString.getBytes());
		map.put("name", flowName.replaceAll(" ", "") + ".jpdlx2");
		return "byte.down";
	}

	/*
	 * 导入操作
	 * importType 1：新建导入 
	 *            0：调用远程接口导入
	 */
	@RequestMapping(value = "/uploadFile", method = RequestMethod.POST)
	public void uploadFile(String id, String type,String importType,HttpServletResponse response,HttpServletRequest request) {
		// Imports files uploaded under the part name "jpdlx2". importType "1" decodes and stores
		// each file locally through updateXmlFromStr. importType "0" posts the file text, type, id
		// and uploader name to the connect center's import endpoint. A request that is not
		// multipart produces no output.
		if (request instanceof MultipartHttpServletRequest) {
			MultipartHttpServletRequest multiPartReq = (MultipartHttpServletRequest) request;
			MultiValueMap<String, MultipartFile> fileMap = multiPartReq.getMultiFileMap();
			List<MultipartFile> fileList = fileMap.get("jpdlx2");
			// error is overwritten for each file, so with several files only the last file's
			// outcome is written back. An empty string means success, and then nothing is written.
			String error="";
			for (MultipartFile file : fileList) {
				try {
					if(!file.isEmpty()){
						if (importType.equals("1")) {
							error=updateXmlFromStr(new String(file.getBytes(),"UTF-8"), id, type, SessionHelper.getLoginSysUser(request).getName()).get("error");
						}else if (importType.equals("0")) {
							// 从本地文件读取流程的xml信息
							String flowCreater = SessionHelper.getLoginSysUser(request).getName();
							String fileString = this.getStringFromFile(file);
							Muti4Bean<String, String, String, String> parameter = new Muti4Bean(type,fileString,id,flowCreater);
							String url = RestClientConfig.getRestHost("connectcenter") + "/bpmsam/BpmSamRest/importBpmn/v1";
							ResponseMsg<String> responseMsg = RestClient.doPost(url, parameter,new GenericType<ResponseMsg<String>>(){});
							// A "200" return code makes the remote response body the text written
							// back to the page. Any other code is raised as an exception and
							// reported like a local failure.
							if(responseMsg.getRetCode().equals("200")){
								error=responseMsg.getResponseBody();
							}else{
								throw new RuntimeException(responseMsg.getErrorDesc());
							}
						}
					}else{
						error="导入失败！文件为空！";
					}
				} catch (Exception e) {
					e.printStackTrace();
					error="导入失败！"+e.getMessage();
				}
			}
			if(!error.equals("")){
				try {
					// The message is sent as HTML in UTF-8 so the page can show the non-ASCII text
					// as is.
					response.setHeader ("Content-type", "text/html;charset=UTF-8");
					response.setCharacterEncoding("UTF-8");
					response.getWriter().write(error);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Reads the whole upload as UTF-8 text in 1024-character chunks. Unlike the "1" import path,
	 * no Base64 decoding is done here.
	 */
	private String getStringFromFile(MultipartFile file) throws IOException{
		 StringBuffer buffer = new StringBuffer();  
         char[] buf = new char[1024];  
         int numRead = 0;  
         BufferedReader reader = new BufferedReader(new InputStreamReader(file.getInputStream(),"UTF-8"));  
         while ((numRead = reader.read(buf)) != -1) {  
             String readData = String.valueOf(buf, 0, numRead);  
             buffer.append(readData);  
         }  
         reader.close();  
         return buffer.toString();
	}

	/**
	 * 解析外部传入的xml，禁止DOCTYPE以防止外部实体注入
	 * 
	 * @param text
	 * @return
	 * @throws Exception
	 */
	private Document parseXmlWithoutDoctype(String text) throws Exception {
		// Used for uploaded import text. Any DOCTYPE in the input makes parsing fail outright.
		SAXReader saxReader = new SAXReader();
		saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return saxReader.read(new StringReader(text));
	}

	/**
	 * 解析流程xml，不加载外部实体及外部DTD
	 * 
	 * @param text
	 * @return
	 * @throws Exception
	 */
	private Document parseProcessXml(String text) throws Exception {
		// Used for XML read back from storage. A DOCTYPE is accepted, but external entities and
		// the external DTD are not loaded.
		SAXReader saxReader = new SAXReader();
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return saxReader.read(new StringReader(text));
	}

	/**
	 * 根据id更新
	 * 
	 * @param str
	 * @param id
	 * @param type
	 * @param loginName
	 * @return
	 * @throws Exception
	 */
	private Map<String, String> updateXmlFromStr(String str, String id, String type,String loginName) throws Exception {
		// Decodes a Base64 export and either replaces an existing flow or creates a new one. The
		// root must be a "process" element carrying key and name; otherwise the map holds only an
		// "error" entry. On success the "error" entry is the empty string.
		Map<String, String> map = new HashMap<String, String>();
		String key = null;
		String name = null;
		String isUflow = null;
		String error = null;
		byte[] xml = Base64.decodeBase64(str);
		String xmlString = new String(xml, "UTF-8");
		Document document = parseXmlWithoutDoctype(xmlString);
		Element root = document.getRootElement();
		if (root.getName().equals("process")) {
			key = root.attribute("key").getValue();
			name = root.attribute("name").getValue();
			isUflow = root.attribute("isUflow").getValue();
		}
		if (key == null || name == null) {
			error = "导入失败！导入文件的key或name为空！";
			map.put("error", error);
			return map;
		} else {
			// 区分导入新建和节点导入
			if (type != null && !type.equals("")) {// 节点导入
				byte[] processXml = bpmAPI.getXmlById(id, type).get("XML");
				if (processXml == null || processXml.length == 0) {
					error = "导入失败！原文件为空！";
					map.put("error", error);
					return map;
				}
				String processString = new String(processXml, "UTF-8");
				Document processDocument = parseProcessXml(processString);
				Element process = processDocument.getRootElement();
				String processKey = null;
				String processName = null;
				if (process.getName().equals("process")) {
					processKey = process.attribute("key").getValue();
					processName = process.attribute("name").getValue();
				}
				// Both the stored and the imported values must be present and equal. A stored flow
				// whose root is not "process" always fails this check.
				if (processKey == null || processName == null
						|| !processKey.equals(key) || !processName.equals(name)) {
					error = "导入失败！导入文件的key或name与原文件的key或name不符合！";
					map.put("error", error);
					return map;
				}
				Map<String, byte[]> xmlMap =new HashMap<String, byte[]>();
				xmlMap.put("XML", xml);
				xmlMap.put("PNG", new byte[] { 1 });
				bpmAPI.updateXmlById(id, type, xmlMap);
			} else {
				// Without a type, id is the catalog node for a new definition. When
				// validByIdAndKey returns "1", the key is replaced by a generated id through a
				// plain text replace of key="...". For example, key="leave" becomes key="<new id>"
				// at every place where that exact text appears.
				String newKey = null;
				if (bpmAPI.validByIdAndKey("xxxx", key).equals("1")) {
					newKey = ComUtil.getId();
					String newXmlString = xmlString.replace("key=\""+key+"\"", "key=\""+newKey+"\"");					
					xml = newXmlString.getBytes("UTF-8");
				}else{
					xml = xmlString.getBytes("UTF-8");
					newKey=key;
				}
				// The key actually stored is returned along with the name, so the caller can see a
				// replaced key.
				map.put("key", newKey);
				map.put("name", name);
				FlowDefineModel model = new FlowDefineModel();
				model.setId(newKey);
				model.setKey(newKey);
				model.setName(name);
				model.setDesc("");
				model.setDesigner(loginName);
				model.setIsUflow(isUflow);
				try {
					model.setXml(xml);
					model.setPng(new byte[] { 1 });
					bpmAPI.updateFlowDefineModelForDef(model, id);
				} catch (Exception e) {
					e.printStackTrace();
					error = "导入或粘贴失败！"+e.getMessage();
				}
			}
			map.put("error", error == null ? "" : error);
			return map;
		}
	}

	/**
	 * 根据该流程的主流程或者其子流程的formId 和 流程的key，获得对应的主流程和子流程的表单元素
	 * 
	 * @param mainProcessFormId 主流程的formId
	 * @param subProcessKey 子流程的key
	 * @param parentProcessDataSourceId 选择主流程的存储模型
	 * @param subProcessDataSourceId 选择子流程的存储模型
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping("/getProcessFormFields")
	public ModelAndView getProcessFormFields(HttpServletRequest request)
			throws Exception {
		
		String mainProcessFormId = request.getParameter("mainProcessFormId");
		String subProcessKey = request.getParameter("subProcessKey");
		String parentProcessDataSourceId = request
				.getParameter("parentProcessDataSourceId");
		String subProcessDataSourceId = request
				.getParameter("subProcessDataSourceId");
		ModelAndView mav = new ModelAndView();
		
		// 如果为空，则根据主流程的formId获取存储模型id
		if (null == parentProcessDataSourceId
				|| "".equals(parentProcessDataSourceId)) {
			// A main form that cannot be found ends the request at once with result "0" and a
			// message.
			EformFormInfo mainProcessEformFormInfo = bpmsCacheUtils.getFormInfoByFormId(mainProcessFormId);
			if (null == mainProcessEformFormInfo) {
				mav.addObject("result", "0");
				mav.addObject("msg", "没有查询到主流程的表单信息!");
				return mav;
			}
			parentProcessDataSourceId = mainProcessEformFormInfo
					.getDataSourceId();
		}
		
		// 获取主流程可用的存储模型字段
		if (null != parentProcessDataSourceId && !"".equals(parentProcessDataSourceId)) {
			// Both sides filter columns by one rule. A VERSION column sets the modify flag and an
			// ORG_IDENTITY column sets the org flag. Both columns stay in the list unless they are
			// marked as primary key or system column, and every column flagged "y" as primary key
			// or system is dropped.
			List<DbTableColDTO> mainProcessColList = bpmsCacheUtils.getColumnsBytableId(parentProcessDataSourceId);// 主流程的存储模型字段
			List<DbTableColDTO> mainProcessColListNew = new ArrayList<DbTableColDTO>();
			boolean mainProcessTableModify = false;
			boolean mainProcessIsOrgIdentity = false;
			for (int i = 0; i < mainProcessColList.size(); i++) {
				DbTableColDTO dbTableColDTO = mainProcessColList.get(i);
				
				if ("VERSION".equalsIgnoreCase(dbTableColDTO.getColName())) {
					mainProcessTableModify = true;
				}
				
				if ("ORG_IDENTITY".equalsIgnoreCase(dbTableColDTO.getColName())) {
					mainProcessIsOrgIdentity = true;
				}
				
				if ("y".equalsIgnoreCase(dbTableColDTO.getColIsPk()) || "y".equalsIgnoreCase(dbTableColDTO.getColIsSys())) {
					continue;
				}
				mainProcessColListNew.add(dbTableColDTO);
			}
			DbTable mainProcessDbTable = bpmsCacheUtils.getTablesBytableId(parentProcessDataSourceId);
			String mainProcessTableName = mainProcessDbTable.getTableName();
			String mainProcessTableComments = mainProcessDbTable
					.getTableComments();

			//获取主表单对应的子表及字段集合
			List<Map<String,Object>> mainProcessSubTableList = getSubTab(mainProcessFormId);
			
			// 如果为空，则根据子流程key，查询子流程对应模型,获取子流程表单
			String subProcessFormId = "";
			if (null == subProcessDataSourceId || "".equals(subProcessDataSourceId)) {
				String subProcessId = designerService.findProcessDefinitionIdByKey(subProcessKey);
				List<BpmFormView> subProcessFormsList = designerService.getFormByPdId(subProcessId);
				if (subProcessFormsList == null || subProcessFormsList.size() <= 0) {
					mav.addObject("result", "0");
					mav.addObject("msg", "没有查询到子流程的表单信息!");
					return mav;
				}
				subProcessFormId = subProcessFormsList.get(0).getId();  // 取第一个表单
				// subProcessFormId is set only on this path. When the caller supplies the
				// sub-process storage model, it stays "" and the sub-table lookup below runs with
				// an empty form id.
				EformFormInfo subProcessEformFormInfo = bpmsCacheUtils.getFormInfoByFormId(subProcessFormId);
				subProcessDataSourceId = subProcessEformFormInfo
						.getDataSourceId();
			}
			
			// An empty sub-process model id at this point means neither the caller nor the
			// sub-process form supplied one. The reply then asks for a manual choice.
			if (null != subProcessDataSourceId && !"".equals(subProcessDataSourceId)) {
				// 获取子流程可用的存储模型字段
				List<DbTableColDTO> subProcessColList = bpmsCacheUtils.getColumnsBytableId(subProcessDataSourceId);// 子流程的存储模型字段
				List<DbTableColDTO> subProcessColListNew = new ArrayList<DbTableColDTO>();
				boolean subProcessTableModify = false;
				boolean subProcessIsOrgIdentity = false;
				for (int i = 0; i < subProcessColList.size(); i++) {
					DbTableColDTO dbTableColDTO = subProcessColList.get(i);
					
					if ("VERSION".equalsIgnoreCase(dbTableColDTO.getColName())) {
						subProcessTableModify = true;
					}
					
					if ("ORG_IDENTITY".equalsIgnoreCase(dbTableColDTO
							.getColName())) {
						subProcessIsOrgIdentity = true;
					}
					
					if ("y".equalsIgnoreCase(dbTableColDTO.getColIsPk()) || "y".equalsIgnoreCase(dbTableColDTO.getColIsSys())) {
						continue;
					}
					subProcessColListNew.add(dbTableColDTO);
				}
				DbTable subProcessDbTable = bpmsCacheUtils.getTablesBytableId(subProcessDataSourceId);
				String subProcessTableName = subProcessDbTable.getTableName();
				String subProcessTableComments = subProcessDbTable.getTableComments();

				//获取子流程表单对应的子表及字段集合
				List<Map<String,Object>> subProcessSubTableList = getSubTab(subProcessFormId);
				// 都不为空，则取json
				String mainProcessFields = JsonHelper.getInstance().writeValueAsString(mainProcessColListNew);
				// Only the filtered column lists are serialized to JSON. The flags and table names
				// go into the model as plain values.
				String subProcessFields = JsonHelper.getInstance().writeValueAsString(subProcessColListNew);
				// 返回主流程和子流程的信息
				mav.addObject("mainProcessTableName", mainProcessTableName);
				mav.addObject("mainProcessTableComments",mainProcessTableComments);
				mav.addObject("parentProcessDataSourceId",parentProcessDataSourceId);
				mav.addObject("subProcessTableName", subProcessTableName);
				mav.addObject("subProcessTableComments",subProcessTableComments);
				mav.addObject("subProcessDataSourceId",subProcessDataSourceId);
				mav.addObject("mainProcessFields", mainProcessFields);
				mav.addObject("subProcessFields", subProcessFields);
				mav.addObject("mainProcessTableModify", mainProcessTableModify);
				mav.addObject("subProcessTableModify", subProcessTableModify);
				mav.addObject("mainProcessIsOrgIdentity", mainProcessIsOrgIdentity);
				mav.addObject("subProcessIsOrgIdentity", subProcessIsOrgIdentity);
				mav.addObject("result", "1");
				
				// getSubTab always returns four maps in a fixed order, so index 0 is the column
				// map. Sub-table data is sent only when both the main and the sub-process forms
				// have at least one linked child table.
				if(mainProcessSubTableList.get(0).size()>0 && subProcessSubTableList.get(0).size()>0) {//如果是主子事项的设置，要回传子表数据给设计器
					mav.addObject("isConfigSubTab", "1");
					mav.addObject("mainProcessSubTableColsMap", mainProcessSubTableList.get(0));
					mav.addObject("mainProcessSubTableModifyMap",mainProcessSubTableList.get(1));
					mav.addObject("mainProcessSubTableIsOrgIdentityMap",mainProcessSubTableList.get(2));
					mav.addObject("mainProcessSubTableFkColNameMap",mainProcessSubTableList.get(3));
					mav.addObject("subProcessSubTableColsMap", subProcessSubTableList.get(0));
					mav.addObject("subProcessSubTableModifyMap",subProcessSubTableList.get(1));
					mav.addObject("subProcessSubTableIsOrgIdentityMap",subProcessSubTableList.get(2));
					mav.addObject("subProcessSubTableFkColNameMap",subProcessSubTableList.get(3));
				}else {
					mav.addObject("isConfigSubTab", "0");
				}
			} else {
				mav.addObject("result", "0");
				mav.addObject("msg", "没有查询到子流程的存储模型信息，如果是非电子表单，请手工选择存储模型!");
				return mav;
			}
			
		} else {
			mav.addObject("result", "0");
			mav.addObject("msg", "没有查询到主流程的存储模型信息，如果是非电子表单，请手工选择存储模型!");
			return mav;
		}
		return mav;
	}
	
	/**
	 * Collects the usable columns and two flags for each child table linked to the form's storage
	 * model, keyed by child table name. The four maps always come back in the order columns,
	 * modify flag, org flag, foreign-key column name. They are empty when the form or its
	 * relations are not found. Two relations whose child tables share a name keep only the later
	 * one's entries.
	 */
	private List<Map<String,Object>> getSubTab(String formId) throws Exception {
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		Map<String, Object> subTableColsMap = new HashMap<String, Object>();
		Map<String, Object> subTableModifyMap = new HashMap<String, Object>();
		Map<String, Object> subTableIsOrgIdentityMap = new HashMap<String, Object>();
		Map<String, Object> subTableFkColNameMap = new HashMap<String, Object>();
		
		EformTabForm contentform = bpmsCacheUtils.getRestEformTabForm(formId);
		if (null != contentform) {
			EformTableRelation queryEformTableRelation = new EformTableRelation();
			queryEformTableRelation.setTargetId(contentform.getId());// 主子事项关联表中的目标存储模型就是与流程表单绑定的存储模型id
			List<EformTableRelation> eformTableRelations = bpmsCacheUtils.getEformTableRelation(queryEformTableRelation);
			
			if (null != eformTableRelations && eformTableRelations.size() > 0) {
				for (EformTableRelation eformTableRelation : eformTableRelations) {
					String childTableId = eformTableRelation.getChildTableId();
					List<DbTableColDTO> dbTableColDTOList = bpmsCacheUtils.getColumnsBytableId(childTableId);
					List<DbTableColDTO> dbTableColDTOListNew = new ArrayList<DbTableColDTO>();
					
					boolean subTableModify = false;
					boolean subTableIsOrgIdentity = false;
					for (DbTableColDTO dbTableColDTO : dbTableColDTOList) {
						if ("VERSION".equalsIgnoreCase(dbTableColDTO.getColName())) {
							subTableModify = true;
						}
						
						if ("ORG_IDENTITY".equalsIgnoreCase(dbTableColDTO
								.getColName())) {
							subTableIsOrgIdentity = true;
						}
						// Besides primary-key and system columns, the foreign-key column that
						// links the child table to its parent is also left out of the selectable
						// columns.
						if ("y".equalsIgnoreCase(dbTableColDTO.getColIsPk()) || "y".equalsIgnoreCase(dbTableColDTO.getColIsSys()) || dbTableColDTO.getColName().equalsIgnoreCase(eformTableRelation.getFkColName())) {
							continue;
						}
						
						dbTableColDTOListNew.add(dbTableColDTO);
					}
					DbTable subDbTable = bpmsCacheUtils.getTablesBytableId(childTableId);
					subTableColsMap.put(subDbTable.getTableName(), dbTableColDTOListNew);
					subTableModifyMap.put(subDbTable.getTableName(), subTableModify);
					subTableIsOrgIdentityMap.put(subDbTable.getTableName(), subTableIsOrgIdentity);
					subTableFkColNameMap.put(subDbTable.getTableName(), eformTableRelation.getFkColName());
				}
			}
		}
		result.add(subTableColsMap);
		result.add(subTableModifyMap);
		result.add(subTableIsOrgIdentityMap);
		result.add(subTableFkColNameMap);
		return result;
	} 
	
	
	/**
	 * 获取选中全局表单时的流程变量列表
	 * @param request
	 * @return modelandview
	 * @throws Exception
	 */
	@RequestMapping("/getProcessFormFieldsForVar")
	public ModelAndView getProcessFormFieldsForVar(HttpServletRequest request,String isVar,String globalformid)
			throws Exception {

		// Lists the variables of a global form: its filtered columns, the sub-table columns found
		// in its HTML, and each embedded form-box together with that form's own fields. Result "0"
		// with empty fields means the form info is missing or has no id.
		ModelAndView mav = new ModelAndView();

		// 根据主流程的formId获取存储模型id
		EformFormInfo processEformFormInfo = bpmsCacheUtils.getFormInfoByFormId(globalformid);
		if (null == processEformFormInfo || processEformFormInfo.getId()==null) {
			mav.addObject("result", "0");
			mav.addObject("fields", "");
			return mav;
		}
		
		DbTable processDbTable = bpmsCacheUtils.getTablesBytableId(processEformFormInfo
				.getDataSourceId());
		List<EformDomAttr> attrList = bpmsCacheUtils.getAllColAttrByFormId(globalformid);
		List<EformDomAttr> newColList = new ArrayList<EformDomAttr>();
		// ID and ORG_IDENTITY are never offered. With isVar "1", only attributes whose bpmVar is
		// "Y" in any case remain. Each kept attribute's colName is set to its domId when one
		// exists, so the page sees element ids rather than column names where both exist.
		for(int i=0; i<attrList.size(); i++) {
			EformDomAttr eformDomAttr = attrList.get(i);
			if(("ID").equals(eformDomAttr.getColName()) || "ORG_IDENTITY".equals(eformDomAttr.getColName())) {
				continue;
			}
			if("1".equals(isVar) && !"Y".equalsIgnoreCase(eformDomAttr.getBpmVar())) {
				continue;
			}
			String colName = eformDomAttr.getColName();
			if(StringUtils.isNotEmpty(eformDomAttr.getDomId())) {
				colName = eformDomAttr.getDomId();
			}
			eformDomAttr.setColName(colName);
			newColList.add(eformDomAttr);
		}

		String fields = JsonHelper.getInstance().writeValueAsString(newColList);
		EformTabForm contentform = bpmsCacheUtils.getRestEformTabForm(globalformid);
		String html = "";
		// Missing form content gives an empty document, so the sub-table map and the form-box list
		// both come back empty.
		if (contentform !=null){
			html = new String(contentform.getFormContent(), "UTF-8");
		}
		org.jsoup.nodes.Document dom = bpmsEditorUtils.StringToDocument(html);
		List<Map<String, Object>> subTables= bpmsEditorUtils.DocumentToSubtable(dom);
		Map<String,Object> retMap = new HashMap<String, Object>();
		for(int i=0; i<subTables.size(); i++) {
			Map<String, Object> subTab = subTables.get(i);
			Object colList = subTab.get("colList");
			String subTabName = (String)subTab.get("subTableName");
			retMap.put(subTabName, colList);
		}
		List<Map<String, Object>> formboxs = bpmsEditorUtils.DocumentToControl(dom, "form-box");
		
		// Each form-box is resolved by calling this method again with the box's formid, and the
		// nested model is stored under "formField". Boxes inside those forms are handled by the
		// same recursion. An unknown nested form yields a nested model with result "0".
		for (int i = 0; i < formboxs.size(); i++) {
			Map<String, Object> form = formboxs.get(i);
			String formId = (String)form.get("formid");
			ModelAndView formmv = this.getProcessFormFieldsForVar(request,isVar,formId);
			form.put("formField", formmv);
		}
		Collection<SysLookupSimpleVo> fileSecret = sysLookupAPI.getLookUpListByTypeByAppId(
				"PLATFORM_FILE_SECRET_LEVEL",SessionHelper.getApplicationId());
		mav.addObject("secretList", fileSecret);
		mav.addObject("fields", fields);
		mav.addObject("tableName", processDbTable.getTableName());
		mav.addObject("dataSourceId",processEformFormInfo.getDataSourceId());
		mav.addObject("result", "1");
		mav.addObject("formBoxs", formboxs);
		mav.addObject("subFieldsMap", retMap);
		return mav;
	}
	/**
	 * 获取表单所有元素
	 * @param request
	 * @return modelandview
	 * @throws Exception
	 */
	@RequestMapping("/getAllFormElements")
	public ModelAndView getAllFormElements(HttpServletRequest request,String isVar,String globalformid)
			throws Exception {

		// Returns the same column list, sub-table map and form-box data as
		// getProcessFormFieldsForVar, plus "allElements": every control of the form flattened into
		// EformDomAttr entries by confEformDomAttr. Here only a null form info gives result "0".
		ModelAndView mav = new ModelAndView();

		// 根据主流程的formId获取存储模型id
		EformFormInfo processEformFormInfo = bpmsCacheUtils.getFormInfoByFormId(globalformid);
		if (null == processEformFormInfo) {
			mav.addObject("result", "0");
			mav.addObject("fields", "");
			return mav;
		}
		
		DbTable processDbTable = bpmsCacheUtils.getTablesBytableId(processEformFormInfo
				.getDataSourceId());
		List<EformDomAttr> attrList = bpmsCacheUtils.getAllColAttrByFormId(globalformid);
		List<EformDomAttr> newColList = new ArrayList<EformDomAttr>();
		for(int i=0; i<attrList.size(); i++) {
			EformDomAttr eformDomAttr = attrList.get(i);
			if(("ID").equals(eformDomAttr.getColName()) || "ORG_IDENTITY".equals(eformDomAttr.getColName())) {
				continue;
			}
			//isVar为1时只取表单中bpmvar配置为Y的元素
			if("1".equals(isVar) && !"Y".equalsIgnoreCase(eformDomAttr.getBpmVar())) {
				continue;
			}
			String colName = eformDomAttr.getColName();
			if(StringUtils.isNotEmpty(eformDomAttr.getDomId())) {
				colName = eformDomAttr.getDomId();
			}
			eformDomAttr.setColName(colName);
			newColList.add(eformDomAttr);
		}

		String fields = JsonHelper.getInstance().writeValueAsString(newColList);
		
		Map<String,Object> elementMap = bpmsEditorUtils.getAllControlByFormId(globalformid, null);
		List<EformDomAttr> allElementList = new ArrayList<EformDomAttr>();
		// The control map holds the main form's controls as a list under "main". Every other key
		// holds a map whose "domlist" entry is that part's control list. Both shapes feed the same
		// flattening.
		Iterator elementIt =  elementMap.keySet().iterator();
		while(elementIt.hasNext()) {
			String key = (String) elementIt.next();
			if("main".equals(key)){
				List elements = (List)elementMap.get(key);
				confEformDomAttr(elements,allElementList);
			}else{
				Map map = (Map)elementMap.get(key);
				List elements = (List)map.get("domlist");
				confEformDomAttr(elements,allElementList);
			}
		}
		String allElements = JsonHelper.getInstance().writeValueAsString(allElementList);
		EformTabForm contentform = bpmsCacheUtils.getRestEformTabForm(globalformid);
		String html = "";
		if (contentform !=null){
			html = new String(contentform.getFormContent(), "UTF-8");
		}
		org.jsoup.nodes.Document dom = bpmsEditorUtils.StringToDocument(html);
		List<Map<String, Object>> subTables= bpmsEditorUtils.DocumentToSubtable(dom);
		Map<String,Object> retMap = new HashMap<String, Object>();
		for(int i=0; i<subTables.size(); i++) {
			Map<String, Object> subTab = subTables.get(i);
			Object colList = subTab.get("colList");
			String subTabName = (String)subTab.get("subTableName");
			retMap.put(subTabName, colList);
		}
		List<Map<String, Object>> formboxs = bpmsEditorUtils.DocumentToControl(dom, "form-box");
		
		for (int i = 0; i < formboxs.size(); i++) {
			Map<String, Object> form = formboxs.get(i);
			String formId = (String)form.get("formid");
			// Form-boxes are still resolved through getProcessFormFieldsForVar, so nested forms
			// carry field data but no allElements list.
			ModelAndView formmv = this.getProcessFormFieldsForVar(request,isVar,formId);
			form.put("formField", formmv);
		}
		Collection<SysLookupSimpleVo> fileSecret = sysLookupAPI.getLookUpListByTypeByAppId(
				"PLATFORM_FILE_SECRET_LEVEL",SessionHelper.getApplicationId());
		mav.addObject("allElements", allElements);
		mav.addObject("fields", fields);
		mav.addObject("tableName", processDbTable.getTableName());
		mav.addObject("dataSourceId",processEformFormInfo.getDataSourceId());
		mav.addObject("result", "1");
		mav.addObject("formBoxs", formboxs);
		mav.addObject("subFieldsMap", retMap);
		mav.addObject("secretList", fileSecret);
		return mav;
	}
	
	/**
	 * Appends one EformDomAttr per control to allElementList. Label-box controls are skipped, and
	 * so are controls whose column is ID or ORG_IDENTITY. The type-specific rules below replace
	 * the name, label or element type, and later rules override earlier ones for the same control.
	 */
	private void confEformDomAttr(List elements,List<EformDomAttr> allElementList) {
		for (int m = 0; m < elements.size(); m++) {
			Map element = (Map)elements.get(m);
			String domType = (String) element.get("domType");
			if (!"label-box".equals(domType)) {
				String domId = (String)element.get("domId");
				String elementType = (String)element.get("elementType");
				String colName = (String)element.get("colName");
				String colLabel = (String)element.get("colLabel");
				// This check sees the original colName, before the NOT_DB_COL_ELE and box-type
				// rules below can replace it.
				if(("ID").equals(colName) || "ORG_IDENTITY".equals(colName)) {
					continue;
				}
				// A non-empty chuantou value marks the control as a custom class and adds "Area"
				// to whichever ids are present. For example, domId "title" becomes "titleArea".
				if(element.containsKey("chuantou")) {
					String chuantou = (String)element.get("chuantou");
					if(StringUtils.isNotEmpty(chuantou)) {
						if(StringUtils.isNotEmpty(domId)) {
							domId = domId + "Area";
						}
						if(StringUtils.isNotEmpty(colName)) {
							colName = colName + "Area";
						}
						elementType = "bpm_self_class";
					}
				}
				String selectedoption = (String)element.get("selectedoption");
				String selectedvalues = (String)element.get("selectedvalues");
				String colType = (String)element.get("colType");
				// Controls without a database column are both named and labelled by their domId.
				if("NOT_DB_COL_ELE".equals(colType)){
					colName = (String)element.get("domId");
					colLabel = (String)element.get("domId");
				}
				// Data tables are named by their sub-table name and labelled by their title.
				// Upload and opinion boxes are named by domId and labelled by title. Several box
				// types use their domType as element type, and rich-text boxes count as the custom
				// class.
				if("datatable".equals(domType)){
					colName = (String)element.get("subTableName");
					colLabel = (String)element.get("title");
					elementType = domType;
				}
				if("fileupload-box".equals(domType)){
					colName = (String)element.get("domId");
					colLabel = (String)element.get("title");
				}
				if("bpmopinion-box".equals(domType)){
					colName = (String)element.get("domId");
					colLabel = (String)element.get("title");
					elementType = domType;
				}
				if("waidea-box".equals(domType)){
					colName = (String)element.get("domId");
					colLabel = (String)element.get("domId");
					elementType = domType;
				}
				if("photo-box".equals(domType)) {
					elementType = domType;
				}
				if("autocode-box".equals(domType)) {
					elementType = domType;
				}
				if("waautocode-box".equals(domType)) {
					elementType = domType;
				}
				if("rtf-box".equals(domType)){
					elementType = "bpm_self_class";
				}

				EformDomAttr eformDomAttr = new EformDomAttr();
				eformDomAttr.setDomId(domId);
				eformDomAttr.setDomType(domType);
				eformDomAttr.setElementType(elementType);
				eformDomAttr.setColName(colName);
				eformDomAttr.setColLabel(colLabel);
				eformDomAttr.setColType(colType);
				eformDomAttr.setSelectedoption(selectedoption);
				eformDomAttr.setSelectedvalues(selectedvalues);
				allElementList.add(eformDomAttr);
			}
		}
	}
	
	@RequestMapping("/getTip")
	public ModelAndView getTip(HttpServletRequest request) throws Exception {
		// Only selects the expression-selection tip view; the model carries no data.
		ModelAndView mav = new ModelAndView();
		request.getParameter("id");
		mav.setViewName("ixrano/platform6/bpmreform/bpmdesigner/editors/js/template/ExprConfig/ExprSelectTip");
		return mav;
	}
	
	@RequestMapping("/getFormElementList")
	@ResponseBody
	public Map<String,Object> getFormElementList(HttpServletRequest request) throws Exception {
		// Lists the selectable columns of a form's storage model for the element picker. A form
		// without a storage model gets an "error" message and an empty "result" list. Unlike
		// getProcessFormFields, this also drops VERSION and ORG_IDENTITY, along with primary-key
		// and system columns.
		Map<String,Object> resultMap = new HashMap<>();
		List<DbTableColDTO> result = new ArrayList<DbTableColDTO>();
		String formId = request.getParameter("formId");
		EformFormInfo eformFormInfo = bpmsCacheUtils.getFormInfoByFormId(formId);
		if(eformFormInfo==null || eformFormInfo.getDataSourceId()==null || eformFormInfo.getDataSourceId().equals("")) {
			resultMap.put("error", "元素选择功能仅支持所关联的表单为电子表单的方式，其他方式请手动填写元素id，如果是电子表单，请检查电子表单是否正确关联了存储模型。");
		} else {
			List<DbTableColDTO> tempResult = bpmsCacheUtils.getColumnsBytableId(eformFormInfo.getDataSourceId());
			for(int i=0; i<tempResult.size(); i++) {
				DbTableColDTO dbTableColDTO = tempResult.get(i);
				if("VERSION".equalsIgnoreCase(dbTableColDTO.getColName()) || "ORG_IDENTITY".equalsIgnoreCase(dbTableColDTO.getColName())) {
					continue;
				}
				if("y".equalsIgnoreCase(dbTableColDTO.getColIsPk()) || "y".equalsIgnoreCase(dbTableColDTO.getColIsSys())) {
					continue;
				}
				result.add(dbTableColDTO);
			}
		}	
		resultMap.put("result", result);
		return resultMap;
	}

	/**
	 * 根据id和key获取定义列表
	 */
	@RequestMapping("/getDefListById")
	@ResponseBody
	public List<Map<String,String>> getDefListById(HttpServletRequest request) throws Exception {
		// Passes id and key straight to the service and returns its list as the JSON response
		// body.
		String id = request.getParameter("id");
		String key = request.getParameter("key");
		return designerService.getDefListById(id,key);
	}

}
