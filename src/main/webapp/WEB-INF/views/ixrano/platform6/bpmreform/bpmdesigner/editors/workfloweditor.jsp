<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>流程设计器</title><script src="/static/console.js"></script></head>
<body>
<h3>流程设计器 ${bpmNav}</h3>
<p>id ${id}，类型 ${type}，目录 ${catalog}，泳道 ${swimlane}，版本 ${pdId}，部署 ${deployId}，
    图标 ${iconType}，isUflow ${isUflow}，IE_67 ${IE_67}</p>
<p>needfirstuser ${needfirstuser}，needReTreatTo ${needReTreatTo}，ideaBySelf ${ideaBySelf}，cfSelectUser ${cfSelectUser}，
    processDataSynJs ${processDataSynJs}，routConditionChangeJs ${routConditionChangeJs}</p>
<p>全局按钮 ${bpmButtonExts_global.stream().map(b -> b.name).toList()}，
    节点按钮 ${bpmButtonExts_task.stream().map(b -> b.name).toList()}</p>
<p>文件密级 ${secretLevelList.stream().map(l -> l.lookupName).toList()}，
    用户密级 ${userSecretLevelList.stream().map(l -> l.lookupName).toList()}</p>
<form id="form">
    <input type="hidden" name="id" value="${id}"><input type="hidden" name="type" value="${type}">
    <input type="hidden" name="catalogId" value="${catalog}"><input type="hidden" name="pdId" value="${pdId}">
    <input type="hidden" name="deployId" value="${deployId}"><input type="hidden" name="isUflow" value="${isUflow}">
    <p>名称 <input name="flowName" value="${name}"> key <input name="flowKey"> 描述 <input name="flowDesc"></p>
    <p>流程 XML<br><textarea id="flow_xml" rows="12" cols="100"></textarea></p>
    <p>图形（绘图输出 XML）<br><textarea id="png_xml" rows="4" cols="100"></textarea></p>
    <p>宽 <input name="w" value="800"> 高 <input name="h" value="600">
        <label><input type="checkbox" id="sendXml"> 保存后部署</label>
        <button type="button" onclick="save()">保存</button></p>
</form>
<script>
var form = document.getElementById('form'), fields = form.elements;
post('getProcessXml', {id: fields.id.value, type: fields.type.value, pdId: fields.pdId.value, deployId: fields.deployId.value,
        _iconType: '${iconType}'}, function (data) {
    var xml = data.processXml || '';
    document.getElementById('flow_xml').value = xml;
    if (xml) {
        var root = new DOMParser().parseFromString(xml, 'text/xml').documentElement;
        fields.flowKey.value = root.getAttribute('key');
        fields.flowName.value = root.getAttribute('name');
    }
});
function base64(text) {
    return btoa(unescape(encodeURIComponent(text)));
}
function save() {
    var data = formData(form);
    data.flow_xml = base64(document.getElementById('flow_xml').value);
    data.png_xml = base64(document.getElementById('png_xml').value);
    data.sendXml = document.getElementById('sendXml').checked;
    post('saveFlowModel', data, function (answer) { alert(answer.error || answer.msg); });
}
</script>
</body>
</html>
