<!-- The page the forms module generates for the form eform-leave (请假单). -->
<html>
<body>
<div class="panel-body">
    <label for="DAYS">请假天数</label>
    <input type="text" id="DAYS" name="DAYS" domtype="text-box" domid="DAYS" colname="DAYS" collabel="请假天数" elementtype="text" bpmvar="Y">
    <select id="LEAVE_TYPE" name="LEAVE_TYPE" title="请假类型" domtype="select-box" domid="LEAVE_TYPE" colname="LEAVE_TYPE" collabel="请假类型" elementtype="select" bpmvar="Y" selectedoption="年假,病假,事假" selectedvalues="1,2,3"></select>
    <textarea id="REASON" name="REASON" title="请假事由" domtype="textarea-box" domid="REASON" colname="REASON" collabel="请假事由" elementtype="textarea"></textarea>
    <input type="radio" name="URGENT" value="1" title="是否紧急" domtype="radio-box" domid="URGENT" colname="URGENT" collabel="是否紧急" elementtype="radio">
    <div id="LEADER_IDEA" class="bpm_self_class" title="领导意见" domtype="bpmopinion-box" domid="LEADER_IDEA"></div>
    <div class="eform_subtable_bpm_auth" title="BPM_LEAVE_DETAIL" domtype="datatable" subtablename="BPM_LEAVE_DETAIL">
        <input type="text" domtype="text-box" colname="START_DATE" collabel="开始日期" elementtype="text">
        <input type="text" domtype="text-box" colname="END_DATE" collabel="结束日期" elementtype="text">
    </div>
    <button id="BPM_LEAVE_DETAIL_add" class="eform_subtable_bpm_button_auth" title="添加明细">添加</button>
    <pt6:h5resource ref_table="BPM_LEAVE_FILE" name="FILE_NAME" label="附件名称"></pt6:h5resource>
    <div id="LEAVE_ATTACH" class="eform_mutiattach_auth" title="请假附件" domtype="fileupload-box" domid="LEAVE_ATTACH"></div>
    <div domtype="form-box" domid="HR_BOX" formid="eform-leave-hr"></div>
</div>
</body>
</html>
