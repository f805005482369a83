/* The console pages' shared helpers: post form parameters, read the JSON answer, show values. */
function post(url, params, done) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', url);
    xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    xhr.onload = function () { done(xhr.responseText ? JSON.parse(xhr.responseText) : null); };
    xhr.send(Object.keys(params).map(function (key) {
        return key + '=' + encodeURIComponent(params[key]);
    }).join('&'));
}
/* The named fields of a form as one object, ready to be sent as JSON. */
function formData(form) {
    var data = {};
    Array.prototype.forEach.call(form.elements, function (field) {
        if (field.name) { data[field.name] = field.value; }
    });
    return data;
}
function esc(value) {
    return String(value == null ? '' : value).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;');
}
/* Table rows: a check box holding each record's id, then the given fields. */
function tableRows(rows, name, fields, idField) {
    return rows.map(function (row) {
        return '<tr><td><input type="checkbox" name="' + name + '" value="' + esc(row[idField || 'id']) + '"></td>'
            + fields.map(function (f) { return '<td>' + esc(row[f]) + '</td>'; }).join('') + '</tr>';
    }).join('');
}
function checked(name) {
    return Array.prototype.map.call(document.querySelectorAll('input[name=' + name + ']:checked'),
        function (box) { return box.value; });
}
