<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件参数</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${dto.id}">
    <input type="hidden" name="thirdPartyDbid" value="${empty dto ? thirdPartyDbid : dto.thirdPartyDbid}">
    <p>参数名称 <input name="name" value="${dto.name}"></p>
    <p>参数值 <input name="value" value="${dto.value}"></p>
    <p>备注 <input name="remark" value="${dto.remark}"></p>
    <button type="button" onclick="save()">保存</button> <a href="/bpm/bpmEventController/toBpmEventManage">返回</a>
</form>
<script>
function save() {
    post('/bpm/bpmEventController/operation/sub/save', {data: JSON.stringify(formData(document.getElementById('form')))}, function (answer) {
        if (answer.flag != 'success') { alert('保存失败'); } else { location.href = '/bpm/bpmEventController/toBpmEventManage'; }
    });
}
</script>
</body>
</html>
