/*
 * Declares the six analysis queries the controller forwards: basic statistics and effectiveness
 * scores, each for processes, positions or organizations. Process queries take parallel id and
 * name lists; position and organization queries take id arrays. Each also takes a TimeCondition
 * from the controller's map, which is null when the timebase is unknown.
 */
package ixrano.platform6.bpmreform.bpmanalyze.service;

import ixrano.platform6.api.bpmdesigner.dto.BpmStatisticsAxis;
import ixrano.platform6.bpmreform.bpmanalyze.action.BpmAnalyzeAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础数据统计和质量评分
 *
 */
public interface BpmAnalyzeService {
    public List<BpmStatisticsAxis> getBpmBankStatics(ArrayList<String> ids, ArrayList<String> names, BpmAnalyzeAction.TimeCondition timeCondition);

    public List<BpmStatisticsAxis> getPositionBankStatics(String[] positionids, BpmAnalyzeAction.TimeCondition timeCondition);

    public List<BpmStatisticsAxis> getOrgBankStatics(String[] depids, BpmAnalyzeAction.TimeCondition timeCondition);

    public List<BpmStatisticsAxis> getPositionEffectiveBoard(String[] positionids, BpmAnalyzeAction.TimeCondition timeCondition);

    public List<BpmStatisticsAxis> getOrgEffectiveBoard(String[] depids, BpmAnalyzeAction.TimeCondition timeCondition);

    public List<BpmStatisticsAxis> getBpmEffectiveBoard(ArrayList<String> ids, ArrayList<String> names, BpmAnalyzeAction.TimeCondition timeCondition);
}
