<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>表达式说明</title></head>
<body>
<h3>表达式说明</h3>
<p>条件表达式由流程变量、比较符（== != &gt; &lt; &gt;= &lt;=）和值组成，多个条件用 &amp;&amp; 或 || 连接，
    例如 \${days &gt; 3 &amp;&amp; leaveType == '1'}。</p>
</body>
</html>
