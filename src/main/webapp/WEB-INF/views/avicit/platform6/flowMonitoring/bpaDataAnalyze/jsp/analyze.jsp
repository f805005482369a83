<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>流程监控分析</title><script src="/static/console.js"></script></head>
<body>
<h3>流程监控分析 (服务器时间 <span id="now"></span>)</h3>
<form id="form">
    <p>开始 <input name="startTime" type="datetime-local"> 结束 <input name="endTime" type="datetime-local"></p>
    <p>流程 <input name="procIds" size="40" value="leave-1,leave-2,dispatch-1,expense-1">
        活动 <input name="activityNames" size="40" value="deptApprove,hrApprove,draft,review,sign,managerApprove,financeCheck,pay"></p>
    <p>人员 <input name="usrIds" size="40" value="u-zhang,u-li,u-wang,u-zhao,u-chen,u-liu">
        部门 <input name="deptIds" size="40" value="dept-office,dept-finance,dept-audit,dept-sales">
        岗位 <input name="posIds" size="40" value="pos-director,pos-manager,pos-clerk,pos-sales"></p>
</form>
<p>图表 <select id="chart"></select> <button onclick="chart()">查询</button></p>
<table border="1"><thead id="chartHead"></thead><tbody id="chartRows"></tbody></table>
<p>明细 <select id="grid"></select> 第 <input id="page" size="3" value="1"> 页，每页 <input id="rows" size="3" value="10"> 行
    <button onclick="grid()">查询</button> 共 <span id="records">0</span> 行，<span id="total">0</span> 页</p>
<table border="1"><thead id="gridHead"></thead><tbody id="gridRows"></tbody></table>
<script>
var charts = 'getInstCountByProcA getTaskCountByProcA getToDeptCountByProcA getToPosCountByProcA getInstCountByUserA getInstCountByDeptA getTaskCountByUserA getTaskCountByDeptA getInstCountByPosA getTaskCountByPosA getTaskCountByActivityA getToDeptCountByActivityA getToPosCountByActivityA getWaitForTaskCountByProc getMaxTimeByProc getTaskCountByProc getWaitForTaskCountByUser getAvgTaskTimeByUser getTaskCountByUser getWaitForTaskCountByDept getAvgTaskTimeByDept getTaskCountByDept getWaitForTaskCountByPos getAvgTaskTimeByPos getTaskCountByPos getKPIAnalyzeForProcS getKPIAnalyzeForTaskS getEffAnalyzeForProcS getEffAnalyzeForTaskS getKPIAnalyzeForProcByOrgS getKPIAnalyzeForTaskByOrgS getEffAnalyzeForProcByOrgS getEffAnalyzeForTaskByOrgS getKPIAnalyzeForProcByDeptS getKPIAnalyzeForTaskByDeptS getEffAnalyzeForProcByDeptS getEffAnalyzeForTaskByDeptS getKPIAnalyzeForProcByPosS getKPIAnalyzeForTaskByPosS getEffAnalyzeForProcByPosS getEffAnalyzeForTaskByPosS getKPIAnalyzeForActivityS getEffAnalyzeForActivityS';
var grids = 'getInstCountByProcAByPage getTaskCountByProcAByPage getToDeptCountByProcAByPage getToPosCountByProcAByPage getInstCountByUserAByPage getInstCountByDeptAByPage getTaskCountByUserAByPage getTaskCountByDeptAByPage getInstCountByPosAByPage getTaskCountByPosAByPage getTaskCountByActivityAByPage getToDeptCountByActivityAByPage getToPosCountByActivityAByPage getKPIAnalyzeForProcSByPage getKPIAnalyzeForTaskSByPage getEffAnalyzeForProcSByPage getEffAnalyzeForTaskSByPage getKPIAnalyzeForProcByOrgSByPage getKPIAnalyzeForTaskByOrgSByPage getEffAnalyzeForProcByOrgSByPage getEffAnalyzeForTaskByOrgSByPage getKPIAnalyzeForProcByDeptSByPage getKPIAnalyzeForTaskByDeptSByPage getEffAnalyzeForProcByDeptSByPage getEffAnalyzeForTaskByDeptSByPage getKPIAnalyzeForProcByPosSByPage getKPIAnalyzeForTaskByPosSByPage getEffAnalyzeForProcByPosSByPage getEffAnalyzeForTaskByPosSByPage getKPIAnalyzeForActivitySByPage getEffAnalyzeForActivitySByPage getWaitForDetailByProcSDByPage getTimeAndPutDetailByProcSDByPage getWaitForDetailByUserSDByPage getTimeDetailByUserSDByPage getPutDetailByUserSDByPage getWaitForDetailByDeptSDByPage getTimeDetailByDeptSDByPage getPutDetailByDeptSDByPage getWaitForDetailByPosSDByPage getTimeDetailByPosSDByPage getPutDetailByPosSDByPage';
charts.split(' ').forEach(function (url) { document.getElementById('chart').add(new Option(url)); });
grids.split(' ').forEach(function (url) { document.getElementById('grid').add(new Option(url)); });
/* The form as the handlers read it: times in epoch milliseconds, id lists as arrays. */
function filters() {
    var data = formData(document.getElementById('form'));
    Object.keys(data).forEach(function (key) {
        data[key] = /Time$/.test(key) ? (data[key] ? Date.parse(data[key]) : undefined) : data[key].split(',').filter(String);
    });
    return data;
}
function chart() {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', document.getElementById('chart').value);
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.onload = function () {
        var data = JSON.parse(xhr.responseText), keys = Object.keys(data).sort();
        var columns = keys.map(function (key) { return JSON.parse(data[key]); });
        document.getElementById('chartHead').innerHTML = '<tr><th>' + keys.map(esc).join('</th><th>') + '</th></tr>';
        document.getElementById('chartRows').innerHTML = (columns[0] || []).map(function (x, i) {
            return '<tr><td>' + columns.map(function (column) { return esc(column[i]); }).join('</td><td>') + '</td></tr>';
        }).join('');
    };
    xhr.send(JSON.stringify(filters()));
}
/* A grid takes the id list of what it groups by as "Ids" (the detail grids by their own names). */
function grid() {
    var url = document.getElementById('grid').value, param = filters();
    param.Ids = param[/ByUser|ByOrg/.test(url) ? 'usrIds' : /ByDept/.test(url) ? 'deptIds' : /ByPos/.test(url) ? 'posIds' : 'procIds'];
    post(url, {param: JSON.stringify(param), page: document.getElementById('page').value,
            rows: document.getElementById('rows').value}, function (data) {
        var fields = data.rows.length ? Object.keys(data.rows[0]) : [];
        document.getElementById('records').textContent = data.records;
        document.getElementById('total').textContent = data.total;
        document.getElementById('gridHead').innerHTML = '<tr><th>' + fields.join('</th><th>') + '</th></tr>';
        document.getElementById('gridRows').innerHTML = data.rows.map(function (row) {
            return '<tr><td>' + fields.map(function (f) {
                return esc(/^cycle|Time$/.test(f) && row[f] ? new Date(row[f]).toLocaleString() : row[f]);
            }).join('</td><td>') + '</td></tr>';
        }).join('');
    });
}
post('getServerCurrentDate', {}, function (now) { document.getElementById('now').textContent = new Date(now).toLocaleString(); });
</script>
</body>
</html>
