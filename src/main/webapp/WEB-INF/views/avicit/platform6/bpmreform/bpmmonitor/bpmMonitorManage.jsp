<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>流程监控</title><script src="/static/console.js"></script></head>
<body>
<h3>流程监控</h3>
<p>运行中 <span id="activeCount"></span>，已结束 <span id="endedCount"></span>，已挂起 <span id="suspendedCount"></span>，
    异常 <span id="exceptionCount"></span></p>
<p>本年每月启动 <span id="startProcessMonthCount"></span>，每月结束 <span id="endProcessMonthCount"></span></p>
<h3>流程树 <label><input type="checkbox" id="needPermission" onchange="loadTree()"> 按我的角色</label></h3>
<p>选中: <span id="node">全部</span></p>
<ul id="tree"></ul>
<h3>岗位</h3>
<ul id="positions"></ul>
<h3>流程实例</h3>
<form id="search">
    <select name="isRunning"><option value="1">运行中</option><option value="0">已结束</option></select>
    标题 <input name="entryname"> 流程 <input name="definename"> 发起人 <input name="userid">
    启动日期 <input name="startDateBegin" type="date"> 至 <input name="startDateEnd" type="date">
    <button type="button" onclick="loadInstances()">查询</button>
</form>
<p>意见 <input id="message"> <button onclick="end()">强制结束</button> <button onclick="loadVariables()">查看变量</button></p>
<table border="1">
    <thead><tr><th></th><th>标题</th><th>流程</th><th>发起人</th><th>状态</th><th>启动时间</th><th>结束时间</th></tr></thead>
    <tbody id="instances"></tbody>
</table>
<h3>流程变量</h3>
<table border="1"><thead><tr><th></th><th>名称</th><th>值</th></tr></thead><tbody id="variables"></tbody></table>
<h3>删除历史任务</h3>
<form id="task">流程实例 <input name="processInstanceId"> 任务 <input name="taskId">
    <button type="button" onclick="deleteTask()">删除</button></form>
<h3>流程异常</h3>
<p>日期 <input id="exceptionBegin" type="date"> 至 <input id="exceptionEnd" type="date">
    <button onclick="loadExceptions()">查询</button></p>
<table border="1">
    <thead><tr><th></th><th>流程</th><th>节点</th><th>异常</th><th>人员</th><th>时间</th></tr></thead>
    <tbody id="exceptions"></tbody>
</table>
<script>
var node = {};
function dates(rows, fields) {
    rows.forEach(function (row) {
        fields.forEach(function (f) { row[f] = row[f] ? new Date(row[f]).toLocaleString() : ''; });
    });
    return rows;
}
function loadCounts() {
    post('getProcInstCount', {}, function (data) {
        Object.keys(data).forEach(function (key) { document.getElementById(key).textContent = data[key]; });
    });
}
/* A catalog opens its children on a click; any node selected filters the instances and exceptions. */
function loadTree(ul, id) {
    ul = ul || document.getElementById('tree');
    post('getFlowModelTree', {id: id || 'root', needPermission: document.getElementById('needPermission').checked ? '1' : ''},
        function (nodes) {
            ul.innerHTML = '';
            nodes.forEach(function (n) {
                var li = document.createElement('li');
                li.innerHTML = '<a href="#">' + esc(n.name) + '</a><ul></ul>';
                li.firstChild.onclick = function () {
                    node = {id: n.id, nodeType: n.nodeType, pdId: n.attributes ? n.attributes.pdId : ''};
                    document.getElementById('node').textContent = n.name;
                    if (n.isParent) { loadTree(li.lastChild, n.id); }
                    loadInstances();
                    loadExceptions();
                    return false;
                };
                ul.appendChild(li);
            });
        });
}
function loadInstances() {
    var search = formData(document.getElementById('search'));
    post('getPrcessInstListByPage', {id: node.id || '', nodeType: node.nodeType || '', pdId: node.pdId || '',
            isRunning: search.isRunning, keyWord: JSON.stringify(search), page: 1, rows: 100}, function (data) {
        document.getElementById('instances').innerHTML = tableRows(dates(data.rows, ['startdate', 'enddate']), 'instance',
            ['entryname', 'definename', 'username', 'state', 'startdate', 'enddate'], 'dbid');
    });
}
function end() {
    post('doend', {executionId: checked('instance')[0] || '', message: document.getElementById('message').value}, function (data) {
        if (data.error) { alert(data.error); }
        loadInstances();
        loadCounts();
    });
}
function loadVariables() {
    post('getProcessEntryVariable', {processInstanceId: checked('instance')[0] || ''}, function (data) {
        document.getElementById('variables').innerHTML = tableRows(data.rows, 'variable', ['name', 'value'], 'name');
    });
}
function deleteTask() {
    post('deleteHistoryTask', formData(document.getElementById('task')), function (data) {
        alert(data.success ? '已删除' : data.error);
    });
}
function loadExceptions() {
    post('getProcessExceptionListByPage', {id: node.id || '', nodeType: node.nodeType || '', pdId: node.pdId || '',
            searchParam: JSON.stringify({startDateBegin: document.getElementById('exceptionBegin').value,
                startDateEnd: document.getElementById('exceptionEnd').value}), page: 1, rows: 100}, function (data) {
        document.getElementById('exceptions').innerHTML = tableRows(dates(data.rows, ['time_']), 'exception',
            ['pdname_', 'activityname_', 'exception_', 'username_', 'time_'], 'dbid_');
    });
}
post('getPositionTree', {}, function (positions) {
    document.getElementById('positions').innerHTML = positions.map(function (p) { return '<li>' + esc(p.name) + '</li>'; }).join('');
});
loadCounts();
loadTree();
loadInstances();
loadExceptions();
</script>
</body>
</html>
