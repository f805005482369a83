<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>添加单据</title><script src="/static/console.js"></script></head>
<body>
<form id="form">
    <p>组件 <input name="componentId"></p>
    <p>表单编码 <input name="formCode"></p>
    <p>表单名称 <input name="formName"></p>
    <p>表单地址 <input name="formUrl"></p>
    <p>视图地址 <input name="attribute01"></p>
    <p>表单类型 <input name="formType"></p>
    <button type="button" onclick="save()">保存</button>
</form>
<script>
function save() {
    var formDataJson = encodeURIComponent(JSON.stringify(formData(document.getElementById('form'))));
    post('addBpmFormInfo', {formDataJson: formDataJson}, function (answer) {
        if (answer.status != 200) { alert(answer.err); } else { location.href = 'toEditBpmForm?id=' + encodeURIComponent(answer.data.id); }
    });
}
</script>
</body>
</html>
