package ixrano.platform6.bpmreform.flowmonitoring.action;

import ixrano.platform6.bpmreform.flowmonitoring.dto.WaitForDetailByPosDTO;
import ixrano.platform6.bpmreform.flowmonitoring.service.FlowMonitoringService;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryRespBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/bpa/flowmonitoring")
@Scope("prototype")
public class FlowMonitoringAction {
    @Autowired
    private FlowMonitoringService flowMonitoringService;

    /**
     * Static, so it is shared across the prototype-scoped instances; only the first call in the
     * JVM prints the server time.
     */
    private static boolean printFlag = true;

	@RequestMapping(value = "/getPutDetailByPosSD")
    @ResponseBody
	public ModelAndView getPutDetailByPosSD(HttpServletRequest request,
			@RequestBody HashMap map) throws Exception {
		
	    Date startDate = null;
	    Date endDate = null;
		// startTime and endTime are epoch milliseconds; the cast needs the parsed value to be a
		// Long.
		if (map.get("startTime") != null) {
			startDate = new Date((Long) map.get("startTime"));
		}
		if (map.get("endTime") != null) {
			endDate = new Date((Long) map.get("endTime"));
		}
		
	    // The response always carries an empty rows list, whatever dates are sent.
	    List<Map<String, Object>> effAnalyzeForActivityList = new ArrayList<Map<String, Object>>();
	    JSONObject json = new JSONObject();
	    json.put("rows", effAnalyzeForActivityList);
	    ModelAndView mav = new ModelAndView();
	    mav.addObject("myData", json);
	    return mav;
	}

	@RequestMapping(value = "/getPutDetailByPosSDByPage")
    @ResponseBody
	public Map<String, Object> getPutDetailByPosSDByPage(
			HttpServletRequest request, PageParameter pageParameter) throws Exception {
		// param must be a JSON object. Without it, or without a posIds array, the lookups below
		// throw.
		String param = request.getParameter("param");
		JSONObject jObj = JSON.parseObject(param);
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Date startDate = null;
        Date endDate = null;
        if (jObj.get("startTime") != null) {
            startDate = new Date((Long) jObj.get("startTime"));
        }
        if (jObj.get("endTime") != null) {
            endDate = new Date((Long) jObj.get("endTime"));
        }
		
		ArrayList<String> aList = new ArrayList<String>();
		JSONArray jList = (JSONArray) jObj.get("posIds");
		// Each position id is passed on as its string form.
		for (Object item : jList) {
			aList.add(item.toString());
		}
		QueryRespBean<WaitForDetailByPosDTO> effAnalyzeForActivityList = flowMonitoringService
				.getPutDetailForPosSD(aList, startDate, endDate, pageParameter);

		// records is the total row count, page the current page number, and total the number of
		// pages.
		map.put("records",
				effAnalyzeForActivityList.getPageParameter().getTotalCount());
		map.put("page", effAnalyzeForActivityList.getPageParameter().getPage());
		map.put("total",
				effAnalyzeForActivityList.getPageParameter().getTotalPage());
		map.put("rows", effAnalyzeForActivityList.getResult());
		return map;
	}

	@RequestMapping(value = "/getServerCurrentDate")
    @ResponseBody
	public Long getServerCurrentDateS(HttpServletRequest request)
			throws Exception {
		Date curDate = new Date();
		// Milliseconds since the epoch, independent of the server's time zone.
		Long curDateLong = curDate.getTime();
		if(printFlag){
			System.out.println("服务器时间："+curDate+", 按毫秒换算："+curDateLong+"ms");
			printFlag = false;
		}
		return curDateLong;
	}

	/**
	 * Computes the start and end date of the period selected by timeFlag,
	 * based on the server's current date.
	 */
	public Date[] getDateScopeOnServer(int timeFlag) throws Exception {
		// A timeFlag outside 1 to 25 matches no branch and returns both entries as null.
		Date[] startEndDate = new Date[2];

		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
		calendar.setTime(nowDate);
		
		int year = calendar.get(Calendar.YEAR);
		// month is 1-based here for the range tests, while every Calendar.set call below takes a
		// 0-based month, so 3 means April there.
		int month = calendar.get(Calendar.MONTH ) +1;
		int day =  calendar.get(Calendar.DATE);
		if (timeFlag == 1) {
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			startEndDate[1] = nowDate;

		} else if (timeFlag == 2) {
			// The end is January 1 of this year. Stepping back one year from there gives the
			// start, so the range covers all of last year.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[1] = nowYear;

			calendar.add(Calendar.YEAR, -1);
			Date lastYear = calendar.getTime();
			startEndDate[0] = lastYear;
		} else if (timeFlag == 3) {
			startEndDate[1] = nowDate;

			calendar.set(calendar.get(Calendar.ERA), 0, 1, 0, 0, 0);
			Date lastYear = calendar.getTime();
			startEndDate[0] = lastYear;
		} else if (timeFlag == 4) {
			// Exactly one of the four quarter tests matches, giving the first day of the current
			// quarter through now.
			if (month == 1 || month == 2 || month == 3) {
				calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
			if (month == 7 || month == 8 || month == 9) {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;

			}

			if (month == 10 || month == 11 || month == 12) {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;
				startEndDate[1] = nowDate;
			}
		} else if (timeFlag == 5) {
			if (month == 1 || month == 2 || month == 3) {
				// previous quarter lies in the previous year
				calendar.set(calendar.get(Calendar.YEAR) - 1, 9, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				// Three months after October 1 of last year is January 1 of this year, so the end
				// is the first instant of the current quarter. For example, in February the range
				// is Oct 1 to Jan 1.
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				// For the second quarter, the previous quarter runs from Jan 1 to Apr 1 of the
				// same year.
				calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}
			if (month == 7 || month == 8 || month == 9) {
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}

			if (month == 10 || month == 11 || month == 12) {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date startDate = calendar.getTime();
				startEndDate[0] = startDate;

				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;

			}
		} else if (timeFlag == 6) {
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			// All four quarter tests set the same end, so the range is always January 1 to now.
			if (month == 1 || month == 2 || month == 3) {
				startEndDate[1] = nowDate;
			}
			if (month == 4 || month == 5 || month == 6) {
				startEndDate[1] = nowDate;
			}
			if (month == 7 || month == 8 || month == 9) {
				startEndDate[1] = nowDate;
			}

			if (month == 10 || month == 11 || month == 12) {
				startEndDate[1] = nowDate;
			}
		} else if (timeFlag == 7) {
			// Quarter one of this year: January 1 to April 1, with the end being the first instant
			// after the quarter.
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
			calendar.add(Calendar.MONTH, 3);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 8) {
			// a period not yet reached gets both dates one year ahead
			if (month < 4) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				// Reached only from April on, giving April 1 to July 1 of this year.
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 9) {
			if (month < 7) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 10) {
			if (month < 10) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;
				calendar.add(Calendar.MONTH, 3);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 11) {
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;

			// getActualMaximum reads the month already on the calendar, so the end is the last day
			// of the current month at 23:59:59, e.g. 29 for February in a leap year.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 12) {
			// Stepping back a month first also moves the year: in January this lands in December
			// of the previous year. On March 31 it is clamped to the end of February before day 1
			// is set.
			calendar.add(Calendar.MONTH, -1);

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		} else if (timeFlag == 13) {
			startEndDate[1] = nowDate;

			// The range runs from the first day of last month to the current moment.
			calendar.add(Calendar.MONTH, -1);

			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;
		} else if (timeFlag == 14) {
			calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
			Date nowYear = calendar.getTime();
			startEndDate[0] = nowYear;

			// January is fixed at 31 days, so its end is set directly without getActualMaximum.
			calendar.set(

			calendar.get(Calendar.YEAR), 0, 31, 23, 59, 59);
			Date endDate = calendar.getTime();
			startEndDate[1] = endDate;
		}else if(timeFlag == 15){
			// Only January precedes February. In that case both dates are the same moment, a year
			// from now.
			if (month == 1 ) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 1, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				// The calendar was just set to February, so the end day is 28 or 29 depending on
				// the year.
				calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 16) {
			// Months 16 to 25 follow one pattern: flag n covers calendar month n - 14 (16 is
			// March, 25 is December), with the last day hard-coded for each month.
			if (month < 3) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 2, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 2,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 17) {
			if (month < 4) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 3, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 3,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 18) {
			if (month < 5) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 4, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 4,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 19) {
			if (month < 6) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 5, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 5,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 20) {
			if (month < 7) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 6,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 21) {
			if (month < 8) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 7, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 7,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 22) {
			if (month < 9) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 8, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 8,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 23) {
			if (month < 10) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 9,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 24) {
			if (month < 11) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 10, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 10,
						30, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} else if (timeFlag == 25) {
			if (month < 12) {
				calendar.add(Calendar.YEAR, 1);
				Date seDate = calendar.getTime();
				startEndDate[1] = seDate;
				startEndDate[0] = seDate;
			} else {
				calendar.set(calendar.get(Calendar.YEAR), 11, 1, 0, 0, 0);
				Date nowYear = calendar.getTime();
				startEndDate[0] = nowYear;

				calendar.set(calendar.get(Calendar.YEAR), 11,
						31, 23, 59, 59);
				Date endDate = calendar.getTime();
				startEndDate[1] = endDate;
			}
		} 
	
	
		return startEndDate;
	}

	
}
