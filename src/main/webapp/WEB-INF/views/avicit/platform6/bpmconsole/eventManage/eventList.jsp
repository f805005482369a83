<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件注册</title><script src="/static/console.js"></script></head>
<body>
<h3>事件注册 (<span id="total">0</span>)</h3>
<p><a href="addEvent">添加事件</a> <button onclick="edit('editEvent', 'event')">编辑事件</button>
    <button onclick="del('delEvent', 'event')">删除事件</button></p>
<table border="1">
    <thead><tr><th></th><th>名称</th><th>实现类</th><th>注册类型</th><th>排序</th><th>备注</th></tr></thead>
    <tbody id="events"></tbody>
</table>
<h3>事件参数</h3>
<p><button onclick="addProperty()">添加参数</button> <button onclick="edit('editProperties', 'property')">编辑参数</button>
    <button onclick="del('delProperties', 'property')">删除参数</button></p>
<table border="1">
    <thead><tr><th></th><th>参数名称</th><th>参数值</th><th>备注</th></tr></thead>
    <tbody id="properties"></tbody>
</table>
<script>
function loadEvents() {
    post('getEventListByPage', {page: 1, rows: 100}, function (data) {
        document.getElementById('total').textContent = data.total;
        document.getElementById('events').innerHTML = tableRows(data.rows, 'event', ['name', 'className', 'type', 'orderBy', 'remark']);
        document.querySelectorAll('input[name=event]').forEach(function (box) {
            box.onchange = function () { loadProperties(box.value); };
        });
    });
}
function loadProperties(pid) {
    post('getPropertiesListByPage', {pid: pid}, function (data) {
        document.getElementById('properties').innerHTML = tableRows(data.rows, 'property', ['name', 'value', 'remark']);
    });
}
function addProperty() {
    location.href = 'addProperties?thirdPartyDbid=' + encodeURIComponent(checked('event')[0] || '');
}
function edit(url, name) {
    location.href = url + '?id=' + encodeURIComponent(checked(name)[0] || '');
}
function del(url, name) {
    post(url, {ids: checked(name).join(',')}, function (data) {
        if (data.error) { alert(data.error); }
        loadEvents();
        document.getElementById('properties').innerHTML = '';
    });
}
loadEvents();
</script>
</body>
</html>
