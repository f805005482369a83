<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${bpmEvent.id}">
    <p>名称 <input name="name" value="${bpmEvent.name}"></p>
    <p>实现类 <input name="className" value="${bpmEvent.className}"></p>
    <p>注册类型 <input name="type" value="${bpmEvent.type}"></p>
    <p>排序 <input name="orderBy" value="${bpmEvent.orderBy}"></p>
    <p>备注 <input name="remark" value="${bpmEvent.remark}"></p>
    <button type="button" onclick="save()">保存</button> <a href="/bpm/bpmEventController/toBpmEventManage">返回</a>
</form>
<script>
function save() {
    post('/bpm/bpmEventController/operation/save', {data: JSON.stringify(formData(document.getElementById('form')))}, function (answer) {
        if (answer.flag != 'success') { alert('保存失败'); } else { location.href = '/bpm/bpmEventController/toBpmEventManage'; }
    });
}
</script>
</body>
</html>
