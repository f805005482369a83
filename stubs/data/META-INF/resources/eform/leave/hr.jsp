<!-- The page the forms module generates for the form eform-leave-hr (人事审批单). -->
<html>
<body>
<div class="panel-body">
    <input type="text" id="HR_REMARK" name="HR_REMARK" title="人事备注" domtype="text-box" domid="HR_REMARK" colname="HR_REMARK" collabel="人事备注" elementtype="text" bpmvar="Y">
</div>
</body>
</html>
