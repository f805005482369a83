<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>模型管理</title><script src="/static/console.js"></script></head>
<body>
<h3>模型库</h3>
<ul id="tree"></ul>
<h3>分类 <span id="catalog"></span>: <span id="location"></span></h3>
<p>名称 <input id="name"> 排序 <input id="orderBy" size="4"> <button onclick="addFlowType()">添加下级分类</button>
    <button onclick="location.href = 'editFlowType?id=' + encodeURIComponent(selected)">编辑</button>
    <button onclick="deleteFlowType()">删除</button> <button onclick="addFlowModel()">新建模型</button></p>
<ul id="nodes"></ul>
<h3>已部署</h3>
<p>状态 <select id="state" onchange="loadModels()"><option value="">全部</option><option>active</option><option>suspended</option></select>
    <button onclick="deployed('startOrSuspendedProcessTemplate', {isFlag: 'suspended'})">暂停</button>
    <button onclick="deployed('startOrSuspendedProcessTemplate', {isFlag: 'active'})">启动</button>
    <button onclick="deployed('forbidOrPermitManualStart', {forbidManualStart: '1'})">禁止手动启动</button>
    <button onclick="deployed('forbidOrPermitManualStart', {forbidManualStart: '0'})">允许手动启动</button></p>
<p>角色 <input id="permission" placeholder="角色id,角色id"> <button onclick="deployed('setFlowModelPermission', {permission: value('permission')})">设置权限</button>
    排序 <input id="order" size="4"> <button onclick="deployed('setFlowModelOrder', {order: value('order')})">设置排序</button></p>
<p>组织 <select id="orgs"></select> 或 <input id="org" placeholder="组织id"> <button onclick="share('saveBpm')">共享</button>
    <button onclick="share('delBpm')">取消共享</button></p>
<table border="1">
    <thead><tr><th></th><th>版本</th><th>名称</th><th>部署人</th><th>部署日期</th><th>权限</th><th>排序</th><th>状态</th><th>禁止手动启动</th><th>组织</th></tr></thead>
    <tbody id="deployed"></tbody>
</table>
<h3>未部署</h3>
<p><button onclick="unDeployed('deployFlow')">部署</button> <button onclick="unDeployed('delUnDeployedFlowById')">删除</button></p>
<table border="1">
    <thead><tr><th></th><th>名称</th><th>标识</th><th>组织</th></tr></thead>
    <tbody id="unDeployed"></tbody>
</table>
<h3>最新部署版本</h3>
<table border="1">
    <thead><tr><th></th><th>版本</th><th>名称</th><th>部署人</th><th>部署日期</th><th>权限</th></tr></thead>
    <tbody id="lastVer"></tbody>
</table>
<h3>搜索 (<span id="records">0</span>)</h3>
<p>名称 <input id="searchName"> 排序列 <input id="sidx"> <select id="sord"><option>asc</option><option>desc</option></select>
    <button onclick="search()">搜索</button></p>
<table border="1">
    <thead><tr><th></th><th>名称</th><th>标识</th><th>类型</th><th>部署人</th><th>部署日期</th></tr></thead>
    <tbody id="found"></tbody>
</table>
<script>
var selected = '-1', models = [];
function value(id) {
    return document.getElementById(id).value;
}
function text(url, done) {
    fetch(url, {method: 'POST'}).then(function (response) { return response.text(); }).then(done);
}
/* The catalogs under a node, each in the list of its parent. */
function expand(id) {
    var box = document.getElementById('children-' + id) || document.getElementById('tree');
    box.innerHTML = '';
    post('getFlowTypeTree', {id: id}, function (nodes) {
        nodes.forEach(function (node) {
            (document.getElementById('children-' + node.pId) || box).insertAdjacentHTML('beforeend', '<li><a href="#" onclick="select(\''
                + esc(node.id) + '\'); return false">' + esc(node.name) + '</a>' + (node.isParent == 'true' ? ' <a href="#" onclick="expand(\''
                + esc(node.id) + '\'); return false">+</a>' : '') + '<ul id="children-' + esc(node.id) + '"></ul></li>');
        });
    });
}
function select(id) {
    selected = id;
    document.getElementById('catalog').textContent = id;
    post('getLocationById', {id: id}, function (answer) {
        document.getElementById('location').textContent = answer.location || answer.error;
    });
    post('getProcessNodeTree', {id: id}, function (nodes) {
        document.getElementById('nodes').innerHTML = nodeItems(nodes);
    });
    loadModels();
}
function nodeItems(nodes) {
    return nodes.map(function (node) {
        return '<li>' + esc(node.name) + ' (' + esc(node.nodeType) + ')' + (node.nodeType == 'process'
            ? ' <a href="#" onclick="activities(this, \'' + esc(node.id) + '\'); return false">节点</a>' : '') + '</li>';
    }).join('');
}
function activities(link, id) {
    post('getProcessNodeTree', {id: id, nodeType: 'process'}, function (nodes) {
        link.insertAdjacentHTML('afterend', '<ul>' + nodeItems(nodes) + '</ul>');
    });
}
function addFlowType() {
    post('addFlowType', {data: JSON.stringify({parentId: selected, name: value('name'), orderBy: value('orderBy')})}, function (answer) {
        if (answer.result != 1) { alert('添加失败'); }
        expand(selected);
    });
}
function deleteFlowType() {
    post('deleteFlowType', {id: selected}, function (answer) {
        if (answer.result != 'ok') { alert(answer.result); }
        expand('root');
    });
}
function addFlowModel() {
    text('judgeBpmModel?selectedNodeId=' + encodeURIComponent(selected), function (answer) {
        if (answer == 'no') { alert('该分类下不能新建模型'); } else { location.href = 'addFlowModel?selectedNodeId=' + encodeURIComponent(selected); }
    });
}
function loadModels() {
    post('getPrcessPublishByPage', {selectedNodeId: selected, state: value('state')}, function (data) {
        models = data.deployedList;
        document.getElementById('deployed').innerHTML = tableRows(models, 'deployed',
            ['pdId', 'name', 'deployer', 'deployDate', 'permission', 'order', 'state', 'forbidManualStart', 'orgName'], 'deploymentId');
        document.getElementById('unDeployed').innerHTML = tableRows(data.unDeployedList, 'unDeployed', ['name', 'key', 'orgName']);
    });
    post('getDeployedFlowFileLastVer', {selectedNodeId: selected}, function (data) {
        document.getElementById('lastVer').innerHTML = tableRows(data.deployedList, 'lastVer',
            ['pdId', 'name', 'deployer', 'deployDate', 'permission'], 'deploymentId');
    });
}
/* An operation on the checked deployment. */
function deployed(url, params) {
    params.deploymentId = checked('deployed')[0];
    post(url, params, function (answer) {
        if (answer.result != 1) { alert(answer.error || '操作失败'); }
        loadModels();
    });
}
function share(url) {
    var model = models.filter(function (m) { return m.deploymentId == checked('deployed')[0]; })[0];
    post(url, {id: value('org') || value('orgs'), key: model.key}, function (answer) {
        if (answer.flag != 'success') { alert(answer.error || answer.flag); }
        loadModels();
    });
}
function unDeployed(url) {
    post(url, {id: checked('unDeployed')[0]}, function (answer) {
        if (answer.error) { alert(answer.error); }
        loadModels();
    });
}
function search() {
    post('searchFlowModelByPage', {page: 1, rows: 20, nodeId: selected, keyWord: JSON.stringify({name: value('searchName')}),
            sidx: value('sidx'), sord: value('sord')}, function (data) {
        document.getElementById('records').textContent = data.records;
        document.getElementById('found').innerHTML = tableRows(data.rows || [], 'found', ['name', 'key', 'type', 'deployer', 'deployDate']);
    });
}
post('getOrgTree', {}, function (orgs) {
    document.getElementById('orgs').innerHTML = orgs.map(function (org) {
        return '<option value="' + esc(org.id) + '">' + esc(org.name) + '</option>';
    }).join('');
});
text('getCatalogLastNumber', function (number) {
    document.getElementById('orderBy').value = number;
});
expand('root');
select(selected);
</script>
</body>
</html>
