<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑分类</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${flowType.id}">
    <input type="hidden" name="parentId" value="${flowType.parentId}">
    <p>名称 <input name="name" value="${flowType.name}"></p>
    <button type="button" onclick="save()">保存</button> <a href="bpmModelManage">返回</a>
</form>
<script>
function save() {
    post('subEditFlowType', {data: JSON.stringify(formData(document.getElementById('form')))}, function (answer) {
        if (answer.result != 1) { alert('保存失败'); } else { location.href = 'bpmModelManage'; }
    });
}
</script>
</body>
</html>
