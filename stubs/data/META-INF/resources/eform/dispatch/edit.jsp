<!-- The page the forms module generates for the form eform-dispatch (发文稿纸). -->
<html>
<body>
<div id="formTab">
    <input type="text" id="TITLE" name="TITLE" title="标题" domtype="text-box" domid="TITLE" colname="TITLE" collabel="标题" elementtype="text" bpmvar="Y">
    <input type="text" id="DOC_NO" name="DOC_NO" title="文号" domtype="text-box" domid="DOC_NO" colname="DOC_NO" collabel="文号" elementtype="text">
    <div class="eform_subtable_bpm_auth" title="BPM_DISPATCH_COPY" domtype="datatable" subtablename="BPM_DISPATCH_COPY">
        <input type="text" domtype="text-box" colname="RECEIVER" collabel="抄送人" elementtype="text">
    </div>
</div>
</body>
</html>
