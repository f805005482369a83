<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事件管理</title><script src="/static/console.js"></script></head>
<body>
<h3>事件 (<span id="records">0</span>)</h3>
<p><button onclick="go(url, 'Add', 'event')">添加</button> <button onclick="go(url, 'Edit', 'event')">编辑</button>
    <button onclick="go(url, 'View', 'event')">查看</button> <button onclick="del(url, 'event')">删除</button></p>
<table border="1">
    <thead><tr><th></th><th>名称</th><th>实现类</th><th>注册类型</th><th>排序</th><th>备注</th></tr></thead>
    <tbody id="events"></tbody>
</table>
<h3>事件参数</h3>
<p><button onclick="go(surl, 'Add', 'property')">添加</button> <button onclick="go(surl, 'Edit', 'property')">编辑</button>
    <button onclick="go(surl, 'View', 'property')">查看</button> <button onclick="del(surl, 'property')">删除</button></p>
<table border="1">
    <thead><tr><th></th><th>参数名称</th><th>参数值</th><th>备注</th></tr></thead>
    <tbody id="properties"></tbody>
</table>
<script>
var url = '/${url}', surl = '/${surl}';
function loadEvents() {
    post(url + 'getEventListByPage', {page: 1, rows: 100}, function (data) {
        document.getElementById('records').textContent = data.records;
        document.getElementById('events').innerHTML = tableRows(data.rows, 'event', ['name', 'className', 'type', 'orderBy', 'remark']);
        document.querySelectorAll('input[name=event]').forEach(function (box) {
            box.onchange = function () { loadProperties(box.value); };
        });
    });
}
function loadProperties(pid) {
    post(surl + 'getPropertiesListByPage', {pid: pid}, function (data) {
        document.getElementById('properties').innerHTML = tableRows(data.rows, 'property', ['name', 'value', 'remark']);
    });
}
/* The Add, Edit or View page of the checked event, or of the checked property of the checked event. */
function go(base, type, name) {
    var id = type == 'Add' ? '0' : checked(name)[0];
    location.href = base + type + '/' + encodeURIComponent(id)
        + (name == 'property' ? '/' + encodeURIComponent(checked('event')[0]) : '');
}
/* The ids of the checked rows go as the raw request body. */
function del(base, name) {
    fetch(base + 'delete', {method: 'POST', headers: {'Content-Type': 'text/plain;charset=UTF-8'}, body: checked(name).join(',')})
        .then(function (response) { return response.json(); }).then(function (answer) {
            if (answer.flag != 'success') { alert(answer.error || '删除失败'); }
            loadEvents();
            document.getElementById('properties').innerHTML = '';
        });
}
loadEvents();
</script>
</body>
</html>
