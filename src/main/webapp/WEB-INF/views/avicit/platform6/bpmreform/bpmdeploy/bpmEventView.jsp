<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件</title></head>
<body>
<table border="1">
    <tr><th>名称</th><td>${bpmEvent.name}</td></tr>
    <tr><th>实现类</th><td>${bpmEvent.className}</td></tr>
    <tr><th>注册类型</th><td>${bpmEvent.type}</td></tr>
    <tr><th>排序</th><td>${bpmEvent.orderBy}</td></tr>
    <tr><th>备注</th><td>${bpmEvent.remark}</td></tr>
</table>
<a href="/bpm/bpmEventController/toBpmEventManage">返回</a>
</body>
</html>
