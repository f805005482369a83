/*
 * Turns each flow-monitoring query into one POST against the bpmengine service and hands back the
 * decoded body. Every method takes the same path: it packs its arguments into numbered slots of a
 * Muti3Bean, Muti4Bean or Muti5Bean, builds a URL from the host RestClientConfig returns for
 * "bpmengine", the REST_URL prefix, an endpoint segment and the "v1" suffix, and calls
 * RestClient.doPost with a GenericType naming the expected ResponseMsg payload. A return code
 * equal to "200" yields the response body, and any other code becomes a plain Exception carrying
 * the error description. The constant REST_URL is the only field, so no method depends on another
 * and calls may come in any order.
 */
package ixrano.platform6.bpmreform.flowmonitoring.service.impl;

import ixrano.platform6.bpmreform.flowmonitoring.dto.DetailByBpmDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.TimeAndPutDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByDeptDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByPosDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByUserDTO;
import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailDTO;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.Muti4Bean;
import ixrano.platform6.core.rest.msg.Muti5Bean;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Service;

/**
 * Flow monitoring service that forwards every query to the bpmengine REST endpoints.
 */
@Service
public class FlowMonitoringServiceImpl implements FlowMonitoringService {

	/**
	 * Path prefix shared by all endpoints below; each method appends "/<segment>/" and "v1". For
	 * example getInstCountByProcSA posts to the bpmengine host followed by
	 * /api/bpa/bpmengine/FlowMonitoringRest/getInstCountByProcS/v1. Changing this value moves
	 * every call at once.
	 */
	private static final String REST_URL = "/api/bpa/bpmengine/FlowMonitoringRest";
	
	/**
	 * Posts the process ids and the date window to getInstCountByProcS and returns the decoded
	 * list of maps without looking into it or reshaping it, so callers must know the keys the
	 * endpoint emits.
	 */
	@Override
	public List<Map<String, Object>> getInstCountByProcSA(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		// Slots are positional: dto1 carries the id list, dto2 the start date, dto3 the end date.
		// dto2 and dto3 are both Date, so swapping their setters still compiles but sends the
		// window reversed.
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// The segment drops the trailing A of the method name. The host part is looked up by the
		// service name "bpmengine" each time the method runs, not once for the class.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByProcS/" + "v1";
		// The anonymous GenericType subclass keeps the full type ResponseMsg<List<Map<String,
		// Object>>> at runtime, which a plain class literal loses through erasure; the client
		// needs it to decode the body into this shape.
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		// Success means a return code equal to the string "200". equals is called on the code
		// itself, so a null response or a null code throws NullPointerException here instead of
		// the Exception below.
		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			// Any other code becomes a checked Exception whose message is the error description;
			// when that description is null, the exception message is null too.
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form of the instance count per process. dto1 holds the id list (passed exactly like
	 * procIds above), dto2 and dto3 the dates, and dto4 the PageParameter. The result is a
	 * QueryRespBean of DetailByBpmDTO, returned unchanged.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getInstCountByProcSAByPage(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		// The page bean adds a fourth slot to the three the non-paged query uses. Nothing here
		// reads or checks pageParameter before it goes into dto4, so page number and size rules
		// rest with the endpoint.
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		// Paged endpoints reuse the non-paged segment with ByPage appended, giving
		// .../FlowMonitoringRest/getInstCountByProcSByPage/v1 here.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByProcSByPage/" + "v1";
		// GenericType names QueryRespBean<DetailByBpmDTO> here, so the body is decoded into a page
		// of typed rows rather than a list of maps.
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		// Same success rule as the non-paged call: only a code equal to "200" returns the page,
		// and there is no retry or fallback on any other code.
		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-count counterpart of getInstCountByProcSA: the same process ids and date window, posted
	 * to getTaskCountByProcS. The decoded list of maps comes back on a "200" code, and an
	 * Exception carrying the error description is thrown otherwise.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByProcSA(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Resulting path: host + /api/bpa/bpmengine/FlowMonitoringRest/getTaskCountByProcS/v1.
		// Note that getTaskCountByProc further down posts to a different segment without the S.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByProcS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		// A single non-"200" answer ends the call; nothing is cached or retried, so callers that
		// must tolerate outages need to catch the Exception themselves.
		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged task counts per process: dto1 the ids, dto2 the start, dto3 the end, dto4 the page
	 * request, posted to getTaskCountByProcSByPage. The QueryRespBean of DetailByBpmDTO is
	 * returned unchanged.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getTaskCountByProcSAByPage(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// The page request must sit in dto4, after both dates. The Muti4Bean type parameters fix
		// that order at compile time, so a PageParameter cannot slip into a Date slot by mistake.
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByProcSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Same three-slot request as the other per-process counts, aimed at getToDeptCountByProcS. The
	 * list of maps is passed through without inspection.
	 */
	@Override
	public List<Map<String, Object>> getToDeptCountByProcSA(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Path example: host + /api/bpa/bpmengine/FlowMonitoringRest/getToDeptCountByProcS/v1.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToDeptCountByProcS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form of getToDeptCountByProcSA, posting to getToDeptCountByProcSByPage with the page
	 * request in dto4. The result type matches the other per-process paged counts,
	 * QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getToDeptCountByProcSAByPage(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToDeptCountByProcSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process request sent to getToPosCountByProcS. Nothing here checks that startDate
	 * precedes endDate or that procIds is non-empty, so the endpoint alone decides what such input
	 * yields.
	 */
	@Override
	public List<Map<String, Object>> getToPosCountByProcSA(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Only the segment differs from the sibling per-process counts; the bean and the response
		// type stay identical, so a wrong segment string still compiles and runs.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToPosCountByProcS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged per-process request to getToPosCountByProcSByPage: four slots in the order ids, start,
	 * end, page, decoded into QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getToPosCountByProcSAByPage(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToPosCountByProcSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Switches the key list from processes to users: usrIds fills dto1 and the request goes to
	 * getInstCountByUserS. The bean shape is the same Muti3Bean<List<String>, Date, Date>, so only
	 * the segment tells the server how to read dto1.
	 */
	@Override
	public List<Map<String, Object>> getInstCountByUserSA(ArrayList<String> usrIds, Date startDate,
				Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Path example: host + /api/bpa/bpmengine/FlowMonitoringRest/getInstCountByUserS/v1;
		// posting user ids to a per-process segment would not be caught on this side.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByUserS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged instance counts keyed by user ids, posted to getInstCountByUserSByPage with the page
	 * request in dto4 and decoded as QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getInstCountByUserSAByPage(ArrayList<String> usrIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByUserSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Instance counts keyed by department ids: deptIds goes into dto1 and the dates into dto2 and
	 * dto3, sent to getInstCountByDeptS.
	 */
	@Override
	public List<Map<String, Object>> getInstCountByDeptSA(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// The segment is the only thing that sets this request apart from the user and position
		// variants, which build the same bean.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged department instance counts to getInstCountByDeptSByPage; on a "200" code the page
	 * comes back exactly as decoded.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getInstCountByDeptSAByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task counts keyed by user ids, posted to getTaskCountByUserS. This is not the same route as
	 * getTaskCountByUser further down, which uses the segment without the trailing S.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByUserSA(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByUserS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged task counts keyed by user ids, posted to getTaskCountByUserSByPage with ids, start,
	 * end and page in slots one to four.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getTaskCountByUserSAByPage(ArrayList<String> usrIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByUserSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task counts keyed by department ids, posted to getTaskCountByDeptS. The decoded list of maps
	 * is returned without change.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByDeptSA(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged department task counts to getTaskCountByDeptSByPage; the page request rides in dto4
	 * and the result is QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getTaskCountByDeptSAByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Instance counts keyed by position ids: posIds fills dto1 and the request goes to
	 * getInstCountByPosS.
	 */
	@Override
	public List<Map<String, Object>> getInstCountByPosSA(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged position instance counts to getInstCountByPosSByPage, with the same four-slot layout
	 * and result type as the other paged counts.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getInstCountByPosSAByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getInstCountByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task counts keyed by position ids, posted to getTaskCountByPosS; any non-"200" code surfaces
	 * as an Exception with the remote error description.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByPosSA(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged position task counts to getTaskCountByPosSByPage, decoded as
	 * QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getTaskCountByPosSAByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Activity-level counts need both process ids and activity names, so the request grows to a
	 * Muti4Bean with the two lists first and the dates in dto3 and dto4, one slot later than in
	 * the per-process calls.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByActivitySA(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate)
			throws Exception {
		// dto1 and dto2 are both List<String>, so swapping procIds and activityNames compiles
		// without complaint yet sends names where ids are expected. Keep the setter order as
		// written.
		Muti4Bean<List<String>, List<String>, Date, Date> args = new Muti4Bean<List<String>, List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		// Path example: host + /api/bpa/bpmengine/FlowMonitoringRest/getTaskCountByActivityS/v1.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByActivityS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged activity task counts: procIds, activityNames, startDate, endDate and the page request
	 * go into five slots, posted to getTaskCountByActivitySByPage.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getTaskCountByActivitySAByPage(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate, PageParameter pageParameter)
			throws Exception {
		// With two lists and two dates ahead of it, the page request lands in dto5, so this is the
		// one paged layout that needs a Muti5Bean.
		Muti5Bean<List<String>, List<String>, Date, Date, PageParameter> args = new Muti5Bean<List<String>, List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		args.setDto5(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByActivitySByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Activity-level request to getToDeptCountByActivityS, using the four-slot layout of process
	 * ids, activity names, start and end.
	 */
	@Override
	public List<Map<String, Object>> getToDeptCountByActivitySA(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate)
			throws Exception {
		Muti4Bean<List<String>, List<String>, Date, Date> args = new Muti4Bean<List<String>, List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToDeptCountByActivityS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form sent to getToDeptCountByActivitySByPage; the page request is in dto5, after the
	 * two lists and two dates.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getToDeptCountByActivitySAByPage(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate, PageParameter pageParameter)
			throws Exception {
		Muti5Bean<List<String>, List<String>, Date, Date, PageParameter> args = new Muti5Bean<List<String>, List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		args.setDto5(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToDeptCountByActivitySByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Activity-level request to getToPosCountByActivityS with the same four slots; the list of
	 * maps comes back as decoded.
	 */
	@Override
	public List<Map<String, Object>> getToPosCountByActivitySA(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate)
			throws Exception {
		Muti4Bean<List<String>, List<String>, Date, Date> args = new Muti4Bean<List<String>, List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToPosCountByActivityS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged activity request to getToPosCountByActivitySByPage, five slots with the page last,
	 * decoded as QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getToPosCountByActivitySAByPage(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate, PageParameter pageParameter)
			throws Exception {
		Muti5Bean<List<String>, List<String>, Date, Date, PageParameter> args = new Muti5Bean<List<String>, List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		args.setDto5(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getToPosCountByActivitySByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Here the segment equals the method name, getWaitForTaskCountByProc, with no S or A suffix,
	 * and the class has no paged form of this query.
	 */
	@Override
	public List<Map<String, Object>> getWaitForTaskCountByProc(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Path example: host + /api/bpa/bpmengine/FlowMonitoringRest/getWaitForTaskCountByProc/v1.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForTaskCountByProc/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process request to getMaxTimeByProc using the three-slot ids, start, end layout; the
	 * maps are returned unread, so any time unit in them is whatever the endpoint sends.
	 */
	@Override
	public List<Map<String, Object>> getMaxTimeByProc(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getMaxTimeByProc/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Posts to getTaskCountByProc, a route separate from getTaskCountByProcS used by
	 * getTaskCountByProcSA, even though both take the same arguments.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByProc(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByProc/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * User-keyed request to getWaitForTaskCountByUser; usrIds in dto1, the dates in dto2 and dto3.
	 */
	@Override
	public List<Map<String, Object>> getWaitForTaskCountByUser(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForTaskCountByUser/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * User-keyed request to getAvgTaskTimeByUser. No averaging happens here; the figures arrive
	 * computed inside the returned maps.
	 */
	@Override
	public List<Map<String, Object>> getAvgTaskTimeByUser(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getAvgTaskTimeByUser/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * User-keyed request to getTaskCountByUser, distinct from the getTaskCountByUserS route used
	 * by getTaskCountByUserSA.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByUser(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByUser/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	
	
	/**
	 * Department-keyed request to getWaitForTaskCountByDept, same three-slot bean as the user and
	 * position forms.
	 */
	@Override
	public List<Map<String, Object>> getWaitForTaskCountByDept(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForTaskCountByDept/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Department-keyed request to getAvgTaskTimeByDept; the result maps pass through untouched.
	 */
	@Override
	public List<Map<String, Object>> getAvgTaskTimeByDept(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getAvgTaskTimeByDept/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Department-keyed request to getTaskCountByDept, separate from the getTaskCountByDeptS route.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByDept(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByDept/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position-keyed request to getWaitForTaskCountByPos with posIds in dto1.
	 */
	@Override
	public List<Map<String, Object>> getWaitForTaskCountByPos(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForTaskCountByPos/" + "v1";
	    ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position-keyed request to getAvgTaskTimeByPos; any non-"200" code becomes an Exception with
	 * the error description.
	 */
	@Override
	public List<Map<String, Object>> getAvgTaskTimeByPos(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getAvgTaskTimeByPos/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position-keyed request to getTaskCountByPos, separate from the getTaskCountByPosS route used
	 * by getTaskCountByPosSA.
	 */
	@Override
	public List<Map<String, Object>> getTaskCountByPos(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTaskCountByPos/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
	
	/**
	 * KPI figures per process from getKPIAnalyzeForProcS; the method name and segment match here,
	 * unlike the count methods that end in SA.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForProcS(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged KPI per process to getKPIAnalyzeForProcSByPage; the rows are DetailByBpmDTO, the same
	 * type the paged counts use.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcSByPage(ArrayList<String> procIds,
			 Date startDate, Date endDate, PageParameter pageParameter)
			throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level KPI request to getKPIAnalyzeForTaskS. The key list is still procIds in dto1, not
	 * task ids.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForTaskS(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged task-level KPI to getKPIAnalyzeForTaskSByPage, with process ids, start, end and page
	 * in slots one to four.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskSByPage(ArrayList<String> procIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Efficiency figures per process from getEffAnalyzeForProcS, built and checked the same way as
	 * the KPI call.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForProcS(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged per-process efficiency to getEffAnalyzeForProcSByPage; the page request sits in dto4.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcSByPage(ArrayList<String> procIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level efficiency request to getEffAnalyzeForTaskS, keyed by process ids in dto1.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForTaskS(ArrayList<String> procIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged task-level efficiency to getEffAnalyzeForTaskSByPage, returned as
	 * QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskSByPage(ArrayList<String> procIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * The segment reads ByOrgS, but dto1 is the usrIds list the caller passes, so the route
	 * getKPIAnalyzeForProcByOrgS receives user ids.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForProcByOrgS(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		// Path example: host +
		// /api/bpa/bpmengine/FlowMonitoringRest/getKPIAnalyzeForProcByOrgS/v1.
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByOrgS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForProcByOrgSByPage, with usrIds, start, end and page in slots
	 * one to four.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByOrgSByPage(ArrayList<String> usrIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByOrgSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level KPI keyed by usrIds, posted to getKPIAnalyzeForTaskByOrgS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForTaskByOrgS(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByOrgS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForTaskByOrgSByPage, decoded as QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByOrgSByPage(ArrayList<String> usrIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByOrgSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process efficiency keyed by usrIds, posted to getEffAnalyzeForProcByOrgS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForProcByOrgS(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByOrgS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForProcByOrgSByPage; the page request is dto4.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByOrgSByPage(ArrayList<String> usrIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByOrgSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level efficiency keyed by usrIds, posted to getEffAnalyzeForTaskByOrgS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForTaskByOrgS(ArrayList<String> usrIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByOrgS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForTaskByOrgSByPage; a non-"200" code throws with the remote
	 * error description.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByOrgSByPage(ArrayList<String> usrIds, Date startDate,
			Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByOrgSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process KPI keyed by department ids, posted to getKPIAnalyzeForProcByDeptS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForProcByDeptS(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForProcByDeptSByPage with deptIds, start, end and page.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByDeptSByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level KPI keyed by deptIds, posted to getKPIAnalyzeForTaskByDeptS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForTaskByDeptS(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForTaskByDeptSByPage, returned as QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByDeptSByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process efficiency keyed by deptIds, posted to getEffAnalyzeForProcByDeptS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForProcByDeptS(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForProcByDeptSByPage; the page request sits in dto4.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByDeptSByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level efficiency keyed by deptIds, posted to getEffAnalyzeForTaskByDeptS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForTaskByDeptS(ArrayList<String> deptIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByDeptS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForTaskByDeptSByPage, four slots with the page last.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByDeptSByPage(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByDeptSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process KPI keyed by position ids, posted to getKPIAnalyzeForProcByPosS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForProcByPosS(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForProcByPosSByPage with posIds in dto1 and the page in dto4.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForProcByPosSByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForProcByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level KPI keyed by posIds, posted to getKPIAnalyzeForTaskByPosS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForTaskByPosS(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getKPIAnalyzeForTaskByPosSByPage, decoded as QueryRespBean<DetailByBpmDTO>.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForTaskByPosSByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForTaskByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process efficiency keyed by posIds, posted to getEffAnalyzeForProcByPosS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForProcByPosS(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForProcByPosSByPage; the page request is dto4.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForProcByPosSByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForProcByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Task-level efficiency keyed by posIds, posted to getEffAnalyzeForTaskByPosS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForTaskByPosS(ArrayList<String> posIds, Date startDate,
			Date endDate) throws Exception {
		Muti3Bean<List<String>, Date, Date> args = new Muti3Bean<List<String>, Date, Date>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByPosS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged form to getEffAnalyzeForTaskByPosSByPage; a non-"200" code throws.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForTaskByPosSByPage(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>, Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForTaskByPosSByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Activity-level KPI: process ids and activity names in dto1 and dto2, the dates in dto3 and
	 * dto4, posted to getKPIAnalyzeForActivityS.
	 */
	@Override
	public List<Map<String, Object>> getKPIAnalyzeForActivityS(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate)
			throws Exception {
		// As in the activity counts, both lists share the type List<String>, so only the setter
		// order keeps ids and names apart.
		Muti4Bean<List<String>, List<String>, Date, Date> args = new Muti4Bean<List<String>, List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForActivityS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged activity KPI to getKPIAnalyzeForActivitySByPage; the page request fills dto5 of a
	 * Muti5Bean.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getKPIAnalyzeForActivitySByPage(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate, PageParameter pageParameter)
					throws Exception {
		Muti5Bean<List<String>, List<String>, Date, Date, PageParameter> args = new Muti5Bean<List<String>, List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		args.setDto5(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getKPIAnalyzeForActivitySByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Activity-level efficiency with the same four-slot layout, posted to
	 * getEffAnalyzeForActivityS.
	 */
	@Override
	public List<Map<String, Object>> getEffAnalyzeForActivityS(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate)
					throws Exception {
		Muti4Bean<List<String>, List<String>, Date, Date> args = new Muti4Bean<List<String>, List<String>, Date, Date>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForActivityS/" + "v1";
		ResponseMsg<List<Map<String, Object>>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, Object>>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Paged activity efficiency to getEffAnalyzeForActivitySByPage, five slots with the page last.
	 */
	@Override
	public QueryRespBean<DetailByBpmDTO> getEffAnalyzeForActivitySByPage(ArrayList<String> procIds,
			ArrayList<String> activityNames, Date startDate, Date endDate, PageParameter pageParameter)
					throws Exception {
		Muti5Bean<List<String>, List<String>, Date, Date, PageParameter> args = new Muti5Bean<List<String>, List<String>, Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(activityNames);
		args.setDto3(startDate);
		args.setDto4(endDate);
		args.setDto5(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getEffAnalyzeForActivitySByPage/" + "v1";
		ResponseMsg<QueryRespBean<DetailByBpmDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<DetailByBpmDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Detail pages rather than counts: the result is QueryRespBean<WaitForDetailDTO>. The request
	 * keeps the paged four-slot layout of ids, start, end and page.
	 */
	@Override
	public QueryRespBean<WaitForDetailDTO> getWaitForDetailForProcSD(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		// The segment string is written out here, not derived from the method name (which ends in
		// SD), so renaming either one leaves the other unchanged. Path: host + REST_URL + this
		// segment + "v1".
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForDetaiForProcS/" + "v1";
		// The GenericType must name WaitForDetailDTO to match this method's return type; a
		// different row type here would not compile against the declared result.
		ResponseMsg<QueryRespBean<WaitForDetailDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Per-process detail page decoded as QueryRespBean<TimeAndPutDetailDTO>, posted to
	 * getTimeAndPutDetailForProcS.
	 */
	@Override
	public QueryRespBean<TimeAndPutDetailDTO> getTimeAndPutDetailForProcSD(ArrayList<String> procIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(procIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTimeAndPutDetailForProcS/" + "v1";
		ResponseMsg<QueryRespBean<TimeAndPutDetailDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<TimeAndPutDetailDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * User-keyed wait detail page from getWaitForDetailForUserS, decoded as
	 * QueryRespBean<WaitForDetailByUserDTO>.
	 */
	@Override
	public QueryRespBean<WaitForDetailByUserDTO> getWaitForDetailForUserSD(ArrayList<String> usrIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForDetailForUserS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Time detail keyed by usrIds from getTimeDetailForUserS. It shares the WaitForDetailByUserDTO
	 * row type with the wait and put user detail queries, so that one DTO carries all three
	 * results.
	 */
	@Override
	public QueryRespBean<WaitForDetailByUserDTO> getTimeDetailForUserSD(ArrayList<String> usrIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTimeDetailForUserS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Put detail keyed by usrIds from getPutDetailForUserS, again decoded as
	 * WaitForDetailByUserDTO pages.
	 */
	@Override
	public QueryRespBean<WaitForDetailByUserDTO> getPutDetailForUserSD(ArrayList<String> usrIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(usrIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getPutDetailForUserS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByUserDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Department wait detail page from getWaitForDetailForDeptS, decoded as
	 * QueryRespBean<WaitForDetailByDeptDTO>.
	 */
	@Override
	public QueryRespBean<WaitForDetailByDeptDTO> getWaitForDetailForDeptSD(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForDetailForDeptS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Department time detail from getTimeDetailForDeptS, which reuses the WaitForDetailByDeptDTO
	 * row type.
	 */
	@Override
	public QueryRespBean<WaitForDetailByDeptDTO> getTimeDetailForDeptSD(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTimeDetailForDeptS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Department put detail from getPutDetailForDeptS, also decoded as WaitForDetailByDeptDTO
	 * pages.
	 */
	@Override
	public QueryRespBean<WaitForDetailByDeptDTO> getPutDetailForDeptSD(ArrayList<String> deptIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(deptIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getPutDetailForDeptS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByDeptDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position wait detail page from getWaitForDetailForPosS, decoded as
	 * QueryRespBean<WaitForDetailByPosDTO>.
	 */
	@Override
	public QueryRespBean<WaitForDetailByPosDTO> getWaitForDetailForPosSD(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getWaitForDetailForPosS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position time detail from getTimeDetailForPosS, which reuses the WaitForDetailByPosDTO row
	 * type.
	 */
	@Override
	public QueryRespBean<WaitForDetailByPosDTO> getTimeDetailForPosSD(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getTimeDetailForPosS/" + "v1";
		ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>>>() {});

		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}

	/**
	 * Position put detail from getPutDetailForPosS, posIds in dto1 and the page request in dto4.
	 */
	@Override
	public QueryRespBean<WaitForDetailByPosDTO> getPutDetailForPosSD(ArrayList<String> posIds,
			Date startDate, Date endDate, PageParameter pageParameter) throws Exception {
		Muti4Bean<List<String>, Date, Date, PageParameter> args = new Muti4Bean<List<String>,Date, Date, PageParameter>();
		args.setDto1(posIds);
		args.setDto2(startDate);
		args.setDto3(endDate);
		args.setDto4(pageParameter);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getPutDetailForPosS/" + "v1";

		// Decoded as WaitForDetailByPosDTO pages, like the other two position detail queries.
		ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>> responseMsg = 
				RestClient.doPost(url, args, new GenericType<ResponseMsg<QueryRespBean<WaitForDetailByPosDTO>>>() {});

		// As everywhere in the class, only a code equal to "200" returns the body; anything else
		// throws with the remote error description.
		if (responseMsg.getRetCode().equals("200")) {
			return responseMsg.getResponseBody();
		} else {
			throw new Exception(responseMsg.getErrorDesc());
		}
	}
}
