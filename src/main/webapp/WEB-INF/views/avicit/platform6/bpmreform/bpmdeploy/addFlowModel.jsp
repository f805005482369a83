<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新建模型</title></head>
<body>
<p>位置 ${location}</p>
<form action="/bpm/designer/index">
    <input type="hidden" name="type" value="3">
    <input type="hidden" name="catalog" value="${selectedNodeId}">
    <input type="hidden" name="location" value="${location}">
    <p>名称 <input name="name"></p>
    <button>打开设计器</button> <a href="bpmModelManage">返回</a>
</form>
</body>
</html>
