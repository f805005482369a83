<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${dto.id}">
    <p>名称 <input name="name" value="${dto.name}"></p>
    <p>实现类 <input name="className" value="${dto.className}"></p>
    <p>注册类型 <input name="type" value="${dto.type}" ${type_disabled == 'true' ? 'readonly' : ''}></p>
    <p>排序 <input name="orderBy" value="${dto.orderBy}"></p>
    <p>备注 <input name="remark" value="${dto.remark}"></p>
    <button type="button" onclick="save()">保存</button> <a href="index">返回</a>
</form>
<script>
function save() {
    post('insertOrUpdateEvent', {data: JSON.stringify(formData(document.getElementById('form')))}, function (answer) {
        if (answer.error) { alert(answer.error); } else { location.href = 'index'; }
    });
}
</script>
</body>
</html>
