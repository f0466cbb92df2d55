// 服务器地址：页面自行请求服务器（JSONP，回调 dataHandler）时使用
var DOMAIN_URL = "http://203.0.113.10:9595/";

// 以 JSONP 方式请求服务器：path 为相对路径（含参数），callback 收到 dataHandler(...) 中的数据
function requestJsonp(path, callback) {
	window.dataHandler = function (data) {
		callback(data);
	};
	var script = document.createElement("script");
	script.src = DOMAIN_URL + path + (path.indexOf("?") < 0 ? "?" : "&") + Math.random();
	document.body.appendChild(script);
}
