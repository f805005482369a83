<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件参数</title></head>
<body>
<table border="1">
    <tr><th>参数名称</th><td>${dto.name}</td></tr>
    <tr><th>参数值</th><td>${dto.value}</td></tr>
    <tr><th>备注</th><td>${dto.remark}</td></tr>
</table>
<a href="/bpm/bpmEventController/toBpmEventManage">返回</a>
</body>
</html>
