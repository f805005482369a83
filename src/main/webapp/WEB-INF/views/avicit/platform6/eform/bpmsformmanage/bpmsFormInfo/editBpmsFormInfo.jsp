<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑单据</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${data.id}">
    <p>组件 <input name="componentId" value="${data.componentId}"></p>
    <p>表单编码 <input name="formCode" value="${data.formCode}"></p>
    <p>表单名称 <input name="formName" value="${data.formName}"></p>
    <p>表单地址 <input name="formUrl" value="${data.formUrl}"></p>
    <p>视图地址 <input name="attribute01" value="${data.attribute01}"></p>
    <p>表单类型 <input name="formType" value="${data.formType}"></p>
    <button type="button" onclick="save()">保存</button>
</form>
<script>
function save() {
    var formDataJson = encodeURIComponent(JSON.stringify(formData(document.getElementById('form'))));
    post('subEditBpmsFormInfo', {formDataJson: formDataJson}, function (answer) {
        alert(answer.status == 200 ? '保存成功' : answer.err);
    });
}
</script>
</body>
</html>
