/*
 * Serves six analysis endpoints under /bpm/analyze that return statistics or effectiveness scores
 * for processes, positions or organizations over one of seven precomputed time ranges. The
 * timebase path value picks a TimeCondition from mapCondition. scheduledBaseTime fills that map at
 * startup and refills it daily. Ids and the range are passed unchanged to BpmAnalyzeService.
 */
package ixrano.platform6.bpmreform.bpmanalyze.action;

import ixrano.platform6.api.bpmdesigner.dto.BpmStatisticsAxis;
import ixrano.platform6.bpmreform.bpmanalyze.service.BpmAnalyzeService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/bpm/analyze")
public class BpmAnalyzeAction {

    /**
     * Ranges keyed 1 to 7, read by request threads and rewritten by the scheduler, hence the
     * concurrent map. Entries are replaced one put at a time, so a request during a refresh may
     * mix old and new ranges. Any other key yields null, which is passed on as the condition.
     */
    private Map<Integer, TimeCondition> mapCondition = new ConcurrentHashMap<>(9);

    @Autowired
    private BpmAnalyzeService bpmAnalyzeService;

    /**
     * Bean创建后初始化基础时间范围
     */
    @PostConstruct
    public void init() {
        // Without this the map stays empty until the first scheduled run and every lookup returns
        // null.
        scheduledBaseTime();
    }

    @RequestMapping("rank/statistics/bpm/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getBpmBankStatics(@PathVariable("timebase") Integer timeBase, @RequestBody HashMap map) {
        // The "ids" and "names" lists are read from the JSON body by key; an absent key gives null
        // for that list.
        return bpmAnalyzeService.getBpmBankStatics((ArrayList<String>) map.get("ids"), (ArrayList<String>) map.get("names"), mapCondition.get(timeBase));
    }

    @RequestMapping("rank/statistics/position/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getPositionBankStatics(@PathVariable("timebase") Integer timeBase, @RequestBody String[] ids) {
        return bpmAnalyzeService.getPositionBankStatics(ids, mapCondition.get(timeBase));
    }

    @RequestMapping("rank/statistics/org/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getOrgBankStatics(@PathVariable("timebase") Integer timeBase, @RequestBody String[] ids) {
        return bpmAnalyzeService.getOrgBankStatics(ids, mapCondition.get(timeBase));
    }

    @RequestMapping("rank/effective/bpm/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getBpmEffectiveBoard(@PathVariable("timebase") Integer timeBase, @RequestBody HashMap map) {
        // Same body shape and range lookup as getBpmBankStatics; only the engine operation
        // differs.
        return bpmAnalyzeService.getBpmEffectiveBoard((ArrayList<String>) map.get("ids"), (ArrayList<String>) map.get("names"), mapCondition.get(timeBase));
    }

    @RequestMapping("rank/effective/position/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getPositionEffectiveBoard(@PathVariable("timebase") Integer timeBase, @RequestBody String[] ids) {
        return bpmAnalyzeService.getPositionEffectiveBoard(ids, mapCondition.get(timeBase));
    }

    @RequestMapping("rank/effective/org/{timebase}")
    @ResponseBody
    public List<BpmStatisticsAxis> getOrgEffectiveBoard(@PathVariable("timebase") Integer timeBase, @RequestBody String[] ids) {
        return bpmAnalyzeService.getOrgEffectiveBoard(ids, mapCondition.get(timeBase));
    }

    /**
     * Cron fields are second, minute, hour, so this runs daily at 01:00:00. nowDate is taken once,
     * so ranges 1 to 3 end at the refresh moment, not at request time.
     */
    @Scheduled(cron = "0 0 1 * * ?")
    public void scheduledBaseTime() {
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date();
        calendar.setTime(nowDate);
        //上一个月
        calendar.add(Calendar.MONTH, -1);
        Date last1Month = calendar.getTime();
        mapCondition.put(1, new TimeCondition(last1Month, nowDate));
        //上三个月
        calendar.add(Calendar.MONTH, -2);
        Date last3Month = calendar.getTime();
        mapCondition.put(2, new TimeCondition(last3Month, nowDate));
        //今年节点时间
        calendar.setTime(nowDate);
        // Month 0 is January, so this is midnight on the first of this year; keys 4 to 6 step back
        // whole years from here, each ending where the next begins.
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        Date nowYear = calendar.getTime();
        mapCondition.put(3, new TimeCondition(nowYear, nowDate));
        //上一年
        calendar.add(Calendar.YEAR, -1);
        Date last1Year = calendar.getTime();
        mapCondition.put(4, new TimeCondition(last1Year, nowYear));
        //前年
        calendar.add(Calendar.YEAR, -1);
        Date last2Year = calendar.getTime();
        mapCondition.put(5, new TimeCondition(last2Year, last1Year));
        //大前年
        calendar.add(Calendar.YEAR, -1);
        // Key 7 then uses a null begin, an open lower bound covering everything before this date.
        Date last3Year = calendar.getTime();
        mapCondition.put(6, new TimeCondition(last3Year, last2Year));
        //更早以前
        mapCondition.put(7, new TimeCondition(null, last3Year));
    }

    /**
     * Begin and end of one range, sent as a DTO to the engine. The instances in mapCondition are
     * shared by all requests, so calling their setters would change the range for every later
     * caller until the next refresh.
     */
    public class TimeCondition {
        /* 开始时间 */
        private Date beginTime;
        /* 结束时间 */
        private Date endTime;

        public TimeCondition(Date beginTime, Date endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        public Date getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "BeginTime:" + beginTime + ",EndTime:" + endTime;
        }
    }
}
