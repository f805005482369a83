<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑表单</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <input type="hidden" name="id" value="${bpmForms.id}">
    <p>表单编码 <input id="formCode" name="formCode" title="表单编码" value="${bpmForms.formCode}"></p>
    <p>表单名称 <input id="formName" name="formName" title="表单名称" value="${bpmForms.formName}"></p>
    <p>表单地址 <input id="formUrl" name="formUrl" title="表单地址" value="${bpmForms.formUrl}"></p>
    <p>表单类型 <input id="formType" name="formType" title="表单类型" value="${bpmForms.formType}"></p>
    <button type="button" onclick="save()">保存</button>
</form>
<script>
function save() {
    post('updateProcessForm', {dataVo: JSON.stringify(formData(document.getElementById('form')))}, function (answer) {
        alert(answer.flag == 'ok' ? '保存成功' : '保存失败');
    });
}
</script>
</body>
</html>
